/*
 * One hot-search entry with its text, links, image, tag and tracking data. Three private tracking
 * fields hold untyped objects, and each public getter turns one of them into an org.json
 * JSONObject through a shared helper. Strings are parsed directly, anything else goes through Gson
 * first, and the getter yields null when the field is null or conversion fails.
 */
package com.miui.home.feed.model.bean.hottab;

import com.google.gson.Gson;
import com.miui.home.feed.model.bean.base.OneTrackModel;

import org.json.JSONObject;

public class HotTabSearchModel{
    public String abstractInfo;
    public String authorName;
    public String contentFrom;//内容出处
    public String deeplink;
    public String docId;
    public String duration;
    public String h5Url;
    public String hotName;
    public int hotType;
    public String imgUrl;
    public boolean isLocalShow;
    public boolean isReportShow;
    public int localIndex;
    public OneTrackModel oneTrackedItemVO;
    public String packageName;
    public String publishTime;
    public String questionId;
    public String rankType;
    public String rightLabel;
    public HotTag tag;
    public String text;
    private Object trackedItem2;
    private Object trackedItemNewHomeVo;
    private Object trackedItemShenCeVo;
    public String url;
    public String viewType;
    public String webPageUrl;

    /**
     * Returns null for a null input and also when parsing throws; the exception is only printed,
     * so callers must handle null. A String such as "{\"a\":1}" is parsed as-is; any other object,
     * such as a map, is serialised with Gson and reparsed.
     */
    private JSONObject getTrackedItem(Object trackedItem) {
        if (trackedItem == null) {
            return null;
        }
        try {
            if (trackedItem instanceof String) {
                return new JSONObject(trackedItem.toString());
            } else {
                String json = new Gson().toJson(trackedItem);
                return new JSONObject(json);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject getNHTrackedItem(){
        return getTrackedItem(trackedItemNewHomeVo);
    }

    public JSONObject getSCTrackedItem(){
        return getTrackedItem(trackedItemShenCeVo);
    }

    /**
     * Each of the three getters builds a new JSONObject per call, so edits to a returned object
     * are not kept in this entry.
     */
    public JSONObject getSearchTrackedItem(){
        return getTrackedItem(trackedItem2);
    }
}
