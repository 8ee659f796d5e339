/*
 * Describes one row of a reading test's ranking: who the student is (avatar, name, phone number,
 * school, grade, class) and their scores. It has only getters, and every field may be null.
 */
package com.tornenia.android.readingtest.bean;

/**
 * A row of a reading test's ranking with the student's scores.
 */
public class ReadingTestRankDTO {

    private String avatar;

    private String studentName;

    /**
     * Kept as a String, so leading zeros and symbols in the number are preserved as given.
     */
    private String mobileNo;

    private String schoolName;

    private String gradeName;

    private String className;

    /**
     * The four score figures are boxed Doubles and may each be null independently.
     */
    private Double overallPercent;

    private String gradeLevel;

    private Double accuracy;

    private Double masterPercent;

    private Double questionCovered;

    public String getAvatar() {
        return avatar;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getClassName() {
        return className;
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
