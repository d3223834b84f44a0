/*
 * Wraps one shared Gson instance that turns objects into JSON and JSON trees back into objects.
 */
package com.brimemex.fatigue.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String getJsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
