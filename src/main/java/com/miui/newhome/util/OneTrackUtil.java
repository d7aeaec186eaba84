package com.miui.newhome.util;

import android.content.Context;
import android.text.TextUtils;

import com.miui.newhome.statistics.SessionUtil;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the main feed's OneTrack events, each with the common device and launch parameters.
 */
public class OneTrackUtil {
    private static final String APP_ID = "YOUR_ONETRACK_APP_ID";
    private static final String CHANNEL_NAME = "defaultchannel";
    private static final String KEY_AD_TRACK_URLS = "ad_track_urls";

    private static final OneTrackUtil sInstance = new OneTrackUtil();
    /**
     * Null until init runs; events are dropped until then.
     */
    private static OneTrack sOneTrack;
    /**
     * The way the app was first entered today, sent with every event.
     */
    private static String sFirstLauncherWay;

    private OneTrackUtil() {
    }

    public static OneTrackUtil getInstance() {
        return sInstance;
    }

    public static OneTrack getOneTrack() {
        return sOneTrack;
    }

    public void init() {
        Configuration configuration = new Configuration.Builder()
                .setAppId(APP_ID)
                .setChannel(CHANNEL_NAME)
                .setMode(OneTrack.Mode.PLUGIN)
                .setExceptionCatcherEnable(true)
                .setUseCustomPrivacyPolicy(true)
                .build();
        Context context = ApplicationUtil.getApplication().getApplicationContext();
        sOneTrack = OneTrack.createInstance(context, configuration);
        OneTrack.registerCrashHook(context);
        OneTrack.setTestMode(false);
        sOneTrack.setCustomPrivacyPolicyAccepted(true);
        initFirstLauncherWay();
    }

    public static void initFirstLauncherWay() {
        sFirstLauncherWay = AppStartManager.getMemoryEnterWay();
    }

    /**
     * Launches from the home screen widgets, whose ways all start with "widget_".
     */
    public static boolean isWidget(String launchWay) {
        return !TextUtils.isEmpty(launchWay) && launchWay.startsWith("widget_");
    }

    private Map<String, Object> getCommonParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("idmd5", AccountUtil.getUserImeiId());
        params.put("id_oaid", AccountUtil.getOaidExactly());
        params.put(OneTrackConstans.KEY_APP_LAUNCH_WAY,
                PreferenceUtil.getLocalInstance().getString(OneTrackConstans.KEY_APP_LAUNCH_WAY, OneTrackConstans.APP_LAUNCH_WAY_LAUNCH_SWIPE));
        if (!TextUtils.isEmpty(sFirstLauncherWay)) {
            params.put(OneTrackConstans.KEY_FIRST_APP_LAUNCH_WAY, sFirstLauncherWay);
        }
        params.put("session", SessionUtil.getSessionId());
        return params;
    }

    /**
     * Caller parameters override the common ones with the same key.
     */
    public void trackEvent(String eventName, Map<String, Object> params) {
        if (sOneTrack == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        Map<String, Object> eventParams = getCommonParams();
        if (params != null) {
            eventParams.putAll(params);
        }
        sOneTrack.track(eventName, eventParams);
    }

    /**
     * An ad event carries the ad's monitor urls along with its parameters.
     */
    public void trackAdEvent(String eventName, Map<String, Object> params, List<String> trackUrls) {
        Map<String, Object> eventParams = params == null ? new HashMap<>() : new HashMap<>(params);
        if (trackUrls != null && !trackUrls.isEmpty()) {
            eventParams.put(KEY_AD_TRACK_URLS, TextUtils.join(",", trackUrls));
        }
        trackEvent(eventName, eventParams);
    }
}
