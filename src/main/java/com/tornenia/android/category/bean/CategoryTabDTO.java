package com.tornenia.android.category.bean;

/**
 * A tab or tag: its label and value, whether it is the "all" tab, whether it is selected, and its
 * colour.
 */
public class CategoryTabDTO {

    private String label;

    private Integer value;

    private Boolean all = false;

    private boolean selected;

    private String colorHex;

    /** A channel tab's code (the value of a sub channel, which is text). */
    private String valueStr;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public Boolean getAll() {
        return all;
    }

    public void setAll(Boolean all) {
        this.all = all;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public String getValueStr() {
        return valueStr;
    }
}
