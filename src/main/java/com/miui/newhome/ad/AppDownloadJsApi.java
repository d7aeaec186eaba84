/*
 * Bridges web pages shown in a WebViewEx to the AdDownLoadManager singleton: JavaScript calls
 * start, pause or resume downloads, open apps or deep links, and read device, app and install
 * state. Each start call stores a JsCallbackHolder under the download's title, or under the
 * package name for startInstallAppDirectly1. Because this object registers itself as a
 * DownloadStatusListener when it is built, status changes the manager reports are looked up in
 * that map and forwarded to the page's named JavaScript callback. The referrer field is shared
 * state: the last value assigned is sent with later start, pause and resume requests from the
 * JavaScript entry points. destroy removes the listener and empties the map.
 */
package com.miui.newhome.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LocationHelper;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.SearchUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.webview.WebViewEx;
import com.miui.newhome.view.webview.js.MiuiJsApiImpl;
import com.miui.webkit_api.WebView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 应用下载的js接口类。
 */
public class AppDownloadJsApi extends MiuiJsApiImpl implements DownloadStatusListener{

    /**
     * Pairs the page's JavaScript callback name with its WebView through a WeakReference, so a
     * pending download does not keep a closed page reachable from the map.
     */
    public static class JsCallbackHolder {
        public WeakReference<WebView> viewRef;
        public String callbackName;

        public JsCallbackHolder(String title, WebView webView, String callbackName) {
            this.viewRef = new WeakReference<>(webView);
            this.callbackName = callbackName;
        }
    }

    /**
     * Referrer passed by the JavaScript entry points to start, pause and resume requests; it is
     * null until setReferrer or startInstallAppDirectly1 assigns it.
     */
    private String referrer;
    /**
     * Maps a download title to the page waiting for its progress. It is synchronized because
     * JavascriptInterface methods run off the UI thread, while status events come from the
     * manager's listener calls and main-thread posts. A second start for the same title replaces
     * the earlier holder, so only the latest page is notified.
     */
    private Map<String, JsCallbackHolder> callbacks = Collections.synchronizedMap(new HashMap<>());

