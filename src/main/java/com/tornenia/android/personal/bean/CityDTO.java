/*
 * Read-only city bean holding its own code, a name and its province's code, all strings that may
 * be null.
 */
package com.tornenia.android.personal.bean;

/**
 * A city of a province.
 */
public class CityDTO {

    private String code;

    private String name;

    private String provinceCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }
}
