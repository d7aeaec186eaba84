/*
 * Book entry parsed into public fields, with a tracking payload that getTrackedItem turns into a
 * JSONObject.
 */
package com.miui.home.feed.model.bean.fiction;

import com.google.gson.Gson;
import com.miui.newhome.statistics.OneTrackEvents;

import org.json.JSONObject;

public class NovelBook {
    public String title;
    public String cover;
    public String moduleName;
    public String summary;
    public int rank;
    public String id;
    public String author;
    public String hot;
    public long wordCount;
    public String category;
    public String deepLink;
    public boolean finish;
    public boolean isClick;
    public Object trackedItem2;

    /**
     * Null yields null and a String is parsed as JSON text; anything else goes through Gson, is
     * parsed, then is passed with the result to OneTrackEvents.fillTrackExt. Each call builds a
     * new object, and any failure is printed and returns null.
     */
    public JSONObject getTrackedItem() {
        if (trackedItem2 == null) {
            return null;
        }

        try {
            if (trackedItem2 instanceof String) {
                return new JSONObject(trackedItem2.toString());
            } else {
                String trackItemStr = new Gson().toJson(trackedItem2);
                JSONObject jsonObject = new JSONObject(trackItemStr);
                OneTrackEvents.fillTrackExt(trackedItem2, jsonObject);
                return jsonObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
