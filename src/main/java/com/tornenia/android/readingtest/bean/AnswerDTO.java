package com.tornenia.android.readingtest.bean;

import java.io.Serializable;

/**
 * An answer option of a question: its tag (A, B, ...) and text or picture url.
 */
public class AnswerDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tag;

    private String desc;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
