/*
 * Sends analytics events through OneTrack and merges a map of common device, account and
 * preference values into each one. Events with an empty name or one of two blocked names are never
 * sent. While the network is up and the app config has expired, events are held back; type 3
 * events are kept per name until clearFilter(3) refreshes their common values and sends them again
 * through trackEvent. init must run first, because every send is skipped while mOneTrack is unset.
 */
package com.miui.entertain.videofeed.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.miui.entertain.feed.utils.EntertainConfigUtils;
import com.miui.entertain.feed.utils.EntertainLocation;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.statistics.SessionUtil;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DeviceInfoUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EntertainVideoFeedOneTrack {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static volatile EntertainVideoFeedOneTrack sInstance = new EntertainVideoFeedOneTrack();
    private static final String ENTERTAIN_APP_ID = "YOUR_ONETRACK_APP_ID";
    private static final String CHANNEL_NAME = "defaultchannel";
    /**
     * Static and public, set by init; trackEvent skips sending while it is null.
     */
    public static OneTrack mOneTrack;

    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_MATERIAL = "material";
    /**
     * Held type 3 events, mapping each event name to its full parameter maps in arrival order; the
     * concurrent map and copy-on-write lists let addToFilter add entries while clearFilter walks
     * them.
     */
    private final Map<String, List<Map<String, Object>>> videoStyleFilterMap = new ConcurrentHashMap<>();

    private EntertainVideoFeedOneTrack() {
    }

    public static EntertainVideoFeedOneTrack getInstance() {
        return sInstance;
    }

    /**
     * True when there is a network connection and the config for this app type is expired, and the
     * caller then skips sending. Only type 3 events are stored, keyed by name, each name holding
     * every event of that name in order. Other types are simply dropped when this returns true.
     */
    public boolean addToFilter(int type, String eventName, Map<String, Object> params) {
        // Without an application object nothing is held back, so trackEvent goes on to send.
        if (ApplicationUtil.getApplication() == null) {
            return false;
        }
        // Type 3 maps to minivideo and any other type to news_minivideo, the same mapping
        // getCommonParams uses.
        String appType = type == 3 ? "minivideo" : "news_minivideo";
        boolean ret = NetworkUtil.isNetWorkConnected(ApplicationUtil.getApplication()) && EntertainConfigUtils.isConfigExpired(appType);
        if (ret && type == 3) {
            videoStyleFilterMap.computeIfAbsent(eventName, key -> new CopyOnWriteArrayList<>()).add(params);
        }
        return ret;
    }

    /**
     * Only type 3 flushes; other types and an empty map do nothing.
     */
    public void clearFilter(int type) {
        if (type == 3 && !videoStyleFilterMap.isEmpty()) {
            Iterator<Map.Entry<String, List<Map<String, Object>>>> iterator = videoStyleFilterMap.entrySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    if (iterator != null) {
                        Map.Entry<String, List<Map<String, Object>>> cur = iterator.next();
                        for (Map<String, Object> map : cur.getValue()) {
                            // Overwrites the common values captured when the event was held with
                            // current ones and leaves the event's own keys in place.
                            map.putAll(getCommonParams(3));

                            // Goes through trackEvent again, so the event is merged again and
                            // passes the filter check once more.
                            trackEvent(cur.getKey(), map, type);
                        }
                        // Drops the whole entry for this name once its events have been processed.
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Must run before events can be sent. It sets the app id, channel, plugin mode and exception
     * catching, turns on a custom privacy policy and then marks it accepted, registers the crash
     * hook and turns test mode off. It reads the application object, so that must already exist.
     */
    public void init() {
        Configuration configuration = new Configuration.Builder()
                .setAppId(ENTERTAIN_APP_ID)
                .setChannel(CHANNEL_NAME)
                .setMode(OneTrack.Mode.PLUGIN)
                .setExceptionCatcherEnable(true)
                .setUseCustomPrivacyPolicy(true)
                .build();
        Context context = ApplicationUtil.getApplication().getApplicationContext();
        mOneTrack = OneTrack.createInstance(context, configuration);
        OneTrack.registerCrashHook(context);
        OneTrack.setTestMode(false);
        mOneTrack.setCustomPrivacyPolicyAccepted(true);
    }

    /**
     * Blocked names return first. Then the common values are built and the caller's properties are
     * laid over them, so a caller key such as app_type replaces the common one. Last, the filter
     * may hold or drop the event before it reaches OneTrack.
     */
    public void trackEvent(String eventName, Map<String, Object> eventProperties, int type) {
        if (checkEventName(eventName)) {
            return;
        }
        Map<String, Object> params = getCommonParams(type);

        if (eventProperties != null) {
            params.putAll(eventProperties);
        }

        // app_cta_click events never carry popup_style, even when the caller sets it.
        if (eventName.equals("app_cta_click")) {
            params.remove("popup_style");
        }

        // The map held here already contains both the common values and the caller's properties.
        if (addToFilter(type, eventName, params)) {
            return;
        }

        if (mOneTrack != null) {
            mOneTrack.track(eventName, params);
        }

    }

    /**
     * True means skip: this holds for an empty name and for app_open_v2 and app_duration_v2, and
     * every other name returns false.
     */
    private boolean checkEventName(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return true;
        }
        if (!TextUtils.equals(eventName, "app_open_v2") && !TextUtils.equals(eventName, "app_duration_v2")) {
            return false;
        }
        return true;
    }


    /**
     * Builds a new map on each call. Most preference keys end with the app type, so is_cta_click
     * with minivideo reads is_cta_clickminivideo, while is_model_new_user puts the type first
     * (minivideomodelNewUser).
     */
    private Map<String, Object> getCommonParams(int type) {
        Map<String, Object> result = new ArrayMap<>();
        result.put("idmd5", AccountUtil.getUserImeiId());
        result.put("id_oaid", AccountUtil.getOaidExactly());
        String appType = type == 3 ? "minivideo" : "news_minivideo";

        // Defaults when nothing is stored: is_first_today_imei is true and exp_id is "0".
        result.put("is_first_today_imei", PreferenceUtil.getLocalInstance().getBoolean("entertain_request_is_new" + appType, true));
        result.put("exp_id", PreferenceUtil.getLocalInstance().getString("entertain_eid" + appType, "0"));

        result.put("app_launch_type", AppUtil.isColdStart() ? "cold_start" : "hot_start");
        String appLaunchWay = PreferenceUtil.getLocalInstance().getString("app_launch_way" + appType);
        // A missing launch way is reported as launch_swipe.
        result.put("app_launch_way", TextUtils.isEmpty(appLaunchWay) ? "launch_swipe" : appLaunchWay);

        String fromModel = PreferenceUtil.getLocalInstance().getString("from_model" + appType);
        // from_model is present only when a value is stored.
        if (!TextUtils.isEmpty(fromModel)) {
            result.put("from_model", fromModel);
        }

        result.put("app_type", appType);
        result.put("is_decouple", AppUtil.isDecoupled());
        result.put("is_cta_click", PreferenceUtil.getLocalInstance().getBoolean("is_cta_click" + appType, false));

        String firstExposeAppVersion = "first_expose_app_version" + appType;
        // The first call for each app type stores the current version name of the package named
        // below, and later calls keep that first value, so this method writes preferences as a
        // side effect.
        if (TextUtils.isEmpty(PreferenceUtil.getLocalInstance().getString(firstExposeAppVersion, ""))) {
            String version = AppUtil.getVersionName(ApplicationUtil.getApplication().getApplicationContext(), "com.qxr.feed");
            PreferenceUtil.getLocalInstance().setString(firstExposeAppVersion, version);
        }
        result.put("first_expose_app_ver", PreferenceUtil.getLocalInstance().getString(firstExposeAppVersion, ""));
        long expTime = EntertainConfigUtils.getExpTime(appType);
        result.put("enter_id", expTime);

        result.put("carrier", DeviceInfoUtil.getCarrierName());
        result.put("ram_info", DeviceInfoUtil.getTotalRAM());
        result.put("hard_disk_info", DeviceInfoUtil.getTotalROM());
        result.put("resolution", DisplayUtil.getScreenWidth() + "x" + DisplayUtil.getScreenHeight());
        result.put("login_miaccount", AccountLoginManager.isAuthorized());
        result.put("province", EntertainLocation.getInstance().getProvince());
        result.put("city", EntertainLocation.getInstance().getCity());

        // True unless the recommendation setting is closed.
        result.put("personnal_content_recommend", !Settings.isCloseRecommand());
        // Channel and material are filled only while key_entertain_need_show_dispatch_dialog is
        // true, and are empty strings otherwise.
        result.put("dp_channel", PreferenceUtil.getLocalInstance().getBoolean("key_entertain_need_show_dispatch_dialog", false) ? PreferenceUtil.getLocalInstance().getString(KEY_CHANNEL, "") : "");
        result.put("dp_material", PreferenceUtil.getLocalInstance().getBoolean("key_entertain_need_show_dispatch_dialog", false) ? PreferenceUtil.getLocalInstance().getString(KEY_MATERIAL, "") : "");
        result.put("is_model_new_user", PreferenceUtil.getLocalInstance().getBoolean(appType + "modelNewUser", true));
        result.put("session", SessionUtil.getSessionId());
        result.put("first_active_launch_way", PreferenceUtil.getLocalInstance().getString(appType + "first_active_launch_way", "popup_newhome"));

        // Defaults to 1 when no index is stored.
        result.put("enter_index", PreferenceUtil.getLocalInstance().getInt("entertain_app_enter_index", 1));
        result.put("is_test_device", EntertainSettings.isOnetrackOff());
        return result;
    }

}
