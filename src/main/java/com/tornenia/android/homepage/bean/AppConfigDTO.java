/*
 * Serializable holder for a single entrance flag, read and written directly through its getter and
 * setter.
 */
package com.tornenia.android.homepage.bean;

import java.io.Serializable;

public class AppConfigDTO implements Serializable {
    private static final long serialVersionUID = -8735519981699768787L;
    /**
     * Boxed Boolean, so it stays null until set.
     */
    private Boolean entrance;

    public Boolean getEntrance() {
        return entrance;
    }

    public void setEntrance(Boolean entrance) {
        this.entrance = entrance;
    }
}
