/*
 * Fetches a remote system config at most once per calendar day for each key, saves its fields in
 * local and global preferences, and reads them back through the getters and mode checks.
 * requestConfig first asks isConfigExpired. If the config is still fresh, it answers false at
 * once; otherwise it sends a GET request whose modelType comes from the home feed style. onSuccess
 * writes the preferences, including the success date that makes the key fresh again, and onFinish
 * reports whether any of the three mode checks holds. Those checks combine
 * Settings.getHomeFeedStyle with the global flags written in onSuccess.
 */
package com.miui.entertain.feed.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.miui.entertain.feed.model.SystemConfigModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.TimeUtil;

public class EntertainConfigUtils {

    /**
     * The key ends with the version code of the "com.qxr.feed" package, so after that package
     * changes version the stored success dates no longer match and every key is fetched again.
     * requestConfig and isConfigExpired add the caller's key to the end.
     */
    public static final String CONFIG_SUCCESS_TIME_KEY = "key_entertain_get_config_success_time" + AppUtil.getVersionCode(ApplicationUtil.getApplication(), "com.qxr.feed");

    /**
     * result gets false when the fetch is skipped; otherwise it gets the mode result from
     * onFinish. changedListener is called only when the mini-video comment flag changes.
     */
    public static void requestConfig(final String key, final ResultCallback result, @Nullable OnChangedListener changedListener) {
        if (!isConfigExpired(key)) {
            if (result != null) {
                result.onResult(false);
            }
            return;
        }

        Request request = Request.get();
        // These two default parameters are removed before modelType is added.
        request.remove("ruok");
        request.remove("imeiSHA1");
        // Styles other than 2, 3 and 6 give an empty string, and the request is then sent without
        // modelType.
        String modelType = getModelType();
        if (!TextUtils.isEmpty(modelType)) {
            request.put("modelType", modelType);
        }
        ApiClient.getApiService().fetchSystemConfig(request)
                .enqueue(true, new HttpCallback<SystemConfigModel>() {
            @Override
            public void onFailure(String s) {

            }

            @Override
            public void onSuccess(SystemConfigModel data) {
                if (data == null) {
                    return;
                }
                if (data.userGroupVo != null) {
                    PreferenceUtil.getLocalInstance().setBoolean(key + "modelNewUser", data.userGroupVo.modelNewUser);
                }

                // This is the only place the success date is written, so it happens only after a
                // non-null response, even if the nested objects are null.
                PreferenceUtil.getLocalInstance().setString(CONFIG_SUCCESS_TIME_KEY + key, TimeUtil.formatTimeYMD(System.currentTimeMillis()));
                if (data.experimentVo != null) {
                    PreferenceUtil.getLocalInstance().setString("entertain_eid" + key, data.experimentVo.eid);
                    PreferenceUtil.getLocalInstance().setBoolean("key_transition_page_show", data.experimentVo.launchScreenMask);
                    PreferenceUtil.getLocalInstance().setLong("key_transition_show_interval", data.experimentVo.launchScreenTimeInterval);
                }
                if (data.userGroupVo != null) {
                    // The "card" key stores mecNewUser; every other key stores
                    // firstTodayImeiExpose, plus firstDay under a separate name.
                    if (TextUtils.equals("card", key)) {
                        PreferenceUtil.getLocalInstance().setBoolean("entertain_user_is_new" + key, data.userGroupVo.mecNewUser);
                    } else {
                        PreferenceUtil.getLocalInstance().setBoolean("entertain_user_is_new" + key, data.userGroupVo.firstTodayImeiExpose);
                        PreferenceUtil.getLocalInstance().setBoolean("entertain_request_is_new" + key, data.userGroupVo.firstDay);
                    }
                }
                // The old value is read before anything is written, so the change can be detected.
                // The new value is stored only together with a listener call, so with a null
                // listener the stored flag keeps its old value.
                boolean oldMiniVideoShowComment = PreferenceUtil.getLocalInstance().getBoolean("entertain_video_comment_show", false);
                PreferenceUtil.getLocalInstance().setLong("entertain_click_time", data.clickedItemExpireMs);
                if (changedListener != null && oldMiniVideoShowComment != data.miniVideoShowComment) {
                    PreferenceUtil.getLocalInstance().setBoolean("entertain_video_comment_show", data.miniVideoShowComment);
                    changedListener.onChanged();
                }
                // These preload values feed the getVideoCache getters below, which fall back to
                // their defaults until the first successful fetch.
                if (data != null && data.miniVideoPreLoadConfig != null) {
                    PreferenceUtil.getLocalInstance().setInt("key_entertain_video_cache_num", data.miniVideoPreLoadConfig.loadCount);
                    PreferenceUtil.getLocalInstance().setLong("key_entertain_video_cache_min_size", data.miniVideoPreLoadConfig.minLoadSize);
                    PreferenceUtil.getLocalInstance().setLong("key_entertain_video_cache_max_size", data.miniVideoPreLoadConfig.maxLoadSize);
                    PreferenceUtil.getLocalInstance().setFloat("key_entertain_video_cache_load_rate", data.miniVideoPreLoadConfig.loadRate);
                }
                if (data != null && data.startVideoCacheConfig != null) {
                    PreferenceUtil.getLocalInstance().setInt("key_entertain_launcher_video_request_cache_num", data.startVideoCacheConfig.loadCount);
                    PreferenceUtil.getLocalInstance().setInt("key_entertain_launcher_video_cache_time", data.startVideoCacheConfig.cacheExpireTime);
                }
                if (data != null && data.experimentVo != null) {
                    // The mode flags go to the global instance, which isKsModel,
                    // isNonKsMiniVideoModel and isNhModel read.
                    PreferenceUtil.getGlobalInstance().setBoolean("key_entertain_to_ks_model", data.experimentVo.kuaishouSdk);
                }
                if (data != null) {
                    PreferenceUtil.getGlobalInstance().setBoolean("key_entertain_to_nh_model", data.forceToNewhome);
                }
            }

            @Override
            public void onFinish() {
                if (result != null) {
                    // Example: style 3 with the key_entertain_to_ks_model flag set gives true
                    // through isKsModel. Style 6 with that flag clear gives true through
                    // isNonKsMiniVideoModel. Style 0 alone gives false, because isNhModel excludes
                    // style 0.
                    result.onResult(isKsModel() || isNonKsMiniVideoModel() || isNhModel());
                }
            }
        });
    }

