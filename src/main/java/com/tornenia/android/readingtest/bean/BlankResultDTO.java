/*
 * Pairs a blank question's text with the list of its blanks. Each blank is an ExamBlankAnswersDTO
 * holding its start and end. Both fields have plain getters and setters that store values as
 * given.
 */
package com.tornenia.android.readingtest.bean;

import java.util.List;

/**
 * A blank question's text with the blanks marked, and the blanks.
 */
public class BlankResultDTO {

    private String result;

    private List<ExamBlankAnswersDTO> examBlankAnswersDTOList;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<ExamBlankAnswersDTO> getExamBlankAnswersDTOList() {
        return examBlankAnswersDTOList;
    }

    public void setExamBlankAnswersDTOList(List<ExamBlankAnswersDTO> examBlankAnswersDTOList) {
        this.examBlankAnswersDTOList = examBlankAnswersDTOList;
    }
}
