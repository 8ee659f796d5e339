package com.tornenia.android.poem.bean;

/**
 * The root of a poem's mind map, with the member's best score on it.
 */
public class MindManagerRootDTO {

    private Integer mindMapScore;

    public Integer getMindMapScore() {
        return mindMapScore;
    }
}
