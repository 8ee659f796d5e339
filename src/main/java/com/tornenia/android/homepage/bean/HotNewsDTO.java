/*
 * Read-only news bean. The id is a boxed Integer, so it can be null, and unboxing it without a
 * check throws.
 */
package com.tornenia.android.homepage.bean;

/**
 * A news item.
 */
public class HotNewsDTO {

    private Integer id;

    private String title;

    private String imageUrl;

    private String desc;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDesc() {
        return desc;
    }
}
