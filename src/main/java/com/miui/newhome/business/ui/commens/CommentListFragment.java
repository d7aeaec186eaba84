/*
 * Shows a short video's comments as a web page inside a gesture-driven panel that is 70% of the
 * screen height. onCreate takes the count and URL from model; with no URL the count becomes zero
 * and an empty view is shown instead of loading a page. onCreateView sends background and close
 * taps to the exit animation. initView then builds the views, and initStatParams sets up the
 * WebView with a load-state client and the "commentInfo" JavaScript bridge. The end of the enter
 * animation fades the page in. The end of the exit animation finishes a dedicated host activity or
 * removes the fragment, and onDestroy releases the web resources and broadcasts the dismissal.
 */
package com.miui.newhome.business.ui.commens;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.kwad.sdk.R;
import com.miui.newhome.base.ThemedHostContext;
import com.miui.newhome.business.ui.video.immersive.ImmersionShortVideoCommentsActivity;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.view.ChannelGestureFrameLayout;
import com.miui.newhome.view.dialog.CommentListDialog;
import com.miui.newhome.view.webview.BaseClient;
import com.miui.newhome.view.webview.WebViewEx;
import com.miui.webkit_api.WebView;

public class CommentListFragment extends BaseCommentFragment implements ChannelGestureFrameLayout.ExitAnimListener {
    private ChannelGestureFrameLayout gestureLayout;
    private TextView titleView;
    /**
     * Zero when there is no comment URL, so the title matches the empty view.
     */
    private int commentCount;
    private String commentUrl;
    private WebViewEx webView;
    private View loadFailedView;
    private View emptyView;
    /**
     * Set by onReceivedError and reset by onPageStarted; onPageFinished and oEnterAnimEnd read it
     * to choose between the page and the retry view.
     */
    private boolean loadFailed;
    private CommentListDialog.JsInterface jsInterface;

    private void initView() {
        // Panel height is 70% of the screen height, e.g. 2400px gives 1680px.
        gestureLayout.findViewById(R.id.content).getLayoutParams().height = (int) (DisplayUtil.getScreenHeight() * 0.7f);
        titleView = gestureLayout.findViewById(R.id.title);
        titleView.setText(titleView.getResources().getQuantityString(com.qxr.feed.R.plurals.short_video_comment_counts, commentCount, commentCount));
        loadFailedView = gestureLayout.findViewById(com.qxr.feed.R.id.tv_load_failed);
        // The retry tap reloads the same URL; webView is read when the tap happens, by which time
        // it has been assigned.
        loadFailedView.setOnClickListener(v -> webView.loadUrl(TextUtils.isEmpty(commentUrl) ? "" : commentUrl));
        webView = gestureLayout.findViewById(com.qxr.feed.R.id.web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Stays hidden until a page finishes loading without error or the enter animation fades it
        // in.
        webView.setVisibility(View.GONE);
        emptyView = gestureLayout.findViewById(com.qxr.feed.R.id.tv_comment_empty);
        if (TextUtils.isEmpty(commentUrl)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            initStatParams();
        }
    }

    private void initStatParams() {
        if (webView == null) {
            return;
        }
        jsInterface = new CommentListDialog.JsInterface(getContext());
        ScreenUtil.initDarkMode(getContext(), false, false);
        if (webView.getView() != null) {
            webView.getView().setVerticalScrollBarEnabled(false);
            webView.getView().setHorizontalScrollBarEnabled(false);
        }
        webView.addBaseClient(new BaseClient() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                // A load that hit an error shows the retry view instead of a half-rendered page.
                if (loadFailed) {
                    loadFailedView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    loadFailedView.setVisibility(View.GONE);
                    if (webView.getVisibility() != View.VISIBLE) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                // Cleared at every page start, so a successful retry removes an earlier failure.
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
            }
        });
        // Text zoom follows the system font scale, e.g. fontScale 1.15 gives 115.
        webView.getSettings().setTextZoom((int) (100 * webView.getResources().getConfiguration().fontScale));
        // The page reaches jsInterface under the JavaScript name "commentInfo".
        webView.addJavascriptInterface(jsInterface,"commentInfo");
        webView.loadUrl(TextUtils.isEmpty(commentUrl) ? "" : commentUrl);
    }

    @Override
    public void oEnterAnimEnd() {
        // No fade is run when there is no page to show or the load failed.
        if (loadFailed || TextUtils.isEmpty(commentUrl)) {
            return;
        }
        // Alpha is reset to 0 even if onPageFinished already showed the page, so the 150ms fade
        // always starts from transparent.
        webView.setAlpha(0);
        webView.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(webView, "alpha", 0f, 1f);
        objectAnimator.setDuration(150);
        objectAnimator.start();
    }

    @Override
    public boolean onBackPressed() {
        // Back starts the exit animation and is consumed; closing happens in onExitAnimEnd.
        gestureLayout.startExitAnim();
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (model != null) {
            commentCount = model.getCommentCnt();
            commentUrl = model.getCommentUrl();
            // Without a page there is nothing to list, so the stored count is dropped.
            if (TextUtils.isEmpty(commentUrl)) {
                commentCount = 0;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The superclass inflates getLayoutId(), whose root this fragment casts to the gesture
        // layout.
        gestureLayout = (ChannelGestureFrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        gestureLayout.findViewById(com.qxr.feed.R.id.bg).setOnClickListener(v -> gestureLayout.startExitAnim());
        gestureLayout.findViewById(com.qxr.feed.R.id.close).setOnClickListener(v -> gestureLayout.startExitAnim());
        gestureLayout.setExitAnimListener(this);
        // Auto-finish is turned off; onExitAnimEnd decides how to close.
        gestureLayout.setAutoFinish(false);
        initView();
        return gestureLayout;
    }

    @Override
    public int getLayoutId() {
        return com.qxr.feed.R.layout.dialog_comment_short_video_nh;
    }

    /**
     * Releases the bridge and the WebView, then tells listeners through a local broadcast that the
     * comment panel is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jsInterface != null) {
            jsInterface.destroy();
        }
        if (webView != null) {
            webView.destroy();
        }
        if (getContext() != null) {
            Intent intent = new Intent("com.qxr.feedaction_short_video_comment_dismiss");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    /**
     * A dedicated comments activity is simply finished. Otherwise the fragment is removed through
     * whichever fragment manager the context offers, with state loss allowed so removal still
     * works after state was saved. If neither context type matches, the fragment stays.
     */
    @Override
    public void onExitAnimEnd() {
        if (getContext() instanceof ImmersionShortVideoCommentsActivity) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        FragmentTransaction fragmentTransaction = null;
        if (gestureLayout.getContext() instanceof FragmentActivity) {
            fragmentTransaction = ((FragmentActivity) gestureLayout.getContext())
                    .getSupportFragmentManager()
                    .beginTransaction();
        } else if (getContext() instanceof ThemedHostContext) {
            fragmentTransaction = ((ThemedHostContext) getContext())
                    .getFragmentManager().beginTransaction();
        }
        if (fragmentTransaction != null) {
            fragmentTransaction.remove(this);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The enter animation starts only after the view hierarchy exists.
        gestureLayout.startEnterAnim();
    }
}
