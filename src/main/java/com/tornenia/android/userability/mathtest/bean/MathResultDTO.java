package com.tornenia.android.userability.mathtest.bean;

import java.util.List;

/**
 * The answers of a rapid-calculation exam sent to be scored; costTime in ms.
 */
public class MathResultDTO {

    private Integer costTime;

    private String rapidType;

    private List<MathQuestionDTO> questionResults;

    public void setCostTime(Integer costTime) {
        this.costTime = costTime;
    }

    public void setRapidType(String rapidType) {
        this.rapidType = rapidType;
    }

    public void setQuestionResults(List<MathQuestionDTO> questionResults) {
        this.questionResults = questionResults;
    }
}
