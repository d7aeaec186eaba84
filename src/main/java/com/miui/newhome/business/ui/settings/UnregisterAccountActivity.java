/*
 * Account deletion screen: a web page with the terms is shown under a title bar, and the
 * unregister button is enabled only while the agree box is checked. Tapping it opens a
 * confirmation dialog whose confirm listener calls AccountUtil.requestCancelAccount with an
 * UnregisterAccountCallback, and onUnregisterSuccess closes every activity and returns to the
 * default tab with a toast. pageLoaded tracks loading: onPageStarted sets it, onReceivedError
 * clears it, and onPageFinished uses it to show either the page or a lazily inflated error view
 * whose refresh button reloads.
 */
package com.miui.newhome.business.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.newhome.NHApplication;
import com.miui.newhome.base.SwipeBackActivity;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.LoadingView;
import com.miui.newhome.view.webview.BaseClient;
import com.miui.newhome.view.webview.WebViewEx;
import com.miui.webkit_api.WebView;
import com.qxr.feed.R;

import miuix.appcompat.app.k;

public class UnregisterAccountActivity extends SwipeBackActivity {

    private RelativeLayout titleBarLayout;
    private ImageView backButton;
    private TextView titleText;

    private TextView unregisterButton;
    private CheckBox agreeCheckBox;
    private WebViewEx webView;
    private View errorView;
    private LoadingView loadingView;
    private ViewStub errorViewStub;

    /**
     * A page that starts and then reports an error ends false here, so checkLoadFinished shows the
     * error view.
     */
    private boolean pageLoaded = false;

    private void initTitleBar() {
        titleBarLayout = findViewById(R.id.rl_titlebar_layout);
        int statusHeight = BarUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBarLayout.getLayoutParams();
        // Adds the status bar height to the layout margin, so 0 plus 72 px gives 72 and the bar
        // sits below the status bar; it adds each time it runs, so it runs once from initView.
        layoutParams.topMargin += statusHeight;
        titleBarLayout.setLayoutParams(layoutParams);

        backButton = findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.setting_about_unregister_account);
    }

    private void checkLoadFinished() {
        // Loading ends here whatever the outcome; after it the page and the error view are never
        // visible together.
        loadingView.isLegal = false;
        loadingView.cancelAnimal();

        if (pageLoaded) {
            webView.setVisibility(View.VISIBLE);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        } else {
            // The error view is null until the first failure, so it is inflated before being
            // shown.
            initErrorView();
            errorView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
        }
    }

    private void initErrorView() {
        // A ViewStub can inflate only once, so the inflated view is kept and reused for later
        // failures.
        if (errorView == null) {
            errorView = errorViewStub.inflate();
            View refreshButton = errorView.findViewById(R.id.tv_refresh_btn);
            refreshButton.setOnClickListener(v -> {
                // Without a network nothing is reloaded and a toast is shown instead.
                if (!NetworkUtil.isNetWorkConnected(UnregisterAccountActivity.this)) {
                    ToastUtil.show(UnregisterAccountActivity.this, R.string.network_error_tips);
                } else {
                    loadData();
                }
            });
        }
    }

    private void initView() {
        initTitleBar();

        unregisterButton = findViewById(R.id.tv_unregister_account);
        agreeCheckBox = findViewById(R.id.cb_unregister_account);
        webView = findViewById(R.id.web_view);
        loadingView = findViewById(R.id.detail_loading);
        errorViewStub = findViewById(R.id.error_view_stub);

        unregisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnregisterDialog();
            }
        });

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                unregisterButton.setEnabled(isChecked);
            }
        });
        // Starts unchecked and disabled; from then on the listener keeps the button's enabled
        // state equal to the box.
        agreeCheckBox.setChecked(false);
        unregisterButton.setEnabled(false);

        webView.addBaseClient(new BaseClient() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                checkLoadFinished();
            }

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                pageLoaded = true;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                pageLoaded = false;
            }
        });
    }

    private void loadData() {
        // Each load shows the spinner and the page and hides any earlier error view before the new
        // result arrives.
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }

        String url;
        // Constants.IS_XINRE picks between two variants of the same page.
        if (Constants.IS_XINRE) {
            url = "https://static.feedapp.example/app/static/html/logout.html?f=xr";
        } else {
            url = "https://static.feedapp.example/app/static/html/logout.html";
        }

        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtil.initDarkMode(this, false, false);
        setContentView(R.layout.activity_unregister_account);

        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The custom view callback is cleared before the web view is destroyed, and both happen
        // before super.onDestroy.
        if (webView != null) {
            webView.setCustomerViewCallBack(null);
            webView.destroy();
        }
        super.onDestroy();
    }

    public void onUnregisterSuccess() {
        // All activities are closed first, then AppUtil opens default tab 0 with the unregistered
        // toast text.
        NHApplication.getInstance().finishAllActivities();
        AppUtil.toDefaultTopTab(this, 0, getString(R.string.toast_account_has_unregistered), true);
    }

    public void showUnregisterDialog() {
        k.b builder = new k.b(this);
        builder.b(getString(R.string.setting_about_unregister_alert_title));
        builder.a(getString(R.string.setting_about_unregister_alert_content));
        // The listener given with the cancel label does nothing; only the one given with the
        // confirm label sends the cancel request.
        builder.d(R.string.setting_about_unregister_alert_cancel, (dialog, which) -> {
        });
        builder.b(R.string.setting_about_unregister_alert_confirm, (dialog, which) -> AccountUtil.requestCancelAccount(new UnregisterAccountCallback(this)));
        builder.a(true);
        // If showing fails the exception is swallowed and no request is sent.
        try {
            builder.a().show();
        } catch (Exception ignored) {
        }
    }
}
