/*
 * Read-only group bean holding a name, a boxed colour type and a list of BookInfoDTO. The getters
 * return the stored fields as they are.
 */
package com.tornenia.android.homepage.bean;

import java.util.List;

/**
 * A group of books of one colour type.
 */
public class MainListBooks {

    private String name;

    private Integer colorType;

    private List<BookInfoDTO> bookList;

    public String getName() {
        return name;
    }

    public Integer getColorType() {
        return colorType;
    }

    public List<BookInfoDTO> getBookList() {
        return bookList;
    }
}
