/*
 * Result payload of a rapid exam: the score counts come only through getters, while title and
 * rapid type have setters so the exam's identity can travel with them. MathResultFragment reads
 * both, to show the score and to restart the same exam.
 */
package com.tornenia.android.userability.mathtest.bean;

import java.io.Serializable;

/**
 * The score of a rapid-calculation exam (right answers of all, ms taken), with the exam's title
 * and type.
 */
public class MathResultDataDTO implements Serializable {

    /**
     * Fixed version id for Java serialization, which lets the object travel as an Intent extra.
     */
    private static final long serialVersionUID = 1L;

    private String mTitle;

    private String mRapidType;

    private Integer score;

    private Integer rightCount;

    private Integer totalCount;

    private Integer costTime;

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmRapidType() {
        return mRapidType;
    }

    public void setmRapidType(String mRapidType) {
        this.mRapidType = mRapidType;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getRightCount() {
        return rightCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public Integer getCostTime() {
        return costTime;
    }
}
