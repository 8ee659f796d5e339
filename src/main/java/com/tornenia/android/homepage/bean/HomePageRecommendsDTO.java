package com.tornenia.android.homepage.bean;

import java.io.Serializable;

/**
 * A home recommendation; type names what it opens (e.g. POETRY) and typeId its id.
 */
public class HomePageRecommendsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String icon;

    private String tag;

    private String title;

    private String type;

    private String typeId;

    public String getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }
}
