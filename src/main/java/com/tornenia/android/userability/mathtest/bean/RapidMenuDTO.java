package com.tornenia.android.userability.mathtest.bean;

/**
 * A rapid-calculation menu (a kind of exam).
 */
public class RapidMenuDTO {

    private String rapidType;

    private String menuName;

    public String getRapidType() {
        return rapidType;
    }

    public String getMenuName() {
        return menuName;
    }
}
