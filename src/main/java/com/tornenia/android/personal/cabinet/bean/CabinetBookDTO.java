/*
 * Read-only cabinet book bean with the same four fields as CabinetMemberBookDTO. Unlike that
 * class, it isn't Serializable, so it can't travel as a Serializable extra.
 */
package com.tornenia.android.personal.cabinet.bean;

/**
 * A book of a cabinet grade list.
 */
public class CabinetBookDTO {

    private String bookCode;

    private String bookName;

    private String coverImage;

    private Double price;

    public String getBookCode() {
        return bookCode;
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
}
