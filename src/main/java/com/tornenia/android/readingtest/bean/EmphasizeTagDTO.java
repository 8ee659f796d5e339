package com.tornenia.android.readingtest.bean;

/**
 * The start and end of an emphasized part of a text.
 */
public class EmphasizeTagDTO {

    private int start;

    private int end;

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
}
