/*
 * Holds one message's category, content and push time; pushTime is the epoch milliseconds that
 * NotifyMessageAdapter formats.
 */
package com.tornenia.android.personal.notification.bean;

/**
 * The newest message of a category.
 */
public class MessageDetailDTO {

    private Integer category;

    private String content;

    private Long pushTime;

    public Integer getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public Long getPushTime() {
        return pushTime;
    }
}
