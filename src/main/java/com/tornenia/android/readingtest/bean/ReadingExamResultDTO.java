/*
 * Holds the outcome of a reading exam as a mutable Serializable bean with a page score, a grade
 * level, three Double measures and the time spent. Each field is boxed and stays null until its
 * setter runs.
 */
package com.tornenia.android.readingtest.bean;

import java.io.Serializable;

/**
 * The result of a reading exam; totalCostTime in ms.
 */
public class ReadingExamResultDTO implements Serializable {

    /**
     * Fixed at 1L, so adding fields later does not break reading older serialized instances; new
     * fields read as null.
     */
    private static final long serialVersionUID = 1L;

    private Integer userExamId;

    /**
     * A String rather than a number, so it is shown as given and never parsed here.
     */
    private String pageScore;

    private String gradeLevel;

    private Double accuracy;

    private Double masterPercent;

    private Double questionCovered;

    /**
     * An Integer of milliseconds tops out at 2,147,483,647 ms, about 24.8 days.
     */
    private Integer totalCostTime;

    public void setUserExamId(Integer userExamId) {
        this.userExamId = userExamId;
    }

    public String getPageScore() {
        return pageScore;
    }

    public void setPageScore(String pageScore) {
        this.pageScore = pageScore;
    }

    public String getGradeLevel() {
        return gradeLevel;
    }

    public void setGradeLevel(String gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }

    public Double getMasterPercent() {
        return masterPercent;
    }

    public void setMasterPercent(Double masterPercent) {
        this.masterPercent = masterPercent;
    }

    public Double getQuestionCovered() {
        return questionCovered;
    }

    public void setQuestionCovered(Double questionCovered) {
        this.questionCovered = questionCovered;
    }

    public Integer getTotalCostTime() {
        return totalCostTime;
    }

    public void setTotalCostTime(Integer totalCostTime) {
        this.totalCostTime = totalCostTime;
    }
}
