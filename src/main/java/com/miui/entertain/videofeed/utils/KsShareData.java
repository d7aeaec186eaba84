/*
 * Parses a JSON string into a video's share URL, cover URL and description.
 */
package com.miui.entertain.videofeed.utils;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class KsShareData {
    private String mediaShareUrl;
    private String coverUrl;
    private String videoDesc;

    public KsShareData(String s) {
        // Malformed JSON is swallowed and leaves all three fields null, while a parsed object that
        // lacks a key gives an empty string through optString.
        try {
            JSONObject jsonObject = new JSONObject(s);
            parseJson(jsonObject);
        } catch (JSONException e) {
        }
    }

    private void parseJson(@Nullable JSONObject jsonObject) {
        mediaShareUrl = jsonObject.optString("mediaShareUrl");
        coverUrl = jsonObject.optString("coverUrl");
        videoDesc = jsonObject.optString("videoDesc");
    }

    public String getMediaShareUrl() {
        return mediaShareUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoDesc() {
        return videoDesc;
    }
}
