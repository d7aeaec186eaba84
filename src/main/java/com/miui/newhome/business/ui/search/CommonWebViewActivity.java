/*
 * Hosts a single web page in a WebViewEx, taking its address from the key_url extra or, failing
 * that, from the url query parameter of the launching Intent's data. onCreate runs initData before
 * initView, because initView checks that address against MiuiAdWhiteNameFilter to decide whether
 * the app-download script bridge is exposed and then starts the first load through reload. A
 * BaseClient listener records load errors in pageError and, once loading finishes, swaps the page
 * for a lazily inflated error view, while the close button appears only after there is back
 * history. Full-screen web video is moved into a black container on the window decor view, and a
 * Timer runs while the content type is "wenda".
 */
package com.miui.newhome.business.ui.search;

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
import android.widget.ImageView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.ad.AppDownloadJsApi;
import com.miui.newhome.ad.WebLinkBridge;
import com.miui.newhome.ad.WebLinkCallback;
import com.miui.newhome.business.ui.details.BaseDetailActivity;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.MiuiAdWhiteNameFilter;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.webview.BaseClient;
import com.miui.newhome.view.webview.CustomerViewCallBack;
import com.miui.newhome.view.webview.WebViewEx;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebView;
import com.qxr.feed.R;

public class CommonWebViewActivity extends BaseDetailActivity implements CustomerViewCallBack,WebLinkCallback {

