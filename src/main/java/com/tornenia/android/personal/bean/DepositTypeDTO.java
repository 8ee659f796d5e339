/*
 * Deposit level bean that mixes boxed Integer and Double fields, each null when absent, with one
 * primitive flag. Most fields have setters.
 */
package com.tornenia.android.personal.bean;

/**
 * A deposit level: the deposit, the books it allows, and the label shown.
 */
public class DepositTypeDTO {

    private Integer level;

    private Double deposit;

    private Integer bookNum;

    /**
     * incBookNum can only be read here, while bookNum has both a getter and a setter.
     */
    private Integer incBookNum;

    private String label;

    /**
     * This flag is primitive and reads false until setSelected(true) is called.
     */
    private boolean selected;

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Double getDeposit() {
        return deposit;
    }

    public void setDeposit(Double deposit) {
        this.deposit = deposit;
    }

    public Integer getBookNum() {
        return bookNum;
    }

    public void setBookNum(Integer bookNum) {
        this.bookNum = bookNum;
    }

    public Integer getIncBookNum() {
        return incBookNum;
    }

    /**
     * label can be written through this setter but has no getter in this class to read it back.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
