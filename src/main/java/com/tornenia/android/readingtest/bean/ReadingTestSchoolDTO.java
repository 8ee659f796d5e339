/*
 * Groups a school with its reading tests. It has getters only, and any field may be null.
 */
package com.tornenia.android.readingtest.bean;

import java.util.List;

/**
 * A school with its reading tests.
 */
public class ReadingTestSchoolDTO {

    private Integer schoolId;

    private String schoolName;

    /**
     * Held separately from examinationList; nothing here keeps it equal to that list's size.
     */
    private Integer schoolExamCount;

    private List<ReadingTestDTO> examinationList;

    public Integer getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public Integer getSchoolExamCount() {
        return schoolExamCount;
    }

    public List<ReadingTestDTO> getExaminationList() {
        return examinationList;
    }
}
