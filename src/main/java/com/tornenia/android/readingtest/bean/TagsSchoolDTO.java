/*
 * Describes one school in read-only form by id, short name and full name; any field may be null.
 */
package com.tornenia.android.readingtest.bean;

/**
 * A school of a city.
 */
public class TagsSchoolDTO {

    private Integer id;

    private String shortName;

    private String name;

    public Integer getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getName() {
        return name;
    }
}
