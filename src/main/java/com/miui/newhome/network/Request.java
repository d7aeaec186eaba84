/*
 * Collects the key/value parameters sent with a network request into a thread-safe map. A static
 * block computes device and app values once, when the class is first used, into a shared defaults
 * map. Each constructor copies those defaults and then adds values read at that moment from
 * settings, preferences, account and location helpers. Device identifiers and network type are
 * added only when Settings.isCTAAgreed() is true.
 */
package com.miui.newhome.network;

import android.app.Application;
import android.os.Build;

import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LocationHelper;
import com.miui.newhome.util.MiUtils;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PreferenceUtil;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extending ConcurrentHashMap makes the map itself the parameter set. ConcurrentHashMap rejects
 * null keys and values, which is why put filters them out.
 */
public class Request extends ConcurrentHashMap<String, Object> {

    public static final String KEY_PREMIUM = "premium";
    public static final String KEY_FROM_APP = "fromApp";
    public static final String KEY_SHA1 = "imeiSHA1";
    public static final String KEY_MD5 = "imeiMD5";
    public static final String KEY_DEVICEID = "deviceId";
    public static final String KEY_ANDROID_ID = "androidId";
    public static final String KEY_IMEI_KEY = "imeiKey";
    public static final String KEY_IMEI_KEY_MD5_2 = "imeiKey2";
    public static final String KEY_XIAOMI_ID = "ruok";
    public static final String KEY_OAID = "oaid";
    public static final String KEY_FAKE_OAID = "fakeOaid";
    public static final String KEY_WEB_VIEW_UA = "webviewUA";
    public static final String KEY_CITY = "cc";
    public static final String KEY_APP_VERSION = "appVersion";
    public static final String KEY_APP_VERSION_CODE = "appVersionCode";
    public static final String KEY_SCREEN = "screenResolution";
    public static final String KEY_HOME_VERSION = "homeVersion";
    public static final String KEY_HOME_VERSION_CODE = "homeVersionCode";
    public static final String KEY_NET_WORK_TYPE = "networkType";
    public static final String KEY_MIUI_VERSION = "miuiVersion";
    public static final String KEY_GLOBAL_SEARCH_VERSION = "globalSearchVersion";
    public static final String KEY_MODEL = "model";
    public static final String KEY_DEVICE_NAME = "deviceName";
    public static final String KEY_ANDROID_VERSION = "androidVersion";
    public static final String KEY_MIUI_VERSION_CODE = "miuiVersionCode";
    public static final String KEY_ANDROID_API_LEVEL = "androidApiLevel";//安卓api Level
    public static final String KEY_PROCESS_NAME = "processName";
    public static final String KEY_SYS_PERSONAL_AD = "sysPersonalAdRec";
    public static final String KEY_NH_PERSONAL_AD = "nhPersonalAdRec";
    public static final String KEY_RESTRICTIMEI = "restrictImei";
    public static final String KEY_CLOSE_REC = "closeRec";
    public static final String KEY_CONTENT_FROM = "contentFrom";
    public static final String KEY_EXT_SEX = "appXb";
    public static final String KEY_EXT_AGE = "appNl";
    public static final String KEY_APP_LAUNCH_WAY = "appLaunchWay";

    /**
     * Shared by every instance and filled in the static block. Later changes made through
     * putOAIDAfterCtaAgreed or updateVersionCode affect only requests built afterwards, because
     * each constructor copies the map at that time.
     */
    private static HashMap<String, String> defaultParams = new HashMap<>();
    //标记请求链接里面是否有广告位
    private static String dpHasAdKey = "dpHasAd";

    static {
        // Runs once per class load and uses ApplicationUtil.getApplication() as the context for
        // every version lookup below.
        Application context = ApplicationUtil.getApplication();
        defaultParams.put(KEY_APP_VERSION, AppUtil.getNewHomeVersionName(context));
        defaultParams.put(KEY_APP_VERSION_CODE, String.valueOf(AppUtil.getNewHomeVersionCode(context)));
        defaultParams.put(KEY_SCREEN, DisplayUtil.getScreenWidth() + "x" + DisplayUtil.getScreenHeight());
        //add homeVersion,miuiVersion and globalSearcVersion
        defaultParams.put(KEY_HOME_VERSION, String.valueOf(AppUtil.getVersionName(context, "com.miui.home")));
        defaultParams.put(KEY_HOME_VERSION_CODE, String.valueOf(AppUtil.getVersionCode(context, "com.miui.home")));
        defaultParams.put(KEY_MIUI_VERSION, String.valueOf(Build.VERSION.INCREMENTAL));
        defaultParams.put(KEY_GLOBAL_SEARCH_VERSION, String.valueOf(AppUtil.getVersionCode(context, "com.android.quicksearchbox")));
        //增加设备字段
        defaultParams.put(KEY_DEVICE_NAME, String.valueOf(Build.DEVICE));
        defaultParams.put(KEY_MODEL, Build.MODEL);
        defaultParams.put(KEY_ANDROID_VERSION, Build.VERSION.RELEASE);
        defaultParams.put(KEY_ANDROID_API_LEVEL, String.valueOf(Build.VERSION.SDK_INT));
        defaultParams.put(KEY_PROCESS_NAME, AppUtil.isHomeProcess() ? "com.miui.home" : "com.qxr.feed");
        defaultParams.put(KEY_MIUI_VERSION_CODE, "" + MiUtils.getMIUIVersionCode());
        defaultParams.put(KEY_RESTRICTIMEI, String.valueOf(AccountUtil.getRestrictImei()));
        defaultParams.put(KEY_FROM_APP, "xinre");
        // If consent has not been given at class load, the OAID keys stay absent until
        // putOAIDAfterCtaAgreed is called again.
        putOAIDAfterCtaAgreed();
    }

