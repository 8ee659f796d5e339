/*
 * Read-only VIP bean. startTime is a boxed Long and the counts are boxed Integers, each null when
 * absent, so unboxing without a check throws.
 */
package com.tornenia.android.personal.bean;

/**
 * The member's VIP card: what it gives and how long is left.
 */
public class MemberVipDTO {

    private String name;

    private Long startTime;

    private Integer maxBookNum;

    /**
     * The remaining-day counts are stored as they arrive, and nothing in this class derives them
     * from startTime.
     */
    private Integer freeRemainDays;

    private Integer maxBookRemainDays;

    /**
     * These present fields have the same names as the ones in ChargeActivityDTO.
     */
    private Integer presentMaxBookNum;

    private Integer presentFreeDays;

    private Integer presentMaxBookDays;

    public String getName() {
        return name;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getMaxBookNum() {
        return maxBookNum;
    }

    public Integer getFreeRemainDays() {
        return freeRemainDays;
    }

    public Integer getMaxBookRemainDays() {
        return maxBookRemainDays;
    }

    public Integer getPresentMaxBookNum() {
        return presentMaxBookNum;
    }

    public Integer getPresentFreeDays() {
        return presentFreeDays;
    }

    public Integer getPresentMaxBookDays() {
        return presentMaxBookDays;
    }
}
