/*
 * Holds the detail data shown on a reading test's rank page: books, title, status, participant
 * count, previous season code and question count. It is a Serializable bean with a no-argument
 * constructor and one getter and setter per field, and it applies no checks or defaults.
 */
package com.tornenia.android.readingtest.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 阅读能力测试排行榜详情Bean
 */

public class ReadingTestRankDetailDTO implements Serializable {

    /**
     * The same serialVersionUID as the other beans in this package. Changing it stops older
     * serialized copies from reading back.
     */
    private static final long serialVersionUID = -8735519981699768787L;
    /**
     * The only field without a comment. It is an Integer and has no default.
     */
    private Integer answerMaxCost;
    //书籍列表
    private List<SimpleBookDTO> examBooks;
    //标题
    private String examName;
    //考试状态
    private Integer examStatus;
    //考试总人数
    private Integer examUserCount;
    //考试ID
    private Integer id;
    //上一季编码
    private String preSeasonCode;
    //试卷总题数
    private Integer questionNum;

    public ReadingTestRankDetailDTO() {

    }

    public Integer getAnswerMaxCost() {
        return answerMaxCost;
    }

    public List<SimpleBookDTO> getExamBooks() {
        return examBooks;
    }

    public String getExamName() {
        return examName;
    }

    public Integer getExamStatus() {
        return examStatus;
    }

    public Integer getExamUserCount() {
        return examUserCount;
    }

    public Integer getId() {
        return id;
    }

    public String getPreSeasonCode() {
        return preSeasonCode;
    }

    public Integer getQuestionNum() {
        return questionNum;
    }

    public void setAnswerMaxCost(Integer answerMaxCost) {
        this.answerMaxCost = answerMaxCost;
    }

    public void setExamBooks(List<SimpleBookDTO> examBooks) {
        this.examBooks = examBooks;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamStatus(Integer examStatus) {
        this.examStatus = examStatus;
    }

    public void setExamUserCount(Integer examUserCount) {
        this.examUserCount = examUserCount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPreSeasonCode(String preSeasonCode) {
        this.preSeasonCode = preSeasonCode;
    }

    public void setQuestionNum(Integer questionNum) {
        this.questionNum = questionNum;
    }
}
