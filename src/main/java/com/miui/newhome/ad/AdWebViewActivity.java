/*
 * Hosts an ad's landing page in a WebViewEx. The URL comes from the key_url extra or, failing
 * that, the url query parameter of the intent data; the AdModel for tracking comes from
 * key_ad_data. Page callbacks keep pageLoading and pageError current, and checkLoadFinished
 * switches between the page and an error view and reports exposure. Each url the page starts or
 * navigates to re-decides whether the miui JavaScript bridge is attached, and while it is not,
 * .apk links and web downloads go to AdDownloadDialogActivity. Full-screen custom views are laid
 * over the decor view.
 */
package com.miui.newhome.ad;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.newhome.business.ui.details.BaseDetailActivity;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.webview.BaseClient;
import com.miui.newhome.view.webview.CustomerViewCallBack;
import com.miui.newhome.view.webview.WebViewEx;
import com.miui.webkit_api.DownloadListener;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebView;
import com.qxr.feed.R;

/**
 * 广告跳转网页
 */
public class AdWebViewActivity extends BaseDetailActivity implements CustomerViewCallBack {
    private WebViewEx webView;
    private String url;
    /**
     * Set by onReceivedError and cleared at each page start, so onPageFinished sees only the
     * latest load's result.
     */
    private boolean pageError;
    private boolean pageLoading;
    private View errorView;
    private final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private AdModel adModel;
    private ViewStub errorViewStub;

    private FrameLayout customViewContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private boolean jsInterfaceAdded;
    private AppDownloadJsApi jsInterface;

    private boolean downloadStarted;

    private void checkLoadFinished() {
        if (pageError) {
            if (errorView == null) {
                // Inflated once from the stub and reused afterwards. Its retry button reports a
                // click and reloads the same url only when the network is connected.
                errorView = errorViewStub.inflate();
                errorView.findViewById(R.id.tv_refresh_btn).setOnClickListener(v -> {
                    AdTracker2.trackLandingButtonClick(adModel);
                    if (!NetworkUtil.isNetWorkConnected(this)) {
                        ToastUtil.show(this, R.string.network_error_tips);
                        return;
                    }
                    webView.loadUrlWithOutSetJs(url);
                });
            }
            errorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            if (webView.getVisibility() != View.VISIBLE) {
                webView.setVisibility(View.VISIBLE);
            }
        }

        // Exposure is reported on every finished load: true on success, false when an error was
        // seen.
        AdTracker2.trackLandingPageExpose(adModel, !pageError);
    }

    private void initData() {
        Intent intent = getIntent();
        url = intent.getStringExtra("key_url");
        adModel = (AdModel) intent.getSerializableExtra("key_ad_data");

        if (TextUtils.isEmpty(url)) {
            Uri uri = getIntent().getData();
            if (uri == null) {
                // With neither a url extra nor intent data, the activity is finished.
                finish();
            } else {
                url = uri.getQueryParameter("url");
            }
        }
    }

