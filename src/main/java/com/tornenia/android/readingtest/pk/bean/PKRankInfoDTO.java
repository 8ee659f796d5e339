/*
 * Describes one row of a PK ranking, read-only: the player's profile and points, any of which may
 * be null.
 */
package com.tornenia.android.readingtest.pk.bean;

/**
 * A row of a PK ranking.
 */
public class PKRankInfoDTO {

    private String avatar;

    private String name;

    private String schoolName;

    private Integer grade;

    private Integer clazz;

    /**
     * A boxed Integer; sorting rows by it needs null handling.
     */
    private Integer pkPoint;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public Integer getGrade() {
        return grade;
    }

    public Integer getClazz() {
        return clazz;
    }

    public Integer getPkPoint() {
        return pkPoint;
    }
}
