package com.tornenia.android.category.bean;

/**
 * A news channel: its id and name.
 */
public class NewsChannel {

    private Integer value;

    private String label;

    public Integer getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
