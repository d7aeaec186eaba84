package com.miui.newhome.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.ui.listcomponets.adgame.AdContentInterface;
import com.miui.newhome.ad.AdDownLoadManager;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.ad.DownloadRecord;
import com.miui.newhome.config.Constants;

/**
 * What a tap on an ad does: open its app, deeplink or landing page, or drive the download of its
 * app; and the video events of video ads.
 */
public class AdUtil {
    private static final String TAG = "AdUtil";

    /** Download record status: downloading. */
    private static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    /** Download record status: paused. */
    private static final int DOWNLOAD_STATUS_PAUSED = 2;

    /**
     * Opens the landing page in the ad web page.
     */
    public static void openWithWebView(Context context, String url) {
        openWithWebView(context, url, null);
    }

    private static void openWithWebView(Context context, String url, AdModel adModel) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Constants.ACTION_ADWEBVIEW_ACTIVITY);
        intent.setPackage(context.getPackageName());
        intent.putExtra("key_url", url);
        if (adModel != null) {
            intent.putExtra("key_ad_data", adModel);
        }
        startActivity(context, intent);
    }

    private static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "no activity for " + intent, e);
            return false;
        }
    }

    private static boolean openDeeplink(Context context, String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        return intent.resolveActivity(context.getPackageManager()) != null && startActivity(context, intent);
    }

    private static void trackClick(AdModel adModel) {
        AdTracker.track2("CLICK", adModel, AdTracker.getInstallStatusParams(adModel, false), adModel.clickMonitorUrls);
    }

    /**
     * A tap on the ad body: its deeplink, else its landing page, else the download of its app.
     */
    public static void clickAd(Context context, AdModel adModel) {
        if (context == null || adModel == null) {
            return;
        }
        trackClick(adModel);
        if (openDeeplink(context, adModel.deeplink)) {
            return;
        }
        if (!TextUtils.isEmpty(adModel.landingPageUrl) && !adModel.disableWebView) {
            openWithWebView(context, adModel.landingPageUrl, adModel);
            return;
        }
        if (!TextUtils.isEmpty(adModel.packageName)) {
            handleDownload(context, adModel, null);
        }
    }

    public static void clickDownloadButton(Context context, AdModel adModel) {
        clickDownloadButton(context, adModel, null, false);
    }

    public static void clickDownloadButton(Context context, AdModel adModel, String launchUri) {
        clickDownloadButton(context, adModel, launchUri, false);
    }

    public static void clickDownloadButton(Context context, AdModel adModel, boolean hasTrackedClick) {
        clickDownloadButton(context, adModel, null, hasTrackedClick);
    }

    /**
     * A tap on the ad's button: opens the app when installed, else starts, pauses or resumes its
     * download. The click is tracked unless the caller already did for this ad.
     */
    public static void clickDownloadButton(Context context, AdModel adModel, String launchUri, boolean hasTrackedClick) {
        if (context == null || adModel == null) {
            return;
        }
        if (!hasTrackedClick) {
            trackClick(adModel);
        }
        if (TextUtils.isEmpty(adModel.packageName)) {
            clickAdWithoutTracking(context, adModel);
            return;
        }
        handleDownload(context, adModel, launchUri);
    }

    /**
     * A tap on an ad of another kind (a game ad): its deeplink, else its landing page (a link that
     * is not http, such as a market link, opens in its app), else its app when installed.
     */
    public static void clickAd(Context context, AdContentInterface ad) {
        if (context == null || ad == null) {
            return;
        }
        AdTracker.track3("CLICK", ad, null);
        String url = ad.getLandingPageUrl();
        if (openDeeplink(context, ad.getDeeplink())
                || (!TextUtils.isEmpty(url) && !url.startsWith("http") && openDeeplink(context, url))) {
            return;
        }
        if (!TextUtils.isEmpty(url) && !ad.disableWebView()) {
            openWithWebView(context, url);
        } else if (AppUtil.isAppInstalled(context, ad.getPackageName())) {
            AppUtil.launchPackage(context, ad.getPackageName());
        }
    }

    /**
     * The button of an ad of another kind (a game ad): opens its app when installed, else starts,
     * pauses or resumes its download.
     */
    public static void clickDownloadButton(Context context, AdContentInterface ad, String launchUri) {
        if (context == null || ad == null) {
            return;
        }
        AdTracker.track3("CLICK", ad, null);
        handleDownload(context, ad, launchUri);
    }

    private static void clickAdWithoutTracking(Context context, AdModel adModel) {
        if (!openDeeplink(context, adModel.deeplink)) {
            openWithWebView(context, adModel.landingPageUrl, adModel);
        }
    }

    private static void handleDownload(Context context, AdContentInterface adModel, String launchUri) {
        if (AppUtil.isAppInstalled(context, adModel.getPackageName())) {
            if (!openDeeplink(context, adModel.getDeeplink())) {
                AppUtil.launchPackage(context, adModel.getPackageName());
            }
            return;
        }
        AdDownLoadManager manager = AdDownLoadManager.getInstance();
        DownloadRecord record = manager.getStatus(adModel.getPackageName());
        if (record != null && record.status == DOWNLOAD_STATUS_DOWNLOADING) {
            manager.pauseDownLoad(adModel);
        } else if (record != null && record.status == DOWNLOAD_STATUS_PAUSED) {
            manager.resumeDownLoad(adModel);
        } else if (!TextUtils.isEmpty(launchUri)) {
            manager.startDownLoad(adModel.getPackageName(), launchUri);
        } else {
            manager.cacheGuideInfo(adModel);
        }
    }

    /**
     * Reports the video ad's player state: -1 error, 0 stopped, 3 playing, 4 paused, 5 played to
     * the end, 8 started by the card itself. Other states report nothing.
     */
    public static void trackVideoEvent(int playState, AdModel adModel) {
        if (adModel == null) {
            return;
        }
        String event;
        switch (playState) {
            case -1:
                event = "VIDEO_FAIL";
                break;
            case 0:
                event = "VIDEO_STOP";
                break;
            case 3:
                event = "VIDEO_RESUME";
                break;
            case 4:
                event = "VIDEO_PAUSE";
                break;
            case 5:
                event = "VIDEO_FINISH";
                break;
            case 8:
                event = "VIDEO_START";
                break;
            default:
                return;
        }
        AdTracker.track4(event, adModel);
    }
}
