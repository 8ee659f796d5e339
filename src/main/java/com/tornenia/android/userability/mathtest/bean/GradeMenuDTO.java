/*
 * Read-only holder pairing a grade number and display name with the list of rapid menus filed
 * under it; it exposes getters only.
 */
package com.tornenia.android.userability.mathtest.bean;

import java.util.List;

/**
 * A grade with its rapid-calculation menus.
 */
public class GradeMenuDTO {

    private String menuName;

    private Integer grade;

    private List<RapidMenuDTO> rapidMenuList;

    public String getMenuName() {
        return menuName;
    }

    public Integer getGrade() {
        return grade;
    }

    public List<RapidMenuDTO> getRapidMenuList() {
        return rapidMenuList;
    }
}
