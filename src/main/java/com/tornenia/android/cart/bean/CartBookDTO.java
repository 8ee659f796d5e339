/*
 * Holder of one cart book. Only fee, orgFee, check and cartQrcode have setters;
 * CheckedChangeListener uses setCheck to record the tick state.
 */
package com.tornenia.android.cart.bean;

/**
 * A book in the scan cart, keyed by the scanned book QR code (cartQrcode).
 */
public class CartBookDTO {

    private String bookCode;

    private String bookName;

    private String author;

    private String coverImage;

    /**
     * A boxed Double: null means no fee is known, which is different from a fee of 0.
     */
    private Double fee;

    private Double orgFee;

    /**
     * Whether the book is ticked in the cart. CheckedChangeListener writes it only on a real
     * change and then stores the book again.
     */
    private boolean check;

    private String cartQrcode;

    public String getBookCode() {
        return bookCode;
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

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Double getOrgFee() {
        return orgFee;
    }

    public void setOrgFee(Double orgFee) {
        this.orgFee = orgFee;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getCartQrcode() {
        return cartQrcode;
    }

    public void setCartQrcode(String cartQrcode) {
        this.cartQrcode = cartQrcode;
    }
}
