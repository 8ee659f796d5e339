package com.tornenia.android.readingtest.bean;

import java.util.List;

/**
 * The cities with their districts, and the city and district of the member's school.
 */
public class UserCityDataDTO {

    private UserSchoolCity userSchoolCity;

    private List<CityInfoDTO> cityList;

    public UserSchoolCity getUserSchoolCity() {
        return userSchoolCity;
    }

    public List<CityInfoDTO> getCityList() {
        return cityList;
    }

    public static class UserSchoolCity {

        private String userCity;

        private String userDistrict;

        public String getUserCity() {
            return userCity;
        }

        public String getUserDistrict() {
            return userDistrict;
        }
    }
}
