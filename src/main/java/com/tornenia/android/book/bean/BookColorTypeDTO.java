package com.tornenia.android.book.bean;

/**
 * A book colour type: its name and the colour shown for it (#RRGGBB).
 */
public class BookColorTypeDTO {

    private String name;

    private String colorHex;

    public String getName() {
        return name;
    }

    public String getColorHex() {
        return colorHex;
    }
}
