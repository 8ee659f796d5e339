/*
 * Read-only row of the member's exam history, as shown by MyMathAdapter.
 */
package com.tornenia.android.userability.mathtest.bean;

/**
 * One of the member's rapid-calculation results.
 */
public class UserExamDTO {

    private String title;

    private Integer score;

    private Integer rightCount;

    private Integer totalCount;

    /**
     * Epoch milliseconds; MyMathAdapter turns it into a Date and leaves the date empty when it is
     * null.
     */
    private Long createTime;

    public String getTitle() {
        return title;
    }

    public Integer getScore() {
        return score;
    }

    public Integer getRightCount() {
        return rightCount;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public Long getCreateTime() {
        return createTime;
    }
}
