/*
 * Wraps the platform WebView with fixed settings, a JavaScript bridge and a custom text-selection
 * menu. At construction, initView installs one WebViewClient and one WebChromeClient that forward
 * each event to the registered BaseClientAndroid list, and the first client to claim a URL or
 * return a response wins. Before every loadUrl, and before http, https or unmatched navigations,
 * the target URL is checked against an allow-list: the two JavaScript bridges are attached only
 * for allowed pages and removed otherwise. Selection menu items built from mActionList run a
 * script that reads the page selection and returns it through the JSInterface bridge to the
 * ActionSelectListener.
 */
package com.miui.newhome.view.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.MainThread;

import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ClipUtil;
import com.miui.newhome.util.MiuiJSWhiteNameFilter;
import com.miui.newhome.util.PrefNativeUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.webview.js.MiuiJsApiImplAndroid;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 对WebView进行二次封装，使用方法和WebView一样，可设置自定义的Client来监听回调
 */
public class WebViewAndroid extends WebView {

    private static final String TAG = "WebViewAndroid";

    /**
     * Appended after a space to the platform's default user agent in initWebSettings.
     */
    public static final String UA_SUFFIX = "agatha XiaoMi/MiuiBrowser/4.3  bikan/4.2.1  XiaoMi/HomeFeed/1.0";

    /**
     * Clients are kept in registration order. The copy-on-write list lets callbacks iterate a
     * snapshot while clients are added or removed, including during shouldInterceptRequest, which
     * the platform calls off the UI thread.
     */
    private List<BaseClientAndroid> baseClientList = new CopyOnWriteArrayList<>();

    /**
     * The only receiver of custom view show and hide requests; while it is null, those requests
     * are ignored.
     */
    private CustomerViewCallBackAndroid mCustomerViewCallBack;

    /**
     * The font scale the current text zoom was computed from; onResume compares against it and
     * recomputes only after the system font size changes.
     */
    private float mSavedFontScale;

    /**
     * Text zoom percent before font scaling: at fontScale 1.0 the zoom is 94, and at 1.15 it is
     * (int) 108.1 = 108.
     */
    private static final float DEFAULT_FONT_ZOOM = 94f;//默认字体缩放比例

    private boolean supportForward = true;

    private MiuiJsApiImplAndroid jsApi;

    /**
     * JSON object whose function names each map to themselves; it is registered with jsApi at
     * startup, and registerMethodList passes further lists the same way.
     */
    private static final String SUPPORT_JS_METHODS = "{\n"
            + "    \"xiaoaiRead\": \"xiaoaiRead\",\n"
            + "    \"returnXiaoaiContent\": \"returnXiaoaiContent\",\n"
            + "    \"loginAccount\": \"loginAccount\"\n"
            + "}";

    /**
     * Receives (title, text) when a selection menu item reports the selected text; initWebSettings
     * installs a default.
     */
    private ActionSelectListener mActionSelectListener;

    /**
     * Titles of the custom selection menu items; while the list is empty, the selection menu has
     * no items.
     */
    private List<String> mActionList = new ArrayList<>();
    /**
     * The selection mode currently shown, kept so that releaseAction can finish it on pause or
     * after an item is tapped.
     */
    private ActionMode mActionMode;

    private static final String URL_PREFIX_HTTP = "http://";
    private static final String URL_PREFIX_HTTPS = "https://";
    private static final String URI_DUOKAN = "duokan-reader";
    private static final String URI_BROWSER = "jalvito";
    private static final String URI_NEWHOME = "xinre://";

    public WebViewAndroid(Context context) {
        super(context);
        initView();
    }

