/*
 * Holds a member's exam as a Serializable bean: its id, a show-answer flag and its list of
 * questions. Serialization succeeds only if every question in the list can also be serialized.
 */
package com.tornenia.android.readingtest.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A member's exam: its questions, and whether the right answers are shown.
 */
public class UserExamDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer userExamId;

    /**
     * A Boolean rather than a boolean, so it can be null; unboxing null in a condition throws
     * NullPointerException.
     */
    private Boolean showAnswer;

    /**
     * Null until set; the setter keeps the caller's list without copying.
     */
    private List<ExamQuestionDTO> userExamQuestionDetailList;

    public Integer getUserExamId() {
        return userExamId;
    }

    public void setUserExamId(Integer userExamId) {
        this.userExamId = userExamId;
    }

    public Boolean getShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(Boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public List<ExamQuestionDTO> getUserExamQuestionDetailList() {
        return userExamQuestionDetailList;
    }

    public void setUserExamQuestionDetailList(List<ExamQuestionDTO> userExamQuestionDetailList) {
        this.userExamQuestionDetailList = userExamQuestionDetailList;
    }
}
