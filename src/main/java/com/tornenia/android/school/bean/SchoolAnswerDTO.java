package com.tornenia.android.school.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An answer option of a school exam question (short JSON keys, like the other school exam beans).
 */
public class SchoolAnswerDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("t")
    private String tag;

    @SerializedName("d")
    private String desc;

    public String getTag() {
        return tag;
    }

    public String getDesc() {
        return desc;
    }
}
