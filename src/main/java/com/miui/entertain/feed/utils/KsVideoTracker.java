/*
 * Sends whitelisted analytics events through a static OneTrack instance, adding to each one a
 * common set of device, account and session parameters. initOneTrack must run first; until it
 * does, track drops every event without error. The new-user day, the daily enter index and the
 * last enter time are kept in global preferences and feed into the common parameters.
 */
package com.miui.entertain.feed.utils;

import android.content.Context;
import android.text.TextUtils;

import com.miui.newhome.config.Constants;
import com.miui.newhome.statistics.SessionUtil;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DeviceInfoUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.MapUtils;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.TimeUtil;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsVideoTracker {

    private static final KsVideoTracker INSTANCE = new KsVideoTracker();

    /**
     * Only events named here are sent; any other name is dropped at the start of track.
     */
    private static final List<String> EVENT_NAMES = new ArrayList<>();

    static {
        EVENT_NAMES.add("content_item_expose"); // 信息流曝光
        EVENT_NAMES.add("content_item_video_play"); // 开始播放
        EVENT_NAMES.add("content_item_video_over"); // 播放结束
        EVENT_NAMES.add("content_item_video_pause"); // 播放暂停
        EVENT_NAMES.add("content_item_video_resume"); // 继续播放
        EVENT_NAMES.add("content_item_like"); // 点赞
        EVENT_NAMES.add("content_item_comment_click"); // 评论点击
        EVENT_NAMES.add("content_item_video_failed"); // 视频播放加载失败
        EVENT_NAMES.add("content_item_author_profile_pic_click"); // 头像点击
        EVENT_NAMES.add("ad_item_expose"); // 广告曝光
        EVENT_NAMES.add("content_item_share"); // 信息流分享
        EVENT_NAMES.add("app_open");
        EVENT_NAMES.add("app_duration");
        EVENT_NAMES.add("app_cta_click");
        EVENT_NAMES.add("app_setting_click");
    }

    /**
     * Null until initOneTrack creates it, and it stays null when Constants.IS_XINRE makes
     * initOneTrack return early.
     */
    private static OneTrack oneTrack;

    private KsVideoTracker() {
    }

    /**
     * Calling isNewUser here can write the first-seen day on the very first event. enter_id reads
     * 1 before increaseEnterIndex has ever run.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>(MapUtils.getHashMapWithExpectedSize(19));
        params.put("idmd5", AccountUtil.getUserImeiId());
        params.put("id_oaid", AccountUtil.getOaidExactly());
        params.put("enter_id", getEnterIndex());
        params.put("app_type", "kuaisdk");
        params.put("is_model_new_user", isNewUser());
        params.put("is_decouple", AppUtil.isDecoupled());
        params.put("session", SessionUtil.getSessionId());
        params.put("carrier", DeviceInfoUtil.getCarrierName());
        params.put("ram_info", DeviceInfoUtil.getTotalRAM());
        params.put("hard_disk_info", DeviceInfoUtil.getTotalROM());
        params.put("resolution", DisplayUtil.getScreenWidth() + "x" + DisplayUtil.getScreenHeight());
        return params;
    }


    public static KsVideoTracker getInstance() {
        return INSTANCE;
    }

    /**
     * The checks run in this order: whitelist, null params replaced by an empty map, app_open
     * dropped when open_type is present, app_duration dropped when page is present. Only then are
     * the common and caller parameters merged.
     */
    public void track(String eventName, Map<String, Object> params) {
        if (!EVENT_NAMES.contains(eventName)) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (eventName.equals("app_open") && params.get("open_type") != null) {
            return;
        }
        if (eventName.equals("app_duration") && params.get("page") != null) {
            return;
        }
        Map<String, Object> statParams = buildCommonParams();
        // Caller values overwrite common ones with the same key; for example, a caller "session"
        // replaces the SessionUtil value.
        statParams.putAll(params);
        if (eventName.equals("app_cta_click")
                || eventName.equals("app_popup_window_click")
                || eventName.equals("app_popup_window_expose")) {
            statParams.remove("page");
        }
        if (eventName.equals("app_cta_click")) {
            statParams.remove("popup_style");
        }
        // Events reach this point fully built but are discarded when OneTrack was never
        // initialised.
        if (oneTrack == null) {
            return;
        }
        oneTrack.track(eventName, statParams);
    }

    public long getLastEnterTime() {
        // Defaults to now when nothing is stored, so the first increaseEnterIndex sees the same
        // day and does not reset.
        return PreferenceUtil.getGlobalInstance().getLong("ksvideo_last_enter_time", System.currentTimeMillis());
    }

    public void initOneTrack() {
        if (Constants.IS_XINRE) {
            return;
        }
        Configuration configuration = new Configuration.Builder()
                .setAppId("31000000484")
                .setChannel("xiaomi")
                .setMode(OneTrack.Mode.PLUGIN)
                .setExceptionCatcherEnable(true)
                .setUseCustomPrivacyPolicy(true)
                .build();
        Context context = ApplicationUtil.getApplication().getApplicationContext();
        oneTrack = OneTrack.createInstance(context, configuration);
        // The crash hook and the mode flags are static calls, while privacy acceptance is set on
        // the new instance.
        OneTrack.registerCrashHook(context);
        OneTrack.setTestMode(false);
        OneTrack.setDebugMode(false);
        oneTrack.setCustomPrivacyPolicyAccepted(true);
    }

    /**
     * The first call stores today and returns true. Later calls return true only on that same
     * calendar day, so a user first seen yesterday is false today.
     */
    public boolean isNewUser() {
        String preDay = PreferenceUtil.getGlobalInstance().getString("ksvideo_new_user");
        if (TextUtils.isEmpty(preDay)) {
            PreferenceUtil.getGlobalInstance().setString("ksvideo_new_user", TimeUtil.formatTimeYMD(System.currentTimeMillis()));
            return true;
        }
        String today = TimeUtil.formatTimeYMD(System.currentTimeMillis());
        return TextUtils.equals(preDay, today);
    }

    /**
     * Example: a stored index of 3 with the last entry yesterday resets to 0 and stores 1, while
     * the same day stores 4. Call this before updateLastEnterTime; in the other order the last
     * entry always reads as today and the index never resets.
     */
    public void increaseEnterIndex() {
        int enterIndex = PreferenceUtil.getGlobalInstance().getInt("ksvideo_enter_index", 0);
        String lastTime = TimeUtil.formatTimeYMD(getLastEnterTime());
        String today = TimeUtil.formatTimeYMD(System.currentTimeMillis());
        if (!TextUtils.equals(lastTime, today)) {
            enterIndex = 0;
        }
        PreferenceUtil.getGlobalInstance().setInt("ksvideo_enter_index", ++enterIndex);
    }

    public void updateLastEnterTime() {
        PreferenceUtil.getGlobalInstance().setLong("ksvideo_last_enter_time", System.currentTimeMillis());
    }

    public int getEnterIndex() {
        return PreferenceUtil.getGlobalInstance().getInt("ksvideo_enter_index", 1);
    }
}
