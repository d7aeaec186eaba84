/*
 * Stand-in for com.miui.webkit_api.WebView (not served): a FrameLayout around an android.webkit.WebView
 * that does the work; the clients, settings and listeners of this package are handed on to it.
 */
package com.miui.webkit_api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
    private final android.webkit.WebView webView;
    private final WebSettings settings;
    private final MiuiDelegate miuiDelegate = new MiuiDelegate();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new AndroidWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(webView.getSettings());
        if (MiuiDelegate.getGlobalSettings().dark && isFeatureSupported("DARK_MODE")) {
            settings.setForceDark(android.webkit.WebSettings.FORCE_DARK_ON);
        }
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageCommitVisible(android.webkit.WebView view, String url) {
                if (miuiDelegate.client != null) {
                    miuiDelegate.client.onRenderingProgressUpdated(2);
                }
            }
        });
    }

    /** Whether the platform WebView has the feature: dark mode (forced dark) from Android 10. */
    public static boolean isFeatureSupported(String feature) {
        return "DARK_MODE".equals(feature) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static void setDataDirectorySuffix(String suffix) {
        android.webkit.WebView.setDataDirectorySuffix(suffix);
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    android.webkit.WebView getAndroidWebView() {
        return webView;
    }

    /** The view that shows the page. */
    public View getView() {
        return webView;
    }

    public int getContentHeight() {
        return webView.getContentHeight();
    }

    public WebSettings getSettings() {
        return settings;
    }

    public MiuiDelegate getMiuiDelegate() {
        return miuiDelegate;
    }

    /** This WebView is the platform's own. */
    public boolean isSystemWebView() {
        return true;
    }

    public void setWebViewClient(final WebViewClient client) {
        webView.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onPageCommitVisible(android.webkit.WebView view, String url) {
                if (miuiDelegate.client != null) {
                    miuiDelegate.client.onRenderingProgressUpdated(2);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                    android.webkit.WebResourceRequest request) {
                WebResourceResponse response = client.shouldInterceptRequest(WebView.this, new WebResourceRequest(request));
                return response != null ? response.toAndroid() : null;
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        webView.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                client.onShowCustomView(view, callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }
        });
    }

    public void setDownloadListener(DownloadListener listener) {
        webView.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback == null ? null : callback::onReceiveValue);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void destroy() {
        webView.destroy();
    }

    public void flingScroll(int vx, int vy) {
        webView.flingScroll(vx, vy);
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    public void clearFormData() {
        webView.clearFormData();
    }

    public void clearMatches() {
        webView.clearMatches();
    }

    public void clearSslPreferences() {
        webView.clearSslPreferences();
    }

    /** The platform WebView, whose text selection goes through this view's startActionMode. */
    private class AndroidWebView extends android.webkit.WebView {
        AndroidWebView(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // the web engine sets this view's frame; a host without one left it 0x0: take what the parent gives
            setLeft(left);
            setTop(top);
            setRight(right);
            setBottom(bottom);
        }

        @Override
        public ActionMode startActionMode(ActionMode.Callback callback) {
            return WebView.this.startActionMode(callback);
        }

        @Override
        public ActionMode startActionMode(ActionMode.Callback callback, int type) {
            return WebView.this.startActionMode(callback, type);
        }
    }
}
