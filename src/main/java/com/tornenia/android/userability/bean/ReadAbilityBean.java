package com.tornenia.android.userability.bean;

/**
 * An item of the reading-ability home; its type says which test it opens.
 */
public class ReadAbilityBean {

    private int type;

    private String name;

    private String desc;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
