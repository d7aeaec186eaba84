/*
 * Shows a video's comment panel. It has a title with the count, a WebView loading the video's
 * comment URL, an empty message when there is no URL, a retry message after a failed load, and a
 * bottom bar whose callbacks only log. initData reads the video model and action delegate from a
 * VideoDetailActivity host before initView builds the views from commentUrl and commentCount. The
 * panel animates in through ChannelGestureFrameLayout and removes itself from the activity's
 * fragment manager when its exit animation ends.
 */
package com.miui.newhome.business.ui.details;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.R;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.util.IModule;
import com.miui.newhome.util.IPath;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.view.ChannelGestureFrameLayout;
import com.miui.newhome.view.dialog.CommentListDialog;
import com.miui.newhome.view.newsdetail.NewsDetailBottomLayout;
import com.miui.newhome.view.webview.BaseClient;
import com.miui.newhome.view.webview.WebViewEx;
import com.miui.webkit_api.WebView;
import com.galterex.pro.detail.DetailVideoView;

public class VideoDetailCommentFragment extends VideoDetailVideoFragment implements
        IPath, IModule, ChannelGestureFrameLayout.ExitAnimListener,
        NewsDetailBottomLayout.OnClickListener {

    private ChannelGestureFrameLayout gestureLayout;
    private TextView titleView;
    private ImageView closeView;
    protected NewsDetailBottomLayout bottomLayout;
    private WebViewEx webView;
    /**
     * Null or empty means there is nothing to load, and the empty view is shown instead.
     */
    private String commentUrl;
    /**
     * Set to 0 when there is no comment URL, so the title then shows no number.
     */
    private int commentCount;

    private CommentListDialog.JsInterface jsInterface;
    private HomeVideoModel videoModel;

    /**
     * Set only when the activity is a VideoDetailActivity; updateDocInfo reads the current model
     * through it.
     */
    protected DetailVideoView host;
    private View loadFailedView;
    private View emptyView;
    /**
     * Reset at the start of each page load and set by any error, so onPageFinished judges only the
     * latest load.
     */
    private boolean pageLoadFailed;

    /**
     * Latest DocInfo from updateDocInfo; setCommentCount writes into it.
     */
    private DocInfo docInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container layout params are applied to the root.
        return inflater.inflate(com.qxr.feed.R.layout.activity_video_detail_comment_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must come first, because initView reads commentUrl and commentCount.
        initData();
        initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jsInterface != null) {
            jsInterface.destroy();
        }
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * If the host is not a VideoDetailActivity, videoModel stays null and the activity is
     * finished. mActionDelegate is the inherited base-class field.
     */
    private void initData() {
        Activity activity = getActivity();
        if (activity instanceof VideoDetailActivity) {
            host = (VideoDetailActivity) activity;
            videoModel = host.getVideoModel();
            mActionDelegate = host.getActionDelegate();
        }

        if (videoModel == null && activity != null) {
            activity.finish();
            return;
        }
        if (videoModel != null) {
            commentUrl = videoModel.getCommentUrl();
            commentCount = videoModel.getCommentCnt();
            // Example: a model with 25 comments but an empty URL ends with commentCount 0.
            if (TextUtils.isEmpty(commentUrl)) {
                commentCount = 0;
            }
        }
    }

    /**
     * Prepares the WebView and loads the URL. A new JS interface is exposed to page scripts as
     * commentInfo, scrollbars are hidden, a client tracks load errors, and text zoom follows the
     * system font scale. Example: a fontScale of 1.5 gives setTextZoom(150).
     */
    private void loadComments() {
        if (webView == null) return;
        jsInterface = new CommentListDialog.JsInterface(getContext());
        ScreenUtil.initDarkMode(getContext(), false, false);
        if (webView.getView() != null) {
            webView.getView().setVerticalScrollBarEnabled(false);
            webView.getView().setHorizontalScrollBarEnabled(false);
        }
        webView.addBaseClient(new BaseClient() {

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                pageLoadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageLoadFailed = true;
            }

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (pageLoadFailed) {
                    loadFailedView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    loadFailedView.setVisibility(View.GONE);
                    if (webView.getVisibility() != View.VISIBLE) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        webView.getSettings().setTextZoom((int) (100 * webView.getResources().getConfiguration().fontScale));
        webView.addJavascriptInterface(jsInterface, "commentInfo");
        webView.loadUrl(TextUtils.isEmpty(commentUrl) ? "" : commentUrl);
    }

    private void initView(View rootView) {
        gestureLayout = rootView.findViewById(R.id.root);
        // Exit goes through this fragment's listener, and onExitAnimEnd removes only this
        // fragment.
        gestureLayout.setAutoFinish(false);
        gestureLayout.setExitAnimListener(this);

        titleView = rootView.findViewById(com.qxr.feed.R.id.tv_comment_title);
        // A positive count is formatted by NumUtils.format2 into the title string; zero or less
        // passes an empty string.
        titleView.setText(getString(com.qxr.feed.R.string.video_detail_tab_comment, commentCount > 0 ? NumUtils.format2(getContext(), commentCount) : ""));

        closeView = rootView.findViewById(com.qxr.feed.R.id.iv_comment_close);
        closeView.setOnClickListener(v -> {
            dismiss();
        });

        loadFailedView = rootView.findViewById(com.qxr.feed.R.id.tv_load_failed);
        loadFailedView.setOnClickListener(v -> {
            // Retries the same URL, and onPageStarted clears the failure flag for the new attempt.
            webView.loadUrl(TextUtils.isEmpty(commentUrl) ? "" : commentUrl);
        });

        webView = rootView.findViewById(com.qxr.feed.R.id.web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        emptyView = rootView.findViewById(com.qxr.feed.R.id.tv_comment_empty);

        // With no URL the WebView is never set up and the empty message shows.
        if (TextUtils.isEmpty(commentUrl)) {
            emptyView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            loadComments();
        }

        bottomLayout = rootView.findViewById(com.qxr.feed.R.id.ll_bottom_bar);
        bottomLayout.setInputClickable(true);
        bottomLayout.setIconVisible(false);
        bottomLayout.setListener(this);
        // Starts once every view is ready.
        gestureLayout.startEnterAnim();
    }

    /**
     * Only starts the exit animation; onExitAnimEnd removes the fragment when it finishes.
     */
    public void dismiss() {
        if (gestureLayout != null) {
            gestureLayout.startExitAnim();
        }
    }

    @Override
    public void loadMore() {

    }

    @Override
    public String getPreModule() {
        // The host here is checked as a BaseDetailActivity, not an OverlayBaseActivity.
        if (getActivity() instanceof BaseDetailActivity) {
            return ((BaseDetailActivity) getActivity()).getPreModule();
        }
        return null;
    }

    @Override
    public String getPreOneTrackPath() {
        if (getActivity() instanceof BaseDetailActivity) {
            return ((BaseDetailActivity) getActivity()).getPreOneTrackPath();
        }
        return null;
    }

    @Override
    public String getOneTrackPath() {
        return "content_detail_video";
    }

    /**
     * Stores the DocInfo. videoModel is replaced only when both the host's and the current model
     * exist and their ids differ.
     */
    @Override
    protected void updateDocInfo(DocInfo docInfo, boolean first) {
        this.docInfo = docInfo;
        if (host != null) {
            HomeVideoModel videoModel = host.getVideoModel();
            if (videoModel != null && this.videoModel != null && !TextUtils.equals(this.videoModel.getId(), videoModel.getId())) {
                this.videoModel = videoModel;
            }
        }
    }

    /**
     * Has no effect until updateDocInfo has supplied a DocInfo, and the title is left unchanged.
     */
    public void setCommentCount(int count) {
        if (docInfo != null) {
            docInfo.commentCnt = count;
        }
    }

    /**
     * Empty body, so the base class's delayed checkUpdateList reports nothing for this fragment.
     */
    @Override
    protected void checkAddExposeData() {
    }

    /**
     * This and the bottom-bar callbacks below only log the click under this class's tag.
     */
    @Override
    public void onInputClick() {
        LogUtil.v("VideoDetailCommentFragment", "onInputClick");
    }

    @Override
    public void onBottomShareClick() {
        LogUtil.v("VideoDetailCommentFragment", "onBottomShareClick");
    }

    @Override
    public void onBottomLikeClick(boolean isLike) {
        LogUtil.v("VideoDetailCommentFragment", "onBottomLikeClick");
    }

    @Override
    public void onBottomMoreClick() {
        LogUtil.v("VideoDetailCommentFragment", "onBottomMoreClick");
    }

    @Override
    public void onBottomCommentClick() {
        LogUtil.v("VideoDetailCommentFragment", "onBottomCommentClick");
    }

    @Override
    public void onBottomRepeateClick() {
        LogUtil.v("VideoDetailCommentFragment", "onBottomRepeateClick");
    }

    @Override
    public void onExitAnimEnd() {
        if (gestureLayout == null || gestureLayout.getContext() == null || !(gestureLayout.getContext() instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) gestureLayout.getContext();
        activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
