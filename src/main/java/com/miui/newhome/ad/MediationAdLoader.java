/*
 * Turns a list of feed items into ad requests and fills each ad slot from one of three sources: ad
 * data sent by the server, ads held locally by FlexibleAdsManager, or ads fetched through the
 * mediation SDK. loadFeedAds sorts the ad items by their mediation value. It then posts to the
 * main thread, makes sure both SDKs are initialized, and hands the sorted lists to an AdLoadTask
 * that runs in the background. The task starts a 2 or 3 second timeout and, depending on mode,
 * loads feed ads and flexible ads or loads draw ads; each slot that ends, filled or not, reports
 * through onOneLoaded. The caller's listener runs when every draw and flexible slot has reported
 * or when the timeout fires first, and SDK ads arriving after the timeout are dropped or
 * destroyed.
 */
package com.miui.newhome.ad;

import android.os.Build;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.kwad.sdk.R;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.config.Constants;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;
import com.xiaomi.ad.mediation.MMAdSdkConfig;
import com.xiaomi.ad.mediation.drawad.MMAdDraw;
import com.xiaomi.ad.mediation.drawad.MMDrawAd;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.toutiao.ToutiaoAdDrawAdapter;
import com.xiaomi.ad.mediation.toutiao.ToutiaoAdFeedAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个广告请求任务，包含Feed流/Draw广告/信息流穿插三种
 */
public class MediationAdLoader {

    private static final String TAG = "MediationADHelper";

    /**
     * Selects what AdLoadTask.run loads: 0 loads feed ads for the draw slots plus the flexible
     * ads, 1 loads draw ads, and any other value loads nothing, so only the timeout can then run
     * the listener.
     */
    private int mode;
    /**
     * Process-wide guard set by init3 once both SDK initializations have been started, so later
     * calls do nothing; it is set whether the SDK callbacks later report success or failure.
     */
    private static boolean initialized;
    /**
     * Chosen once in init3 and shared by the TTAdSdk config, the mediation SDK init and both
     * adapter registrations.
     */
    private static String appId;

    public MediationAdLoader(int mode) {
        this.mode = mode;
    }

