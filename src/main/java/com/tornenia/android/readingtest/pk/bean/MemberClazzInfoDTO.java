/*
 * Describes one PK player, read-only, by avatar, name, school, grade and class. It is Serializable
 * with a fixed version id, and every field may be null.
 */
package com.tornenia.android.readingtest.pk.bean;

import java.io.Serializable;

/**
 * A PK player: avatar, name, school, grade and class.
 */
public class MemberClazzInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String avatar;

    private String name;

    private String schoolName;

    /**
     * Grade and class are boxed Integers, so they must be checked for null before being shown as
     * numbers.
     */
    private Integer grade;

    private Integer clazz;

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
}
