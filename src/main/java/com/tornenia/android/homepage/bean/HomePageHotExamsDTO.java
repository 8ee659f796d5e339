/*
 * Serializable record for one entry of the home page's hot exams list, which HomePageV3DTO
 * collects in its hotExams field. It holds an exam id, book details, a cover image, school info
 * and several numeric values. The getters and setters are plain and do no checks, so any field may
 * be null until set.
 */
package com.tornenia.android.homepage.bean;

import java.io.Serializable;

public class HomePageHotExamsDTO implements Serializable {
    private static final long serialVersionUID = -8735519981699768787L;

    /**
     * Boxed Integer, like hotCnt and topMid, so an absent value stays null; unboxing it into an
     * int would throw NullPointerException.
     */
    private Integer examId;
    private String author;
    private String bookCode;
    private String bookName;
    private String colorTypeName;
    private String coverImage;
    /**
     * Numeric hotCnt value stored as given; no range is enforced, so it may be null or negative.
     */
    private Integer hotCnt;
    private String schoolInfo;
    private String topMName;
    /**
     * Paired by name with topMName, but the two are set separately and nothing keeps them in step.
     */
    private Integer topMid;

    public String getAuthor() {
        return this.author;
    }

    public String getBookCode() {
        return this.bookCode;
    }

    public String getBookName() {
        return this.bookName;
    }

    public String getColorTypeName() {
        return this.colorTypeName;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    public Integer getExamId() {
        return this.examId;
    }

    public Integer getHotCnt() {
        return this.hotCnt;
    }

    public String getSchoolInfo() {
        return this.schoolInfo;
    }

    public String getTopMName() {
        return this.topMName;
    }

    public Integer getTopMid() {
        return this.topMid;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }
    public void setBookCode(final String bookCode) {
        this.bookCode = bookCode;
    }

    public void setBookName(final String bookName) {
        this.bookName = bookName;
    }

    public void setColorTypeName(final String colorTypeName) {
        this.colorTypeName = colorTypeName;
    }

    public void setCoverImage(final String coverImage) {
        this.coverImage = coverImage;
    }

    public void setExamId(final Integer examId) {
        this.examId = examId;
    }

    public void setHotCnt(final Integer hotCnt) {
        this.hotCnt = hotCnt;
    }

    public void setSchoolInfo(final String schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public void setTopMName(final String topMName) {
        this.topMName = topMName;
    }

    public void setTopMid(final Integer topMid) {
        this.topMid = topMid;
    }
}
