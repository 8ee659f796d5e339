package com.tornenia.android.personal.bean;

/**
 * A charge or consumption record of the member's account.
 */
public class MemberChargeLogDTO {

    private String description;

    private Long addTime;

    private Double amount;

    public String getDescription() {
        return description;
    }

    public Long getAddTime() {
        return addTime;
    }

    public Double getAmount() {
        return amount;
    }
}
