/*
 * Describes one reading test as it appears in the test list, with books, grade tags, pass flag,
 * rank and question count. It also holds client-side fields with the m prefix for list tab, test
 * type, school, topic and rule, and several of these have defaults. Every field is read or written
 * through a plain getter or setter, and the class is Serializable so it can travel between
 * screens.
 */
package com.tornenia.android.readingtest.bean;

import com.tornenia.android.readingtest.TestCategoryManager;

import java.io.Serializable;
import java.util.List;

/**
 * 阅读能力测试列表Bean
 */

public class ReadingTestDTO implements Serializable {

    /**
     * Values stored in mReadingTestType. A new instance starts as NORMAL (1) until
     * setmReadingTestType changes it; the other value is 2.
     */
    public static final int READING_TEST_TYPE_NORMAL = 1;
    public static final int READING_TEST_TYPE_SCHOOL = 2;
    private static final long serialVersionUID = -8735519981699768787L;
    /**
     * Unlike most fields here, this one has no comment and no default, so it reads as null until
     * it is set.
     */
    private Integer answerMaxCost;
    //书籍列表
    private List<SimpleBookDTO> examBooks;
    //标题
    private String examName;
    //年级标签
    private List<String> gradeTagList;
    //考试ID
    private Integer id;
    //是否通过
    private Boolean pass = false;
    //试卷总题数
    private Integer questionNum;
    //总数
    private Integer total;
    //我的排名
    private Integer userRank;
    /**
     * Defaults to false and has no comment; it is changed only through setmFirst.
     */
    private Boolean mFirst = false;
    //列表分类，默认为"全部"
    private Integer mType = TestCategoryManager.TAB_ALL;
    //阅读能力测试类型，普通1，校园2
    private Integer mReadingTestType = READING_TEST_TYPE_NORMAL;
    //阅读能力测试所属学校ID
    private Integer mSchoolId;
    //阅读能力测试所属学校名称
    private String mSchoolName;
    //阅读能力测试话题ID
    private Integer mTopicId;
    //阅读能力测试话题名称
    private String mTopicName;
    //阅读能力测试规则
    private String mRule;

    public ReadingTestDTO() {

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

    public List<String> getGradeTagList() {
        return gradeTagList;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getPass() {
        return pass;
    }

    public Integer getQuestionNum() {
        return questionNum;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getUserRank() {
        return userRank;
    }

    /**
     * The getters and setters for the m-prefixed fields keep the m in their names, for example
     * getmFirst and setmType. A caller must use these names as written.
     */
    public Boolean getmFirst() {
        return mFirst;
    }

    public Integer getmReadingTestType() {
        return mReadingTestType;
    }

    public String getmRule() {
        return mRule;
    }

    public Integer getmSchoolId() {
        return mSchoolId;
    }

    public String getmSchoolName() {
        return mSchoolName;
    }

    public Integer getmTopicId() {
        return mTopicId;
    }

    public String getmTopicName() {
        return mTopicName;
    }

    public Integer getmType() {
        return mType;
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

    public void setGradeTagList(List<String> gradeTagList) {
        this.gradeTagList = gradeTagList;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPass(Boolean pass) {
        this.pass = pass;
    }

    public void setQuestionNum(Integer questionNum) {
        this.questionNum = questionNum;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setUserRank(Integer userRank) {
        this.userRank = userRank;
    }

    public void setmFirst(Boolean mFirst) {
        this.mFirst = mFirst;
    }

    public void setmReadingTestType(Integer mReadingTestType) {
        this.mReadingTestType = mReadingTestType;
    }

    public void setmRule(String mRule) {
        this.mRule = mRule;
    }

    public void setmSchoolId(Integer mSchoolId) {
        this.mSchoolId = mSchoolId;
    }

    public void setmSchoolName(String mSchoolName) {
        this.mSchoolName = mSchoolName;
    }

    public void setmTopicId(Integer mTopicId) {
        this.mTopicId = mTopicId;
    }

    public void setmTopicName(String mTopicName) {
        this.mTopicName = mTopicName;
    }

    public void setmType(Integer mType) {
        this.mType = mType;
    }
}
