/*
 * Sends allow-listed analytics events to OneTrack from a single eagerly created instance.
 * trackEvent drops unlisted events and some variants, adds deep-link fields to the caller's map,
 * and merges that map over a freshly built set of common device, account, location and session
 * fields. It then either queues the caller's params in pendingEvents or sends the merged map.
 * Queuing happens when the network is connected and the card config is expired. flushPendingEvents
 * replays queued params through trackEvent, which rebuilds the common fields at replay time.
 * Nothing is sent until initOneTrack has created the OneTrack instance.
 */
package com.miui.entertain.feed.utils;

import android.content.Context;
import android.text.TextUtils;

import com.miui.entertain.videofeed.utils.EntertainSettings;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.statistics.SessionUtil;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DeviceInfoUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.MapUtils;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.TimeUtil;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EntertainTracker {

    private static volatile EntertainTracker instance = new EntertainTracker();
    /**
     * Null until initOneTrack runs; while null, trackEvent skips the send without error.
     */
    public static OneTrack oneTrack;
    /**
     * Allow-list filled once in the static block; trackEvent drops any name not in it.
     */
    private static final List<String> exposeEvents = new ArrayList<>();
    /**
     * Event name to queued param maps in arrival order; the lists are CopyOnWriteArrayList so
     * flushPendingEvents can iterate while adds happen.
     */
    private final Map<String, List<Map<String, Object>>> pendingEvents = new ConcurrentHashMap<>();

    static {
        exposeEvents.add("content_item_expose");
        exposeEvents.add("content_item_click");
        exposeEvents.add("content_cp_scroll");
        exposeEvents.add("homepage_view");
        exposeEvents.add("app_open");
        exposeEvents.add("app_duration");
        exposeEvents.add("app_quit");
        exposeEvents.add("app_cta_click");
        exposeEvents.add("content_cp_click");
        exposeEvents.add("app_cp_order");
        exposeEvents.add("cp_edit_click");
        exposeEvents.add("cp_menu_expose");
        exposeEvents.add("cp_menu_click");
        exposeEvents.add("me_favorite_expose");
        exposeEvents.add("collect_delete_click");
        exposeEvents.add("content_item_scroll");
        exposeEvents.add("h5_page_expose");
        exposeEvents.add("h5_page_click");
        exposeEvents.add("app_popup_window_expose");
        exposeEvents.add("app_popup_window_click");
    }

    private EntertainTracker() {

    }

    /**
     * Built anew for each event, so values reflect current preferences and state. Caller params
     * are merged on top afterwards, so a caller key such as page replaces "homepage" here.
     */
    private Map<String, Object> buildCommonParams() {
        Map<String, Object> params = new HashMap<>(MapUtils.getHashMapWithExpectedSize(19));
        // 用户唯一标识
        params.put("idmd5", AccountUtil.getUserImeiId());
        params.put("id_oaid", AccountUtil.getOaidExactly());
        params.put("page", "homepage");
        // 卡片类型
        params.put("app_type", "card");
        // 用户本日进入访问次数，按日期分别计数
        long enterCount = PreferenceUtil.getLocalInstance().getLong("enter_index" + TimeUtil.formatTimeYMD(System.currentTimeMillis()), 1);
        params.put("enter_index", enterCount);
        // 场景ID
        params.put("enter_id", EntertainConfigUtils.getExpTime("card"));
        // 实验组ID
        params.put("exp_id", PreferenceUtil.getLocalInstance().getString("entertain_eid" + "card"));
        // 运营商信息
        params.put("carrier", DeviceInfoUtil.getCarrierName());
        // RAM信息
        params.put("ram_info", DeviceInfoUtil.getTotalRAM());
        // ROM信息
        params.put("hard_disk_info", DeviceInfoUtil.getTotalROM());
        // 分辨率
        params.put("resolution", DisplayUtil.getScreenWidth() + "x" + DisplayUtil.getScreenHeight());
        // 是否登录账号
        params.put("login_miaccount", AccountLoginManager.isAuthorized());
        params.put("city", EntertainLocation.getInstance().getCity());
        params.put("province", EntertainLocation.getInstance().getProvince());
        params.put("app_launch_type", AppUtil.isColdStart() ? "cold_start" : "hot_start");
        params.put("is_decouple", AppUtil.isDecoupled());
        params.put("is_cta_click", PreferenceUtil.getLocalInstance().getBoolean("is_cta_click", false));
        // Records the version only while the stored value is empty, so later calls keep reporting
        // the first version seen.
        if (TextUtils.isEmpty(PreferenceUtil.getLocalInstance().getString("first_expose_app_version", ""))) {
            String versionName = AppUtil.getVersionName(ApplicationUtil.getApplication().getApplicationContext(), "com.qxr.feed");
            PreferenceUtil.getLocalInstance().setString("first_expose_app_version", versionName);
        }
        params.put("first_expose_app_ver", PreferenceUtil.getLocalInstance().getString("first_expose_app_version", ""));
        params.put("sortType", PreferenceUtil.getLocalInstance().getString("sortType", "0"));
        params.put("is_model_new_user", PreferenceUtil.getLocalInstance().getBoolean("card" + "modelNewUser", true));
        String fromModel = PreferenceUtil.getLocalInstance().getString("from_model" + "card", "");
        String appLaunchWay = PreferenceUtil.getLocalInstance().getString("app_launch_way" + "card", "");
        // from_model and app_launch_way are added only as a pair, and only when both are
        // non-empty.
        if (!TextUtils.isEmpty(fromModel) && !TextUtils.isEmpty(appLaunchWay)) {
            params.put("from_model", fromModel);
            params.put("app_launch_way", appLaunchWay);
        }
        params.put("session", SessionUtil.getSessionId());
        params.put("is_test_device", EntertainSettings.isOnetrackOff());
        return params;
    }

    public static EntertainTracker getInstance() {
        return instance;
    }

    public void trackEvent(String event, Map<String, Object> params) {
        // Checked before any other work, so unlisted events cost nothing.
        if (!exposeEvents.contains(event)) {
            return;
        }
        if (params == null ) {
            params = new HashMap<>();
        }
        // An app_open carrying open_type, or an app_duration carrying page, is discarded here and
        // never queued or sent.
        if (event.equals("app_open") && params.get("open_type") != null) {
            return;
        }
        if (event.equals("app_duration") && params.get("page") != null) {
            return;
        }
        // Writes dp_channel and dp_material into the caller's own map, so a non-null params map
        // passed in is changed.
        fillDpParams(params);
        Map<String, Object> eventParams = buildCommonParams();
        // putAll runs last, so caller values win over common values on the same key.
        eventParams.putAll(params);

        if (event.equals("app_cta_click") || event.equals("app_popup_window_click") || event.equals("app_popup_window_expose")) {
            // Removed after the merge, so page is dropped for these three events even when the
            // caller set it.
            eventParams.remove("page");
        }

        if (event.equals("app_cta_click")) {
            eventParams.remove("popup_style");
        }

        // When this returns true the event is held in pendingEvents instead of sent. Entries are
        // keyed by event name, and each holds every event of that name in order.
        if (cacheEventIfOnline(event, new HashMap<>(params))) {
            // The queued copy holds only caller params plus the dp fields; the common fields are
            // rebuilt when flushPendingEvents replays it through trackEvent.
            return;
        }
        if (oneTrack != null) {
            oneTrack.track(event, eventParams);
        }

    }

    public void initOneTrack() {
        // Uses plugin mode with a custom privacy policy, which is marked accepted below so
        // tracking can proceed. Each call creates a new instance and replaces oneTrack.
        Configuration configuration = new Configuration.Builder()
                .setAppId("YOUR_ONETRACK_APP_ID")
                .setChannel("examplecorp")
                .setMode(OneTrack.Mode.PLUGIN)
                .setExceptionCatcherEnable(true)
                .setUseCustomPrivacyPolicy(true)
                .build();
        Context context = ApplicationUtil.getApplication().getApplicationContext();
        oneTrack = OneTrack.createInstance(context, configuration);
        // Also registers the crash hook and turns test and debug modes off.
        OneTrack.registerCrashHook(context);
        OneTrack.setTestMode(false);
        OneTrack.setDebugMode(false);
        oneTrack.setCustomPrivacyPolicyAccepted(true);
    }

    /**
     * Returns true, after queuing the params, only when the application exists, the network is
     * connected and the card config is expired. If the application is null it returns false, so
     * the event is sent at once.
     */
    private boolean cacheEventIfOnline(String event, Map<String, Object> eventParams) {
        if (ApplicationUtil.getApplication() == null) {
            return false;
        }
        boolean isOnline = NetworkUtil.isNetWorkConnected(ApplicationUtil.getApplication()) && EntertainConfigUtils.isConfigExpired("card");
        if (isOnline) {
            // computeIfAbsent on the ConcurrentHashMap creates each event's list once, even when
            // called from several threads.
            pendingEvents.computeIfAbsent(event, key -> new CopyOnWriteArrayList<>()).add(eventParams);
        }
        return isOnline;
    }

    /**
     * If expose_type is present, the dp fields get the stored channel and material only when it
     * equals the DP literal, and empty strings otherwise. If it is absent, the dispatch-dialog
     * flag decides: with the flag false, both fields are "".
     */
    private void fillDpParams(Map<String, Object> params) {
        if (params.get("expose_type") != null) {
            params.put("dp_channel", params.get("expose_type").equals("DP\u94fe\u63a5") ?
                    PreferenceUtil.getLocalInstance().getString("channel", "") : "");
            params.put("dp_material", params.get("expose_type").equals("DP\u94fe\u63a5") ?
                    PreferenceUtil.getLocalInstance().getString("material", "") : "");
        } else {
            params.put("dp_channel", PreferenceUtil.getLocalInstance().getBoolean("key_entertain_need_show_dispatch_dialog", false) ?
                    PreferenceUtil.getLocalInstance().getString("channel", "") : "");
            params.put("dp_material", PreferenceUtil.getLocalInstance().getBoolean("key_entertain_need_show_dispatch_dialog", false) ?
                    PreferenceUtil.getLocalInstance().getString("material", "") : "");

        }

    }

    /**
     * Each queued entry is replayed through trackEvent, which applies its filters and caching
     * check again, and the entry is then removed from the map.
     */
    public void flushPendingEvents() {
        if (!pendingEvents.isEmpty()) {
            Iterator<Map.Entry<String, List<Map<String, Object>>>> iterator = pendingEvents.entrySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    if (iterator != null) {
                        Map.Entry<String, List<Map<String, Object>>> entry = iterator.next();
                        // Iterating a CopyOnWriteArrayList walks a snapshot, so adds made during
                        // the loop are not visited.
                        for (Map<String, Object> params : entry.getValue()) {
                            trackEvent(entry.getKey(), params);
                        }
                        // Removing through the entry-set iterator deletes that key from the
                        // ConcurrentHashMap.
                        iterator.remove();
                    }
                }
            }
        }
    }
}
