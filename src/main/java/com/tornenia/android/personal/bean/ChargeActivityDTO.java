/*
 * Read-only bean for a charge activity. The price and the three present fields are boxed, so each
 * is null when absent, and unboxing one without a null check throws NullPointerException.
 */
package com.tornenia.android.personal.bean;

/**
 * A charge activity (from a scanned activity QR code): its price and what it gives.
 */
public class ChargeActivityDTO {

    private String name;

    private String qrCode;

    private String imageUrl;

    private Double price;

    /**
     * These three present fields have the same names as the ones in MemberVipDTO.
     */
    private Integer presentMaxBookNum;

    private Integer presentFreeDays;

    private Integer presentMaxBookDays;

    public String getName() {
        return name;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Double getPrice() {
        return price;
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
