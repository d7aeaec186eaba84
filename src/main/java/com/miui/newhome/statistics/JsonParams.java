/*
 * Stores tracking parameters in a JSONObject and reads them back with typed getters that return 0
 * or false for absent keys. copyParams copies a chosen set of keys from any ParamSource into
 * another JSONObject.
 */
package com.miui.newhome.statistics;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams implements ParamSource {

    JSONObject params = new JSONObject();

    public void putParam(String key, Object value) {
        try {
            // An empty string is skipped, leaving any earlier value for that key in place. A
            // JSONException from put is printed and the value is dropped.
            if (value instanceof String) {
                if (TextUtils.isEmpty(((String) value))) {
                    return;
                }
            }
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public double getDouble(String key) {
        if (params.has(key)) {
            // A key that is present but not numeric gives optDouble's NaN, not 0.
            return params.optDouble(key);
        }
        return 0;
    }

    public int getInt(String key) {
        if (params.has(key)) {
            return params.optInt(key);
        }
        return 0;
    }

    @Override
    public boolean contains(String key) {
        if (params.has(key)) {
            return true;
        }
        return false;
    }

    public long getLong(String key) {
        if (params.has(key)) {
            return params.optLong(key);
        }
        return 0;
    }

    @Override
    public Object get(String key) {
        return params.opt(key);
    }

    @Override
    public String getString(String key) {
        // optString gives an empty string for an absent key, so callers get "" rather than null.
        String v = params.optString(key);
        return v != null ? v : null;
    }

    public boolean getBoolean(String key) {
        if (params.has(key)) {
            return params.optBoolean(key);
        }
        return false;
    }

    public static void copyParams(JSONObject outparams, ParamSource inparams, String... extraParams) {
        // A null target, source or key array does nothing, and only keys the source contains are
        // copied.
        if (outparams == null || inparams == null || extraParams == null) {
            return;
        }
        for (String key : extraParams) {
            try {
                if (inparams.contains(key)) {
                    outparams.put(key, inparams.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
