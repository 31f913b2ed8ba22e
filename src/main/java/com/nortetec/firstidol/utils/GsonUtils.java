package com.nortetec.firstidol.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON to and from beans; a text that does not parse gives null. */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    public static Object jsonToBean(String json, Class<?> type) {
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A list of the type given, such as new TypeToken<ArrayList<X>>(){}.getType(). */
    public static Object jsonToList(String json, Type listType) {
        try {
            return gson.fromJson(json, listType);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
