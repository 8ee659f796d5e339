/*
 * Holds one side's answer to one PK question as a Serializable bean. The question id, the user's
 * answer, time, score and status can be set here, but rightAnswers has a getter only, so nothing
 * in this class writes it.
 */
package com.tornenia.android.readingtest.pk.bean;

import java.io.Serializable;

/**
 * One side's answer to a PK question: the answer given, the right one, seconds taken, score and
 * status.
 */
public class PkAnswerDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Status codes for questionStatus: 1 for right, 0 for wrong. They are Integer objects, so
     * compare them with equals, and check for null first because questionStatus is boxed too.
     */
    public static final Integer QUESTION_STATUS_RIGHT = 1;

    public static final Integer QUESTION_STATUS_WRONG = 0;

    private Integer questionId;

    private String rightAnswers;

    private String userAnswers;

    private Integer costTime;

    private Integer score;

    private Integer questionStatus;

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public String getRightAnswers() {
        return rightAnswers;
    }

    public String getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(String userAnswers) {
        this.userAnswers = userAnswers;
    }

    public Integer getCostTime() {
        return costTime;
    }

    public void setCostTime(Integer costTime) {
        this.costTime = costTime;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setQuestionStatus(Integer questionStatus) {
        this.questionStatus = questionStatus;
    }
}
