/*
 * Tells JSON objects and arrays apart from other text, using the org.json tokenizer.
 */
package com.galterex.pro.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * True when the text is one JSON object or array.
     */
    public static boolean isValidJson(String json) {
        // Null or blank text is rejected without parsing.
        if (json == null || json.trim().isEmpty()) {
            return false;
        }
        try {
            // Only the first value is read. "123" or "\"a\"" parse to a number or string and give
            // false, and text after a complete object is not checked.
            Object value = new JSONTokener(json).nextValue();
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }
}