    /**
     * Adds both OAID values to the defaults only when consent is given. Calling it before consent
     * changes nothing, and calling it again overwrites the earlier values.
     */
    public static void putOAIDAfterCtaAgreed(){
        if (Settings.isCTAAgreed() && defaultParams != null) {
            defaultParams.put(KEY_OAID, AccountUtil.getOAID());
            defaultParams.put(KEY_FAKE_OAID, AccountUtil.getFakeOAID());
        }

    }

    /**
     * Re-reads only the three version codes; version names, screen size and the other defaults
     * keep their class-load values.
     */
    public static void updateVersionCode(){
        Application context = ApplicationUtil.getApplication();
        defaultParams.put(KEY_APP_VERSION_CODE, String.valueOf(AppUtil.getNewHomeVersionCode(context)));
        defaultParams.put(KEY_HOME_VERSION_CODE, String.valueOf(AppUtil.getVersionCode(context, "com.miui.home")));
        defaultParams.put(KEY_GLOBAL_SEARCH_VERSION, String.valueOf(AppUtil.getVersionCode(context, "com.android.quicksearchbox")));
    }

    /**
     * Order matters here: defaults are copied first, so any key added below with a non-null value
     * replaces the default of the same name.
     */
    public Request() {
        super();
        putAll(defaultParams);
        put(KEY_CLOSE_REC, Settings.isCloseRecommand());
        put(KEY_CONTENT_FROM, Settings.getContentFrom());
        if (Settings.isCTAAgreed()) {
            put(KEY_SHA1, AccountUtil.getImeiSha1());
            put(KEY_MD5, AccountUtil.getImeiMd5());
            put(KEY_DEVICEID, AccountUtil.getUserImeiId());
            put(KEY_ANDROID_ID, AccountUtil.getAId());
        }
        String webviewUserAgent = PreferenceUtil.getGlobalInstance().getString("key_saved_webview_ua");
        if (webviewUserAgent != null) {
            put(KEY_WEB_VIEW_UA, webviewUserAgent);
        }

        // The account-derived id is added only when AccountLoginManager reports that the user
        // authenticated.
        if (AccountLoginManager.isAuthByUser()) {
            put(KEY_XIAOMI_ID, AccountUtil.getRsaUserId());
        }

        put(KEY_IMEI_KEY, AccountUtil.getImeiKey());
        if (Settings.isCTAAgreed()) {
            put(KEY_NET_WORK_TYPE, NetworkUtil.getNetworkType(ApplicationUtil.getApplication()));
        }

        put(KEY_CITY, LocationHelper.getInstance().getLastLocationCity());

        // Premium comes from local preferences and defaults to 0. With the debug flag on, it is
        // forced to 1 or 0 from Settings.debugIsPremium(). Only a nonzero value is sent: a stored
        // 2 with debug off gives "2", while debug on with debugIsPremium false omits the key.
        int premium = PreferenceUtil.getLocalInstance().getInt(KEY_PREMIUM, 0);
        if (PreferenceUtil.getLocalInstance().getBoolean("key_is_newhome_debug", false)) {
            premium = Settings.debugIsPremium() ? 1 : 0;
        }
        if (premium != 0) {
            put(KEY_PREMIUM, String.valueOf(premium));
        }
        //兴趣广告
        put(KEY_SYS_PERSONAL_AD, Settings.isPersonalizedAdEnabled());
        // Both ad flags are stored as Boolean objects, not strings, and KEY_NH_PERSONAL_AD is the
        // negation of isCloseRecommendAd().
        put(KEY_NH_PERSONAL_AD, !Settings.isCloseRecommendAd());
        put(dpHasAdKey, PreferenceUtil.getLocalInstance().getString("is_ad", "0"));

        // Empty-string defaults are non-null, so put still stores these keys even when nothing was
        // saved.
        put(KEY_EXT_SEX, PreferenceUtil.getLocalInstance().getString("key_ext_sex", ""));
        put(KEY_EXT_AGE, PreferenceUtil.getLocalInstance().getString("key_ext_age", ""));
        put(KEY_APP_LAUNCH_WAY, PreferenceUtil.getLocalInstance().getString("app_launch_way", "launch_swipe"));
    }

    /**
     * Factory that returns a fresh Request on each call, so parameters added by one caller never
     * reach another's.
     */
    public static Request get() {
        return new Request();
    }

    /**
     * Clears the copied defaults too, leaving an empty map.
     */
    public void removeAllParams() {
        this.clear();
    }

    /**
     * Removes only these four identifiers; KEY_SHA1, KEY_ANDROID_ID, KEY_FAKE_OAID and
     * KEY_IMEI_KEY stay in the map if present.
     */
    public void removePrivacyInfo() {
        remove(KEY_MD5);
        remove(KEY_OAID);
        remove(KEY_DEVICEID);
        remove(KEY_XIAOMI_ID);
    }

    /**
     * Returns this instead of the previous value so puts can be chained. A null key or value is
     * skipped silently, leaving any existing entry for that key unchanged.
     */
    @Override
    public Request put(String key, Object value) {
        if (key != null && value != null) {
            super.put(key, value);
        }
        return this;
    }

}
