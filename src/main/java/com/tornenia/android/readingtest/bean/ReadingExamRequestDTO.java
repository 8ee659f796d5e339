/*
 * Carries the body of one answer submission: the user's exam id and the set of per-question
 * answers. It has a no-argument constructor and plain accessors, and it is Serializable.
 */
package com.tornenia.android.readingtest.bean;

import java.io.Serializable;
import java.util.Set;

/**
 * 阅读能力测试请求数据
 */

public class ReadingExamRequestDTO implements Serializable {

    private static final long serialVersionUID = -8735519981699768787L;
    private Integer userExamId;
    /**
     * The Set keys each entry on the equals and hashCode of UserExamAnswerDTO, which compare only
     * userQuestionId. A second answer for the same question therefore does not add a new entry.
     */
    private Set<UserExamAnswerDTO> userQuestionAnswers;

    public ReadingExamRequestDTO() {

    }

    public Integer getUserExamId() {
        return userExamId;
    }

    public Set<UserExamAnswerDTO> getUserQuestionAnswers() {
        return userQuestionAnswers;
    }

    public void setUserExamId(Integer userExamId) {
        this.userExamId = userExamId;
    }

    public void setUserQuestionAnswers(Set<UserExamAnswerDTO> userQuestionAnswers) {
        this.userQuestionAnswers = userQuestionAnswers;
    }
}
