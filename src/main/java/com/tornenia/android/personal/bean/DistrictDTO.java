/*
 * Read-only holder of a district's name and cityCode. Neither field has a setter.
 */
package com.tornenia.android.personal.bean;

/**
 * A district of a city.
 */
public class DistrictDTO {

    private String name;

    private String cityCode;

    public String getName() {
        return name;
    }

    public String getCityCode() {
        return cityCode;
    }
}