    /**
     * Starts the mediation SDK in staging mode whenever NetApi.isProduction is false; the init
     * listener only logs, so a failure code goes nowhere else and the adapters are registered
     * regardless.
     */
    private static void initMediationSdk() {
        MMAdSdkConfig config = new MMAdSdkConfig();
        config.isDebug = false;
        config.isStaging = !NetApi.isProduction;
        MMAdSdk.init(ApplicationUtil.getApplication(), config, appId, new IMediationConfigInitListener() {

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "initMediationSDK() ===success");
            }

            @Override
            public void onFailed(int i) {
                LogUtil.d(TAG, "initMediationSDK() ===fail:" + i);
            }
        });

        // register ad provider adapter
        MMAdSdk.registerAdapter("bytedance", "AD_TYPE_FEED", appId, ToutiaoAdFeedAdapter.class);
        // The feed and draw adapters share the provider key and appId and differ only in ad type
        // and adapter class.
        MMAdSdk.registerAdapter("bytedance", "AD_TYPE_DRAW", appId, ToutiaoAdDrawAdapter.class);
    }


    /**
     * Builds the TTAdSdk config from the shared appId and the app name resource and initializes
     * the SDK; as with the mediation SDK, the result is only logged.
     */
    private static void initToutiaoSdk() {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(ApplicationUtil.getApplication().getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4)
                .supportMultiProcess(true)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        // Phone state access is reported as allowed only below Android 10 (API 29,
                        // Q).
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            return false;
                        } else {
                            return true;
                        }
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }
                })
                .build();
        TTAdSdk.init(ApplicationUtil.getApplication(), config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                LogUtil.d(TAG, "initToutiaoSDK() ===success");
            }

            @Override
            public void fail(int code, String msg) {
                LogUtil.d(TAG, "initToutiaoSDK() ===fail:" + msg);
            }
        });
    }

    /**
     * One-time setup: picks the appId from Constants.IS_XINRE, initializes the TTAdSdk and then
     * the mediation SDK, and marks the class initialized. loadFeedAds calls it in a main-thread
     * post before every task, so after the first call it must stay a cheap flag check.
     */
    public static void init3() {
        if (!initialized) {
            LogUtil.d(TAG, "init()");
            if (Constants.IS_XINRE) {
                appId = "YOUR_PANGLE_APP_ID_XINRE";
            } else {
                appId = "YOUR_PANGLE_APP_ID";
            }
            // TTAdSdk is set up before the mediation SDK and its adapter registrations.
            initToutiaoSdk();
            initMediationSdk();
            initialized = true;
        }
    }

    /**
     * Lets a global preference override an ad's mediation value for testing: 1 forces mediation 1,
     * 2 forces mediation 2, and 0 or any other value leaves the server value. loadFeedAds applies
     * it before classifying, so the override decides which list the ad lands in.
     */
    private void applyAdTestSwitch(AdModel adModel) {
        if (adModel == null) {
            return;
        }

        int switchValue = PreferenceUtil.getGlobalInstance().getInt("key_switch_for_ad_test", 0);
        if (switchValue == 1) {
            adModel.mediation = 1;
        } else if (switchValue == 2) {
            adModel.mediation = 2;
        }
    }

    /**
     * Classifies each AdFeedModel by the mediation value of its converted AdModel and starts an
     * AdLoadTask for the SDK-backed ones. Entries that are not AdFeedModel, and items whose
     * conversion returns null, are skipped. The listener may run synchronously here when nothing
     * needs loading, or later from AdLoadTask on completion or timeout, so callers must handle
     * both.
     */
    public void loadFeedAds(List feeds, Runnable listener) {
        // Early exit for the incoming list; the listener is still run before returning.
        if (com.market.sdk.utils.d.a(feeds)) {
            if (listener != null) {
                listener.run();
            }
            return;
        }

        // One request id is generated per call and stamped on every ad built from this list.
        String adReqId = AdModelHelper.generateUniqueId();
        List<AdFeedModel> drawModels = null;
        List<AdFeedModel> flexibleModels = null;
        List<AdModel> adModels = null;

        for (Object feed : feeds) {
            if (feed instanceof AdFeedModel) {
                AdFeedModel model = (AdFeedModel) feed;
                AdModel adModel = AdModelHelper.convertToAdModel(model);
                if (adModel == null) {
                    continue;
                }
                adModel.adReturnType = "normal";
                adModel.setAdReqId(adReqId);

                applyAdTestSwitch(adModel);

                // Draw-style slots are collected only while recommended ads are not closed;
                // otherwise the ad falls through to the checks below.
                if (AdModelHelper.isAdStyleOneOrFour(adModel.mediation) && !Settings.isCloseRecommendAd()) {
                    if (drawModels == null) {
                        drawModels = new ArrayList<>();
                    }
                    // The AdFeedModel is collected rather than the converted AdModel, because
                    // AdLoadTask reads and replaces feedModel.adInfoVO.
                    drawModels.add(model);
                } else if (AdModelHelper.isAdStyleTwoOrThree(adModel.mediation)) {
                    if (flexibleModels == null) {
                        flexibleModels = new ArrayList();
                    }
                    flexibleModels.add(model);
                } else if (adModel.mediation == 0) {
                    if (adModels == null) {
                        adModels = new ArrayList<>();
                    }
                    // Mediation-0 ads need no SDK call; they are kept as AdModels and passed as
                    // the adModels argument of FlexibleAdsManager's local lookups when flexible
                    // slots are filled.
                    adModels.add(adModel);
                }

                // Every converted ad is tracked as requested; mediation-0 ads are also tracked as
                // returned at once, since this class fetches nothing for them.
                AdTracker2.trackAdRequest(adModel);
                if (adModel.mediation == 0) {
                    AdTracker2.trackAdReturn(adModel, true, null);
                }
            }
        }

        // Home进程且没有信息流穿插广告时，不发起请求
        if (AppUtil.isHomeProcess() && com.market.sdk.utils.d.a(flexibleModels)) {
            // Draw slots gathered above are ignored here too, so in the home process they are
            // never loaded.
            if (listener != null) {
                listener.run();
            }
            return;
        }

        // Only mediation-0 ads, or none, were found: nothing needs loading, so the listener runs
        // now and no task or timeout is created.
        if (drawModels == null && flexibleModels == null) {
            if (listener != null) {
                listener.run();
            }
        } else {
            List<AdFeedModel> finalDrawModels = drawModels;
            List<AdFeedModel> finalFlexibleModels = flexibleModels;
            List<AdModel> finalAdModels = adModels;
            // SDK init happens on the main thread; the task itself then runs in the background and
            // hands results back through main-thread posts.
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                MediationAdLoader.init3();
                AdLoadTask task = new AdLoadTask(finalDrawModels, finalFlexibleModels, finalAdModels, listener);
                ThreadDispatcher.getInstance().runInBackground(task);
            });
        }
    }

    public static MediationAdLoader create(int mode) {
        return new MediationAdLoader(mode);
    }

    /**
     * One load pass over the slots gathered by loadFeedAds. Each draw and flexible slot has to
     * reach onOneLoaded once for the callback to fire before the timeout.
     */
    public class AdLoadTask implements Runnable {

        private final List<AdFeedModel> drawModels;
        private final List<AdFeedModel> flexibleModels;
        /**
         * Number of slots that have to report; mediation-0 ads are not included. Example: 2 draw
         * slots and 1 flexible slot give 3, which also selects the 3000 ms timeout.
         */
        private int totalCount;
        /**
         * Every onOneLoaded call in this class runs through a main-thread post.
         */
        private volatile int loadedCount;

        /**
         * The caller's listener, run by onOneLoaded on completion or by onTimeout.
         */
        private Runnable callback;

        /**
         * Once set, onOneLoaded no longer completes, and SDK ads that arrive afterwards are
         * dropped or destroyed.
         */
        private boolean timedOut;// 广告加载是否超时
        /**
         * Set when all slots reported before the timeout; it makes onTimeout return at once and
         * stops loadFlexibleAds and loadFlexibleAdOnce from starting more work.
         */
        private boolean finished;
        private final List<AdModel> adModels;
        /**
         * Index in flexibleModels where loadFlexibleAds resumes after an asynchronous fill; it is
         * advanced before each asynchronous step so the re-entry does not revisit that slot.
         */
        private int nextIndex;

        public AdLoadTask(List<AdFeedModel> drawModels, List<AdFeedModel> flexibleModels, List<AdModel> adModels, Runnable listener) {
            this.drawModels = drawModels;
            this.flexibleModels = flexibleModels;
            this.adModels = adModels;
            this.callback = listener;
            // Null lists count as zero slots.
            this.totalCount = drawModels == null ? 0 : drawModels.size();
            this.totalCount += flexibleModels == null ? 0 : flexibleModels.size();
        }

        /**
         * Fires the callback only when the count reaches totalCount exactly and the timeout has
         * not fired, then cancels the queued timeout. Example: with totalCount 3 the third call
         * sets finished and runs the callback. With a null callback the timeout stays queued, but
         * onTimeout then returns at once because finished is set.
         */
        private void onOneLoaded() {
            loadedCount++;
            if (totalCount == loadedCount && !timedOut) {
                finished = true;
                if (callback != null) {
                    callback.run();
                    ThreadDispatcher.getInstance().removeMainThreadCallbacks(timeoutTask);
                }
            }
        }

        /**
         * Fills flexible slots one at a time. A slot with a supported local ad is served
         * synchronously from FlexibleAdsManager; otherwise an asynchronous fill is started and the
         * method returns, re-entering itself from the fill callback to continue at nextIndex. A
         * slot with mediation 3 that gets no local ad falls back to an SDK feed request.
         */
        public void loadFlexibleAds() {
            if (com.market.sdk.utils.d.a(this.flexibleModels)) {
                return;
            }

            LogUtil.v("FlexibleAd", "FlexibleAdsManager", "一共需要" + this.flexibleModels.size() + "个灵活广告位填充");
            for (int i = nextIndex; i < flexibleModels.size(); i++) {
                AdFeedModel feedModel = flexibleModels.get(i);
                // A slot qualifies only with a non-null adInfoVO whose mediation still classifies
                // as flexible.
                boolean isFlexibleAd = feedModel != null && feedModel.adInfoVO != null && AdModelHelper.isAdStyleTwoOrThree(feedModel.adInfoVO.mediation);

                if (isFlexibleAd && !this.timedOut && !this.finished) {
                    LogUtil.v("FlexibleAd", "FlexibleAdsManager", "第" + (i+1) + "个广告位,支持样式为：" + feedModel.adInfoVO.flexibleTemplateIds);
                    if (!FlexibleAdsManager.getInstance().hasSupportedAd2(feedModel)) {
                        // Advanced before the asynchronous call so the recursive loadFlexibleAds
                        // in the callback starts at the next slot.
                        nextIndex++;

                        FlexibleAdsManager.getInstance().checkNeedFillLocalAds2(feedModel, adModels, (model) -> {
                            // No local ad and mediation 3: the slot is requested from the SDK and
                            // reports through loadPolymericAd's callbacks. Any other result, a
                            // null model included, is written back and counted on the main thread.
                            if (model == null && feedModel.adInfoVO.mediation == 3){
                                loadPolymericAd(feedModel);
                            }else {
                                ThreadDispatcher.getInstance().postToMainThread(() -> {
                                    feedModel.adInfoVO = model;
                                    onOneLoaded();
                                });
                            }
                            // The remaining slots continue only after this fill has answered, so
                            // fills run one after another.
                            loadFlexibleAds();
                        });
                        // Leaves the current loop; the fill callback above resumes it.
                        return;
                    }
                    // Synchronous path: the manager has a supported local ad, so the lookup result
                    // is taken directly, and mediation 3 still falls back to the SDK when it is
                    // null.
                    AdModel adModel = FlexibleAdsManager.getInstance().getAdFromLocal2(feedModel, adModels);
                    nextIndex++;
                    if (adModel == null && feedModel.adInfoVO.mediation == 3) {
                        loadPolymericAd(feedModel);
                    }else {
                        ThreadDispatcher.getInstance().postToMainThread(() -> {
                            feedModel.adInfoVO = adModel;
                            onOneLoaded();
                        });
                    }
                }
            }
        }

        /**
         * Runs the callback unless loading already finished; because timedOut is set first,
         * onOneLoaded cannot run the callback a second time afterwards.
         */
        public void onTimeout() {
            if (finished) return;

            timedOut = true;
            if (callback != null) {
                callback.run();
            }
            LogUtil.d(TAG, "Ad load TimeOut");
        }

        /**
         * Kept as a field so onOneLoaded can remove this exact Runnable from the main-thread
         * queue.
         */
        private Runnable timeoutTask = () -> {
            onTimeout();
        };

        @Override
        public void run() {
            // The timeout grows with the slot count: more than 2 slots get 3000 ms, otherwise 2000
            // ms. Example: 1 draw and 1 flexible slot give 2, so 2000 ms. It is posted before any
            // load starts, and totalCount is at least 1 here because loadFeedAds only creates the
            // task with a non-empty draw or flexible list.
            int timeout = totalCount > 2 ? 3000 : 2000;
            ThreadDispatcher.getInstance().postDelayToMainThread(timeoutTask, timeout);
            // Mode 0 sends draw slots through loadPolymericAd as feed ads before filling flexible
            // slots; mode 1 loads draw slots as draw ads.
            switch (mode) {
                case 0:
                    loadFeedAds();
                    loadFlexibleAds();
                    break;
                case 1:
                    loadDrawAds();
                    break;
                default:
                    break;
            }

        }

        /**
         * Requests one 1080x1920 draw ad per draw slot through MMAdDraw. Mediation is forced to 1
         * before the request, and orgIs4 keeps whether it was 4, because that decides whether a
         * failed feed-ad fallback may still try a local flexible ad.
         */
        public void loadDrawAds() {
            if (com.market.sdk.utils.d.a(drawModels)) {
                return;
            }

            for (AdFeedModel feedModel : drawModels) {
                AdModel adModel = feedModel.adInfoVO;
                if (adModel == null) {
                    continue;
                }

                ThreadDispatcher dispatcher = ThreadDispatcher.getInstance();
                boolean orgIs4 = adModel.mediation == 4;
                adModel.mediation = 1;
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.imageWidth = 1080;
                adConfig.imageHeight = 1920;
                adConfig.adCount = 1;
                MMAdDraw drawAdLoadTask = new MMAdDraw(ApplicationUtil.getApplication(), adModel.tagId);
                AdTracker2.trackAdRequest(adModel);
                drawAdLoadTask.load(adConfig, new MMAdDraw.DrawAdListener() {
                    @Override
                    public void onDrawAdAdLoaded(List<MMDrawAd> list) {

                        // A nonzero test preference rejects loaded draw ads and sends the slot to
                        // the feed-ad fallback as if nothing had loaded.
                        boolean isPlay = PreferenceUtil.getGlobalInstance().getInt("key_switch_for_short_video_ad_test", 0) == 0;
                        if (ListUtil.checkListNotEmpty(list) && isPlay && list.get(0) instanceof MMDrawAd) {
                            dispatcher.postToMainThread(() -> {
                                // A draw ad that lands after the timeout is discarded without
                                // counting; onOneLoaded could no longer fire the callback anyway.
                                if (timedOut) return;
                                adModel.feedAd = list.get(0);
                                onOneLoaded();
                                LogUtil.d(TAG, "onDrawAdLoaded success");
                            });
                            AdTracker2.trackAdReturn(adModel, true, null);
                        } else {
                            if (!timedOut) {
                                // Empty, wrongly typed or test-rejected results are retried as a
                                // feed ad unless the timeout already fired.
                                loadFeedAdFallback(feedModel, orgIs4);
                            } else {
                                LogUtil.d(TAG, "onDrawAdAdLoaded empty");
                            }
                        }
                    }

                    @Override
                    public void onDrawAdAdLoadError(MMAdError mmAdError) {
                        LogUtil.d(TAG, "onDrawAdLoadError :" + mmAdError);
                        AdTracker2.trackAdReturn(adModel, false, mmAdError.toString());
                        if (!timedOut) {
                            loadFeedAdFallback(feedModel, orgIs4);
                        } else {
                            // After the timeout the slot is still counted, though it can no longer
                            // trigger the callback.
                            dispatcher.postToMainThread(AdLoadTask.this::onOneLoaded);
                        }

                    }
                });
            }
        }

        /**
         * Last resort for a slot that was mediation 4: it is switched to mediation 0 and served
         * from FlexibleAdsManager, synchronously when a supported local ad exists and through the
         * asynchronous fill otherwise. Both paths count the slot on the main thread; the
         * asynchronous path keeps the old adInfoVO when the fill yields null, while the
         * synchronous path writes the lookup result, null included.
         */
        private void loadFlexibleAdOnce(AdFeedModel model) {
            LogUtil.d(TAG, "feedDrawAd getFlexibleAd");
            // Nothing is started once the task has timed out or finished.
            if (timedOut || finished) {
                return;
            }
            if (model == null) {
                return;
            }
            AdModel adModel = model.adInfoVO;
            if (adModel != null) {
                adModel.mediation = 0;
                if (FlexibleAdsManager.getInstance().hasSupportedAd2(model)) {
                    AdModel fallAdModel = FlexibleAdsManager.getInstance().getAdFromLocal2(model, adModels);
                        ThreadDispatcher.getInstance().postToMainThread(() -> {
                            model.adInfoVO = fallAdModel;
                            onOneLoaded();
                        });
                } else {
                    FlexibleAdsManager.getInstance().checkNeedFillLocalAds2(model, adModels, (adModel1) -> {
                        ThreadDispatcher.getInstance().postToMainThread(() -> {
                            if (adModel1 != null) {
                                model.adInfoVO = adModel1;
                            }
                            onOneLoaded();
                        });
                    });
                }
            }
        }

        /**
         * Requests one 320x240 feed ad through MMAdFeed for a slot and marks it mediation 1. An
         * error counts the slot as done; a loaded ad is stored on the slot's AdModel and counted.
         */
        private void loadPolymericAd(AdFeedModel model) {
            LogUtil.d(TAG, "getPolymericAd()");
            AdModel adModel = model.adInfoVO;
            if (adModel != null) {
                adModel.mediation = 1;
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.imageWidth = 320;
                adConfig.imageHeight = 240;
                adConfig.adCount = 1;
                MMAdFeed nativeAdLoadTask = new MMAdFeed(ApplicationUtil.getApplication(), adModel.tagId);
                AdTracker2.trackAdRequest(adModel);
                nativeAdLoadTask.onCreate();
                nativeAdLoadTask.load(adConfig, new MMAdFeed.FeedAdListener() {
                    @Override
                    public void onFeedAdLoadError(MMAdError mmAdError) {
                        LogUtil.d(TAG, "onFeedAdLoadError :" + mmAdError + " tagid = " + adModel.tagId);
                        AdTracker2.trackAdReturn(adModel, false, mmAdError.toString());
                        ThreadDispatcher.getInstance().postToMainThread(() -> {
                            onOneLoaded();
                        });
                    }

                    @Override
                    public void onFeedAdLoaded(List<MMFeedAd> list) {
                        if (list != null && !list.isEmpty()) {
                            ThreadDispatcher.getInstance().postToMainThread(() -> {
                                if (timedOut) {
                                    // A late ad is destroyed rather than stored, since the
                                    // callback already ran from onTimeout.
                                    list.get(0).destroy();
                                } else {
                                    MMFeedAd mmFeedAd = list.get(0);
                                    adModel.feedAd = mmFeedAd;
                                    AdTracker2.trackAdReturn(adModel, true, null);
                                    onOneLoaded();
                                    LogUtil.d(TAG, "onFeedAdLoaded success");
                                    if (mmFeedAd != null) {
                                        LogUtil.d(TAG, "mmFeedAd, isLiveRoom:" + mmFeedAd.isLiveAd() + ",liveRoom:" + mmFeedAd.getLiveRoom() + ",patternType:" + mmFeedAd.getPatternType());
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }

        /**
         * Mode-0 handling of draw slots: each one is requested as a 320x240 feed ad instead of a
         * draw ad.
         */
        public void loadFeedAds() {
            LogUtil.d(TAG, "feedAd()");
            if (com.market.sdk.utils.d.a(drawModels)) {
                return;
            }
            for (AdFeedModel feedModel : drawModels) {
                loadPolymericAd(feedModel);
            }
        }

        /**
         * Feed-ad retry for a draw slot: requests one 1080x1920 feed ad and keeps it only when
         * isLiveFeedAd accepts it. After a rejection or an error, slots that were mediation 4 try
         * loadFlexibleAdOnce and other slots are counted unfilled.
         */
        private void loadFeedAdFallback(AdFeedModel model, boolean orgIs4) {
            LogUtil.d(TAG, "getFeedAdIfGetDrawAdFail()");
            AdModel adModel = model.adInfoVO;
            if (adModel != null) {
                adModel.mediation = 1;
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.imageWidth = 1080;
                adConfig.imageHeight = 1920;
                adConfig.adCount = 1;
                MMAdFeed nativeAdLoadTask = new MMAdFeed(ApplicationUtil.getApplication(), adModel.tagId);
                AdTracker2.trackAdRequest(adModel);
                nativeAdLoadTask.onCreate();
                nativeAdLoadTask.load(adConfig, new MMAdFeed.FeedAdListener() {
                    @Override
                    public void onFeedAdLoadError(MMAdError mmAdError) {
                        if (adModel != null) {
                            LogUtil.d(TAG, "onFeedAdLoadError :" + mmAdError + " tagid = " + adModel.tagId);
                            AdTracker2.trackAdReturn(adModel, false, mmAdError.toString());
                        }
                        ThreadDispatcher.getInstance().postToMainThread(() -> {
                            // The error is handled in a main-thread post so the timedOut check and
                            // onOneLoaded run there.
                            if (!timedOut && orgIs4) {
                                loadFlexibleAdOnce(model);
                            } else {
                                onOneLoaded();
                            }
                        });
                    }

                    @Override
                    public void onFeedAdLoaded(List<MMFeedAd> list) {
                        ThreadDispatcher.getInstance().postToMainThread(() -> {
                            if (ListUtil.checkListNotEmpty(list) && list.get(0) instanceof MMFeedAd) {
                                if (timedOut) {
                                    // After the timeout the ad is destroyed and the slot is not
                                    // counted.
                                    list.get(0).destroy();
                                } else {
                                    MMFeedAd mmFeedAd = list.get(0);
                                    if (mmFeedAd != null) {
                                        LogUtil.d(TAG, "mmFeedAd, isLiveRoom:" + mmFeedAd.isLiveAd() + ",liveRoom:" + mmFeedAd.getLiveRoom() + ",patternType:" + mmFeedAd.getPatternType());
                                    }
                                    LogUtil.d(TAG, "onFeedAdLoaded success");
                                    AdTracker2.trackAdReturn(adModel, true, null);
                                    // Only accepted live ads are stored on the slot and counted;
                                    // any other ad is destroyed here because it is discarded.
                                    if (isLiveFeedAd(mmFeedAd)) {
                                        adModel.feedAd = mmFeedAd;
                                        onOneLoaded();
                                    } else {
                                        mmFeedAd.destroy();
                                        // No timedOut recheck is needed in this branch; it already
                                        // lies inside the not-timed-out case.
                                        if (orgIs4) {
                                            loadFlexibleAdOnce(model);
                                        } else {
                                            onOneLoaded();
                                        }
                                    }
                                }
                            } else {
                                if (!timedOut && orgIs4) {
                                    loadFlexibleAdOnce(model);
                                } else {
                                    onOneLoaded();
                                }
                            }
                        });
                    }
                });
            }
        }

        /**
         * Accepts a feed ad only if it is non-null, reports isLiveAd, and has pattern type 5 or 6;
         * for example a live ad with pattern type 3 is rejected.
         */
        private boolean isLiveFeedAd(MMFeedAd mmFeedAd) {
            return mmFeedAd != null && mmFeedAd.isLiveAd() && (mmFeedAd.getPatternType() == 5 || mmFeedAd.getPatternType() == 6);
        }
    }
}
