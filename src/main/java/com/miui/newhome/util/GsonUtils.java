/*
 * Wraps one shared lenient Gson instance for parsing and serializing, and adds an object-only JSON
 * check and a map-to-JSON helper built on org.json. All Gson-based methods use the same instance,
 * so its lenient settings apply everywhere.
 */
package com.miui.newhome.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {
    /**
     * Lenient mode lets Gson accept input outside strict JSON syntax.
     */
    private static Gson gsonInstance = new GsonBuilder().setLenient().create();

    private GsonUtils() {}

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gsonInstance.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gsonInstance.fromJson(json, type);
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        return gsonInstance.fromJson(json, clazz);
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        return gsonInstance.fromJson(json, type);
    }


    public static Gson getGson() {
        return gsonInstance;
    }

    /**
     * Returns true only when the text parses to a JSON object; arrays, primitives, empty text and
     * parse failures all give false.
     */
    public static boolean isJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) return false;
        JsonElement jsonElement;
        try {
            jsonElement = new JsonParser().parse(jsonString);
        } catch (Exception e) {
            return false;
        }
        if (jsonElement == null) {
            return false;
        }
        if (!jsonElement.isJsonObject()) {
            return false;
        }
        return true;
    }

    /**
     * Builds the string with org.json instead of Gson; a JSONException stops the loop, and the
     * keys already put are still returned.
     */
    public static String toJson(Map<String, String> map) {
        JSONObject jsonString = new JSONObject();
        Set<String> keys = map.keySet();
        try {
            for (String key : keys) {
                String value = map.get(key);
                jsonString.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString.toString();
    }

    public static String toJson(Object object) {
        return gsonInstance.toJson(object);
    }

    public static String toJson(Object object, Type typeOfSrc) {
        return gsonInstance.toJson(object, typeOfSrc);
    }

}
