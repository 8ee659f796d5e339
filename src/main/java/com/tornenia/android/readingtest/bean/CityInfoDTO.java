/*
 * Holds a city name and the names of its districts, read through getters only.
 */
package com.tornenia.android.readingtest.bean;

import java.util.List;

/**
 * A city with its districts.
 */
public class CityInfoDTO {

    private String cityName;

    private List<String> districtList;

    public String getCityName() {
        return cityName;
    }

    public List<String> getDistrictList() {
        return districtList;
    }
}
