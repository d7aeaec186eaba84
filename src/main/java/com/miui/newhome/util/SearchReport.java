package com.miui.newhome.util;

import android.text.TextUtils;

import com.miui.newhome.business.model.bean.search.HotSearchBean;
import com.miui.newhome.statistics.OneTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Reports what the user does on the search pages. One session runs from opening the search page
 * to leaving it; each search in it gets its own search id. Every event carries both ids, the
 * channel and entry that opened the page, and where the current search came from.
 */
public class SearchReport {
    private static final String TAG = "SearchReport";

    private static String sSessionId = "";
    private static String sSearchId = "";
    private static String sFrom = "";
    private static String sCurrentCh = "";
    private static String sFt = "";

    public static void setSessionId() {
        sSessionId = UUID.randomUUID().toString();
        sSearchId = "";
    }

    public static String getSessionId() {
        return sSessionId;
    }

    public static void setSearchId() {
        sSearchId = UUID.randomUUID().toString();
    }

    public static void setCurrentCh(String ch) {
        sCurrentCh = ch == null ? "" : ch;
    }

    public static void setFt(String ft) {
        sFt = ft == null ? "" : ft;
    }

    /**
     * The origin of a search as "page_scope_reason", e.g. "search_home_home_hotword".
     */
    public static void setFrom(String page, String scope, String reason) {
        setFrom(page + "_" + scope + "_" + reason);
    }

    public static void setFrom(String from) {
        sFrom = from == null ? "" : from;
    }

    public static String getFrom() {
        return sFrom;
    }

    private static Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("session_id", sSessionId);
        params.put("search_id", sSearchId);
        params.put("ch", sCurrentCh);
        params.put("ft", sFt);
        params.put("from", sFrom);
        return params;
    }

    private static void track(String event, Map<String, Object> params) {
        OneTrackHelper.trackOneTrack2(event, params);
    }

    public static void G_OPEN() {
        track("search_open", baseParams());
    }

    public static void G_HOME_SHOW(boolean hasHint, String hintType) {
        Map<String, Object> params = baseParams();
        params.put("has_hint", hasHint);
        params.put("hint_type", hintType);
        track("search_home_show", params);
    }

    public static void G_HOT_SHOW(int count, List<HotSearchBean.HotSearch> hotSearches) {
        Map<String, Object> params = baseParams();
        params.put("count", count);
        List<String> words = new ArrayList<>();
        if (hotSearches != null) {
            for (HotSearchBean.HotSearch search : hotSearches) {
                words.add(search.text);
            }
        }
        params.put("words", TextUtils.join(",", words));
        track("search_hot_show", params);
    }

    public static void G_HOT_CLICK(int position, String word) {
        Map<String, Object> params = baseParams();
        params.put("position", position);
        params.put("word", word);
        track("search_hot_click", params);
    }

    public static void G_CHANGE_CLICK() {
        track("search_hot_change_click", baseParams());
    }

    public static void G_SUG_WORD_SHOW(String input, int count, List<?> suggestions) {
        Map<String, Object> params = baseParams();
        params.put("input", input);
        params.put("count", count);
        track("search_sug_show", params);
    }

    public static void G_CLICK(String input, int position, String word, String page, String scope) {
        Map<String, Object> params = baseParams();
        params.put("input", input);
        params.put("position", position);
        params.put("word", word);
        params.put("page", page);
        params.put("scope", scope);
        track("search_sug_click", params);
    }

    public static void G_SEARCH(String word, String page, String scope) {
        Map<String, Object> params = baseParams();
        params.put("word", word);
        params.put("page", page);
        params.put("scope", scope);
        track("search_search", params);
    }

    public static void G_BACK(String word, String reason, String page, String scope) {
        Map<String, Object> params = baseParams();
        params.put("word", word);
        params.put("reason", reason);
        params.put("page", page);
        params.put("scope", scope);
        track("search_back", params);
    }

    public static void G_QUIT(String word, String reason, String url, String page, String scope) {
        Map<String, Object> params = baseParams();
        params.put("word", word);
        params.put("reason", reason);
        params.put("url", url);
        params.put("page", page);
        params.put("scope", scope);
        track("search_quit", params);
    }

    /**
     * An event that the result page's script sends, as JSON with "event" and its properties.
     */
    public static void reportResultTrack(String json, String tab) {
        try {
            JSONObject object = new JSONObject(json);
            String event = object.optString("event");
            if (TextUtils.isEmpty(event)) {
                return;
            }
            Map<String, Object> params = baseParams();
            params.put("tab", tab);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"event".equals(key)) {
                    params.put(key, object.opt(key));
                }
            }
            track(event, params);
        } catch (JSONException e) {
            LogUtil.e(TAG, "reportResultTrack " + json, e);
        }
    }
}
