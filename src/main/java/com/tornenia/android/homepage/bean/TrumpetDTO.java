/*
 * Serializable entry in HomePageV3DynamicDTO's trumpets list, holding an id, a title, a status
 * string and a URL with plain accessors.
 */
package com.tornenia.android.homepage.bean;

import java.io.Serializable;

public class TrumpetDTO implements Serializable {

    private static final long serialVersionUID = -8735519981699768787L;

    private Integer id;
    private String title;
    /**
     * Free-form String; no allowed values are defined or checked here.
     */
    private String trumpetStatus;
    private String url;

    public Integer getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTrumpetStatus() {
        return this.trumpetStatus;
    }

    public String getUrl() {
        return this.url;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setTrumpetStatus(final String trumpetStatus) {
        this.trumpetStatus = trumpetStatus;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
