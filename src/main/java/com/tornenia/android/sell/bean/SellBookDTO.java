/*
 * Read-only bean for one book in a goods item: its code, name, cover, price and guidance text. The
 * price is a boxed Double and may be null.
 */
package com.tornenia.android.sell.bean;

/**
 * A book of a goods item.
 */
public class SellBookDTO {

    private String code;

    private String bookName;

    private String coverImage;

    private Double price;

    private String guidance;

    public String getCode() {
        return code;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public Double getPrice() {
        return price;
    }

    public String getGuidance() {
        return guidance;
    }
}