    private void initView() {
        View container = findViewById(R.id.detail_container);
        // Adds the status bar height to the top padding so content starts below the status bar.
        container.setPadding(0, BarUtils.getStatusBarHeight(this) + container.getPaddingTop(), 0, container.getPaddingBottom());
        webView = findViewById(R.id.web_view);
        errorViewStub = findViewById(R.id.error_view_stub);
        webView.setSupportForward(true);
        webView.getSettings().setTextZoom(100);
        // The bridge starts detached; updateJsInterface attaches it only if the initial url passes
        // the white list.
        webView.removeJavascriptInterface("miui");
        jsInterface = new AppDownloadJsApi(webView);
        if (adModel != null) {
            jsInterface.setReferrer(adModel.getFloatCardData());
        }
        updateJsInterface(url);
        webView.addBaseClient(new BaseClient() {
            @Override
            public void onPageFinished(String url) {
                pageLoading = false;
                super.onPageFinished(url);
                checkLoadFinished();
            }

            @Override
            public void onPageStarted(String url) {
                pageError = false;
                pageLoading = true;
                updateJsInterface(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageError = true;
            }

            // Non-http schemes are never loaded by the web view (the prefix check also admits
            // https). They open as a deep link when some activity resolves them, and the view
            // steps back if a page was still loading. With the bridge detached, .apk links go to
            // the download dialog instead of loading.
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                updateJsInterface(url);
                if (!url.startsWith("http")) {
                    if (AppUtil.hasResolveActivity(AdWebViewActivity.this, url)) {
                        AppUtil.openDeepLink(AdWebViewActivity.this, url);
                        if (pageLoading) {
                            goBackInWebView();
                        }
                    }
                    return true;
                } else if (url.endsWith(".apk") && !jsInterfaceAdded) {
                    downloadApk(url);
                    downloadStarted = true;
                    goBackInWebView();
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(url);
                }
            }
        });
        webView.loadUrlWithOutSetJs(url);
        webView.setCustomerViewCallBack(this);
        // Decided once here, from the bridge state of the initial url.
        if (!jsInterfaceAdded && !downloadStarted) {
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    downloadApk(url);
                    goBackInWebView();
                }
            });
        }

        setSwipeBackLayout(false);
    }

    private void downloadApk(String apkUrl) {
        Intent intent = new Intent(this, AdDownloadDialogActivity.class);
        intent.putExtra("ad_download_apk_url", apkUrl);
        startActivity(intent);
    }

    private void goBackInWebView() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the activity only when no history is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // A failure in base creation with an empty message, or one mentioning Parcelable, also
            // sends the home_restart broadcast. In every failure case the activity finishes before
            // building its views.
            super.onCreate(savedInstanceState);
        } catch (RuntimeException e) {
            if (TextUtils.isEmpty(e.getMessage()) || e.getMessage().contains("Parcelable")) {
                Intent intent = new Intent("com.miui.newhome.home_restart");
                sendBroadcast(intent);
            }
            finish();
            return;
        }
        ScreenUtil.initDarkMode(this, false, false);
        setContentView(R.layout.activity_ad_webview);
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed only while it is still attached to a parent.
        // key_video_ad_position is reset to 0 on every destroy.
        if (webView != null && webView.getParent() != null) {
            webView.setCustomerViewCallBack(null);
            webView.destroy();
        }
        if (jsInterface != null) {
            jsInterface.destroy();
        }
        PreferenceUtil.getLocalInstance().setLong("key_video_ad_position", 0);
    }

    @Override
    public void onHideCustomView() {
        // Nothing to undo when no custom view is showing. The callback is notified only after the
        // container is removed.
        if (customView == null) {
            return;
        }
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        decorView.removeView(customViewContainer);

        customViewContainer = null;
        customView = null;

        customViewCallback
                .onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            // We already have a custom view playing, let's just call onCustomViewHidden immediately
            callback.onCustomViewHidden();
            return;
        }
        // Hides the page, lays the view full size on a black container over the decor view, then
        // switches to landscape; onHideCustomView reverses this and returns to portrait.
        webView.setVisibility(View.GONE);

        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        customViewContainer = new FrameLayout(this);
        customViewContainer.setBackgroundColor(Color.BLACK);
        customViewContainer.addView(view, fullScreenParams);
        decorView.addView(customViewContainer, fullScreenParams);

        customView = view;
        customViewCallback = callback;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** The download bridge is offered only to pages whose url the white list accepts. */
    private void updateJsInterface(String url) {
        // Runs for the initial url, each page start and each overridden url, so jsInterfaceAdded
        // follows the latest one and decides whether .apk links are intercepted.
        if (com.miui.newhome.util.MiuiAdWhiteNameFilter.isAgreeJavaInterface(url)) {
            webView.addJavascriptInterface(jsInterface, "miui");
            jsInterfaceAdded = true;
        } else {
            webView.removeJavascriptInterface("miui");
            jsInterfaceAdded = false;
        }
    }
}
