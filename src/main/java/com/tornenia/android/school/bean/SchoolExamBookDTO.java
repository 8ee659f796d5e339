package com.tornenia.android.school.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A book of a school exam (short JSON keys, like the other school exam beans).
 */
public class SchoolExamBookDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("n")
    private String bookName;

    @SerializedName("u")
    private String bookUrl;

    public String getBookName() {
        return bookName;
    }

    public String getBookUrl() {
        return bookUrl;
    }
}
