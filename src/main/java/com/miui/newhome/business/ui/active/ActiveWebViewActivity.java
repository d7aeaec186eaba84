/*
 * Shows a web activity page named by the intent data URI, whose query carries url, title, eventId,
 * bgColor and optionally actionActivityId. onCreate builds the views and then reads the query in
 * initData. When actionActivityId is present, loading waits until ActiveTaskManager returns an id;
 * otherwise loadData runs at once. loadData appends the ids and exposes the JavaScript bridge only
 * when the filter accepts the final URL. Page callbacks set pageStarted, and checkLoadFinished
 * then shows either the page or a lazily inflated error view whose refresh button reruns loadData.
 * The activity also answers the bridge's calls and shows full-screen custom views.
 */
package com.miui.newhome.business.ui.active;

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
import android.widget.RelativeLayout;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.business.model.task.ActiveTaskManager;
import com.miui.newhome.business.ui.details.BaseDetailActivity;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.MiuiJSWhiteNameFilter;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ShareUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.LoadingView;
import com.miui.newhome.view.webview.BaseClient;
import com.miui.newhome.view.webview.CustomerViewCallBack;
import com.miui.newhome.view.webview.WebViewEx;
import com.miui.newhome.view.webview.js.NHActiveJsApiImpl;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebSettings;
import com.miui.webkit_api.WebView;
import com.galterex.pro.feedview.ActivityInitializer;
import com.qxr.feed.R;

