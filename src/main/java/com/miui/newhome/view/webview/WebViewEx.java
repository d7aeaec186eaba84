/*
 * A WebView subclass that sets up its settings, JavaScript bridges and text-selection menu, and
 * passes page events on to registered BaseClient listeners. Each constructor runs initView, which
 * applies the settings first, so the selection bridge object exists before any bridge step uses
 * it. One WebViewClient, one WebChromeClient and an optional delegate client each loop over
 * baseClientList, and the first listener that claims a URL or returns a response wins. Before each
 * navigation, applyJsInterfaces adds or removes the "miui" and "JSInterface" bridges for the
 * target URL. Selection menus are rebuilt from mActionList, and a menu click comes back through
 * JavaScript to mActionSelectListener.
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
import android.webkit.JavascriptInterface;

import androidx.annotation.MainThread;

import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ClipUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.MiuiJSWhiteNameFilter;
import com.miui.newhome.util.PrefNativeUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.webview.js.MiuiJsApiImpl;
import com.miui.webkit_api.CookieManager;
import com.miui.webkit_api.MiuiDelegate;
import com.miui.webkit_api.MiuiWebViewClient;
import com.miui.webkit_api.ValueCallback;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebResourceRequest;
import com.miui.webkit_api.WebResourceResponse;
import com.miui.webkit_api.WebSettings;
import com.miui.webkit_api.WebView;
import com.miui.webkit_api.WebViewClient;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 自定义WebView
 */

public class WebViewEx extends WebView {
    /**
     * Multiplied by the system font scale to give the text zoom percent, and the int cast
     * truncates: a scale of 1.0 gives 94 and a scale of 1.15 gives 108.1, which becomes 108.
     */
    private static final float DEFAULT_FONT_ZOOM = 94.0F;
    /**
     * Preference key for the last time, in ms, that the upgrade-browser toast was shown. It reads
     * 0 when never set, so the first night-mode check in onResume passes.
     */
    private static final String KEY_TOAST_SHOWN_TIMESTAMP = "key_toast_shown_timestamp";
    /**
     * JSON method list that initView registers on jsApi. registerMethodList can register more
     * lists later.
     */
    private static final String SUPPORT_JS_METHODS = "{\n" +
            "    \"xiaoaiRead\": \"xiaoaiRead\",\n" +
            "    \"returnXiaoaiContent\": \"returnXiaoaiContent\",\n" +
            "    \"loginAccount\": \"loginAccount\"\n" +
            "}";
    private static final String TAG = "WebViewEx";
    /**
     * initWebSettings appends this after one space to the default user agent.
     */
    public static final String UA_SUFFIX = "agatha XiaoMi/MiuiBrowser/4.3  bikan/4.2.1  XiaoMi/HomeFeed/1.0";
    /**
     * URLs with this prefix or URI_DUOKAN go to openDuoKanNovel and skip the bridge step.
     */
    private static final String URI_BROWSER = "jalvito";
    private static final String URI_DUOKAN = "duokan-reader";
    private static final String URI_NEWHOME = "xinre://";
    private static final String URL_PREFIX_HTTP = "http://";
    private static final String URL_PREFIX_HTTPS = "https://";
    /**
     * Per-process flag, so setDataDirectorySuffix is called at most once.
     */
    private static boolean isInitDataDirectory;
    private MiuiJsApiImpl jsApi;
    /**
     * The current selection ActionMode, kept so releaseAction can finish it on pause or after a
     * menu click.
     */
    private ActionMode mActionMode;
    private ActionSelectInterface mActionSelectInterface;
    private ActionSelectListener mActionSelectListener;
    private CustomerViewCallBack mCustomerViewCallBack;
    /**
     * Font scale last applied to the text zoom. onResume compares it with the current scale and
     * only resets the zoom when the scale has changed.
     */
    private float mSavedFontScale;

    /**
     * Copy-on-write, so a listener can add or remove listeners from inside a callback; each loop
     * goes over a snapshot taken when the loop starts.
     */
    private List<BaseClient> baseClientList = new CopyOnWriteArrayList<>();
    /**
     * When false, shouldOverrideUrlLoading returns true for every URL that no listener or the
     * scheme check claimed, so the page never navigates away.
     */
    private boolean supportForward = true;
    /**
     * Titles that replace the system selection menu. setActionList stores the caller's list
     * itself, so later changes the caller makes to it show up in the next menu.
     */
    private List<String> mActionList = new ArrayList<>();

