/*
 * Bridges a page's script and native code for one WebViewAndroid. Script calls the annotated
 * methods for night mode, device and app details, page opening, view resizing and forwarding taps
 * to a hosting BaseDetailActivity, and work that touches views or the activity is posted to
 * mainHandler. Pages first register their function names through registerFunctionList.
 * executeJSMethod then turns a native name plus up to two arguments into a javascript: call and
 * runs it through evaluateJs, delivering the result to an android.webkit ValueCallback. The static
 * evaluateJs instead takes a com.miui.webkit_api WebView and a plain method name.
 */
package com.miui.newhome.view.webview.js;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.ui.details.BaseDetailActivity;
import com.miui.newhome.statistics.SessionUtil;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.view.webview.WebViewAndroid;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MiuiJsApiImplAndroid {
    protected static final String TAG = "MiuiJsApiImpl";
    public static final String API_NAME = "miui";
    public static final String JS_METHOD_HOT_NAME = "window.getHotListInfo";
    public static final String JS_METHOD_BOOK_GAME_NAME = "window.bookGame";
    public static final String JS_METHOD_TOP_AD_NAME = "window.setTopAdInfo";
    public static final String JS_METHOD_NAME = "window.createExpandLongtext";
    protected static final String KEY_DOWNLOAD_STATUS = "downloadStatus";
    protected static final String KEY_DOWNLOAD_PROGRESS = "downloadProgress";

    /**
     * Handler() binds to the looper of the constructing thread, so posted layout changes, activity
     * calls and evaluations reach the UI thread only if the object is built there.
     */
    protected Handler mainHandler;
    protected WebViewAndroid webView;
    /**
     * Holds the view's context weakly; isNightMode returns false and getDeviceMessage skips
     * version fields once it is gone.
     */
    protected WeakReference<Context> weakReference;
    /**
     * Native name to page function name, filled by registerFunctionList and read by
     * jointParamsScript; concurrent because bridge calls and executeJSMethod callers can run on
     * different threads.
     */
    private Map<String, String> methodNameMap = new ConcurrentHashMap<>();

    /**
     * webView must be non-null; its context is captured here once, while openPage and the posted
     * tasks look up the parent view's context each time.
     */
    public MiuiJsApiImplAndroid(WebViewAndroid webView) {
        weakReference = new WeakReference<>(webView.getContext());
        this.webView = webView;
        this.mainHandler = new Handler();
    }

    // 无参数调用已注册的js方法
    public void executeJSMethod(final String name, final ValueCallback<String> callback) {
        // Both arguments null, so the call is sent as javascript:fn() for the registered fn.
        executeJSMethod(name, null, callback);
    }

    /**
     * @param name     js调用java的方法名，
     * @param arg1     第一个参数 可以为nul 只支持1个和2个参数调用
     * @param callback 回调
     * @return void
     */
    public void executeJSMethod(final String name, final Object arg1, final ValueCallback<String> callback) {
        // With arg2 null only arg1 is written, without a trailing comma.
        executeJSMethod(name, arg1, null, callback);
    }

    /**
     * @param name     js调用java的方法名，
     * @param arg1     第一个参数 可以为nul 只支持1个和2个参数调用
     * @param arg2     第二个参数 可以为null
     * @param callback 回调
     * @return void
     */
    public void executeJSMethod(final String name, final Object arg1, final Object arg2, final ValueCallback<String> callback) {
        // A null script means the name is unregistered or mapped to an empty string; nothing is
        // evaluated and the callback never runs.
        String script = jointParamsScript(name, arg1, arg2);
        if (script != null) {
            evaluateJs(script, callback);
        } else {
            LogUtil.d(TAG, "executeJSMethod "
                    + " cannot find js method "
                    + " name:" + name);
        }
    }

    /**
     * Produces javascript:fn(a,b) from the registered name; strings are JSON-quoted unless they
     * begin with '{', other objects use toString. E.g. with hot mapped to window.getHotListInfo,
     * "abc" and 3 give javascript:window.getHotListInfo("abc",3), and {"k":1} with null gives
     * javascript:window.getHotListInfo({"k":1}).
     */
    private String jointParamsScript(String name, Object arg1, Object arg2) {
        String jsMethodName = methodNameMap.get(name);
        if (!TextUtils.isEmpty(jsMethodName)) {
            LogUtil.d(TAG, "getScriptParameter name:" + name + " jsMethodName:" + jsMethodName + " arg1:" + arg1 + " arg2:" + arg2);

            StringBuilder sb = new StringBuilder();
            sb.append("javascript:");
            sb.append(jsMethodName);
            sb.append("(");

            if (arg1 != null) {
                if (arg1 instanceof String) {
                    // The static type here is Object, so the Object overload of appendString is
                    // used; an empty string becomes "".
                    appendString(sb, arg1);
                } else {
                    // Non-strings are written as literals, e.g. 3 or true.
                    sb.append(arg1.toString());
                }

                if (arg2 != null) {
                    // A comma is added only when both arguments exist.
                    sb.append(",");
                    if (arg2 instanceof String) {
                        appendString(sb, arg2);
                    } else {
                        sb.append(arg2.toString());
                    }
                }

            } else if (arg2 != null) {
                // With arg1 null, arg2 is written alone, so (null, 5) becomes fn(5).
                if (arg2 instanceof String) {
                    appendString(sb, arg2);
                } else {

                    sb.append(arg2.toString());
                }
            }

            sb.append(")");

            return sb.toString();
        }
        return null;
    }

    //不支持异步，禁止在此方法中做耗时操作
    @JavascriptInterface
    public boolean isNightMode() {
        Context context = weakReference.get();
        if (context != null) {
            return ScreenUtil.isNightMode(context);
        }
        return false;
    }

    /**
     * Static and shared by all instances of this class; each openPage replaces it with the url's
     * type query value, or null when absent.
     */
    public static String sPageName;

    //页面跳转,使用前需确认权限,不支持异步，禁止在此方法中做耗时操作
    @JavascriptInterface
    public void openPage(String url) {
        // Takes the parent view's context rather than weakReference; nothing happens for a
        // detached view or empty url.
        Context context = null;
        if (webView != null && webView.getParent() != null) {
            context = ((View)webView.getParent()).getContext();
        }

        if (context != null && !TextUtils.isEmpty(url)) {
            sPageName = Uri.parse(url).getQueryParameter(KEY_PAGE_NAME);
            // Appends with '&' if url already has '?', else with '?', e.g. a url ending in ?type=x
            // ends in ?type=x&key_tab_select_entry=value_tab_select_work.
            AppUtil.openIntent(context, url + (url.contains("?") ? "&" : "?") + "key_tab_select_entry=value_tab_select_work");
        }
    }

    //调起预约页面,使用前需确认权限,不支持异步，禁止在此方法中做耗时操作
    @JavascriptInterface
    public void bookGame() {
        // Runs on mainHandler; only a BaseDetailActivity host receives the call, anything else is
        // ignored.
        mainHandler.post(() -> {
            Context context = null;
            if (webView != null && webView.getParent() != null) {
                context = ((View)webView.getParent()).getContext();
            }
            if (context instanceof BaseDetailActivity) {
                ((BaseDetailActivity) context).bookGame();
            }
        });
    }

    //展开问题
    @JavascriptInterface
    public void showMoreDetail(final int isWap) {
        // isWap reaches the activity unchanged when the posted task runs.
        mainHandler.post(() -> {
            Context context = null;
            if (webView != null && webView.getParent() != null) {
                context = ((View)webView.getParent()).getContext();
            }
            if (context instanceof BaseDetailActivity) {
                ((BaseDetailActivity) context).showMoreDetail(isWap);
            }
        });
    }

    //跳转热榜,不支持异步，禁止在此方法中做耗时操作
    @JavascriptInterface
    public void goToHotTab() {
        // Same post and host check as bookGame, calling goToHotTab.
        mainHandler.post(() -> {
            Context context = null;
            if (webView != null && webView.getParent() != null) {
                context = ((View)webView.getParent()).getContext();
            }
            if (context instanceof BaseDetailActivity) {
                ((BaseDetailActivity) context).goToHotTab();
            }
        });
    }

    //获取设备信息（如设备标识等），使用前需确认权限，不支持异步，禁止在此方法中做耗时操作
    private static final String KEY_IMEI = "imei";
    private static final String KEY_IMEI1 = "imei1";
    private static final String KEY_OAID = "oaid";
    /**
     * Not a getDeviceMessage field like its neighbours; openPage reads the type query parameter
     * with it.
     */
    private static final String KEY_PAGE_NAME = "type";
    private static final String KEY_APK_VERSION = "apk_version";
    private static final String KEY_APK_VERSION_CODE = "apk_version_code";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_MIID = "miid";
    private static final String KEY_APK_NAME = "apk_name";

    private static final String KEY_IMEI2 = "imei2";

    @JavascriptInterface
    public String getDeviceMessage() {
        // Each field is put separately, so a JSONException keeps earlier fields and the partial
        // object is still returned.
        JSONObject result = new JSONObject();
        try {
            String imei = AccountUtil.getNoEmptyUserKey();
            result.put(KEY_IMEI, imei);
            // imei and imei1 carry the same user key.
            result.put(KEY_IMEI1, imei);
            result.put(KEY_OAID, AccountUtil.getOAID());
            // miid is written only for an authenticated user; otherwise the key is missing.
            if (AccountLoginManager.isAuthByUser()) {
                result.put(KEY_MIID, AccountUtil.getRsaUserId());
            }
            result.put(KEY_APK_NAME, "com.qxr.feed");
            result.put(KEY_SESSION_ID, SessionUtil.getSessionId());
            Context context = weakReference.get();
            if (context != null) {
                result.put(KEY_APK_VERSION, AppUtil.getNewHomeVersionName(context));
                result.put(KEY_APK_VERSION_CODE, String.valueOf(AppUtil.getNewHomeVersionCode(context)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    @JavascriptInterface
    public String getImeiMd5() {
        // Gives the same user key getDeviceMessage stores under imei.
        return AccountUtil.getNoEmptyUserKey();
    }

    //上报内容折叠相关统计,不支持异步，禁止在此方法中做耗时操作
    @JavascriptInterface
    public void track(String event) {
        // Posted to mainHandler; the event is checked only inside the runnable.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = null;
                if (webView != null && webView.getParent() != null) {
                    context = ((View)webView.getParent()).getContext();
                }
                if (context instanceof BaseDetailActivity) {
                    // Only these two fold events are forwarded; other strings and null are
                    // dropped.
                    if ("content_item_fold_button_expose".equals(event) || "content_item_fold_button_click".equals(event)) {
                        ((BaseDetailActivity) context).trackContentFold(event);
                    }
                }
            }
        });

    }

    //调整webview大小,不支持异步，禁止在此方法中做耗时操作
    @JavascriptInterface
    public void resize(float height) {
        // Height is in density-independent units: 0 returns early, values under 60, negatives too,
        // become 60, and the posted layout is full screen width by height times density,
        // truncated. E.g. 100 at density 2.75 gives 275 px, 20 gives 165 px.
        if (height == 0) {
            return;
        }
        float min = 60.0F;
        if (height < min) {
            height = min;
        }

        final float finalHeight = height;
        mainHandler.post(() -> {
            // Fresh FrameLayout params replace any earlier ones, dropping previous margins or
            // gravity.
            webView.setLayoutParams(new FrameLayout.LayoutParams(
                    webView.getContext().getResources().getDisplayMetrics().widthPixels,
                    (int) (finalHeight * webView.getContext().getResources().getDisplayMetrics().density)
            ));
        });
    }

    @JavascriptInterface
    public String getAppConfig() {
        // A JSONException leaves the fields added so far, and the object is returned regardless.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imeiMD5", AccountUtil.getImeiMd5());
            jsonObject.put("oaid", AccountUtil.getNoEmptyOAID());
            jsonObject.put("miuiVersion", String.valueOf(Build.VERSION.INCREMENTAL));
            jsonObject.put("appVersion", AppUtil.getNewHomeVersionName(null));
            jsonObject.put("appVersionCode", String.valueOf(AppUtil.getNewHomeVersionCode(null)));
            jsonObject.put("ruok", AccountUtil.getRsaUserId());
            // Formatted as width x height, e.g. 1080x2400.
            jsonObject.put("screenResolution", DisplayUtil.getScreenWidth() + "x" + DisplayUtil.getScreenHeight());
            jsonObject.put("model", Build.MODEL);
        } catch (JSONException e) {
            LogUtil.e(TAG, "JSONException", e);
        }

        return jsonObject.toString();
    }

    //注册前端方法列表
    @JavascriptInterface
    public void registerFunctionList(String json) {
        // Expects a JSON object of native name to page function name; empty or malformed input
        // registers nothing, and a failure mid-loop keeps what was already stored.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    // Re-registering a key replaces its function name; nothing is ever removed.
                    methodNameMap.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parameters pass through the static appendString: quoted and escaped unless starting with
     * '{', null or empty turning into "". E.g. f with a and {"k":1} gives
     * javascript:f("a",{"k":1}), none gives f(). A null webView is ignored and results are
     * discarded.
     */
    public static void evaluateJs(com.miui.webkit_api.WebView webView, String method, String... paramArray) {
        if (webView == null) {
            return;
        }
        StringBuilder script = new StringBuilder();
        script.append("javascript:").append(method).append("(");
        // 拼接参数，字符串参数加引号并转义
        for (int i = 0; i < paramArray.length; i++) {
            appendString(script, paramArray[i]);
            if (i != paramArray.length - 1) {
                script.append(",");
            }
        }
        script.append(")");
        LogUtil.d("msg-log", script.toString());
        // 主线程直接执行，否则post到webview所在线程执行
        final boolean mainThread = Looper.myLooper() == Looper.getMainLooper();
        if (mainThread) {
            webView.evaluateJavascript(script.toString(), null);
        } else {
            webView.post(() -> webView.evaluateJavascript(script.toString(), null));
        }
    }

    /**
     * Null and empty both become "" once quoted; text beginning with '{' is inserted raw so JSON
     * objects stay object literals, e.g. abc gives "abc" and {"k":1} is unchanged.
     */
    private static void appendString(StringBuilder sb, String param) {
        if (TextUtils.isEmpty(param)) {
            param = "";
        }
        if (param.startsWith("{")) {
            sb.append(param);
        } else {
            sb.append(JSONObject.quote(param));
        }
    }

    /**
     * jointParamsScript's Object arguments use this overload with the same '{' rule; param must be
     * non-null since toString is called.
     */
    private void appendString(StringBuilder sb, Object param) {
        if (param.toString().startsWith("{")) {
            sb.append(param.toString());
        } else {
            sb.append(JSONObject.quote(param.toString()));
        }
    }

    //js异步执行,执行完后通过回调返回结果返给java
    public void evaluateJs(String method, ValueCallback<String> callback) {
        // Always posted, even from the handler's own thread, so evaluation happens after this
        // returns; a Throwable from evaluateJavascript is printed and swallowed.
        mainHandler.post(() -> {
            try {
                webView.evaluateJavascript(method, callback);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Performs no cleanup; calling it leaves all state as it was.
     */
    public void destroy() {
    }

}
