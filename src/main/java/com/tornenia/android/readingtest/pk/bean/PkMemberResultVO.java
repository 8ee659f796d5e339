/*
 * Describes one player's side of a finished PK as a Serializable bean with a getter and a setter
 * for every field. Every field is a boxed type, so a value missing from the data stays null. Check
 * for null before unboxing, for example before adding rNum or score.
 */
package com.tornenia.android.readingtest.pk.bean;

import java.io.Serializable;

/**
 * One side of a PK result (fastjson fills it through the setters): the player, right answers
 * (rNum) and score.
 */
public class PkMemberResultVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String avatar;

    private String name;

    private String schoolName;

    private Integer grade;

    private Integer clazz;

    private Integer rNum;

    private Integer score;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public Integer getClazz() {
        return clazz;
    }

    public void setClazz(Integer clazz) {
        this.clazz = clazz;
    }

    /**
     * The accessor keeps the field's lower-case r. Setter-based JSON mapping takes the property
     * name from this method name, so renaming it can stop rNum from being filled.
     */
    public Integer getrNum() {
        return rNum;
    }

    public void setrNum(Integer rNum) {
        this.rNum = rNum;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
