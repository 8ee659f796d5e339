/*
 * One record of the member's PK points: what earned them, how many, and when.
 */
package com.tornenia.android.readingtest.pk.bean;

/**
 * A record of the member's PK points.
 */
public class MemberPkScoreDTO {

    private String name;

    private Integer pkPoint;

    /**
     * PKMyScoreAdapter turns this into a Date as epoch milliseconds.
     */
    private Long addTime;

    public String getName() {
        return name;
    }

    public Integer getPkPoint() {
        return pkPoint;
    }

    public Long getAddTime() {
        return addTime;
    }
}
