/*
 * Holds the state of one blank in a question: its start and end, the word filled in, which confuse
 * word it came from, whether the answer is judged right, and the RoundedBackgroundSpan that draws
 * it. Every field has a plain getter and setter.
 */
package com.tornenia.android.readingtest.bean;

import com.tornenia.android.common.ui.RoundedBackgroundSpan;

/**
 * A blank in a question: where it is, the word filled in (and from which confuse word, -1 for
 * none) and whether it is right.
 */
public class ExamBlankAnswersDTO {

    private int start;

    private int end;

    /**
     * Starts at -1, which stands for no confuse word placed in this blank.
     */
    private int confuseWordPosition = -1;

    private String word;

    /**
     * Defaults to false until the blank is judged.
     */
    private boolean result;

    private RoundedBackgroundSpan backgroundSpan;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getConfuseWordPosition() {
        return confuseWordPosition;
    }

    public void setConfuseWordPosition(int confuseWordPosition) {
        this.confuseWordPosition = confuseWordPosition;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public RoundedBackgroundSpan getBackgroundSpan() {
        return backgroundSpan;
    }

    public void setBackgroundSpan(RoundedBackgroundSpan backgroundSpan) {
        this.backgroundSpan = backgroundSpan;
    }
}
