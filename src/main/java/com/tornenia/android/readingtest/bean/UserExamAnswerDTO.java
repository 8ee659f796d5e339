/*
 * Holds one question's answer: the time spent, the chosen answers and the user question id. equals
 * and hashCode both use userQuestionId only, so a Set of these keeps at most one answer per
 * question.
 */
package com.tornenia.android.readingtest.bean;

import java.io.Serializable;
import java.util.List;

public class UserExamAnswerDTO implements Serializable {

    private static final long serialVersionUID = -8735519981699768787L;
    private Integer costTime;
    private List<String> userAnswers;
    private Integer userQuestionId;

    public UserExamAnswerDTO() {

    }

    /**
     * Two answers are equal when their userQuestionId values match, whatever their costTime or
     * userAnswers. Any object that is not a UserExamAnswerDTO compares as unequal.
     */
    @Override
    public boolean equals(Object other) {
        UserExamAnswerDTO item = other instanceof UserExamAnswerDTO ? (UserExamAnswerDTO) other : null;
        return item != null && item.getUserQuestionId().equals(userQuestionId);
    }

    public Integer getCostTime() {
        return costTime;
    }

    public List<String> getUserAnswers() {
        return userAnswers;
    }

    public Integer getUserQuestionId() {
        return userQuestionId;
    }

    /**
     * Returns the unboxed userQuestionId, so it must be set before the object goes into a HashSet
     * or HashMap. Objects with the same id get the same hash, which matches equals.
     */
    @Override
    public int hashCode() {
        return userQuestionId;
    }

    public void setCostTime(Integer costTime) {
        this.costTime = costTime;
    }

    public void setUserAnswers(List<String> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public void setUserQuestionId(Integer userQuestionId) {
        this.userQuestionId = userQuestionId;
    }

}
