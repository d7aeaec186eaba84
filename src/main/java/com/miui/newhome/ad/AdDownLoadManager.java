/*
 * Tracks app downloads and installs started from ad cards and reacts when one finishes. The
 * singleton registers broadcast receivers for install-result, in-app sync and package add/remove
 * events. Results are folded into a per-package DownloadRecord in statusMap, and each change is
 * posted to the main thread for the registered listeners. A record reaching state 4 also runs its
 * recorded guide type, which may open the app or show a dialog over the resumed activity that
 * ActivityTracker follows. Start, pause and resume pick a URI, preferring a given launch URI over
 * one built from ad parameters, and pass it to calls in com.market.sdk.
 */
package com.miui.newhome.ad;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.market.sdk.h;
import com.market.sdk.utils.a;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.ui.listcomponets.adgame.AdContentInterface;
import com.miui.newhome.NHApplication;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownLoadManager {
    private static final String TAG = "AdDownLoadManager";
    /**
     * Read by the guide-type logic to decide whether the user can currently see a dialog or an
     * opened app.
     */
    private ActivityTracker activityTracker;
    /**
     * Keyed by package name. Entries are created by the first broadcast for a package or by
     * cacheGuideInfo, and are removed once a broadcast marks the download finished
     * (downloadOpted).
     */
    private Map<String, DownloadRecord> statusMap = new HashMap<>();
    /**
     * Only read or changed inside main-thread posts, so additions, removals and notification loops
     * never overlap.
     */
    private List<DownloadStatusListener> listeners = new ArrayList<>();
    private static AdDownLoadManager instance;

    /**
     * Runs once through getInstance, so each receiver and the lifecycle callback are registered a
     * single time on the application context.
     */
    private AdDownLoadManager() {
        Context context = ApplicationUtil.getApplication();
        IntentFilter installResultFilter = new IntentFilter("com.xiaomi.market.DOWNLOAD_INSTALL_RESULT");
        IntentFilter syncFilter = new IntentFilter("com.miui.newhome.SYNC_DOWNLOAD_STATUS");
        syncFilter.addAction("com.miui.newhome.UPDATE_DOWN_LOAD_TASK");

        ContextCompat.registerReceiver(context, new DownLoadStatusReceiver(), installResultFilter, ContextCompat.RECEIVER_EXPORTED);
        // Only the app itself sends these two, with the guide type and launch link to keep
        ContextCompat.registerReceiver(context, new DownLoadStatusReceiver(), syncFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Package add and remove broadcasts carry the package in a package: URI, so without this
        // data scheme no broadcast would match.
        IntentFilter installFilter = new IntentFilter();
        installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        installFilter.addDataScheme("package");
        context.registerReceiver(new PackageChangeReceiver(), installFilter);

        activityTracker = new ActivityTracker();
        ApplicationUtil.getApplication().registerActivityLifecycleCallbacks(activityTracker);
        a.a(context);
    }

    /**
     * Forces the singleton into existence so the receivers are listening before any download is
     * requested.
     */
    public static void init() {
        getInstance();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still build one manager and register
     * the receivers once.
     */
    public static synchronized AdDownLoadManager getInstance() {
        if (instance == null) {
            instance = new AdDownLoadManager();
        }
        return instance;
    }

    /**
     * Hands a record's guide type and launch URI to the receiver for UPDATE_DOWN_LOAD_TASK, which
     * stores them without touching download state. A null record sends nothing.
     */
    public static void sendUpdateBroadcast(DownloadRecord record) {
        if (record != null) {
            Intent i = new Intent("com.miui.newhome.UPDATE_DOWN_LOAD_TASK");
            i.putExtra("packageName", record.packageName);
            i.putExtra("guide_type", record.guideType);
            i.putExtra("launchUri", record.launchUri);
            // The target package depends on whether this is the home process, and setPackage
            // limits delivery to that one package.
            i.setPackage(AppUtil.isHomeProcess() ? "com.miui.home" : "com.qxr.feed");
            ApplicationUtil.getApplication().sendBroadcast(i);
        }
    }

    /**
     * Posted to the main thread so the list never changes while notifyStatusChanged iterates it. A
     * listener already present is not added twice.
     */
    public void addListener(DownloadStatusListener listener) {
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }

            // Each addition also prunes WeakAdCallback entries whose isCleared() is true, removing
            // them through the iterator so the loop stays valid.
            Iterator<DownloadStatusListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                DownloadStatusListener l = iterator.next();
                if (l instanceof WeakAdCallback && ((WeakAdCallback) l).isCleared()) {
                    iterator.remove();
                }
            }
        });
    }

    public void removeListener(DownloadStatusListener listener) {
        ThreadDispatcher.getInstance().postToMainThread(() -> listeners.remove(listener));
    }

    /**
     * Fires for every package added or removed, and passes listeners whatever record statusMap
     * holds for that package, which may be null.
     */
    private class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive() called with: " + "intent = [" + intent + "]");
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                Uri uri = intent.getData();
                // For a package: URI the scheme-specific part is the bare package name, e.g.
                // package:com.example.app gives com.example.app.
                String packageName = uri.getSchemeSpecificPart();
                notifyStatusChanged(packageName);
            });
        }
    }

    /**
     * Only resume and pause are tracked. Pausing clears currentActivity, so it is non-null only
     * between an activity's resume and its pause.
     */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        public Activity currentActivity;
        public boolean resumed = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed = true;
            currentActivity = activity;
            LogUtil.d(TAG, "onActivityResumed : " + activity.toString());
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumed = false;
            currentActivity = null;
            LogUtil.d(TAG, "onActivityPaused : " + activity.toString());
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        /**
         * Example: in the feed process, with an activity resumed but NewHomeInnerView not in SHOW,
         * this returns false, so no dialog or launch happens.
         */
        public boolean isActive() {
            if (AppUtil.isFeedProcess()) {
                return resumed && NewHomeInnerView.getNewHomeState() == NewHomeState.SHOW;
            }
            return resumed;
        }
    }

    /**
     * Does nothing when no activity is resumed.
     */
    private void showFloatCard(@NonNull DownloadRecord record) {
        Activity activity = activityTracker.currentActivity;
        if (activity != null) {
            InstallSuccessDialog dialog = new InstallSuccessDialog(activity, record.packageName, record.launchUri);
            // Any exception from show() is swallowed, so a dialog that cannot be shown is skipped
            // without disturbing the download flow.
            try {
                dialog.show();
            } catch (Exception e) {
                // ignored e
            }
        }
    }


    /**
     * Reacts to a finished install according to the guide type recorded for the package.
     *
     * @param record
     */
    private void dispatchGuideType(DownloadRecord record) {
        if (record != null && record.guideType != null) {
            // Only the four listed types act. Any other value does nothing. The web view check
            // uses currentActivity alone, while the toast and nh_open branches require isActive().
            switch (record.guideType) {
                case "ad_open_nh_toast":
                    if (activityTracker.currentActivity instanceof AdWebViewActivity) {
                        openApp(record);
                        return;
                    }
                    if (activityTracker.isActive()) {
                        showFloatCard(record);
                    }
                    break;
                case "ad_open":
                    if (activityTracker.currentActivity instanceof AdWebViewActivity) {
                        openApp(record);
                    }
                    break;
                case "nh_toast":
                    if (activityTracker.isActive()) {
                        showFloatCard(record);
                    }
                    break;
                case "nh_open":
                    if (activityTracker.isActive()) {
                        openApp(record);
                        return;
                    }
            }
        }
    }

    /**
     * Tries the deep link first and launches the package instead when the link is empty or the
     * deep link call returns false.
     */
    private void openApp(@NonNull DownloadRecord record) {
        if (TextUtils.isEmpty(record.launchUri) || !AppUtil.openDeepLinkForResult(ApplicationUtil.getApplication(), record.launchUri)) {
            AppUtil.launchPackage(ApplicationUtil.getApplication(), record.packageName);
        }
    }

    /**
     * UPDATE_DOWN_LOAD_TASK only stores guide info. SYNC_DOWNLOAD_STATUS stores guide info and
     * then applies the status. Any other action, the market install result, is re-sent as a sync
     * before its status is applied.
     */
    private class DownLoadStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String packageName = intent.getStringExtra("packageName");
            // A missing record is created here, so even an update broadcast for an unknown package
            // leaves an entry in statusMap.
            DownloadRecord record = statusMap.get(packageName);
            if (record == null) {
                record = new DownloadRecord();
                statusMap.put(packageName, record);
            }

            // Returns before the status switch, so an update leaves state and progress unchanged.
            if ("com.miui.newhome.UPDATE_DOWN_LOAD_TASK".equals(action)) {
                String guideType = intent.getStringExtra("guide_type");
                String launchUri = intent.getStringExtra("launchUri");
                if (guideType != null) {  //防止覆盖
                    record.guideType = guideType;
                    record.launchUri = launchUri;
                }
                return;
            }


            // An absent errorCode extra reads as 0, which lands in the default branch below.
            int errorCode = intent.getIntExtra("errorCode", 0);

            if ("com.miui.newhome.SYNC_DOWNLOAD_STATUS".equals(action)) {
                String guideType = intent.getStringExtra("guide_type");
                String launchUri = intent.getStringExtra("launchUri");
                if (guideType != null) {  //防止覆盖
                    record.guideType = guideType;
                    record.launchUri = launchUri;
                }
            } else {
                // The incoming intent is reused, so its errorCode, progress and status extras
                // travel with the sync broadcast together with this record's guide info.
                intent.setAction("com.miui.newhome.SYNC_DOWNLOAD_STATUS");
                intent.setPackage(AppUtil.isHomeProcess() ? "com.miui.home" : "com.qxr.feed");
                intent.putExtra("guide_type", record.guideType);
                intent.putExtra("launchUri", record.launchUri);
                context.sendBroadcast(intent);
            }

            //记录最新安装状态
            record.errorCode = errorCode;
            record.packageName = packageName;

            // Set when the record is finished and is dropped after notifying
            boolean downloadOpted = false;
            // Codes -8, -6, -5, -4, -3, -2 and 4 end the record: listeners are notified with the
            // new state, and then the record is removed from statusMap.
            switch (errorCode) {
                case -8:
                case -6:
                case -5:
                case -4:
                case -3:
                case -2:
                    record.state = 5;
                    downloadOpted = true;
                    break;
                case 1:
                    record.state = 1;
                    record.progress = 0;
                    break;
                case 2:
                    record.progress = 100;
                    break;
                case 4:
                    record.state = 4;
                    downloadOpted = true;
                    break;
                // Example: status -4 with progress 40 gives state 3 and progress 40. An unlisted
                // status keeps the previous state but still updates the progress.
                case 5:
                    int progress = intent.getIntExtra("progress", 0);
                    int status = intent.getIntExtra("status", 0);
                    record.status = status;
                    switch (status) {
                        case -5:
                            record.state = 1;
                            break;
                        case -4:
                            record.state = 3;
                            break;
                        case -3:
                            record.state = 2;
                            break;
                        case -2:
                        case -1:
                            record.state = 1;
                            break;
                        default:
                            break;
                    }
                    record.progress = progress;
                    break;
                // Example: an unrecognized code on a newly created record (state 0) gives state 5
                // and removal. On a record that already has a state, only errorCode changes.
                default:
                    if (record.state == 0) {
                        record.state = 5;
                        downloadOpted = true;
                    }
            }

            // notifyStatusChanged reads the record before the removal below, so listeners still
            // receive the final record after its map entry is gone.
            notifyStatusChanged(packageName);
            if (downloadOpted) {
                statusMap.remove(packageName);
            }

        }
    }

    /**
     * The record is looked up once, synchronously, and that same object goes to every listener.
     */
    private void notifyStatusChanged(String packageName) {
        final DownloadRecord record = statusMap.get(packageName);
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            for (DownloadStatusListener listener : listeners) {
                listener.onDownLoadStatusChanged(packageName, record);
            }
        });

        // Only state 4 triggers the guide action, which is posted after the listener notification.
        if (record != null && record.state == 4) {
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                dispatchGuideType(record);
            });
        }
    }

    /**
     * A non-empty launchUri takes precedence over the market URI built from params. A null params
     * or package name does nothing.
     */
    public void startDownLoad(DownloadParams params, String launchUri) {
        LogUtil.i(TAG, "startDownLoad = " + params);
        if (params != null && params.packageName != null) {
            h.b().a().a(TextUtils.isEmpty(launchUri) ? buildMarketUri(params) : launchUri);
        }
    }

    /**
     * Both values must be non-empty. packageName only gates the call and is logged; launchUri is
     * what gets passed on.
     */
    public void startDownLoad(String packageName, String launchUri) {
        LogUtil.i(TAG, "startDownLoad = " + packageName);
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(launchUri)) {
            h.b().a().a(launchUri);
        }
    }

    /**
     * params must be non-null, since its toString() is called for the log line before the URI is
     * chosen.
     */
    public void resumeDownLoad(DownloadParams params, String launchUri) {
        LogUtil.i(TAG, "resumeDownLoad = " + params.toString());
        h.b().a().d(TextUtils.isEmpty(launchUri) ? buildMarketUri(params) : launchUri);
    }

    public void pauseDownLoad(DownloadParams params, String launchUri) {
        LogUtil.i(TAG, "pauseDownLoad = " + params.toString());
        h.b().a().c(TextUtils.isEmpty(launchUri) ? buildMarketUri(params) : launchUri);
    }

    /**
     * URI choice: the model's float card data if non-empty, else a market URI built from an
     * AdModel, else an empty string for other model types.
     */
    public void resumeDownLoad(AdContentInterface model) {
        String uri = TextUtils.isEmpty(model.getFloatCardData()) ? (model instanceof AdModel) ? buildMarketUri((AdModel) model) : "" : model.getFloatCardData();
        h.b().a().d(uri);
    }

    public void pauseDownLoad(AdContentInterface model) {
        String uri = TextUtils.isEmpty(model.getFloatCardData()) ? (model instanceof AdModel) ? buildMarketUri((AdModel) model) : "" : model.getFloatCardData();
        h.b().a().c(uri);
    }

    /**
     * Uses the same URI choice as resumeDownLoad(AdContentInterface), then keeps the AdModel's
     * guide type and deeplink so a later install result can act on them.
     */
    public void cacheGuideInfo(AdContentInterface model) {
        if (model == null || TextUtils.isEmpty(model.getPackageName())) {
            return;
        }

        String uri = "";
        if (!TextUtils.isEmpty(model.getFloatCardData())) {
            uri = model.getFloatCardData();
        } else if (model instanceof AdModel) {
            uri = buildMarketUri((AdModel) model);
        }

        boolean bindData = h.b().a().a(uri);
        h.b().a().d(uri);
        // Guide info is cached only when a(uri) returned true and the model is an AdModel with a
        // non-null guide type. An existing record keeps its state; only these two fields are
        // replaced.
        if (bindData) {
            if (model instanceof AdModel && ((AdModel) model).guideType != null) {
                DownloadRecord record = statusMap.get(model.getPackageName());
                if (record == null) {
                    record = new DownloadRecord();
                    statusMap.put(model.getPackageName(), record);
                }
                record.guideType = ((AdModel) model).guideType;
                record.launchUri = ((AdModel) model).deeplink;
            }
        }
    }

    /**
     * Non-Activity contexts are ignored. For an Activity, the tracker updates exactly as in its
     * own resume callback.
     */
    public static void handleContextResumed(Context context) {
        if (context instanceof Activity) {
            getInstance().trackResumedActivity((Activity) context);
        }
    }

    private void trackResumedActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityTracker.onActivityResumed(activity);
    }

    /**
     * Returns null when no record exists, including after a finished download was removed.
     */
    public DownloadRecord getStatus(String packageName) {
        return statusMap.get(packageName);
    }

    private String buildMarketUri(DownloadParams params) {
        StringBuilder builder = new StringBuilder();
        builder.append("market://details/detailfloat?");

        builder.append("packageName=").append(params.packageName);
        builder.append("&").append("ref=").append(params.ref);
        builder.append("&").append("appClientId=").append(params.appClientId);
        builder.append("&").append("senderPackageName=").append(params.senderPackageName);
        builder.append("&").append("appSignature=").append(params.appSignature);
        builder.append("&").append("nonce=").append(params.nonce);

        builder.append("&").append("extra_query_params=").append(params.extraQueryParams);
        builder.append("&").append("show_cta=").append(params.showCta);
        builder.append("&").append("overlayPosition=").append(params.overlayPosition);
        builder.append("&").append("startDownload=").append(params.startDownload);
        // The parameter appears only when true; false leaves it out entirely.
        if (params.launchWhenInstalled) {
            builder.append("&").append("launchWhenInstalled=true");
        }
        return builder.toString();

    }

    /**
     * Every model value is URI-encoded, and show_cta, overlayPosition and startDownload are fixed.
     */
    private String buildMarketUri(AdModel adModel) {
        StringBuilder builder = new StringBuilder();
        builder.append("market://details/detailfloat?");

        builder.append("packageName=").append(Uri.encode(adModel.packageName));
        builder.append("&").append("ref=").append(Uri.encode(adModel.appRef));
        builder.append("&").append("appClientId=").append(Uri.encode(adModel.appClientId));
        builder.append("&").append("appSignature=").append(Uri.encode(adModel.appSignature));
        builder.append("&").append("nonce=").append(Uri.encode(adModel.nonce));

        builder.append("&").append("show_cta=true");
        builder.append("&").append("overlayPosition=1");
        builder.append("&").append("startDownload=true");

        // The sender is this application's own package when the application is an NHApplication,
        // otherwise a fixed package name.
        builder.append("&").append("senderPackageName=");
        Context context = ApplicationUtil.getApplication();
        if (context instanceof NHApplication) {
            builder.append(context.getPackageName());
        } else {
            builder.append("com.miui.home");
        }

        // Wraps adModel.ex as ext_passback and URI-encodes the JSON. With org.json a null ex
        // removes the key, leaving an empty object. If put throws, extra_query_params is omitted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ext_passback", adModel.ex);
            builder.append("&").append("extra_query_params=").append(Uri.encode(jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.i(TAG, "buildDownLoadUri = " + builder.toString());
        return builder.toString();
    }

}
