package com.tornenia.android.userability.mathtest.bean;

import java.util.List;

/**
 * A rapid-calculation exam (/exam/rapid/getRapidExam): the questions and the time limit in
 * seconds.
 */
public class RapidExamDTO {

    private List<MathQuestionDTO> questions;

    private Integer timeLimit;

    public List<MathQuestionDTO> getQuestions() {
        return questions;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }
}
