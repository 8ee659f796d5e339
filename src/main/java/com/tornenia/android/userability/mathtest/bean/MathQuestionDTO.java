/*
 * Carries a question's text and expected answer, which have getters only, plus the member's answer
 * and time, which are written through setters; result has no getter here.
 */
package com.tornenia.android.userability.mathtest.bean;

/**
 * A rapid-calculation question, the member's result and the ms it took.
 */
public class MathQuestionDTO {

    private String question;

    private Double rightResult;

    private Double result;

    private Integer costTime;

    public String getQuestion() {
        return question;
    }

    public Double getRightResult() {
        return rightResult;
    }

    public void setResult(Double result) {
        this.result = result;
    }

    public Integer getCostTime() {
        return costTime;
    }

    public void setCostTime(Integer costTime) {
        this.costTime = costTime;
    }
}
