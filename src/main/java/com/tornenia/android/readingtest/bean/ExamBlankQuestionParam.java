/*
 * Bundles everything a blank-question view needs into one mutable object: the blank answers, the
 * question text, a flag for showing results, a corner radius, and four sets of background, border
 * and text colours (plain, selected, right, wrong). It has no behaviour of its own. Each getter
 * returns its field and each setter overwrites it, so a caller fills an instance before passing it
 * on. Any int left unset reads as 0 and any object as null, so an unset colour is 0 and no
 * fallback colour is applied here.
 */
package com.tornenia.android.readingtest.bean;

import java.util.List;

/**
 * How to draw a blank question: the blanks, the text, whether to show results, and the colours.
 */
public class ExamBlankQuestionParam {

    /**
     * The setter stores the caller's list reference without copying it, so later changes to that
     * list show through the getter.
     */
    private List<ExamBlankAnswersDTO> examBlankAnswersDTOList;

    private String question;

    /**
     * Primitive boolean, so it is false until the setter is called.
     */
    private boolean showBlankResult;

    /**
     * Stored as given with no range check: 0 unless set, and a negative value is kept as is.
     */
    private int radius;

    /**
     * Colours for the plain state; like every colour field here, each one is 0 until its setter
     * runs.
     */
    private int bgColor;

    private int borderColor;

    private int textColor;

    /**
     * Colours for the selected state, held separately from the plain ones so each can be set on
     * its own.
     */
    private int selectBgColor;

    private int selectBorderColor;

    private int selectTextColor;

    /**
     * Colours for a right answer.
     */
    private int rightBgColor;

    private int rightBorderColor;

    private int rightTextColor;

    /**
     * Colours for a wrong answer.
     */
    private int wrongBgColor;

    private int wrongBorderColor;

    private int wrongTextColor;

    public List<ExamBlankAnswersDTO> getExamBlankAnswersDTOList() {
        return examBlankAnswersDTOList;
    }

    public void setExamBlankAnswersDTOList(List<ExamBlankAnswersDTO> examBlankAnswersDTOList) {
        this.examBlankAnswersDTOList = examBlankAnswersDTOList;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean isShowBlankResult() {
        return showBlankResult;
    }

    public void setShowBlankResult(boolean showBlankResult) {
        this.showBlankResult = showBlankResult;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getSelectBgColor() {
        return selectBgColor;
    }

    public void setSelectBgColor(int selectBgColor) {
        this.selectBgColor = selectBgColor;
    }

    public int getSelectBorderColor() {
        return selectBorderColor;
    }

    public void setSelectBorderColor(int selectBorderColor) {
        this.selectBorderColor = selectBorderColor;
    }

    public int getSelectTextColor() {
        return selectTextColor;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }

    public int getRightBgColor() {
        return rightBgColor;
    }

    public void setRightBgColor(int rightBgColor) {
        this.rightBgColor = rightBgColor;
    }

    public int getRightBorderColor() {
        return rightBorderColor;
    }

    public void setRightBorderColor(int rightBorderColor) {
        this.rightBorderColor = rightBorderColor;
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public int getWrongBgColor() {
        return wrongBgColor;
    }

    public void setWrongBgColor(int wrongBgColor) {
        this.wrongBgColor = wrongBgColor;
    }

    public int getWrongBorderColor() {
        return wrongBorderColor;
    }

    public void setWrongBorderColor(int wrongBorderColor) {
        this.wrongBorderColor = wrongBorderColor;
    }

    public int getWrongTextColor() {
        return wrongTextColor;
    }

    public void setWrongTextColor(int wrongTextColor) {
        this.wrongTextColor = wrongTextColor;
    }
}
