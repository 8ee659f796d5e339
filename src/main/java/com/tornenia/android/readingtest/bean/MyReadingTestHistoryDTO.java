/*
 * Holds one entry of a user's reading test history as plain fields with a public no-argument
 * constructor, getters and setters. It implements Serializable, so an instance can be written into
 * a Bundle or Intent or passed by serialization.
 */
package com.tornenia.android.readingtest.bean;

import java.io.Serializable;

/**
 * 阅读能力测试历史数据
 */
public class MyReadingTestHistoryDTO implements Serializable {

    /**
     * The same serialVersionUID value appears in every bean of this package. Keep it fixed, or
     * serialized copies of this class will no longer read back.
     */
    private static final long serialVersionUID = -8735519981699768787L;

    /**
     * Boxed types are used throughout, so any field can be null when the source data leaves it
     * out, and callers must check before unboxing.
     */
    private Integer avgTestTime;
    private String coverImage;
    private Integer examId;
    private String examName;
    private String gradeLevel;
    private Integer id;
    /**
     * A Long, so a value larger than int range can be stored; the unit isn't set here.
     */
    private Long modifyTime;
    /**
     * A Double, so fractional values are kept as given, with no rounding or range check applied
     * here.
     */
    private Double overallPercent;
    private String seasonCode;
    private Integer testCnt;

    public MyReadingTestHistoryDTO() {

    }

    public Integer getAvgTestTime() {
        return avgTestTime;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public Integer getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getGradeLevel() {
        return gradeLevel;
    }

    public Integer getId() {
        return id;
    }

    public Long getModifyTime() {
        return modifyTime;
    }

    public Double getOverallPercent() {
        return overallPercent;
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    public Integer getTestCnt() {
        return testCnt;
    }

    public void setAvgTestTime(Integer avgTestTime) {
        this.avgTestTime = avgTestTime;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setExamId(Integer examId) {
        this.examId = examId;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setGradeLevel(String gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOverallPercent(Double overallPercent) {
        this.overallPercent = overallPercent;
    }

    public void setSeasonCode(String seasonCode) {
        this.seasonCode = seasonCode;
    }

    public void setTestCnt(Integer testCnt) {
        this.testCnt = testCnt;
    }

}
