package com.tornenia.android.homepage.bean;

/**
 * A book in a list: cover, name, code and fee per day.
 */
public class BookInfoDTO {

    private String imgUrl;

    private String bookName;

    private String bookCode;

    private String fee;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookCode() {
        return bookCode;
    }

    public String getFee() {
        return fee;
    }
}
