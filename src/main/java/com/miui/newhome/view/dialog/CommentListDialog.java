/*
 * Bottom sheet that shows a post's comments in an embedded web view, sized to two thirds of the
 * screen height. initData must run before the dialog is first created, because onCreate calls
 * initView, which reads mCommentUrl and mCommentCnt to fill the title and to choose between the
 * empty view and loading the page. A BaseClient tracks load errors between page start and finish
 * to swap the web view for a tap-to-retry view, and JsInterface exposes night mode and clipboard
 * copying to page scripts under the name commentInfo. dismiss notifies the owning
 * WebViewDetailActivity, held weakly, and onDestroy releases the interface and the web view.
 */
package com.miui.newhome.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.ui.details.WebViewDetailActivity;
import com.miui.newhome.util.ClipUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.view.webview.BaseClient;
import com.miui.newhome.view.webview.WebViewEx;
import com.miui.webkit_api.WebView;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;

public class CommentListDialog extends ImmersiveBottomSheetDialog {

    /**
     * Percent text zoom at font scale 1; initWebView multiplies it by the system fontScale, so a
     * scale of 1.5 gives a zoom of 150.
     */
    public static final float DEFAULT_FONT_ZOOM = 100;

    private static final String TAG = "CommentListDialog";
    private HomeBaseModel mModel;
    private View mEmptyView;
    private WebViewEx mWebView;
    private TextView mTitleTextView;
    private int mCommentCnt;
    private String mCommentUrl;
    private View mErrorView;
    /**
     * Reset to false in onPageStarted, set to true by onReceivedError, and read in onPageFinished
     * to decide which view to show.
     */
    private boolean mIsReceivedError;
    private JsInterface mJsInterface;

    /**
     * Held weakly so the dialog does not keep the activity alive; getActivity can return null,
     * which resize and dismiss check before use.
     */
    private final WeakReference<Activity> mActivity;

    public CommentListDialog(@NonNull WebViewDetailActivity activity) {
        super(activity.getContext(), R.style.ShortVideoCommentDialog);
        mActivity = new WeakReference<>(activity);
    }

    private void initView() {
        setContentView(R.layout.dialog_bottom_window_comment);
        mTitleTextView =  findViewById(R.id.comment_title);
        // The count is passed twice, once to pick the plural form and once as the format argument;
        // initData forces it to 0 when there is no URL.
        mTitleTextView.setText(getContext().getResources().getQuantityString(R.plurals.all_comment, mCommentCnt, mCommentCnt));
        mWebView =  findViewById(R.id.web_view);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mErrorView = findViewById(R.id.tv_load_failed);
        // Tapping the failure view reloads the same URL; the page client hides the failure view
        // again once a load finishes without an error.
        mErrorView.setOnClickListener(v -> mWebView.loadUrl(TextUtils.isEmpty(mCommentUrl) ? "" : mCommentUrl));
        mEmptyView = findViewById(R.id.tv_comment_empty);
        // With no URL the web view is hidden and never set up, so mJsInterface stays null, which
        // onDestroy allows for.
        if (TextUtils.isEmpty(mCommentUrl)){
            mEmptyView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }else {
            initWebView();
        }
    }

    private void initWebView() {
        if (mWebView == null) {
            return;
        }
        mJsInterface = new JsInterface(getContext());
        ScreenUtil.initDarkMode(getContext(), false, false);
        if (mWebView.getView() != null) {
            mWebView.getView().setVerticalScrollBarEnabled(false);
            mWebView.getView().setHorizontalScrollBarEnabled(false);
        }
        // onPageStarted clears the error flag, onReceivedError sets it, and onPageFinished uses
        // it, so each load decides afresh between the failure view and the web view.
        mWebView.addBaseClient(new BaseClient() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                if (mIsReceivedError) {
                    mErrorView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                } else {
                    mErrorView.setVisibility(View.GONE);
                    if (mWebView.getVisibility() != View.VISIBLE) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageStarted(String url) {
                super.onPageStarted(url);
                mIsReceivedError = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
                super.onReceivedError(view, errorCode, description, failingUrl);
                mIsReceivedError = true;
            }
        });
        // The product is cast to int, dropping any fraction.
        mWebView.getSettings().setTextZoom((int) (DEFAULT_FONT_ZOOM * mWebView.getResources().getConfiguration().fontScale));
        // Registered before loadUrl so the page's scripts can reach the interface from the first
        // load.
        mWebView.addJavascriptInterface(mJsInterface, JsInterface.API_NAME);
        mWebView.loadUrl(TextUtils.isEmpty(mCommentUrl) ? "" : mCommentUrl);
    }

    @Override
    public void dismiss() {
        // The dialog closes first and only then is the activity told, provided the weak reference
        // still holds a WebViewDetailActivity.
        super.dismiss();
        if(getActivity()instanceof WebViewDetailActivity){
            ((WebViewDetailActivity)getActivity()).commentDialogDismiss();
        }
    }

    protected Activity getActivity() {
        return mActivity.get();
    }

    /**
     * A null model leaves the previous URL and count untouched; an empty URL sets the count to 0,
     * so the title reads zero even if the model reports comments.
     */
    public void initData(HomeBaseModel model) {
        this.mModel = model;
        if (mModel != null) {
            mCommentUrl = mModel.getCommentUrl();
            mCommentCnt = mModel.getCommentCnt();
            if (TextUtils.isEmpty(mCommentUrl)){
                mCommentCnt = 0;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Called by the owner rather than by the dialog lifecycle; after it, copyToClipboard does
     * nothing because the interface's context is null.
     */
    public void onDestroy() {
        if (mJsInterface!=null){
            mJsInterface.destroy();
        }
        if (mWebView!=null){
            mWebView.destroy();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resized on every start so the height follows the current display metrics, then the sheet
        // behavior is set to state 3, skips the collapsed state and can be hidden.
        resize();
        getBehavior().setState(3);
        getBehavior().setSkipCollapsed(true);
        getBehavior().setHideable(true);
    }

    public void resize() {
        Window window = getWindow();
        Activity activity = getActivity();
        if (window != null && activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Multiplies before dividing in integer math: a display height of 2400 gives 1600, and
            // 2401 gives 4802 / 3 = 1600.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels * 2 / 3);
        }
    }

    public static class JsInterface {

        public static final String API_NAME = "commentInfo";

        private Context mContext;

        public JsInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public boolean isNightMode() {
            return ScreenUtil.isNightMode(mContext);
        }

        @JavascriptInterface
        public void copyToClipboard(String content){
            if (null!=mContext){
                // The toast is shown only when ClipUtil reports the copy succeeded.
                if (ClipUtil.copy2Clip(mContext, content)){
                    ToastUtil.show(mContext, R.string.copied_comment);
                }
            }
        }

        public void destroy(){
            mContext = null;
        }

    }

    @Override
    public void setupWindow() {
        // The bottom gravity and slide animation are applied after the base window setup has run.
        super.setupWindow();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            getWindow().setWindowAnimations(R.style.ShortVideoCommentDialogAnim);
        }
    }
}
