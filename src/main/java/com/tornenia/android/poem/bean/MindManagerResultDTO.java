package com.tornenia.android.poem.bean;

import java.io.Serializable;

/**
 * The score of a mind-map exercise (/mind/save): best, previous and new score, and the last
 * exercise date.
 */
public class MindManagerResultDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer mindId;

    private Double topScore;

    private Double preScore;

    private Double newScore;

    private Long lastExercisesDate;

    public Integer getMindId() {
        return mindId;
    }

    public Double getTopScore() {
        return topScore;
    }

    public Double getPreScore() {
        return preScore;
    }

    public Double getNewScore() {
        return newScore;
    }

    public Long getLastExercisesDate() {
        return lastExercisesDate;
    }
}
