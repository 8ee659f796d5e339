/*
 * Carries one exam question with its answers, the right answers and the words offered for blanks,
 * as a mutable Serializable bean. Java serialization of an instance only succeeds if the objects
 * inside its lists are Serializable too; otherwise it throws NotSerializableException.
 */
package com.tornenia.android.readingtest.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a member's exam: type, text, description, answers and the right ones, and the
 * words offered for blanks.
 */
public class ExamQuestionDTO implements Serializable {

    /**
     * Kept fixed at 1L, so streams stay compatible when fields change; a field missing from the
     * stream comes back null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it may be null, and unboxing it into an int would throw NullPointerException.
     */
    private Integer userExamQuestionId;

    private Integer questionType;

    private String questionName;

    private String questionDesc;

    private List<AnswerDTO> answers;

    /**
     * Plain strings, held apart from answers; nothing in this class links an entry here to an
     * entry there.
     */
    private List<String> rightAnswers;

    /**
     * Null unless set; setting it stores the caller's list without copying.
     */
    private List<String> confuseWordList;

    public Integer getUserExamQuestionId() {
        return userExamQuestionId;
    }

    public void setUserExamQuestionId(Integer userExamQuestionId) {
        this.userExamQuestionId = userExamQuestionId;
    }

    public Integer getQuestionType() {
        return questionType;
    }

    public void setQuestionType(Integer questionType) {
        this.questionType = questionType;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public List<AnswerDTO> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerDTO> answers) {
        this.answers = answers;
    }

    public List<String> getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(List<String> rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public List<String> getConfuseWordList() {
        return confuseWordList;
    }

    public void setConfuseWordList(List<String> confuseWordList) {
        this.confuseWordList = confuseWordList;
    }
}
