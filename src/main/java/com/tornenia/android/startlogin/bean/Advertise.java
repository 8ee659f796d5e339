/*
 * Read-only bean for the start-up advertisement. isLink and both times are boxed, so they stay
 * null when absent and need a null check before unboxing or comparing.
 */
package com.tornenia.android.startlogin.bean;

/**
 * The start-up advertisement: its image, link (isLink 1 = open it) and when it shows.
 */
public class Advertise {

    private String adName;

    private String coverImage;

    private String linkUrl;

    private Integer isLink;

    private Long beginTime;

    private Long endTime;

    public String getAdName() {
        return adName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Integer getIsLink() {
        return isLink;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }
}