    /**
     * Created and started only when the content type is "wenda"; paused in onStop and restarted in
     * onResume.
     */
    protected Timer timer;
    /**
     * Inflated by updateErrorView the first time a load fails; errorView keeps the result, so the
     * stub is inflated at most once.
     */
    private ViewStub errorViewStub;
    private View errorView;
    private WebViewEx webView;
    private ImageView closeButton;
    /**
     * Added to page scripts only while the current URL passes the whitelist filter; destroyed in
     * onDestroy.
     */
    private AppDownloadJsApi miuiJsInterface;
    private WebLinkBridge commonWebJsInterface;
    private String url;
    private boolean showTitleBar;
    /**
     * Set by onReceivedError and cleared by onPageStarted; read by updateErrorView only when the
     * page finishes.
     */
    private boolean pageError;
    private HomeBaseModel model;
    private boolean wendaMode;
    /**
     * Whitelist result for the starting URL; it also decides which load call reload uses.
     */
    private boolean agreeJavaInterface;
    /**
     * 用于web 视频控件全屏播放
     */
    private View customView;
    /**
     * Black full-screen wrapper placed on the window decor view around the video view; null while
     * no custom view is shown.
     */
    private FrameLayout customViewContainer;
    /**
     * Given by the web engine and told in onHideCustomView that the full-screen view has been
     * removed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Shared by the video view and its container, so each fills its parent.
     */
    private final FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Called from onPageFinished: after a failed load the error view replaces the web view;
     * otherwise any error view is hidden and the web view is made visible again.
     */
    private void updateErrorView() {
        if (pageError) {
            if (errorView == null) {
                errorView = errorViewStub.inflate();
                // The refresh button checks connectivity first, so an offline tap shows a toast
                // instead of starting another load that would fail.
                errorView.findViewById(R.id.tv_refresh_btn).setOnClickListener((v) -> {
                    if (!NetworkUtil.isNetWorkConnected(this)) {
                        ToastUtil.show(this, R.string.network_error_tips);
                        return;
                    }
                    reload();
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
    }

    /**
     * Used for the first load and by the error view's refresh button, so both follow the whitelist
     * decision made in initView.
     */
    private void reload() {
        if (agreeJavaInterface) {
            webView.loadUrlWithOutSetJs(url);
        } else {
            webView.loadUrl(url);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // The title bar is shown unless the caller passes show_title_bar as false.
        showTitleBar = intent.getBooleanExtra("show_title_bar", true);

        if (intent.hasExtra("key_url")) {
            url = intent.getStringExtra("key_url");
        }
        if (intent.hasExtra("contentType")) {
            wendaMode = TextUtils.equals(intent.getStringExtra("contentType"), "wenda");
        }
        // A missing or empty key_url falls back to the url query parameter of the Intent data; the
        // activity is finished when there is no data either.
        if (TextUtils.isEmpty(url)) {
            Uri uri = getIntent().getData();
            if (uri == null) {
                finish();
                return;
            }
            url = uri.getQueryParameter("url");
        }
        // The serialized model, null when the extra is absent, is handed to BaseDetailActivity
        // through setModel.
        model = (HomeBaseModel) intent.getSerializableExtra("key_basemodel");
        setModel(model);
    }

    private void initView() {
        View detailContainer = findViewById(R.id.detail_container);
        findViewById(R.id.rl_detail_titlebar).setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        // Top padding grows by the status bar height so the content sits below the status bar.
        int paddingStatusBarAdjust = BarUtils.getStatusBarHeight(this);
        detailContainer.setPadding(0, detailContainer.getPaddingTop() + paddingStatusBarAdjust, 0,
                detailContainer.getPaddingBottom());
        // Back goes through onBackPressed and so steps back in web history first; the close button
        // finishes the activity outright.
        findViewById(R.id.titlebar_back).setOnClickListener((v) -> {
            onBackPressed();
        });
        closeButton = findViewById(R.id.titlebar_close);
        closeButton.setOnClickListener((v) -> {
            finish();
        });

        errorViewStub = findViewById(R.id.error_view_stub);

        webView = findViewById(R.id.web_view);
        webView.setSupportForward(true);
        webView.getSettings().setTextZoom(100);

        // The whitelist check runs on the starting URL, and any bridge already under that name is
        // removed first, so a non-whitelisted start page does not get it.
        agreeJavaInterface = MiuiAdWhiteNameFilter.isAgreeJavaInterface(url);
        webView.removeJavascriptInterface("miui");
        if (agreeJavaInterface) {
            miuiJsInterface = new AppDownloadJsApi(webView);
            webView.addJavascriptInterface(miuiJsInterface, "miui");
        }
        // The link bridge is added for every page, whitelisted or not, and is given this activity
        // as its WebLinkCallback.
        webView.removeJavascriptInterface("commonWebJs");
        commonWebJsInterface = new WebLinkBridge(this);
        webView.addJavascriptInterface(commonWebJsInterface, "commonWebJs");

        webView.addBaseClient(new BaseClient() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                updateCloseButton();
                updateErrorView();
            }

            @Override
            public void onPageStarted(String url) {
                // Each new load starts without an error, so a successful reload hides the error
                // view when it finishes.
                pageError = false;
                updateCloseButton();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // The bridge is decided again for every navigation, so it follows the page as the
                // user moves between whitelisted and other sites.
                if (MiuiAdWhiteNameFilter.isAgreeJavaInterface(url)) {
                    webView.addJavascriptInterface(miuiJsInterface, "miui");
                } else {
                    webView.removeJavascriptInterface("miui");
                }
                if (!url.startsWith("http") && AppUtil.openDeepLinkForResult(CommonWebViewActivity.this,
                        url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(url);
            }
        });
        // The first load starts only after the clients and bridges are in place.
        reload();
        webView.setCustomerViewCallBack(this);
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history while there is any and leaves the activity only when the page
        // cannot go back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A RuntimeException from super.onCreate aborts creation: when its message is empty or
        // mentions Parcelable, a home_restart broadcast is sent first, and in either case the
        // activity finishes.
        try {
            super.onCreate(savedInstanceState);
        } catch (RuntimeException e) {
            if (!TextUtils.isEmpty(e.getMessage()) && !e.getMessage().contains("Parcelable")) {
            } else {
                Intent intent = new Intent("com.miui.newhome.home_restart");
                sendBroadcast(intent);
            }
            finish();
            return;
        }
        // initData must precede initView because the view setup reads url and showTitleBar.
        ScreenUtil.initDarkMode(this, false, false);
        setContentView(R.layout.activity_common_webview);
        initData();
        initView();
        // The Timer is created once and started only in wenda mode.
        if (wendaMode) {
            if (timer == null) {
                timer = new Timer("CommonWebViewActivity");
            }
            if (!timer.isRunning()) {
                timer.startTimer();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is torn down only while it still has a parent; the custom-view callback is
        // cleared before destroy.
        if (webView != null && webView.getParent() != null) {
            webView.setCustomerViewCallBack(null);
            webView.destroy();
        }

        if (miuiJsInterface != null) {
            miuiJsInterface.destroy();
        }
    }

    /**
     * Reverses onShowCustomView: removes the black container from the decor view, clears the
     * stored views, tells the engine the view is hidden, shows the WebView again and forces
     * portrait. Returns at once when no custom view is showing.
     */
    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(customViewContainer);
        customViewContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the timer that onStop paused, in wenda mode only.
        if (wendaMode && !timer.isRunning()) {
            timer.startTimer();
        }
    }

    /**
     * While a full-screen view is already shown, the new request is refused at once through its
     * callback; otherwise the WebView is hidden, the video view goes into a new black container on
     * top of the decor view, and the screen is forced to landscape.
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        webView.setVisibility(View.GONE);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        customViewContainer = new FrameLayout(this);
        customViewContainer.setBackgroundColor(Color.BLACK);
        customViewContainer.addView(view, fullScreenParams);
        decor.addView(customViewContainer, fullScreenParams);
        customView = view;
        customViewCallback = callback;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (wendaMode && timer != null) {
            timer.pauseTimer();
        }
    }

    /**
     * Starts the COMMON_WEBVIEW action with the link in key_url, the same extra initData reads.
     */
    @Override
    public void openWebLinkForJs(String url) {
        Intent intent =new Intent("com.qxr.feed.action.COMMON_WEBVIEW");
        intent.setPackage("com.qxr.feed");
        intent.putExtra("key_url",url);
        startActivity(intent);
    }
    /**
     * The close button appears only once the page has back history, so the user can leave without
     * stepping back page by page.
     */
    public void updateCloseButton() {
        closeButton.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
    }
}
