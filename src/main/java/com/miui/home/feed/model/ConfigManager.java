/*
 * Fetches server-side configuration and stores the results in local preferences and in shared
 * static flags. requestConfig runs the slide-up config call from a background thread and updates
 * HttpDnsConfig, ConfigSwitch and several preference keys. requestSystemConfig sends the daily
 * config request only when the last stored save is not inside a 12-hour window, and hands a
 * successful response to saveDataToLocal, which writes many keys on a background thread.
 * requestIsInDebug stores whether debug mode may be used. requestConfig and requestSystemConfig
 * both do nothing until Settings.isCTAAgreed() is true.
 */
package com.miui.home.feed.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.miui.home.feed.model.bean.ConfigEveryDayResponse;
import com.miui.newhome.NHUpdateWorker;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.config.Constants;
import com.miui.newhome.config.ConfigSwitch;
import com.miui.newhome.db.CommentLocalHelper;
import com.miui.newhome.live.TTLiveHelper;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.Response;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ChannelHelper;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.TopBackgroundHelper;
import com.galterex.pro.httpdns.HttpDnsConfig;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class ConfigManager {
    /**
     * 12 * 3600 * 1000 = 43,200,000 ms. This is the minimum spacing between daily config requests,
     * measured from key_last_experiment.
     */
    private static final long EXPERIMENT_TIME_GAP = 12 * 3600 * 1000L; // 12 hours
    private static final String TAG = "ConfigManager";

    private static int getCurrentVersion() {
        return AppUtil.getNewHomeVersionCode(ApplicationUtil.getApplication());
    }

    /**
     * The stored value 0 means "not set yet", so the first call records the current time and every
     * later call returns that same value. requestSystemConfig sends this value as firstUseMCC.
     */
    public static long getFirstUseTime() {
        long firstUseTime = PreferenceUtil.getLocalInstance().getLong("key_first_use_time", 0);
        if (firstUseTime == 0) {
            firstUseTime = System.currentTimeMillis();
            PreferenceUtil.getLocalInstance().setLong("key_first_use_time", firstUseTime);
        }
        return firstUseTime;
    }

    /**
     * Called only when a successful response changes ConfigSwitch.enabled, not on every success.
     */
    public interface onGreyModelChangedListener {
        void onGreyModelChanged(boolean inGrey);
    }

    /**
     * Returns silently before CTA agreement, and the listener is not called in that case. All
     * three callbacks set HttpDnsConfig.requested, so it is marked whatever the outcome.
     */
    public static void requestConfig(final onGreyModelChangedListener listener) {
        if (!Settings.isCTAAgreed()) {
            return;
        }

        ThreadDispatcher.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                NetApi.getApi().getSlideUpConfig(Request.get()).enqueue(new HttpCallback<CloudConfig>() {

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // A failed request turns HttpDNS off and persists false, so later reads of
                        // key_is_use_http_dns also see it disabled.
                        HttpDnsConfig.requested = true;
                        HttpDnsConfig.useHttpDns = false;
                        PreferenceUtil.getLocalInstance().setBoolean("key_is_use_http_dns", HttpDnsConfig.useHttpDns);
                    }

                    @Override
                    public void onSuccess(CloudConfig cloudConfig) {
                        HttpDnsConfig.requested = true;
                        if (cloudConfig != null) {
                            // The flag is reloaded from the stored preference before the comparison,
                            // so the preference is rewritten only when the server value differs.
                            HttpDnsConfig.useHttpDns = PreferenceUtil.getLocalInstance().getBoolean("key_is_use_http_dns", HttpDnsConfig.useHttpDns);
                            if (HttpDnsConfig.useHttpDns != cloudConfig.useHttpDns) {
                                HttpDnsConfig.useHttpDns = cloudConfig.useHttpDns;
                                PreferenceUtil.getLocalInstance().setBoolean("key_is_use_http_dns", HttpDnsConfig.useHttpDns);
                            }

                            // Unlike useHttpDns, ConfigSwitch.enabled is compared as it is in
                            // memory, without a reload from preferences. The preference write and
                            // the listener call happen only when the value flips.
                            if (ConfigSwitch.enabled != cloudConfig.blackMode) {
                                ConfigSwitch.enabled = cloudConfig.blackMode;
                                PreferenceUtil.getLocalInstance().setBoolean("key_white_black_model", ConfigSwitch.enabled);
                                if (listener != null) {
                                    listener.onGreyModelChanged(ConfigSwitch.enabled);
                                }
                            }

                            LogUtil.v("Background", TAG, "onSuccess: " + cloudConfig.backgroundUrl);
                            TopBackgroundHelper.getInstance().setBackgroundUrl(cloudConfig.backgroundUrl);
                            // These two flags are overwritten with the server value on every
                            // successful response.
                            PreferenceUtil.getLocalInstance().setBoolean("key_is_first_day_imei_expose", cloudConfig.firstTodayImeiExpose);
                            PreferenceUtil.getLocalInstance().setBoolean("key_is_first_day", cloudConfig.firstDay);
                            // These two flags only move one way. They are set true when the server
                            // says so and are never cleared here, so once true they stay true.
                            if (cloudConfig.hfToNewHome) PreferenceUtil.getLocalInstance().setBoolean("key_is_hf_to_new_home", true);
                            if (cloudConfig.mecCardToNewHome) PreferenceUtil.getLocalInstance().setBoolean("key_is_entertain_hf_to_new_home", true);
                        }
                    }

                    // This overload takes a string error code and is handled exactly like the
                    // int-code failure above.
                    @Override
                    public void onFailure(String errorCode) {
                        HttpDnsConfig.requested = true;
                        HttpDnsConfig.useHttpDns = false;
                        PreferenceUtil.getLocalInstance().setBoolean("key_is_use_http_dns", HttpDnsConfig.useHttpDns);
                    }
                });
            }
        });



    }

    /**
     * Called only after the debug permission has been stored.
     */
    public interface onGetCanUseDebugListener{
        void onGetCanUserDebug();
    }

    /**
     * Unlike the other requests, there is no CTA check here, and a plain Retrofit callback is
     * used. A missing body or missing data returns without calling the listener, and a network
     * failure is ignored.
     */
    public static void requestIsInDebug(final onGetCanUseDebugListener onGetCanUseDebugListener) {
        NetApi.getApi().getDebugConfig(new Request()).enqueue(new Callback<Response<ConfigBean>>() {
            @Override
            public void onResponse(Call<Response<ConfigBean>> call, retrofit2.Response<Response<ConfigBean>> response) {
                if (response.body() == null) {
                    return;
                }

                ConfigBean configBean = response.body().data;
                if (configBean == null) {
                    return;
                }

                PreferenceUtil.getLocalInstance().setBoolean("key_can_use_debug", configBean.canDebug);
                // When the server withdraws permission, the debug toggle is also forced off, so
                // debug mode cannot remain on.
                if (!configBean.canDebug) PreferenceUtil.getLocalInstance().setBoolean("key_is_newhome_debug", false);
                if (null != onGetCanUseDebugListener) onGetCanUseDebugListener.onGetCanUserDebug();
            }

            @Override
            public void onFailure(Call<Response<ConfigBean>> call, Throwable t) {

            }
        });
    }

    /**
     * 获取系统下发的配置文件
     */
    public static void requestSystemConfig(final OnConfigChangeListener listener) {
        // The listener gets null when the request is skipped or fails, and the response only when
        // the request succeeds with a body.
        if (!Settings.isCTAAgreed()) {
            return;
        }

        long lastExperimentTime = PreferenceUtil.getLocalInstance().getLong("key_last_experiment", 0);
        long timeGap = System.currentTimeMillis() - lastExperimentTime;
        // Example: saved at 10:00 and called at 16:00 gives a gap of 21,600,000 ms, which is below
        // 43,200,000, so no request is sent. No stored time (0) gives a huge gap, so the request
        // is sent. A zero or negative gap (clock moved back) also lets the request through.
        if (timeGap > 0 && timeGap < EXPERIMENT_TIME_GAP) {
            if (listener != null) {
                listener.onConfigChanged(null);
            }
            return;
        }
        Request request = new Request();
        // Calling getFirstUseTime may itself store the first-use time on this first request.
        request.put("firstUseMCC", getFirstUseTime());
        request.put("ctaAgreed", Settings.isCTAAgreed());
        request.put("deviceMemory", Constants.TOTAL_RAM);
        // defaultChannel is sent only when a default channel exists.
        Channel channel = ChannelHelper.getDefaultChannel(0);
        if (channel != null) {
            request.put("defaultChannel", channel.channelType);
        }

        NetApi.getApi().getEveryDayConfig(request).enqueue(new HttpCallback<ConfigEveryDayResponse>() {

            @Override
            public void onFailure(String errorCode) {
                if (listener != null) {
                    listener.onConfigChanged(null);
                }
            }

            @Override
            public void onSuccess(ConfigEveryDayResponse configEveryDayResponse) {
                // A null body neither saves anything nor calls the listener. Because
                // saveDataToLocal works asynchronously, the listener may run before the
                // preferences are written.
                if (configEveryDayResponse != null) {
                    saveDataToLocal(configEveryDayResponse);
                    if (listener != null) {
                        listener.onConfigChanged(configEveryDayResponse);
                    }
                }
            }
        });

        // The cleanup runs on every call that gets past the 12-hour check, whatever the network
        // outcome.
        ThreadDispatcher.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // 删除过期评论数据
                CommentLocalHelper.deleteCommentBeforeHalfYear();
            }
        });
    }

    /**
     * All writes run on a background thread. key_last_experiment is written only here, so a failed
     * or empty response does not start the 12-hour window.
     */
    private static void saveDataToLocal(final ConfigEveryDayResponse response) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
                // The whitelist writes are wrapped in their own try, so an exception there still
                // lets every later key be saved.
                try{
                    PreferenceUtil.getLocalInstance().setString("key_domain_name_white_list",
                            new Gson().toJson(response.getDomainNameWhiteList()));

                    PreferenceUtil.getLocalInstance().setString("key_ad_domain_name_white_list",
                            new Gson().toJson(response.getAdDomainNameWhiteList()));
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                PreferenceUtil.getLocalInstance().setLong("key_last_experiment", System.currentTimeMillis());
                PreferenceUtil.getLocalInstance().setInt("premium", response.getUserLevel());

                if (response.getExperimentVo() != null) {
                    PreferenceUtil.getLocalInstance().setString("new_eid", response.getExperimentVo().getNewEid());
                    PreferenceUtil.getLocalInstance().setString("eid", response.getExperimentVo().getOldEid());
                }

                PreferenceUtil.getLocalInstance().setString("key_top_style_switch", response.getTopStyleSwitch());
                PreferenceUtil.getLocalInstance().setString("key_user_type", response.getUserTypes());
                PreferenceUtil.getLocalInstance().setInt("key_ad_bottom_style_type", response.getExperiment("adBottomStyleType"));

                // The first comma-separated user type is parsed, and a level of 3 or more stores
                // 1, otherwise 0. For example, "4,1" stores 1 and "2" stores 0. A null or
                // non-numeric value is caught and logged, leaving USER_LEVEL unchanged.
                try {
                    int userLevel = 0;
                    String[] levelArray = response.getUserTypes().split(",");
                    if (levelArray != null && levelArray.length != 0) {
                        userLevel = Integer.parseInt(levelArray[0]);
                    }
                    PreferenceUtil.getLocalInstance().setInt("com.miui.newhome.USER_LEVEL", userLevel >= 3 ? 1 : 0);
                } catch (Exception e) {
                    LogUtil.e(TAG, "", e);
                }

                //设置默认的滑动模式
                PreferenceUtil.getLocalInstance().setInt("setting_key_scroll_mode", 3);
                PreferenceUtil.getLocalInstance().setLong("key_last_experiment", System.currentTimeMillis());

                // An unparsable app version code leaves newVersion at 0, so no update is queued.
                // If the current version is 500 and the server sends "520", NHUpdateWorker is
                // enqueued.
                int newVersion = 0;
                try {
                    newVersion = Integer.parseInt(response.getAppVersionCode());
                } catch (Exception e) {
                }
                if (getCurrentVersion() < newVersion) {
                    NHUpdateWorker.enqueueUpdateWork(ApplicationUtil.getApplication());
                }

                PreferenceUtil.getLocalInstance().setString("key_device_model", response.getDeviceModel());
                PreferenceUtil.getLocalInstance().setString("key_price_level", response.getPriceLevel());
                // Without ext, the stored age, sex and ext values keep their previous contents.
                if (response.getExt() != null) {
                    String extString = new Gson().toJson(response.getExt());
                    PreferenceUtil.getLocalInstance().setString("key_ext", extString);
                    PreferenceUtil.getLocalInstance().setString("key_ext_age", response.getAgeFromExt());
                    PreferenceUtil.getLocalInstance().setString("key_ext_sex", response.getSexFromExt());
                }

                // Each non-empty ad-switch version is applied once, and only when adSwitch is
                // true. Since adSwitch must be true to enter this branch, setCloseRecommendAd
                // always receives false here.
                if (response.getAdSwitchControlVo() != null && !TextUtils.isEmpty(response.getAdSwitchControlVo().version)
                        && !response.getAdSwitchControlVo().version.equals(PreferenceUtil.getLocalInstance().getString("key_ad_switch_control_vo", ""))
                        && response.getAdSwitchControlVo().adSwitch) {
                    PreferenceUtil.getLocalInstance().setString("key_ad_switch_control_vo", response.getAdSwitchControlVo().version);
                    Settings.setCloseRecommendAd(!response.getAdSwitchControlVo().adSwitch);
                }

                List<String> sensitiveWords = response.getCommentSensitiveWords();
                // A null or empty word list keeps the previously stored words.
                if(sensitiveWords != null && !sensitiveWords.isEmpty()) {
                    String sensitiveWordsStr = new Gson().toJson(sensitiveWords);
                    PreferenceUtil.getLocalInstance().setString("key_comment_sensitive_words", sensitiveWordsStr);
                }
                PreferenceUtil.getLocalInstance().setBoolean("key_comment_enable_audit", response.getEnableMachineAudit());
                PreferenceUtil.getLocalInstance().setLong("key_other_app_time_live", response.getOtherAppButtonTimeToLive());
                PreferenceUtil.getLocalInstance().setInt("key_open_wechat_program_dialog", response.getWxMiniAdPopUpSwitch());
                PreferenceUtil.getLocalInstance().setInt("key_mini_video_ad_style", response.getExperiment("miniVideoAdStyle"));
                PreferenceUtil.getLocalInstance().setInt("key_mini_video_ad_test", response.getExperiment("newsIndexExperiment"));

                //回到主页是否下拉刷新
                if (response.getExperiment("videoBasicScore") == 1 &&
                        PreferenceUtil.getLocalInstance().getBoolean("key_setting_pull_to_home_once", true)) {
                    //第一次覆盖
                    Settings.setPullToHome(false);
                    PreferenceUtil.getLocalInstance().setBoolean("key_setting_pull_to_home_once", false); //第一次覆盖过
                } else if (!PreferenceUtil.getLocalInstance().getBoolean("key_setting_pull_to_home_once", true) && response.getExperiment("videoBasicScore") == 0) {
                    Settings.setPullToHome(true);
                    PreferenceUtil.getLocalInstance().setBoolean("key_setting_pull_to_home_once", true);
                }

                PreferenceUtil.getLocalInstance().setInt("key_mini_video_retrieval", response.getExperiment("miniVideoRetrieval"));
                PreferenceUtil.getLocalInstance().setInt("key_feeds_List_Style_Optimize", response.getExperiment("feedsListStyleOptimize"));
                PreferenceUtil.getLocalInstance().setInt("key_banner_ad_ui_exp", response.getExperiment("bannerStyleOptimize"));
                // This value goes to the MMKV store rather than the local preferences, and is also
                // passed straight to TTLiveHelper.
                int ttLiveState = response.getExperiment("ttLiveStream");
                PreferenceUtil.getMMKVInstance().setInt("key_tt_live_stream", ttLiveState);
                TTLiveHelper.handleTTLiveStream(ttLiveState);
        });
    }

    public interface OnConfigChangeListener {
        void onConfigChanged(ConfigEveryDayResponse response);
    }

    /**
     * Only canDebug is read by this class, and toString reports both flags.
     */
    public class ConfigBean implements Serializable {
        boolean canUseMCC;
        boolean canDebug;

        @Override
        public String toString() {
            return "canUse = " + canUseMCC + "\t canDebug = " + canDebug;
        }
    }
}
