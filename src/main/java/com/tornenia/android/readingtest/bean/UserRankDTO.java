package com.tornenia.android.readingtest.bean;

/**
 * The member's rank in a reading test.
 */
public class UserRankDTO {

    private Integer rank;

    private String studentName;

    public Integer getRank() {
        return rank;
    }

    public String getStudentName() {
        return studentName;
    }
}
