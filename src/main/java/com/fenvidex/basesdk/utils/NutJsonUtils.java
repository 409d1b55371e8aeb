package com.fenvidex.basesdk.utils;

import static android.content.ContentValues.TAG;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class NutJsonUtils {
    public static String getString(JSONObject jsonObject, String key, String defaultValue){
        return getValue(jsonObject, key, defaultValue);
    }

    public static Boolean getBoolean(JSONObject jsonObject, String key, Boolean defaultValue){
        return getValue(jsonObject, key, defaultValue);
    }

    public static Integer getInt(JSONObject jsonObject, String key, Integer defaultValue){
        return getValue(jsonObject, key, defaultValue);
    }

    public static Long getLong(JSONObject jsonObject, String key, Long defaultValue){
        // fastjson keeps a number that fits in an int as an Integer.
        Number value = getValue(jsonObject, key, (Number) defaultValue);
        return value == null ? null : value.longValue();
    }

    /**
     * Returns the default only when the key is absent; a present key mapped to null returns null.
     */
    private static <T> T getValue(JSONObject jsonObject, String key, T defaultValue){
        if (!jsonObject.containsKey(key)){
            return defaultValue;
        }
        try {
            // The cast is unchecked: a value of another type than the caller's surfaces there.
            return (T) jsonObject.get(key);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return defaultValue;
    }
}
