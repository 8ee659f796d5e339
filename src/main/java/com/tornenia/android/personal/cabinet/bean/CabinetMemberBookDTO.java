/*
 * Has the same four fields as CabinetBookDTO but implements Serializable, so it can be put into an
 * Intent or Bundle extra.
 */
package com.tornenia.android.personal.cabinet.bean;

import java.io.Serializable;

/**
 * A book of the member's cabinet for a month.
 */
public class CabinetMemberBookDTO implements Serializable {

    /**
     * An explicit serialVersionUID keeps the serialized form's version id fixed when the class
     * changes.
     */
    private static final long serialVersionUID = 1L;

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
