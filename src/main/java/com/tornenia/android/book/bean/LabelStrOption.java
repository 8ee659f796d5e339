package com.tornenia.android.book.bean;

/**
 * An option with a text label (and a second text, e.g. a school's full name), an id and a selected
 * mark.
 */
public class LabelStrOption {

    private String label;

    private String labelOther;

    private Integer value;

    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelOther() {
        return labelOther;
    }

    public void setLabelOther(String labelOther) {
        this.labelOther = labelOther;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
