/*
 * Read-only province bean holding a code and a name, both strings.
 */
package com.tornenia.android.personal.bean;

/**
 * A province.
 */
public class ProvinceDTO {

    private String code;

    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