public class ActiveWebViewActivity extends BaseDetailActivity
        implements NHActiveJsApiImpl.IActiveJs, CustomerViewCallBack {

    public String logTag = "ActiveWebViewActivity";
    private RelativeLayout titleBar;
    private WebViewEx webView;
    private View customView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Set by onPageStarted and cleared by onReceivedError. checkLoadFinished reads it when the
     * page finishes to tell success from failure.
     */
    private boolean pageStarted = false;
    private String url;
    private String title;
    private String eventId;
    /**
     * Filled asynchronously by fetchActionActivityId. While null, loadData leaves it out of the
     * URL.
     */
    private String actionActivityId;
    private Uri intentData;
    private Uri sourceUri;
    private LoadingView loadingView;
    private View errorView;
    private ViewStub errorViewStub;
    private NHActiveJsApiImpl jsApiImpl;
    private ImageView shareButton;

    /**
     * One instance serves both the full-screen container and the custom view placed in it.
     */
    private final FrameLayout.LayoutParams fullScreenLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInitializer.init(this);
        // If super.onCreate throws a RuntimeException, the activity finishes without building
        // views. An empty message, or one mentioning Parcelable, also sends the home_restart
        // broadcast first.
        try {
            super.onCreate(savedInstanceState);
        } catch (RuntimeException e) {
            LogUtil.e(logTag, "", e);
            if (TextUtils.isEmpty(e.getMessage()) || e.getMessage().contains("Parcelable")) {
                sendBroadcast(new Intent("com.miui.newhome.home_restart"));
            }
            finish();
            return;
        }
        ScreenUtil.initDarkMode(this, false, false);
        setContentView(R.layout.activity_active_webview);
        // initView must run before initData, because initData can reach loadData, which uses
        // loadingView and webView.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        HomeBaseModel basemodel = (HomeBaseModel) intent.getSerializableExtra("key_basemodel");
        intentData = intent.getData();
        if (intentData != null) {
            url = intentData.getQueryParameter("url");
            title = intentData.getQueryParameter("title");
            eventId = intentData.getQueryParameter("eventId");
            if (!TextUtils.isEmpty(url)) {
                sourceUri = Uri.parse(url);
                // Stores the target page's own "source" query parameter in local preferences; if
                // that parameter is absent, null is stored.
                saveActiveSource(sourceUri.getQueryParameter("source"));
            }
        }
        // Only a missing url finishes the activity. An empty url keeps it open, but loadData then
        // loads nothing.
        if (url == null) {
            finish();
            return;
        }
        // Created before any loadData call, because loadData registers this object as the bridge.
        jsApiImpl = new NHActiveJsApiImpl(this);
        if (intentData != null) {
            String actionLogUrl = intentData.getQueryParameter("actionActivityId");
            if (!TextUtils.isEmpty(actionLogUrl)) {
                // Returning here skips the immediate load; the fetch callback loads later with the
                // id appended. The whole intent URI string is passed along as the page log URL.
                fetchActionActivityId(actionLogUrl, intentData.toString());
                return;
            }
        }
        loadData();
    }

    private void initView() {
        webView = (WebViewEx) findViewById(R.id.news_detail_layout);
        // Stays invisible until checkLoadFinished confirms the page started.
        webView.setVisibility(View.INVISIBLE);
        WebSettings webSettings = webView.getSettings();
        // Fixes text zoom at 100 percent so the page ignores font scaling, and lets media start
        // without a user gesture.
        webSettings.setTextZoom(100);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webView.setSupportForward(true);
        webView.addBaseClient(new BaseClient() {

            @Override
            public void onPageStarted(String s) {
                super.onPageStarted(s);
                pageStarted = true;
            }

            @Override
            public void onPageFinished(String s) {
                super.onPageFinished(s);
                checkLoadFinished();
            }

            @Override
            public void onReceivedError(WebView webView, int code, String description, String url) {
                super.onReceivedError(webView, code, description, url);
                pageStarted = false;
            }
        });

        loadingView = (LoadingView) findViewById(R.id.detail_loading);
        errorViewStub = (ViewStub) findViewById(R.id.error_view_stub);

        titleBar = (RelativeLayout) findViewById(R.id.rl_detail_titlebar);
        int statusBarHeight = BarUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Pushes the title bar below the status bar. Repeated calls would add the height again, so
        // this runs once.
        layoutParams.topMargin += statusBarHeight;
        titleBar.setLayoutParams(layoutParams);
        findViewById(R.id.titlebar_back).setOnClickListener((v) -> {
            onBackPressed();
        });
        shareButton = (ImageView) findViewById(R.id.share_iv);
        shareButton.setVisibility(View.GONE);
        webView.setCustomerViewCallBack(this);
        if (getIntent() != null && getIntent().getData() != null) {
            // Applies the intent's bgColor to the three listed views through the base class.
            changeBackgroundIfNeed(getIntent().getData().getQueryParameter("bgColor"), R.id.rl_bg, R.id.detail_container, R.id.news_detail_layout);
        }
    }

    private void checkLoadFinished() {
        // Loading stops whether the page succeeded or failed.
        loadingView.isLegal = false;
        loadingView.cancelAnimal();
        if (pageStarted) {
            webView.setVisibility(View.VISIBLE);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        } else {
            // On failure the background is reset to a night or day value chosen by the night-mode
            // check. initErrorView guarantees errorView is non-null for the next line.
            changeBackgroundIfNeed(ScreenUtil.isNightMode(this)? "121212" : "FFFFFF", R.id.rl_bg, R.id.detail_container, R.id.news_detail_layout);
            initErrorView();
            errorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
        }
    }

    private void initErrorView() {
        // A ViewStub can inflate only once, so the view is kept and reused on later failures.
        if (errorView == null) {
            errorView = errorViewStub.inflate();
            View refresh = errorView.findViewById(R.id.tv_refresh_btn);
            refresh.setOnClickListener(v -> {
                // A refresh with no network shows a toast and does not reload.
                if (!NetworkUtil.isNetWorkConnected(this)) {
                    ToastUtil.show(this, R.string.network_error_tips);
                    return;
                }
                loadData();
            });
        }
    }

    private void loadData() {
        // Called from initData, the refresh button and the fetch callback. Each call shows the
        // loading and web views and hides any error view.
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        if(errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            // Example: url "p?x=1" with eventId "e7" and no action id loads
            // "p?x=1&key_activity_id=e7".
            if (eventId != null) {
                builder.appendQueryParameter("key_activity_id", eventId);
            }
            if (actionActivityId != null) {
                builder.appendQueryParameter("actionActivityId", actionActivityId);
            }
            String load = builder.build()
                    .toString();
            // The check runs on the final URL. Removing the interface on a rejected URL keeps an
            // earlier registration from carrying over to this load.
            if (MiuiJSWhiteNameFilter.isAgreeJavaInterface(load)) {
                webView.addJavascriptInterface(jsApiImpl, "newHomeFollow");
            } else {
                webView.removeJavascriptInterface("newHomeFollow");
            }
            webView.loadUrl(load);
        }
    }

    @Override
    public boolean onItemClick(DetailDialogModel model) {
        // A null model returns false. Any other model returns true, even a type with no share
        // action.
        if (model == null) {
            return false;
        }
        DetailDialogModel.TYPE type = model.getType();
        // Records the chosen type's enum name before dispatching the share.
        onDialogAnalyse(type.name());
        switch (type) {
            // Each share type passes the page title and the original url, not the URL with ids
            // appended.
            case wechat:
                ShareUtil.getInstance().shareTextToWechat(this, title, "", url,
                        getShareThumbData(), null);
                break;
            case wechatTimeLine:
                ShareUtil.getInstance().shareTextToWechatTimeline(this, title, "", url,
                        getShareThumbData(), null);
                break;
            case weibo:
                ShareUtil.getInstance().shareTextToWeibo(this, title, url);
                break;
            case shareMore:
                ShareUtil.getInstance().shareText(this, title, url, null);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Static, so it can store the source without an activity instance.
     */
    public static void saveActiveSource(String source) {
        PreferenceUtil.getLocalInstance().setString("active_source", source);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The callback is cleared before destroy so the web view can no longer call back into
            // this finishing activity.
            webView.setCustomerViewCallBack(null);
            webView.destroy();
        }
        if (jsApiImpl != null) {
            jsApiImpl.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void startScrollActionForJs() {
        // The page turns swipe-back off while it handles its own scrolling and turns it back on
        // when done.
        setSwipeBackLayout(false);
    }

    @Override
    public void finishScrollActionForJs() {
        setSwipeBackLayout(true);
    }

    @Override
    public String getAccountIdForJs() {
        return AccountUtil.getRsaUserId();
    }

    @Override
    public String getUserAnonymousIdForJs() {
        return AccountUtil.getUserAnonymousId();
    }

    @Override
    public int getMarginTopForJs() {
        // Status bar height plus a fixed dimension resource, letting the page offset its content
        // below the title area.
        return BarUtils.getStatusBarHeight(this) + getResources().getDimensionPixelSize(R.dimen.dp_45_33);
    }

    @Override
    public void loginAccount(final String callbackName) {
        // When already logged in, nothing happens and the JavaScript callback is not called. After
        // a successful login, the function named by callbackName receives the RSA user id.
        if (!AccountLoginManager.isAccountLoggedIn()) {
            AccountLoginManager.loginIn(this, new AccountLoginManager.LoginListener() {
                @Override
                public void onSuccess(User user) {
                    webView.executeJSMethod(callbackName, AccountUtil.getRsaUserId(), null);
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first and leaves the activity only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The web view is hidden, and a black full-screen container holding the custom view is
        // added to the window's decor view. Orientation is then forced to landscape.
        webView.setVisibility(View.GONE);

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        customViewContainer = new FrameLayout(this);
        customViewContainer.setBackgroundColor(Color.BLACK);
        customViewContainer.addView(view, fullScreenLayoutParams);
        decor.addView(customViewContainer, fullScreenLayoutParams);
        customView = view;
        customViewCallback = callback;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onHideCustomView() {
        // A hide with no custom view shown does nothing, which also keeps customViewCallback from
        // being used while null.
        if (customView == null)
            return;
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(customViewContainer);

        customViewContainer = null;
        customView = null;
        // The callback is told after the views are removed. Then the web view reappears and
        // portrait orientation is restored.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public String getActiveTaskInfo(String link) {
        // A cache lookup only; no request is made here.
        return ActiveTaskManager.findCachedTask(link);
    }

    private void fetchActionActivityId(String link, String pageLogUrl) {
        ActiveTaskManager.requestTask(link, pageLogUrl, activityIdAction -> {
            // The id is stored before loadData so that it appears in the loaded URL.
            actionActivityId = activityIdAction;
            loadData();
        });
    }
}
