package com.tornenia.android.homepage.bean;

import java.io.Serializable;

/**
 * A home banner: image, link (bookCode://, newsId:// or a web page), title and description.
 */
public class BannerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imageUrl;

    private String linkUrl;

    private String title;

    private String description;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