    /**
     * Registers with the manager singleton at once, so status events can arrive as soon as
     * construction ends; destroy is where this registration is removed.
     */
    public AppDownloadJsApi(WebViewEx webView) {
        super(webView);
        AdDownLoadManager.getInstance().addListener(this);
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Starts the download before registering the holder, then posts a main-thread replay of the
     * manager's current record through onDownLoadStatusChanged. The page therefore gets a first
     * update even if the manager reported a change before the holder was in the map, or reports
     * none later.
     */
    public void startDownload(final String title, JsCallbackHolder holder, final String referrer) {
        AdDownLoadManager.getInstance().startDownLoad(title, referrer);
        callbacks.put(title, holder);
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            DownloadRecord status = AdDownLoadManager.getInstance().getStatus(title);
            if (status != null) {
                onDownLoadStatusChanged(title, status);
            }
        });
    }

    @Override
    public void onDownLoadStatusChanged(String title, DownloadRecord status) {
        // Null records are ignored, so the page never receives a callback built from missing
        // fields.
        if (status == null) {
            return;
        }
        // Events for titles with no registered holder are skipped.
        JsCallbackHolder holder = callbacks.get(title);
        if (holder != null) {
            WebView webView = holder.viewRef.get();
            if (webView != null) {
                // The script call runs on a background thread with four string arguments in the
                // order id, progress, package name, total size; numeric fields become decimal
                // text, for example progress 42 becomes "42".
                ThreadDispatcher.getInstance().runInBackground(() -> evaluateJs(webView, holder.callbackName,
                        String.valueOf(status.id), String.valueOf(status.progress),
                        String.valueOf(status.packageName), String.valueOf(status.totalSize)));
            } else {
                // A cleared weak reference means the WebView was collected, so the entry is
                // removed here instead of staying until destroy.
                callbacks.remove(title);
            }
        }
    }

    /**
     * Unregisters from the singleton manager after the base cleanup and drops all holders, so no
     * further status events reach a destroyed page.
     */
    @Override
    public void destroy() {
        super.destroy();
        AdDownLoadManager.getInstance().removeListener(this);
        callbacks.clear();
    }

    //------------------------------JS接口----------------------------------------
    @Override
    @JavascriptInterface
    public String getAppConfig() {
        // Fields are added one by one. With Android's JSONObject a null value removes the key, so
        // a getter that returns null leaves its field out. A JSONException stops the filling, and
        // the object is returned with whatever was added before it.
        JSONObject json = new JSONObject();
        try {
            json.put("imeiMD5", AccountUtil.getImeiMd5());
            json.put("oaid", AccountUtil.getNoEmptyOAID());
            json.put("miuiVersion", String.valueOf(Build.VERSION.INCREMENTAL));
            json.put("appVersion", AppUtil.getNewHomeVersionName(null));
            json.put("appVersionCode", String.valueOf(AppUtil.getNewHomeVersionCode(null)));
            json.put("ruok", AccountUtil.getRsaUserId());
            // Screen size is sent as width "x" height, for example 1080x2400.
            json.put("screenResolution", DisplayUtil.getScreenWidth() + "x" + DisplayUtil.getScreenHeight());
            json.put("eid", PreferenceUtil.getLocalInstance().getString("eid"));
            json.put("city", LocationHelper.getInstance().getLastLocationCityName());
            json.put("ip", SearchUtil.getIpAddress(ApplicationUtil.getApplication()));
            json.put("newEid", PreferenceUtil.getLocalInstance().getString("new_eid"));
            json.put("model", Build.MODEL);
            json.put("networkType", NetworkUtil.getNetworkType(ApplicationUtil.getApplication()));
        } catch (JSONException e) {
            LogUtil.e("MiuiJsApiImpl", "JSONException", e);
        }
        return json.toString();
    }

    @JavascriptInterface
    public String getAppDownloadState(final String packageName) {
        JSONObject json = new JSONObject();
        DownloadRecord status = AdDownLoadManager.getInstance().getStatus(packageName);
        try {
            // An installed package wins over any download record and is reported as status 4 with
            // progress 100, even if the manager still holds a record for it.
            if (AppUtil.isAppInstalled(ApplicationUtil.getApplication(), packageName)) {
                json.put("downloadStatus", 4);
                json.put("downloadProgress", 100);
            } else {
                // With no record and the app not installed, the result is status -1 and progress
                // 0; otherwise the record's own status and progress are copied unchanged.
                if (status == null) {
                    json.put("downloadStatus", -1);
                    json.put("downloadProgress", 0);
                } else {
                    json.put("downloadStatus", status.status);
                    json.put("downloadProgress", status.progress);
                }
            }
        } catch (JSONException e) {
            LogUtil.e("MiuiJsApiImpl", "JSONException", e);
        }
        return json.toString();
    }

    @JavascriptInterface
    public String getDownloadResult(String packageName){
        LogUtil.d("MiuiJsApiImpl", "getDownloadResult");
        return "";
    }

    @JavascriptInterface
    public void startInstallAppDirectly1(String packageName, String refer, String callbackName) {
        // Both the package name and the referrer must be non-empty; otherwise the call returns
        // without starting anything or changing the stored referrer.
        if (TextUtils.isEmpty(refer) || TextUtils.isEmpty(packageName)) {
            return;
        }

        // The referrer is stored in the shared field, so later pause, resume and
        // startInstallAppDirectly calls reuse it.
        this.referrer = refer;
        // The package name serves as the map key here, so a status event reaches this callback
        // only when its title equals that package name.
        startDownload(packageName, new JsCallbackHolder(packageName, webView, callbackName), this.referrer);
    }

    @JavascriptInterface
    public void miuiStartDownloadApp(String title, String downloadUrl, String packageName, String fileName,
                                     String md5, String size, String callbackName) {
        LogUtil.d("MiuiJsApiImpl", "miuiStartDownloadApp");
    }

    @JavascriptInterface
    public void miuiStartDownloadApp(String title, String downloadUrl, String packageName, String fileName,
                                     String md5, String size, String extraInfo, String callbackName) {
        LogUtil.d("MiuiJsApiImpl", "miuiStartDownloadApp");
    }

    @JavascriptInterface
    public void miuiResumeDownloadApp(String packageName, String callbackName) {
        LogUtil.d("MiuiJsApiImpl", "miuiResumeDownloadApp");
    }

    @JavascriptInterface
    public void miuiPauseDownloadApp(String packageName, String callbackName) {
        LogUtil.d("MiuiJsApiImpl", "miuiPauseDownloadApp");
    }

    @JavascriptInterface
    public int getApkVersion(String packageName) {
        return AppUtil.getVersionCode(ApplicationUtil.getApplication(), packageName);
    }

    /**
     * Launch and deep-link calls use the WebView's context, so webView must be set when the page
     * calls these.
     */
    @JavascriptInterface
    public boolean openApp(String packageName) {
        return AppUtil.launchPackage(webView.getContext(), packageName);
    }

    @JavascriptInterface
    public boolean openDeepLink(String deepLink) {
        return AppUtil.openDeepLinkForResult(webView.getContext(), deepLink);
    }

    @JavascriptInterface
    public void quitCurrentWebview() {
        // The hosting context is held weakly by the base class; if it was collected or is not an
        // Activity, the call does nothing.
        Context context = weakReference.get();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @JavascriptInterface
    public boolean isFeatureSupport(int featureId) {
        // Only feature ids 3 and 4 are reported as supported; any other id returns false.
        switch (featureId) {
            case 3:
                return true;
            case 4:
                return true;
            default:
                return false;
        }
    }

    @JavascriptInterface
    public double syncVideoPosition (double s) {
        // A non-positive position from the page is replaced by the stored one, which is kept in
        // milliseconds and converted to seconds: 12500 becomes 12.5, and an unset key gives 0.0. A
        // positive value is returned unchanged.
        if (s <= 0) {
            long position = PreferenceUtil.getLocalInstance().getLong("key_video_ad_position", 0L);
            s = position * 1.0 / 1000;
        }
        return s;
    }

    @JavascriptInterface
    public void startInstallAppDirectly (String title, String downloadUrl, String packageName, String fileName,
                                 String md5, String size, String callbackName) {
        // Delegates with a null extraInfo, so the auto-install check in the full overload is
        // skipped.
        startInstallAppDirectly(title, downloadUrl, packageName, fileName, md5, size, null, callbackName);
    }

    @JavascriptInterface
    public void startInstallAppDirectly (String title, String downloadUrl, String packageName, String fileName,
                                         String md5, String size, String extraInfo, String callbackName) {
        DownloadParams.Builder builder = new DownloadParams.Builder();
        builder.setTitle(title);
        builder.setDownloadUrl(downloadUrl);
        builder.setFilePath(packageName);
        builder.setFileName(fileName);
        builder.setMd5(md5);
        builder.setExtraInfo(extraInfo);
        // Auto-install is turned on only when extraInfo is a JSON object whose
        // ext_launchWhenInstalled is true; for example {"ext_launchWhenInstalled":true} enables
        // it, while a missing key or false leaves the builder's default.
        if (extraInfo != null) {
            try {
                if (new JSONObject(extraInfo).optBoolean("ext_launchWhenInstalled", false)) {
                    builder.setAutoInstall(true);
                }
            } catch (Exception e) {
                // malformed extra info is ignored
            }
        }
        // Uses the shared referrer field, which may still be null if neither setReferrer nor
        // startInstallAppDirectly1 has run.
        startDownloadRequest(builder.build(), new JsCallbackHolder(title, webView, callbackName), referrer);
    }

    @JavascriptInterface
    public void pauseDownloadAppDirectly (String title, String downloadUrl, String callbackName) {
        // The request carries only the title, so the manager has to find the download to pause by
        // title alone.
        DownloadParams.Builder builder = new DownloadParams.Builder();
        builder.setTitle(title);
        pauseDownload(builder.build(), callbackName, referrer);
    }

    @JavascriptInterface
    public void resumeDownloadAppDirectly (String title, String callbackName) {
        // As with pause, the request carries only the title plus the shared referrer.
        DownloadParams.Builder builder = new DownloadParams.Builder();
        builder.setTitle(title);
        resumeDownload(builder.build(), referrer);
    }

    /**
     * Follows the same steps as startDownload but keys the holder by the request's title: start,
     * register, then replay the current record on the main thread so the page sees the first
     * state.
     */
    public void startDownloadRequest(final DownloadParams downloadRequest, JsCallbackHolder holder, final String referrer) {
        AdDownLoadManager.getInstance().startDownLoad(downloadRequest, referrer);
        callbacks.put(downloadRequest.title, holder);
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            DownloadRecord record = AdDownLoadManager.getInstance().getStatus(downloadRequest.title);
            if (record != null) {
                onDownLoadStatusChanged(downloadRequest.title, record);
            }
        });
    }

    public void resumeDownload(DownloadParams downloadRequest, String referrer) {
        AdDownLoadManager.getInstance().resumeDownLoad(downloadRequest, referrer);
    }

    public void pauseDownload(DownloadParams downloadRequest, String callbackName, String referrer) {
        AdDownLoadManager.getInstance().pauseDownLoad(downloadRequest, referrer);
    }

    @JavascriptInterface
    public void setCallbackForNotifyAppLaunch(String deeplink, String packageName, String callbackName) {
        // Without a callback name or a WebView there is nobody to report to, so nothing is opened
        // either.
        if (TextUtils.isEmpty(callbackName) || webView == null) {
            return;
        }
        // The reported status adds up the attempts. Trying a deep link adds 3; if it did not open,
        // launching the package adds 1 on success or 2 on failure. That gives 3 when the deep link
        // opened, 4 when it failed but the app launched, 5 when both failed, and 1 or 2 when no
        // deep link was given.
        boolean openResult = false;
        int status = 0;
        if (!TextUtils.isEmpty(deeplink)) {
            openResult = AppUtil.openDeepLinkForResult(webView.getContext(), deeplink);
            status += 3;
        }
        if (!openResult) {
            if (AppUtil.launchPackage(webView.getContext(), packageName)) {
                status++;
            } else {
                status += 2;
            }
        }
        // The callback gets the package name and the summed status as text, for example "4".
        evaluateJs(webView, callbackName, packageName, String.valueOf(status));
    }
}
