/*
 * Serializable entry of text content with a creation time and a level, held in
 * HomePageV3DynamicDTO's achievements list.
 */
package com.tornenia.android.homepage.bean;

import java.io.Serializable;

public class HomePageMarqueeDTO implements Serializable {
    private static final long serialVersionUID = -8735519981699768787L;

    private String content;
    /**
     * Boxed Long kept in whatever unit it arrives in; no conversion happens here.
     */
    private Long createTime;
    private Integer level;

    public String getContent() {
        return this.content;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setCreateTime(final Long createTime) {
        this.createTime = createTime;
    }

    public void setLevel(final Integer level) {
        this.level = level;
    }
}
