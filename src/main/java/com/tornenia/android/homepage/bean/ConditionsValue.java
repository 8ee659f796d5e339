/*
 * A mutable pair of strings, label and value. Each has a getter and a setter, and each is null
 * until it is set.
 */
package com.tornenia.android.homepage.bean;

/**
 * One filter value with its label.
 */
public class ConditionsValue {

    private String label;

    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
