/*
 * Thin static wrappers over one shared Gson instance, for parsing and producing JSON.
 */
package com.tornenia.android.common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json工具类(Gson)
 */
public final class JsonUtils {
    /**
     * Gson is thread-safe, so this one static instance serves every call.
     */
    private static final Gson gson = new Gson();

    private JsonUtils() {
    }

    /**
     * @param typeOfT 如 new TypeToken&lt;Response&lt;Member&gt;&gt;() {}.getType()
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
