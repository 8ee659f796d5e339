package com.tornenia.android.readingtest.bean;

/**
 * A word offered for the blanks: whether it is used, in which blank, and whether it is right
 * there.
 */
public class ExamBlankConfuseWordDTO {

    private String confuseWord;

    private boolean check;

    private int blankPosition;

    private boolean result;

    public String getConfuseWord() {
        return confuseWord;
    }

    public void setConfuseWord(String confuseWord) {
        this.confuseWord = confuseWord;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getBlankPosition() {
        return blankPosition;
    }

    public void setBlankPosition(int blankPosition) {
        this.blankPosition = blankPosition;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
