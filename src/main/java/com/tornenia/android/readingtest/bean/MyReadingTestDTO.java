/*
 * Describes one of the member's reading tests: name, cover image, time spent, and several score
 * figures. It has getters only, so code using this class cannot change any value. Every field is a
 * boxed type and may be null.
 */
package com.tornenia.android.readingtest.bean;

/**
 * One of the member's reading tests with its scores; totalCost in ms.
 */
public class MyReadingTestDTO {

    private Integer examinationId;

    private String examName;

    private String bookCoverImage;

    /**
     * Boxed Long; unboxing a null value into a long throws NullPointerException.
     */
    private Long totalCost;

    /**
     * The score figures are boxed Doubles and may be null, so check them before doing arithmetic.
     */
    private Double score;

    private Double overallPercent;

    private String gradeLevel;

    private Double accuracy;

    private Double masterPercent;

    private Double questionCovered;

    public Integer getExaminationId() {
        return examinationId;
    }

    public String getExamName() {
        return examName;
    }

    public String getBookCoverImage() {
        return bookCoverImage;
    }

    public Long getTotalCost() {
        return totalCost;
    }

    public Double getScore() {
        return score;
    }

    public Double getOverallPercent() {
        return overallPercent;
    }

    public String getGradeLevel() {
        return gradeLevel;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public Double getMasterPercent() {
        return masterPercent;
    }

    public Double getQuestionCovered() {
        return questionCovered;
    }
}
