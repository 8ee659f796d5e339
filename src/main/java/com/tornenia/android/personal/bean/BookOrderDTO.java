/*
 * Read-only order bean except for orgFee, which is the only field that can change after creation.
 * Every numeric and time field is boxed, so any of them can be null, and unboxing one without a
 * check throws NullPointerException.
 */
package com.tornenia.android.personal.bean;

/**
 * A borrowed book's order: borrow and return times, the book, its fee per day and the order's
 * price.
 */
public class BookOrderDTO {

    private String orderCode;

    private String relatedOrderCode;

    private String bookCode;

    private String bookQrCode;

    private String bookName;

    private String author;

    private String coverImage;

    private Long addTime;

    private Long returnTime;

    private Integer days;

    /**
     * fee and orgFee are kept as separate fields, so changing one never changes the other.
     */
    private Double fee;

    private Double orgFee;

    private Double orderPrice;

    private Double breakagePrice;

    public String getOrderCode() {
        return orderCode;
    }

    public String getRelatedOrderCode() {
        return relatedOrderCode;
    }

    public String getBookCode() {
        return bookCode;
    }

    public String getBookQrCode() {
        return bookQrCode;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public Long getAddTime() {
        return addTime;
    }

    public Long getReturnTime() {
        return returnTime;
    }

    public Integer getDays() {
        return days;
    }

    public Double getFee() {
        return fee;
    }

    public Double getOrgFee() {
        return orgFee;
    }

    /**
     * The only setter in this bean. It overwrites orgFee with any value, including null, and
     * leaves fee and orderPrice untouched.
     */
    public void setOrgFee(Double orgFee) {
        this.orgFee = orgFee;
    }

    public Double getOrderPrice() {
        return orderPrice;
    }

    public Double getBreakagePrice() {
        return breakagePrice;
    }
}
