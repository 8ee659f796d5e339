/*
 * Reads the cached advertisement from the private "advertise" preferences file and parses its JSON
 * with Gson, returning null when nothing is stored or parsing throws.
 */
package com.tornenia.android.startlogin;

import android.content.Context;
import android.content.SharedPreferences;

import com.tornenia.android.startlogin.bean.Advertise;

public final class AdvertiseStorage {
    public static Advertise getAdvertise(Context context) {
        SharedPreferences sp = context.getSharedPreferences("advertise", Context.MODE_PRIVATE);
        com.google.gson.Gson gsonBuilder = new com.google.gson.Gson();
        String temp = sp.getString("advertise", "");
        if (temp != null && temp.length() > 0) {
            try {
                // A parse error is swallowed, so a malformed entry gives the same null as an empty
                // one.
                return gsonBuilder.fromJson(temp, Advertise.class);
            } catch (Exception ex) {
            }
        }
        return null;
    }
}
