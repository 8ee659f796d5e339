/*
 * Holds the id, title, dynasty and writer of one poem list row, with getters only. PoemListAdapter
 * ignores taps on a row whose id is null.
 */
package com.tornenia.android.poem.bean;

/**
 * A poem in a list.
 */
public class PoemListItemDTO {

    private Integer id;

    private String title;

    private String dynasty;

    private String writer;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDynasty() {
        return dynasty;
    }

    public String getWriter() {
        return writer;
    }
}
