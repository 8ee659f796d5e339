/*
 * Holds three flat lists rather than a nested tree. Cities carry a provinceCode and districts
 * carry a cityCode, which link them to their parents.
 */
package com.tornenia.android.personal.bean;

import java.util.List;

/**
 * Provinces, cities and districts (/system/provinceInfo).
 */
public class ProvinceInfoDTO {

    private List<ProvinceDTO> provinces;

    private List<CityDTO> cities;

    private List<DistrictDTO> districts;

    public List<ProvinceDTO> getProvinces() {
        return provinces;
    }

    public List<CityDTO> getCities() {
        return cities;
    }

    public List<DistrictDTO> getDistricts() {
        return districts;
    }
}
