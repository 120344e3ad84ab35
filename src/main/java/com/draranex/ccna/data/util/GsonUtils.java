/*
 * Gives the app one shared JSON helper. getInstance creates it on first use, and every conversion
 * goes through its single Gson.
 */
package com.draranex.ccna.data.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON conversion over one Gson instance. An empty text gives null.
 */
public class GsonUtils {

    private static GsonUtils instance;

    private final Gson gson = new Gson();

    public static synchronized GsonUtils getInstance() {
        if (instance == null) {
            instance = new GsonUtils();
        }
        return instance;
    }

    public String objectToString(Object object) {
        return gson.toJson(object);
    }

    public <T> T stringToObject(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Takes a Type rather than a Class, because a Class cannot name a list's element type and a
     * parameterized Type can.
     */
    public <T> T stringToObjectList(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
