/*
 * Holder for one summary row, filled through its setters and read by NotificationAdapter. All
 * fields are boxed and may be null: time is epoch milliseconds, count drives the unread badge, and
 * category chooses which list opens on tap.
 */
package com.tornenia.android.personal.notification.bean;

/**
 * A row of the notification list: category 1 trade, 2 notify.
 */
public class NotificationDTO {

    /**
     * NotificationItemClickListener unboxes this value, so a null category throws when the row is
     * tapped.
     */
    private Integer category;

    private String title;

    private String message;

    private Long time;

    private Integer count;

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