    public WebViewAndroid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebViewAndroid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Settings run first because they create the selection bridge object; jsApi follows, so both
     * bridge objects exist before the WebViewClient below can call applyJavascriptInterfaces.
     */
    private void initView() {
        setBackground(new ColorDrawable(getResources().getColor(R.color.white)));
        initWebSettings();

        jsApi = new MiuiJsApiImplAndroid(WebViewAndroid.this);

        jsApi.registerFunctionList(SUPPORT_JS_METHODS);
        //添加支持三方cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        // Notification callbacks reach every client. Decision callbacks stop at the first client
        // that claims the event, and otherwise fall back to the platform default.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                for (BaseClientAndroid client : baseClientList) {
                    client.onPageFinished(url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                for (BaseClientAndroid client : baseClientList) {
                    client.onPageStarted(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                for (BaseClientAndroid client : baseClientList) {
                    client.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                // The first non-null response in registration order is served; if there is none,
                // the default lets the WebView fetch the resource itself.
                for (BaseClientAndroid client : baseClientList) {
                    final WebResourceResponse response = client
                            .shouldInterceptRequest(webView, url);
                    if (response != null) {
                        return response;
                    }
                }
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                for (BaseClientAndroid client : baseClientList) {
                    if (client.shouldOverrideUrlLoading(url)) {
                        return true;
                    }
                }
                // This check comes before supportForward, so these links still open through
                // AppUtil.openIntent when forwarding is off.
                if (url.startsWith(URI_NEWHOME)) {
                    AppUtil.openIntent(getContext(), url);
                    return true;
                }
                if (!supportForward) {
                    return true;
                }
                // Web URLs and unmatched schemes get the allow-list step for the target URL before
                // the WebView navigates. For example, a link from an allow-listed page to a page
                // outside the list removes both bridges.
                if (url.startsWith(URL_PREFIX_HTTP) || url.startsWith(URL_PREFIX_HTTPS)) {
                    applyJavascriptInterfaces(url);
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (url.startsWith(URI_DUOKAN) || url.startsWith(URI_BROWSER)) {
                    // The two app scheme prefixes are handed to AppUtil with the source "from_web"
                    // and are never loaded in the WebView.
                    AppUtil.openDuoKanNovel(getContext(), url, "from_web");
                    return true;
                } else {
                    applyJavascriptInterfaces(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView,
                    WebResourceRequest webResourceRequest) {
                for (BaseClientAndroid client : baseClientList) {
                    final WebResourceResponse response = client
                            .shouldInterceptRequest(webView, webResourceRequest);
                    if (response != null) {
                        return response;
                    }
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        });
        // Custom view requests go only to mCustomerViewCallBack, while progress and title go to
        // every client.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (mCustomerViewCallBack != null) {
                    mCustomerViewCallBack.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (mCustomerViewCallBack != null) {
                    mCustomerViewCallBack.onHideCustomView();
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                for (BaseClientAndroid client : baseClientList) {
                    client.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                for (BaseClientAndroid client : baseClientList) {
                    client.onReceivedTitle(title);
                }
            }
        });
    }

    private void initWebSettings() {
        WebSettings webSettings = getSettings();

        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);//设置是否缩放至屏幕宽度
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);//设置WebView是否支持JavaScript
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        webSettings.setDatabaseEnabled(true);//设置是否启用数据库
        webSettings.setDefaultFontSize(16);
        webSettings.setDefaultFixedFontSize(13);
        webSettings.setDefaultTextEncodingName("UTF-8");
        mSavedFontScale = getResources().getConfiguration().fontScale;
        webSettings.setTextZoom((int) (DEFAULT_FONT_ZOOM * mSavedFontScale));
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowContentAccess(false);

        //允许访问本地文件
        webSettings.setAllowFileAccess(true);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The drawing cache stays on; clearContent destroys it before blanking the page.
        setDrawingCacheEnabled(true);
        //增加UA标记
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + UA_SUFFIX);
        // Remote debugging of page contents follows a stored preference that defaults to off; the
        // setting is static, so it covers every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(
                PreferenceUtil.getLocalInstance().getBoolean("key_can_use_debug", false));

        // The bridges are added by loadUrl's allow-list step, for allow-listed pages only
        mActionSelectInterface = new ActionSelectInterface();
        // The default handler always copies the selected text to the clipboard. When the tapped
        // item's title equals the search string, it also opens global search with that text. A
        // later setActionSelectListener call replaces this handler.
        setActionSelectListener((title, text) -> {
            if (getContext() == null) {
                return;
            }
            ClipUtil.copy2Clip(getContext(), text);
            if (title.equals(getContext().getResources().getString(R.string.search))) {
                AppUtil.openGlobalSearch(getContext(), text);
            }
        });
    }

    /**
     * Attaches a fresh selection bridge under "JSInterface" with no allow-list check; a later
     * allow-list step for a page outside the list removes it again.
     */
    public void linkJSInterface() {
        mActionSelectInterface = new ActionSelectInterface();
        addJavascriptInterface(mActionSelectInterface, ActionSelectInterface.JS_INTERFACE_NAME);
    }

    private class ActionSelectInterface {

        public static final String JS_INTERFACE_NAME = "JSInterface";

        /**
         * Called by the script in getSelectedData on the platform's bridge thread, not the UI
         * thread. The arguments (text, title) are swapped into the listener's (title, text) order.
         */
        @JavascriptInterface
        public void callback(String text, String title) {
            if (mActionSelectListener != null) {
                mActionSelectListener.onClick(title, text);
            }
        }
    }

    /**
     * Set in initWebSettings and replaced on each linkJSInterface call.
     */
    private ActionSelectInterface mActionSelectInterface;

    /**
     * Clients are notified in the order they were added, and a client added twice is notified
     * twice.
     */
    public void addBaseClient(BaseClientAndroid baseClient) {
        baseClientList.add(baseClient);
    }

    public void removeBaseClient(BaseClientAndroid baseClient) {
        baseClientList.remove(baseClient);
    }

    @Override
    public void loadUrl(String url) {
        applyJavascriptInterfaces(url);

        super.loadUrl(url);
    }

    /**
     * The platform applies added or removed interfaces from the next page load onward, which is
     * why this runs before navigation rather than after.
     */
    private void applyJavascriptInterfaces(String url) {
        if (MiuiJSWhiteNameFilter.isAgreeJavaInterface(url)) {
            addJavascriptInterface(jsApi, "miui");
            addJavascriptInterface(mActionSelectInterface, ActionSelectInterface.JS_INTERFACE_NAME);
        } else {
            removeJavascriptInterface("miui");
            removeJavascriptInterface(ActionSelectInterface.JS_INTERFACE_NAME);
        }
    }

    /**
     * Leaves the bridges untouched, so whatever the previous allow-list step attached stays in
     * place for this URL.
     */
    public void loadUrlWithOutSetJs(String url) {
        super.loadUrl(url);
    }

    public void setCustomerViewCallBack(CustomerViewCallBackAndroid callBack) {
        mCustomerViewCallBack = callBack;
    }

    public void setSupportForward(boolean supportForward) {
        this.supportForward = supportForward;
    }

    /**
     * Uses the platform load, so about:blank skips the allow-list step and the bridges stay as
     * they were.
     */
    public void clearContent() {
        destroyDrawingCache();
        super.loadUrl("about:blank");
        clearHistory();
    }

    /**
     * Teardown order: blank the page and drop both bridges, stop client callbacks and shut down
     * jsApi, detach from the parent, and clear stored state. The platform destroy runs last, and
     * the view must not be used after it.
     */
    @MainThread
    @Override
    public void destroy() {
        super.loadUrl("about:blank");
        removeJavascriptInterface("miui");
        removeJavascriptInterface("JSInterface");
        // With the list empty, callbacks that still arrive during teardown reach no client.
        baseClientList.clear();
        if (jsApi != null) {
            jsApi.destroy();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        clearCache(true);
        clearFormData();
        clearMatches();
        clearSslPreferences();
        clearDisappearingChildren();
        clearHistory();
        clearAnimation();
        removeAllViews();
        super.destroy();
    }

    /**
     * Does nothing when jsApi is null. The methods below call jsApi without that check and rely on
     * initView having set it.
     */
    public void registerMethodList(String methodList) {
        if (jsApi != null) {
            jsApi.registerFunctionList(methodList);
        }
    }

    /**
     * Passes null as jsApi's third argument; the result arrives through resultCallback.
     */
    public void executeJSMethod(String method, Object jsonString, ValueCallback<String> resultCallback) {
        jsApi.executeJSMethod(method, jsonString, null, resultCallback);
    }


    public void executeJSMethod(String method, ValueCallback<String> resultCallback) {
        jsApi.executeJSMethod(method, resultCallback);
    }

    public void evaluateJs(String jsString, ValueCallback<String> valueCallback) {
        jsApi.evaluateJs(jsString, valueCallback);
    }

    /**
     * Closes any open selection menu before the view pauses.
     */
    @Override
    public void onPause() {
        releaseAction();
        super.onPause();
    }

    /**
     * This zoom holds until onResume sees a different system font scale and recomputes the zoom.
     */
    public void setTextZoom(int zoom) {
        getSettings().setTextZoom(zoom);
    }

    @Override
    public void onResume() {
        super.onResume();
        float currentFont = getResources().getConfiguration().fontScale;
        // Recomputing only on a changed scale keeps a zoom set through setTextZoom across resumes
        // at the same scale.
        if (mSavedFontScale != currentFont) {
            mSavedFontScale = currentFont;
            getSettings().setTextZoom((int) (DEFAULT_FONT_ZOOM * mSavedFontScale));
        }
        // Android 10下WebView开启黑暗模式需要做适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later, pages are force-darkened exactly when the app is in night
            // mode.
            getSettings().setForceDark(ScreenUtil.isNightMode(getContext()) ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        } else if (ScreenUtil.isNightMode(getContext()) && Math.abs(getToastTimestamp() - System.currentTimeMillis()) > 86400000L) {
            // Older versions get, in night mode, a toast asking for a browser upgrade, at most
            // once per 86400000 ms (24 hours). The stored default of 0 makes the first such resume
            // show it, and abs lets it show again if the clock moved back by more than a day.
            ToastUtil.show(getContext(), R.string.toast_upgrade_browser, Toast.LENGTH_LONG);
            setToastTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * Stores, in epoch milliseconds, when the upgrade toast was last shown.
     */
    private static final String KEY_TOAST_SHOWN_TIMESTAMP = "key_toast_shown_timestamp";

    private void setToastTimestamp(long timestamp) {
        PrefNativeUtil.setLong(getContext(), KEY_TOAST_SHOWN_TIMESTAMP, timestamp);
    }

    private long getToastTimestamp() {
        return PrefNativeUtil.getLong(getContext(), KEY_TOAST_SHOWN_TIMESTAMP, 0);
    }

    /**
     * 获取选择文字
     */
    private void getSelectedData(String title) {
        // The title is placed in the script as a string literal and sent back unchanged with the
        // text, so the listener knows which item was tapped. The selection is read through the
        // first of three DOM selection APIs the page supports.
        String javaScript = "(function getSelectedText() {"
                + "var txt;"
                + "var title = \"" + title + "\";"
                + "if (window.getSelection) {"
                + "txt = window.getSelection().toString();"
                + "} else if (window.document.getSelection) {"
                + "txt = window.document.getSelection().toString();"
                + "} else if (window.document.selection) {"
                + "txt = window.document.selection.createRange().text;"
                + "}"
                + "JSInterface.callback(txt,title);"
                + "})()";
        // The script's result is ignored; the text arrives only through JSInterface.callback, so
        // nothing happens if that bridge is not attached to the current page.
        WebViewAndroid.this.evaluateJavascript("javascript:" + javaScript, null);
    }

    /**
     * Both overloads let the platform build the mode, then replace its menu with the custom items.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return resolveActionMode(super.startActionMode(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return resolveActionMode(super.startActionMode(callback, type));
    }

    public void setActionSelectListener(ActionSelectListener listener) {
        mActionSelectListener = listener;
    }

    /**
     * Keeps the caller's list itself and reads it each time a selection menu opens.
     */
    public void setActionList(List<String> actionList) {
        mActionList = actionList;
    }

    /**
     * Does nothing when no mode is open. Clearing the field keeps a second call from finishing the
     * same mode again.
     */
    private void releaseAction() {
        if (null != mActionMode) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    /**
     * A null mode (the platform showed none) clears mActionMode and is returned as is.
     */
    private ActionMode resolveActionMode(ActionMode mode) {
        if (null != mode) {
            Menu menu = mode.getMenu();
            mActionMode = mode;
            // The platform's own items are dropped, so only titles from mActionList appear.
            menu.clear();
            for (int i = 0; i < mActionList.size(); i++) {
                menu.add(mActionList.get(i));
            }

            for (int i = 0; i < menu.size(); i++) {
                // Each tap first requests the selected text and then closes the menu; returning
                // true marks the click as handled.
                menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        getSelectedData((String) menuItem.getTitle());
                        releaseAction();
                        return true;
                    }
                });
            }
        }
        mActionMode = mode;
        return mode;
    }

    /**
     * Static, so a successful setup happens once per process.
     */
    private static boolean isInitDataDirectory;

    /**
     * 非主进程中为WebView设置数据目录后缀
     */
    public static void initDataDirectorySuffix() {
        // Must run before the process creates its first WebView, because the platform rejects the
        // call after that. Only non-main processes get the "launcher" suffix. In the main process
        // the flag stays false, so the check repeats on each call. Below Android 9 the flag is set
        // without any call.
        if (!isInitDataDirectory) {
            if (!AppUtil.isMainProcess(ApplicationUtil.getApplication())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WebView.setDataDirectorySuffix("launcher");
                }
                isInitDataDirectory = true;
            }
        }
    }
}