    /**
     * Dates are compared as formatted day strings. Nothing stored gives "" and counts as expired,
     * and a date saved yesterday differs from today's string, so it also counts as expired.
     */
    public static boolean isConfigExpired(String key) {
        String time = PreferenceUtil.getLocalInstance().getString(CONFIG_SUCCESS_TIME_KEY + key, "");
        return TextUtils.isEmpty(time) || !TextUtils.equals(time, TimeUtil.formatTimeYMD(System.currentTimeMillis()));
    }

    public interface ResultCallback {
        void onResult(boolean configSuccess);
    }

    public interface OnChangedListener {
        void onChanged();
    }

    public static long getVideoCacheMinSize() {
        return PreferenceUtil.getLocalInstance().getLong("key_entertain_video_cache_min_size", 0);
    }

    public static int getVideoCacheNum() {
        // Defaults to 6 until a successful fetch stores loadCount.
        return PreferenceUtil.getLocalInstance().getInt("key_entertain_video_cache_num", 6);
    }

    public static long getVideoCacheMaxSize() {
        return PreferenceUtil.getLocalInstance().getLong("key_entertain_video_cache_max_size", 0);
    }

    public static float getVideoCacheLoadRate() {
        return PreferenceUtil.getLocalInstance().getFloat("key_entertain_video_cache_load_rate", 0f);
    }

    /**
     * 2 maps to "card", 3 and 6 map to "miniVideo", and any other style maps to "".
     */
    private static String getModelType() {
        int homeFeedStyle = Settings.getHomeFeedStyle();
        if (homeFeedStyle == 2) {
            return "card";
        }
        if (homeFeedStyle == 3 || homeFeedStyle == 6) {
            return "miniVideo";
        }
        return "";
    }

    /**
     * True only in style 3 while the server flag is set.
     */
    public static boolean isKsModel() {
        boolean isEntertainModel = Settings.getHomeFeedStyle() == 3;
        boolean isKsModel = PreferenceUtil.getGlobalInstance().getBoolean("key_entertain_to_ks_model", false);
        return isKsModel && isEntertainModel;
    }

    /**
     * True in any style except 0 while the forceToNewhome flag is set. For example, style 3 with
     * the flag set gives true.
     */
    public static boolean isNhModel() {
        boolean isNhModel = Settings.getHomeFeedStyle() == 0;
        boolean isChange2NhModel = PreferenceUtil.getGlobalInstance().getBoolean("key_entertain_to_nh_model", false);
        return !isNhModel && isChange2NhModel;
    }

    /**
     * True only in style 6 while the server flag is clear. Style 6 with the flag set gives false
     * here, and isKsModel is also false there because it needs style 3.
     */
    public static boolean isNonKsMiniVideoModel() {
        boolean isNonKsMiniVideoModel = Settings.getHomeFeedStyle() == 6;
        boolean isKsModel = PreferenceUtil.getGlobalInstance().getBoolean("key_entertain_to_ks_model", false);
        return isNonKsMiniVideoModel && !isKsModel;
    }

    public static void recordExpId(String reqId) {
        PreferenceUtil.getLocalInstance().setLong("entertain_exp_id" + reqId, System.currentTimeMillis());
    }

    /**
     * Returns the current time when nothing was recorded for reqId, so an elapsed time computed
     * from it comes out near zero.
     */
    public static long getExpTime(String reqId) {
        return PreferenceUtil.getLocalInstance().getLong("entertain_exp_id" + reqId, System.currentTimeMillis());
    }
}
