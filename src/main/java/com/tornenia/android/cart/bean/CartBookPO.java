package com.tornenia.android.cart.bean;

/**
 * Entity of the cart table: a scanned book QR code, the book as JSON text and when it was added.
 */
public class CartBookPO {

    private Long id;
    private String qrcode;
    private String text;
    private java.util.Date date;

    public CartBookPO() {
    }

    public CartBookPO(Long id, String qrcode, String text, java.util.Date date) {
        this.id = id;
        this.qrcode = qrcode;
        this.text = text;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }
}
