/*
 * Keeps the ten most recent qualifying content gids in local preferences as a JSON list, newest
 * first, and returns them as a comma-separated string. trackContentGid filters by action and gid
 * prefix. pushGid reads, prepends, trims and rewrites the whole list on each call. loadGidSequence
 * turns a missing preference into an empty list.
 */
package com.miui.newhome.statistics;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;

import java.util.LinkedList;
import java.util.List;

public class GidSequenceTracker {
    private static void pushGid(String gid) {
        Gson gson = new Gson();
        List<String> gidSequence = loadGidSequence();
        // Duplicates are kept: pushing a, b, c, then a gives a,c,b,a.
        gidSequence.add(0, gid);
        // Trims from the tail, so an 11th push drops the oldest gid.
        while (gidSequence.size() > 10) {
            gidSequence.remove(gidSequence.size() - 1);
        }
        String json = gson.toJson(gidSequence);
        LogUtil.v("GidTrackUtil", "setGidSequence: " + json);
        PreferenceUtil.getLocalInstance().setString("gid_sequence", json);
    }

    @Nullable
    public static String getGidSequence() {
        List<String> gidSequence = loadGidSequence();
        // Returns null rather than an empty string when nothing is stored.
        if (gidSequence == null || gidSequence.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < gidSequence.size(); i++) {
            sb.append(gidSequence.get(i));
            if (i != gidSequence.size() -1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    @NonNull
    private static List<String> loadGidSequence() {
        Gson gson = new Gson();
        LinkedList<String> gidSequence = gson.fromJson(PreferenceUtil.getLocalInstance().getString("gid_sequence", null),
                new TypeToken<LinkedList<String>>() {
                }.getType());
        if (gidSequence == null) {
            gidSequence = new LinkedList<>();
        }
        return gidSequence;
    }

    /**
     * Only item views and video plays whose gid starts with toutiao_newhome are recorded.
     */
    public static void trackContentGid(String action, String gid) {
        if (!TextUtils.equals(action, "content_item_view") &&
                !TextUtils.equals(action, "content_item_video_play")) {
            return;
        }
        if (TextUtils.isEmpty(gid) || !gid.startsWith("toutiao_newhome")) {
            return;
        }

        pushGid(gid);
    }
}
