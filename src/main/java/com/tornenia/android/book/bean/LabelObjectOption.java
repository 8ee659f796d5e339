package com.tornenia.android.book.bean;

/**
 * An option whose label is an object (e.g. a colour type) and whose value is an id.
 */
public class LabelObjectOption<T> {

    private T label;

    private Integer value;

    public T getLabel() {
        return label;
    }

    public Integer getValue() {
        return value;
    }
}
