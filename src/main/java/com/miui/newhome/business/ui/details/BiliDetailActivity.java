/*
 * A video detail screen that plays the video in a web page inside the video container, and lets
 * that page go full screen. initVideoView creates the WebViewEx and registers FullScreenCallback.
 * When the page requests full screen, the callback hides the web view, adds the page's view and a
 * back button over the window, sets immersive flags and switches to landscape. Hiding reverses
 * each step and returns to portrait. The activity also forwards pause, resume and destroy to the
 * web view, hides the bottom bar in landscape, and reports watch time when the timer stops.
 */
package com.miui.newhome.business.ui.details;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.miui.newhome.business.model.bean.detail.DetailDialogModel;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.view.dialog.DetailDialog;
import com.miui.newhome.view.newsdetail.NewsDetailBottomLayout;
import com.miui.newhome.view.webview.CustomerViewCallBack;
import com.miui.newhome.view.webview.WebViewEx;
import com.miui.webkit_api.WebChromeClient;
import com.miui.webkit_api.WebSettings;
import com.qxr.feed.R;

public class BiliDetailActivity extends VideoDetailActivity {

    private WebViewEx webView;
    private BiliDetailActivity.FullScreenCallback fullScreenCallback;
    private NewsDetailBottomLayout bottomLayout;

    /**
     * 网页视频全屏播放时的自定义视图回调
     */
    class FullScreenCallback implements CustomerViewCallBack {

        /**
         * customView is non-null only while the page is full screen. placeholderView is the back
         * button added on top of it.
         */
        private View customView;
        private WebChromeClient.CustomViewCallback customViewCallback;
        private ImageView placeholderView;

        /**
         * This asks the page to leave full screen. The page then calls onHideCustomView, which
         * does the actual teardown.
         */
        public void notifyCustomViewHidden(){
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
        }

        @Override
        public void onHideCustomView() {
            Log.e("BiliDetailActivity","onHideCustomView");
            // The web view is made visible again even when no custom view is showing, so a stray
            // hide call still leaves the page visible.
            webView.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }
            clearFullScreenFlags((ViewGroup) getWindow().getDecorView());
            customView.setVisibility(View.GONE);
            // Hide the custom view.
            ViewGroup parent = (ViewGroup) customView.getParent();
            parent.removeView(customView);
            ViewGroup temp = (ViewGroup) placeholderView.getParent();
            temp.removeView(placeholderView);
            // The page is told the custom view is gone only after both overlay views are removed
            // from their parents.
            customViewCallback.onCustomViewHidden();

            customView.setKeepScreenOn(false);
            customView = null;
            placeholderView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            Log.e("BiliDetailActivity","onShowCustomView");
            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // Add the custom view to its container.
            customView = view;
            setFullScreenFlags((ViewGroup) getWindow().getDecorView());
            // The page's view is added as a full-window layer over the activity content, not
            // inside the video container.
            getWindow().addContentView(customView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // createBackButton adds the button to the window itself. It is added after the custom
            // view, so it sits on top of it.
            View backView = createBackButton();
            placeholderView = (ImageView) backView;
            customViewCallback = callback;
            customView.setKeepScreenOn(true);
            webView.setVisibility(View.GONE);
            // Full screen forces landscape. onConfigurationChanged then hides the bottom bar.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    private ImageView createBackButton() {
        ImageView backView = new ImageView(getContext());
        backView.setImageResource(R.drawable.ic_detail_back_new_white_p);
        backView.setOnClickListener(v -> {
            // The back button only acts in landscape, that is, while full screen is showing.
            if (ScreenUtil.isScreenLandscape(this)){
                if (fullScreenCallback != null){
                    fullScreenCallback.notifyCustomViewHidden();
                }
            }
        });
        // The button is 33.33dp square, with a 16dp left margin and 10dp top and bottom margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtil.dip2px(33.33f), DisplayUtil.dip2px(33.33f));
        lp.leftMargin = DisplayUtil.dip2px(16);
        lp.topMargin = DisplayUtil.dip2px(10);
        lp.bottomMargin = DisplayUtil.dip2px(10);
        getWindow().addContentView(backView,lp);
        return backView;
    }

    @Override
    public void initTabFragment() {
        // Only the video fragment is attached to the content container here. The comment fragment
        // is created but not added.
        mVideoBaseFragment = new DetailVideoFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_content_container, mVideoBaseFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mCommentFragment = new VideoDetailCommentFragment();
    }

    @Override
    protected void initVideoView() {
        mVideoContainer = (FrameLayout) findViewById(R.id.layout_video_container);
        webView = new WebViewEx(this);
        webView.setBackgroundColor(getResources().getColor(R.color.black_no_dark));
        WebSettings settings = webView.getSettings();
        // Page video may start without a user tap, and text zoom is fixed at 100% so system font
        // scaling does not change the page layout.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setTextZoom(100);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVideoContainer.addView(webView,params);
        fullScreenCallback = new BiliDetailActivity.FullScreenCallback();
        webView.setCustomerViewCallBack(fullScreenCallback);
        bottomLayout = findViewById(R.id.ll_bottom_bar);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other orientation values leave the bottom bar as it is.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                bottomLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // webView is assigned only in initVideoView, so this line needs that method to have run
        // during super.onCreate.
        webView.loadUrl(mModel.getVideoUrl());
        startTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The full-screen callback is detached before the web view is destroyed, so it holds no
        // reference to this activity afterwards.
        webView.setCustomerViewCallBack(null);
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void showDialog(boolean showDownload) {
        // Without document info, no dialog is created.
        if (mDocInfo == null) {
            return;
        }
        mDialog = new DetailDialog(this, this, mModel);
        if (!showDownload) {
            // When opened from favorites or records, dislike and shield are hidden. In all cases,
            // sharing to circle is filtered out.
            if (TextUtils.equals(mPrePage, "FavorActivity") || TextUtils.equals(mPrePage, "MyRecordsActivity")) {
                mDialog.showDislike(false).shareFilter(DetailDialogModel.TYPE.circle).showShield(false);
            } else {
                mDialog.showDislike(true).shareFilter(DetailDialogModel.TYPE.circle).showShield(true);
            }
            mDialog.showMore(mIsFollowInDetail);
        } else {
            mDialog.showDislike(true).showShield(true).shareFilter(DetailDialogModel.TYPE.circle).showShare(mIsFollowInDetail);
        }
    }


    @Override
    protected void stopTimer() {
        // Any exception from stopping the timer or reporting is caught and printed, so a reporting
        // failure does not escape stopTimer.
        try {
            long videoDuration = mTimer.stopTimer();
            reportOneTrackView(videoDuration);
            oneTrackDuration(videoDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换到全屏
     *
     * @param rootView 顶级View
     */
    private void setFullScreenFlags(ViewGroup rootView) {
        // The navigation-hiding flags are OR-ed into the existing flags, so other system UI flags
        // are kept.
        int flags = rootView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        rootView.setSystemUiVisibility(flags);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏
     *
     * @param rootView 顶级View
     */
    private void clearFullScreenFlags(ViewGroup rootView) {
        // Only the flags that setFullScreenFlags adds are masked out, and window full screen is
        // cleared.
        int flags = rootView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flags &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        rootView.setSystemUiVisibility(flags);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
