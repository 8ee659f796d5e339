package com.tornenia.android.cart.bean;

/**
 * A book's fee after discount, with its original fee.
 */
public class DiscountFeeDTO {

    private String bookCode;

    private Double fee;

    private Double orgFee;

    public String getBookCode() {
        return bookCode;
    }

    public Double getFee() {
        return fee;
    }

    public Double getOrgFee() {
        return orgFee;
    }
}
