package com.tornenia.android.readingtest.pk.bean;

/**
 * A PK arena in the list; status notStart or end, else running.
 */
public class PKListInfoDTO {

    private Integer id;

    private String icon;

    private String name;

    private String status;

    public Integer getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
