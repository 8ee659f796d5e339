/*
 * Carries a book's name and cover image as a mutable Serializable bean.
 */
package com.tornenia.android.readingtest.bean;

import java.io.Serializable;

/**
 * A book of a reading test.
 */
public class SimpleBookDTO implements Serializable {

    /**
     * Fixed at 1L, so streams stay readable when fields change.
     */
    private static final long serialVersionUID = 1L;

    private String bookName;

    private String coverImage;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
}
