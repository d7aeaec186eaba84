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
    private static final float DEFAULT_FONT_ZOOM = 94.0F;
    private static final String KEY_TOAST_SHOWN_TIMESTAMP = "key_toast_shown_timestamp";
    private static final String SUPPORT_JS_METHODS = "{\n" +
            "    \"xiaoaiRead\": \"xiaoaiRead\",\n" +
            "    \"returnXiaoaiContent\": \"returnXiaoaiContent\",\n" +
            "    \"loginAccount\": \"loginAccount\"\n" +
            "}";
    private static final String TAG = "WebViewEx";
    public static final String UA_SUFFIX = "agatha XiaoMi/MiuiBrowser/4.3  bikan/4.2.1  XiaoMi/HomeFeed/1.0";
    private static final String URI_BROWSER = "jalvito";
    private static final String URI_DUOKAN = "duokan-reader";
    private static final String URI_NEWHOME = "xinre://";
    private static final String URL_PREFIX_HTTP = "http://";
    private static final String URL_PREFIX_HTTPS = "https://";
    private static boolean isInitDataDirectory;
    private MiuiJsApiImpl jsApi;
    private ActionMode mActionMode;
    private ActionSelectInterface mActionSelectInterface;
    private ActionSelectListener mActionSelectListener;
    private CustomerViewCallBack mCustomerViewCallBack;
    private float mSavedFontScale;

    private List<BaseClient> baseClientList = new CopyOnWriteArrayList<>();
    private boolean supportForward = true;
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
        evaluateJavascript("javascript:" + js, null);
    }

    private long getToastTimestamp() {
        return PrefNativeUtil.getLong(getContext(), KEY_TOAST_SHOWN_TIMESTAMP, 0L);
    }

    public static void initDataDirectorySuffix() {
        if (!isInitDataDirectory && !AppUtil.isMainProcess(ApplicationUtil.getApplication())) {
            WebView.setDataDirectorySuffix("launcher");
            isInitDataDirectory = true;
        }
    }

    private void initView() {
        setBackground(new ColorDrawable(getResources().getColor(R.color.white)));
        initWebSettings();

        jsApi = new MiuiJsApiImpl(this);
        jsApi.registerFunctionList(SUPPORT_JS_METHODS);
        addJavascriptInterface(jsApi, "miui");
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                LogUtil.v("WebViewClient", TAG, "WebViewClient:onPageFinished() called with: view = [" + webView + "], url = [" + s + "]");
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onPageFinished(s);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                LogUtil.v("WebViewClient", TAG, "WebViewClient:onPageStarted() called with: webView = [" + webView + "], s = [" + s + "], bitmap = [" + bitmap + "]");
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onPageStarted(s);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                LogUtil.v("WebViewClient", TAG, "WebViewClient:onReceivedError() called with: view = [" + webView + "], errorCode = [" + i + "], description = [" + s + "], failingUrl = [" + s1 + "]");
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onReceivedError(webView, i, s, s1);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                LogUtil.v("WebViewClient", TAG, "WebViewClient:shouldInterceptRequest() called with: view = [" + webView + "], url = [" + s + "]");
                for (BaseClient baseClient : baseClientList) {
                    WebResourceResponse shouldInterceptRequest = baseClient.shouldInterceptRequest(webView, s);
                    if (shouldInterceptRequest != null) {
                        return shouldInterceptRequest;
                    }
                }
                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                LogUtil.v("WebViewClient", TAG, "WebViewClient:shouldOverrideUrlLoading() called with: view = [" + webView + "], url = [" + s + "]");
                for (BaseClient baseClient : baseClientList) {
                    if (baseClient.shouldOverrideUrlLoading(s)) {
                        return true;
                    }
                }
                if (s.startsWith("xinre://")) {
                    AppUtil.openIntent(getContext(), s);
                    return true;
                } else if (!supportForward) {
                    return true;
                } else {
                    if (MiuiJSWhiteNameFilter.isAgreeJavaInterface(s)) {
                        addJavascriptInterface(jsApi, "miui");
                        addJavascriptInterface(mActionSelectInterface, "JSInterface");
                    } else if (!s.startsWith(URI_DUOKAN) && !s.startsWith(URI_BROWSER)) {
                        removeJavascriptInterface("miui");
                        removeJavascriptInterface("JSInterface");
                    }
                    if (s.startsWith(URL_PREFIX_HTTP) || s.startsWith(URL_PREFIX_HTTPS)) {
                        return super.shouldOverrideUrlLoading(webView, s);
                    } else if (s.startsWith(URI_DUOKAN) || s.startsWith(URI_BROWSER)) {
                        AppUtil.openDuoKanNovel(getContext(), s, "from_web");
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(webView, s);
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
                if (mCustomerViewCallBack != null) {
                    mCustomerViewCallBack.onHideCustomView();
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                LogUtil.v("WebViewClient", TAG, "WebChromeClient:onProgressChanged() called with: webView = [" + webView + "], i = [" + i + "]");
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onProgressChanged(i);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                LogUtil.v("WebViewClient", TAG, "WebChromeClient:onReceivedTitle() called with: webView = [" + webView + "], s = [" + s + "]");
                for (BaseClient baseClient : baseClientList) {
                    baseClient.onReceivedTitle(s);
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
        MiuiDelegate miuiDelegate = getMiuiDelegate();
        if (miuiDelegate != null) {
            miuiDelegate.setWebViewClient(new MiuiWebViewClient() {
                @Override
                public void onRenderingProgressUpdated(int i) {
                    LogUtil.v("WebViewClient", TAG, "MiuiWebViewClient:onRenderingProgressUpdated() called with: progress = [" + i + "]");
                    if (i == 2) {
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
        mSavedFontScale = getResources().getConfiguration().fontScale;
        settings.setTextZoom((int) (mSavedFontScale * DEFAULT_FONT_ZOOM));
        settings.setBlockNetworkImage(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(true);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setDrawingCacheEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + " " + UA_SUFFIX);
        WebView.setWebContentsDebuggingEnabled(PreferenceUtil.getLocalInstance().getBoolean("key_can_use_debug", false));
        linkJSInterface();
        setActionSelectListener((str, str2) -> {
            if (getContext() == null) {
                return;
            }
            ClipUtil.copy2Clip(getContext(), str2);
            if (str.equals(getContext().getResources().getString(R.string.search))) {
                AppUtil.openGlobalSearch(getContext(), str2);
            }
        });
    }

    private void releaseAction() {
        ActionMode actionMode = mActionMode;
        if (actionMode != null) {
            actionMode.finish();
            mActionMode = null;
        }
    }

    private ActionMode resolveActionMode(ActionMode mode) {
        if (mode != null) {
            Menu menu = mode.getMenu();
            mActionMode = mode;
            menu.clear();
            for (int i = 0; i < mActionList.size(); i++) {
                menu.add(mActionList.get(i));
            }
            for (int i2 = 0; i2 < menu.size(); i2++) {
                menu.getItem(i2).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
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

    private void setToastTimestamp(long j) {
        PrefNativeUtil.setLong(getContext(), KEY_TOAST_SHOWN_TIMESTAMP, j);
    }

    public void addBaseClient(BaseClient baseClient) {
        this.baseClientList.add(baseClient);
    }

    public void clearContent() {
        destroyDrawingCache();
        super.loadUrl("about:blank");
        clearHistory();
    }

    @Override
    @MainThread
    public void destroy() {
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

    public void evaluateJs(String str, ValueCallback<String> valueCallback) {
        jsApi.evaluateJs(str, valueCallback);
    }

    public void executeJSMethod(String str, ValueCallback<String> valueCallback) {
        jsApi.executeJSMethod(str, valueCallback);
    }

    public void linkJSInterface() {
        mActionSelectInterface = new ActionSelectInterface();
        addJavascriptInterface(mActionSelectInterface, "JSInterface");
    }

    @Override
    public void loadUrl(String str) {
        if (MiuiJSWhiteNameFilter.isAgreeJavaInterface(str)) {
            addJavascriptInterface(jsApi, "miui");
            addJavascriptInterface(mActionSelectInterface, "JSInterface");
        } else {
            removeJavascriptInterface("miui");
            removeJavascriptInterface("JSInterface");
        }
        super.loadUrl(str);
    }

    public void loadUrlWithOutSetJs(String str) {
        super.loadUrl(str);
    }

    @Override
    public void onPause() {
        releaseAction();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        float f = getResources().getConfiguration().fontScale;
        if (mSavedFontScale != f) {
            mSavedFontScale = f;
            getSettings().setTextZoom((int) (mSavedFontScale * DEFAULT_FONT_ZOOM));
        }
        if (!isSystemWebView()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            getSettings().setForceDark(ScreenUtil.isNightMode(getContext()) ? 2 : 0);
        } else if (ScreenUtil.isNightMode(getContext()) && Math.abs(getToastTimestamp() - System.currentTimeMillis()) > 86400000) {
            ToastUtil.show(getContext(), R.string.toast_upgrade_browser, 1);
            setToastTimestamp(System.currentTimeMillis());
        }
    }

    public void registerMethodList(String str) {
        MiuiJsApiImpl miuiJsApiImpl = jsApi;
        if (miuiJsApiImpl != null) {
            miuiJsApiImpl.registerFunctionList(str);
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

    public void setSupportForward(boolean z) {
        this.supportForward = z;
    }

    public void setTextZoom(int i) {
        getSettings().setTextZoom(i);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return resolveActionMode(super.startActionMode(callback));
    }

    public void executeJSMethod(String str, Object obj, ValueCallback<String> valueCallback) {
        jsApi.executeJSMethod(str, obj, null, valueCallback);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int i) {
        return resolveActionMode(super.startActionMode(callback, i));
    }

    private class ActionSelectInterface {
        public static final String JS_INTERFACE_NAME = "JSInterface";

        ActionSelectInterface() {
        }

        @JavascriptInterface
        public void callback(String str, String str2) {
            if (mActionSelectListener != null) {
                mActionSelectListener.onClick(str2, str);
            }
        }
    }
}
