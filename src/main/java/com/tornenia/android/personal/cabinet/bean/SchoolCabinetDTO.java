/*
 * Holds the number of cabinet places left, read from JSON by parsing it into a temporary instance
 * and copying that instance's field.
 */
package com.tornenia.android.personal.cabinet.bean;

import com.google.gson.Gson;
import org.json.JSONObject;

/**
 * The school's cabinet: remainNum places left to subscribe.
 */
public class SchoolCabinetDTO {

    private Integer remainNum;

    public Integer getRemainNum() {
        return remainNum;
    }

    public void fromJSONObject(JSONObject json) {
        remainNum = new Gson().fromJson(json.toString(), SchoolCabinetDTO.class).remainNum;
    }
}