    public WebViewEx(Context context) {
        super(context);
        initView();
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds an immediately run script that reads the page selection through whichever selection
     * API exists and hands the text and the clicked menu title to JSInterface.callback, which
     * lands in ActionSelectInterface.callback.
     */
    private void getSelectedData(String title) {
        String js = "(function getSelectedText() {" +
                "var txt;" +
                "var title = \"" + title + "\";" +
                "if (window.getSelection) {" +
                "txt = window.getSelection().toString();" +
                "} else if (window.document.getSelection) {" +
                "txt = window.document.getSelection().toString();" +
                "} else if (window.document.selection) {" +
                "txt = window.document.selection.createRange().text;" +
                "}" +
                "JSInterface.callback(txt,title);" +
                "})()";
        // The result callback is null because the text comes back through the bridge.
        evaluateJavascript("javascript:" + js, null);
    }

    private long getToastTimestamp() {
        return PrefNativeUtil.getLong(getContext(), KEY_TOAST_SHOWN_TIMESTAMP, 0L);
    }

    public static void initDataDirectorySuffix() {
        // Runs only outside the main process and only on the first call there.
        if (!isInitDataDirectory && !AppUtil.isMainProcess(ApplicationUtil.getApplication())) {
            WebView.setDataDirectorySuffix("launcher");
            isInitDataDirectory = true;
        }
    }

    /**
     * Settings come first because initWebSettings creates mActionSelectInterface, which the bridge
     * step in shouldOverrideUrlLoading uses later. Until loadUrl first runs, "miui" stays attached
     * for any page.
     */
    private void initView() {
        setBackground(new ColorDrawable(getResources().getColor(R.color.white)));
        initWebSettings();

        jsApi = new MiuiJsApiImpl(this);
        jsApi.registerFunctionList(SUPPORT_JS_METHODS);
        addJavascriptInterface(jsApi, "miui");
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                LogUtil.v("WebViewClient", TAG, "WebViewClient:onPageFinished() called with: view = [" + webView + "], url = [" + url + "]");
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onPageFinished(url);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                LogUtil.v("WebViewClient", TAG, "WebViewClient:onPageStarted() called with: webView = [" + webView + "], s = [" + url + "], bitmap = [" + bitmap + "]");
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onPageStarted(url);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                LogUtil.v("WebViewClient", TAG, "WebViewClient:onReceivedError() called with: view = [" + webView + "], errorCode = [" + errorCode + "], description = [" + description + "], failingUrl = [" + failingUrl + "]");
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onReceivedError(webView, errorCode, description, failingUrl);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                LogUtil.v("WebViewClient", TAG, "WebViewClient:shouldInterceptRequest() called with: view = [" + webView + "], url = [" + url + "]");
                // Listeners are asked in the order they were added. The first non-null response is
                // served, and later listeners are not asked.
                for (BaseClient baseClient : baseClientList) {
                    WebResourceResponse shouldInterceptRequest = baseClient.shouldInterceptRequest(webView, url);
                    if (shouldInterceptRequest != null) {
                        return shouldInterceptRequest;
                    }
                }
                return super.shouldInterceptRequest(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                LogUtil.v("WebViewClient", TAG, "WebViewClient:shouldOverrideUrlLoading() called with: view = [" + webView + "], url = [" + url + "]");
                // The first listener that returns true takes the navigation, and the built-in
                // routing below is skipped.
                for (BaseClient baseClient : baseClientList) {
                    if (baseClient.shouldOverrideUrlLoading(url)) {
                        return true;
                    }
                }
                // Same text as URI_NEWHOME. The URL is opened as an intent and the WebView itself
                // loads nothing.
                if (url.startsWith("xinre://")) {
                    AppUtil.openIntent(getContext(), url);
                    return true;
                } else if (!supportForward) {
                    return true;
                } else {
                    if (!url.startsWith(URI_DUOKAN) && !url.startsWith(URI_BROWSER)) {
                        applyJsInterfaces(url);
                    }
                    if (url.startsWith(URL_PREFIX_HTTP) || url.startsWith(URL_PREFIX_HTTPS)) {
                        return super.shouldOverrideUrlLoading(webView, url);
                    } else if (url.startsWith(URI_DUOKAN) || url.startsWith(URI_BROWSER)) {
                        AppUtil.openDuoKanNovel(getContext(), url, "from_web");
                        return true;
                    } else {
                        // Any other scheme also falls through to the default handling.
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                LogUtil.v("WebViewClient", TAG, "WebViewClient:shouldInterceptRequest() called with: view = [" + webView + "], request = [" + webResourceRequest + "]");
                for (BaseClient baseClient : baseClientList) {
                    WebResourceResponse shouldInterceptRequest = baseClient.shouldInterceptRequest(webView, webResourceRequest);
                    if (shouldInterceptRequest != null) {
                        return shouldInterceptRequest;
                    }
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                LogUtil.v("WebViewClient", TAG, "WebChromeClient:onHideCustomView() called");
                // A custom view is passed on only when a callback is set, and is otherwise
                // ignored.
                if (mCustomerViewCallBack != null) {
                    mCustomerViewCallBack.onHideCustomView();
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                LogUtil.v("WebViewClient", TAG, "WebChromeClient:onProgressChanged() called with: webView = [" + webView + "], i = [" + newProgress + "]");
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                LogUtil.v("WebViewClient", TAG, "WebChromeClient:onReceivedTitle() called with: webView = [" + webView + "], s = [" + title + "]");
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onReceivedTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                LogUtil.v("WebViewClient", TAG, "WebChromeClient:onShowCustomView() called with: view = [" + view + "], callback = [" + customViewCallback + "]");
                if (mCustomerViewCallBack != null) {
                    mCustomerViewCallBack.onShowCustomView(view, customViewCallback);
                }
            }
        });
        // When the delegate is null, no listener ever gets onFirstContentFulpaint.
        MiuiDelegate miuiDelegate = getMiuiDelegate();
        if (miuiDelegate != null) {
            miuiDelegate.setWebViewClient(new MiuiWebViewClient() {
                @Override
                public void onRenderingProgressUpdated(int progress) {
                    LogUtil.v("WebViewClient", TAG, "MiuiWebViewClient:onRenderingProgressUpdated() called with: progress = [" + progress + "]");
                    // Only a reported value of 2 triggers the listeners, and every other value is
                    // only logged.
                    if (progress == 2) {
                        for (BaseClient baseClient : baseClientList) {
                            baseClient.onFirstContentFulpaint();
                        }
                    }
                }
            });
        }
    }

    private void initWebSettings() {
        WebSettings settings = getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        settings.setDatabaseEnabled(true);
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(13);
        settings.setDefaultTextEncodingName("UTF-8");
        // The scale is saved here so onResume can spot a change in the system font size.
        mSavedFontScale = getResources().getConfiguration().fontScale;
        settings.setTextZoom((int) (mSavedFontScale * DEFAULT_FONT_ZOOM));
        settings.setBlockNetworkImage(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(true);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setDrawingCacheEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + " " + UA_SUFFIX);
        // Remote debugging follows a stored preference, which defaults to off.
        WebView.setWebContentsDebuggingEnabled(PreferenceUtil.getLocalInstance().getBoolean("key_can_use_debug", false));
        // The selection bridge is added by loadUrl's allow-list step, for allow-listed pages only
        mActionSelectInterface = new ActionSelectInterface();
        // The default selection action copies the text to the clipboard. When the clicked title
        // equals the search string, it also opens global search. setActionSelectListener replaces
        // this action.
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
     * Does nothing when no mode is active. Otherwise it finishes the mode and clears the field so
     * it is not finished twice.
     */
    private void releaseAction() {
        ActionMode actionMode = mActionMode;
        if (actionMode != null) {
            actionMode.finish();
            mActionMode = null;
        }
    }

    /**
     * Clears the system items, adds one item for each mActionList title in order, and gives each
     * item a click that fetches the selection and then ends the mode. An empty list gives an empty
     * menu. A null mode is returned as is and clears mActionMode.
     */
    private ActionMode resolveActionMode(ActionMode mode) {
        if (mode != null) {
            Menu menu = mode.getMenu();
            mActionMode = mode;
            menu.clear();
            for (int i = 0; i < mActionList.size(); i++) {
                menu.add(mActionList.get(i));
            }
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The item title goes into the script, so the listener can tell which item
                        // was clicked.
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

    private void setToastTimestamp(long timestamp) {
        PrefNativeUtil.setLong(getContext(), KEY_TOAST_SHOWN_TIMESTAMP, timestamp);
    }

    public void addBaseClient(BaseClient baseClient) {
        this.baseClientList.add(baseClient);
    }

    /**
     * Calls super.loadUrl so the bridge step is skipped for the blank page. Clearing history
     * afterwards means back navigation cannot return to the earlier page.
     */
    public void clearContent() {
        destroyDrawingCache();
        super.loadUrl("about:blank");
        clearHistory();
    }

    @Override
    @MainThread
    public void destroy() {
        // The blank page comes first, then bridges, listeners and jsApi are torn down, and the
        // view is detached from its parent before the clears and super.destroy.
        super.loadUrl("about:blank");
        removeJavascriptInterface("miui");
        removeJavascriptInterface("JSInterface");
        baseClientList.clear();
        MiuiJsApiImpl miuiJsApiImpl = jsApi;
        if (miuiJsApiImpl != null) {
            miuiJsApiImpl.destroy();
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
     * Both JavaScript helpers use jsApi, which initView sets.
     */
    public void evaluateJs(String jsString, ValueCallback<String> valueCallback) {
        jsApi.evaluateJs(jsString, valueCallback);
    }

    public void executeJSMethod(String method, ValueCallback<String> valueCallback) {
        jsApi.executeJSMethod(method, valueCallback);
    }

    public void linkJSInterface() {
        mActionSelectInterface = new ActionSelectInterface();
        addJavascriptInterface(mActionSelectInterface, "JSInterface");
    }

    @Override
    public void loadUrl(String url) {
        // The bridges are set for this URL before loading, so a page that is not allow-listed
        // never sees them.
        applyJsInterfaces(url);
        super.loadUrl(url);
    }

    // Only allow-listed pages get the native bridges; any other page has them taken away.
    private void applyJsInterfaces(String url) {
        if (MiuiJSWhiteNameFilter.isAgreeJavaInterface(url)) {
            addJavascriptInterface(jsApi, "miui");
            addJavascriptInterface(mActionSelectInterface, "JSInterface");
        } else {
            removeJavascriptInterface("miui");
            removeJavascriptInterface("JSInterface");
        }
    }

    /**
     * Loads without the bridge step, so bridges from the last page stay as they were.
     */
    public void loadUrlWithOutSetJs(String url) {
        super.loadUrl(url);
    }

    @Override
    public void onPause() {
        // Ends any open selection menu so it does not outlive the paused view.
        releaseAction();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        float fontScale = getResources().getConfiguration().fontScale;
        if (mSavedFontScale != fontScale) {
            mSavedFontScale = fontScale;
            getSettings().setTextZoom((int) (mSavedFontScale * DEFAULT_FONT_ZOOM));
        }
        // The dark-mode steps below run only when isSystemWebView() returns true.
        if (!isSystemWebView()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Night mode passes 2 and day mode passes 0.
            getSettings().setForceDark(ScreenUtil.isNightMode(getContext()) ? 2 : 0);
        } else if (ScreenUtil.isNightMode(getContext()) && Math.abs(getToastTimestamp() - System.currentTimeMillis()) > 86400000) {
            ToastUtil.show(getContext(), R.string.toast_upgrade_browser, 1);
            setToastTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * Does nothing when jsApi is null.
     */
    public void registerMethodList(String methodList) {
        MiuiJsApiImpl miuiJsApiImpl = jsApi;
        if (miuiJsApiImpl != null) {
            miuiJsApiImpl.registerFunctionList(methodList);
        }
    }

    public void removeBaseClient(BaseClient baseClient) {
        this.baseClientList.remove(baseClient);
    }

    public void setActionList(List<String> list) {
        this.mActionList = list;
    }

    public void setActionSelectListener(ActionSelectListener actionSelectListener) {
        this.mActionSelectListener = actionSelectListener;
    }

    public void setCustomerViewCallBack(CustomerViewCallBack customerViewCallBack) {
        this.mCustomerViewCallBack = customerViewCallBack;
    }

    /**
     * Read by shouldOverrideUrlLoading on each navigation.
     */
    public void setSupportForward(boolean supportForward) {
        this.supportForward = supportForward;
    }

    /**
     * Sets the zoom directly. onResume overwrites it only when the font scale changes.
     */
    public void setTextZoom(int zoom) {
        getSettings().setTextZoom(zoom);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Both startActionMode overloads go through resolveActionMode, so every selection menu
        // uses mActionList.
        return resolveActionMode(super.startActionMode(callback));
    }

    public void executeJSMethod(String method, Object arg1, ValueCallback<String> valueCallback) {
        // The third argument passed on is always null.
        jsApi.executeJSMethod(method, arg1, null, valueCallback);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return resolveActionMode(super.startActionMode(callback, type));
    }

    /**
     * Bridge object that applyJsInterfaces and linkJSInterface expose to page scripts under the
     * name "JSInterface".
     */
    private class ActionSelectInterface {
        public static final String JS_INTERFACE_NAME = "JSInterface";

        ActionSelectInterface() {
        }

        @JavascriptInterface
        public void callback(String text, String title) {
            if (mActionSelectListener != null) {
                mActionSelectListener.onClick(title, text);
            }
        }
    }
}
