/*
 * Reads guide models stored as JSON strings in local preferences and parses them with GsonUtils'
 * Gson; this class only reads those keys. A missing key yields null, because Gson's fromJson
 * returns null for a null string.
 */
package com.miui.entertain.feed.utils;

import com.google.gson.reflect.TypeToken;
import com.miui.entertain.videofeed.model.EntertainGuideVideoModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.util.GsonUtils;
import com.miui.newhome.util.PreferenceUtil;

import java.lang.reflect.Type;

public class GuideModelCache {
    private static GuideModelCache instance;

    /**
     * Both the interface method and its default are no-ops, so implementers override only if they
     * need the model.
     */
    public interface GuideCallback {
        default void onGuideModel(HotsoonModel guideModel) {}
    }

    /**
     * Lazily creates the instance with no locking, unlike the double-checked singletons elsewhere
     * here.
     */
    public static GuideModelCache getInstance() {
        if (instance == null) {
            instance = new GuideModelCache();
        }
        return instance;
    }

    public HotsoonModel getGuideDialogModel() {
        Type type = new TypeToken<HotsoonModel>() {
        }.getType();
        String cache = PreferenceUtil.getLocalInstance().getString("key_entertain_guild_dialog_model", null);
        return GsonUtils.getGson().fromJson(cache, type);
    }

    public EntertainGuideVideoModel getGuideVideoModel() {
        Type type = new TypeToken<EntertainGuideVideoModel>() {
        }.getType();
        String cache = PreferenceUtil.getLocalInstance().getString("key_entertain_guide_video_model", null);
        return GsonUtils.getGson().fromJson(cache, type);
    }
}
