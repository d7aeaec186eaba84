/*
 * Hosts a view group that holds a web view and a RecyclerView and turns their callbacks into one
 * RenderDoneInterface stream. The inner web client sends one render-done signal per page load,
 * from whichever of first contentful paint or page finish comes first, and it times both page load
 * and first paint. Two scroll listeners each store their own offset and report the sum, so the
 * host sees one position across the web content and the list. The group is paused and resumed with
 * the host Activity, and onDestroy must be called to unregister that listener and release the
 * group.
 */
package com.miui.newhome.view.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.network.NetApi;
import com.miui.newhome.util.ApplicationStatus;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.UrlUtil;
import com.miui.newhome.view.webview.BaseClientAndroid;
import com.miui.newhome.view.webview.CustomerViewCallBackAndroid;
import com.miui.newhome.view.webview.offline.WebOfflineManager;
import com.qxr.feed.R;

/**
 * The layout which contains recyclerView and webView.
 *
 * <p>Scroll the layout, passing params that contain recyclerView scrollY and webView scrollY.
 */
public class NewsDetailLayoutAndroid extends FrameLayout {
    private static final String TAG = "NewsDetailLayout";
    private RecyclerView mRecyclerView;
    private NewsDetailViewGroupAndroid newsDetailViewGroup;
    /**
     * Set by the first of onFirstContentFulpaint or onPageFinished and cleared by onPageStarted,
     * so renderDone fires once per page load.
     */
    private boolean mIsRenderDone = false;
    /**
     * Last offsets reported by the RecyclerView and by the view group; each listener updates its
     * own value and reports the sum of both.
     */
    private int mRecyclerScrollY = 0;
    private int mDetailViewGroupScrollY = 0;
    /**
     * Last accepted page load time in milliseconds; stays 0 until recordUrlCostTime accepts a
     * value.
     */
    private long mLoadTime = 0;
    /**
     * Milliseconds from page start to first contentful paint; it is not reset on a new page, so it
     * keeps its previous value if onPageFinished sets the render-done flag first.
     */
    private long mFirstShowTime = 0;

    /**
     * True between ACTION_DOWN and ACTION_UP as seen by onInterceptTouchEvent.
     */
    private boolean mIsViewTouched;
    private RenderDoneInterface mRenderDoneInterface;

    /**
     * API 23 is required because init uses View.setOnScrollChangeListener.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public NewsDetailLayoutAndroid(@NonNull Context context) {
        super(context);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public NewsDetailLayoutAndroid(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Field initializers run after super() and before the constructor body, so this client and
     * activityStateListener already exist when init registers them.
     */
    private BaseClientAndroid baseClient = new BaseClientAndroid() {
        // These fields hold state for one page: onPageStarted resets them, and onPageFinished and
        // onFirstContentFulpaint read them.
        private long mStartTime = 0;
        private String mUrl;
        private boolean mReciviedError;
        private int mErrorCode;

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            // If first paint has already set the flag, only onPageFinished is passed on below, not
            // a second renderDone.
            if (!mIsRenderDone) {
                mIsRenderDone = true;
                if (mRenderDoneInterface != null) {
                    mRenderDoneInterface.renderDone(mReciviedError, mErrorCode);
                }
            }
            if (mRenderDoneInterface != null) {
                mRenderDoneInterface.onPageFinished(url);
            }
            // Measured from the last onPageStarted; recordUrlCostTime decides whether to keep the
            // value.
            long loadTime = SystemClock.elapsedRealtime() - mStartTime;
            recordUrlCostTime(url, loadTime);
        }

        @Override
        public void onProgressChanged(int newProgress) {
            super.onProgressChanged(newProgress);
        }

        @Override
        public void onPageStarted(String url) {
            mUrl = url;
            mReciviedError = false;
            mErrorCode = 0;
            // Clearing the flag lets the next load report renderDone again.
            mIsRenderDone = false;
            mStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only a failure of the main page URL counts; a subresource failing under another URL
            // leaves the flags unchanged. The flags are set only while a RenderDoneInterface is
            // attached.
            if (mUrl != null && mUrl.equals(failingUrl)) {
                if (mRenderDoneInterface != null) {
                    mReciviedError = true;
                    mErrorCode = errorCode;
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Serves the request from WebOfflineManager when it holds a response for this URL;
            // otherwise the base client's default handling loads it. The URL is logged only when
            // NetApi.baseUrl differs from NetApi.BASE_URL.
            WebOfflineManager.WebResourceResponseIniter webResourceResponseIniter = WebOfflineManager.getInstance().getWebResourceResponse(url);
            if (webResourceResponseIniter == null) {
                return super.shouldInterceptRequest(view, url);
            }
            if (!TextUtils.equals(NetApi.BASE_URL, NetApi.baseUrl))
                Log.d("shouldInterceptRequest", url);
            return new WebResourceResponse(webResourceResponseIniter.mimeType,
                    webResourceResponseIniter.charSet, webResourceResponseIniter.code,
                    webResourceResponseIniter.msg, webResourceResponseIniter.map,
                    webResourceResponseIniter.is);
        }

        @Override
        public void onFirstContentFulpaint() {
            LogUtil.i(TAG, "onFirstContentFulpaint mIsRenderDone = " + mIsRenderDone + ", mFirstShowTime = " + mFirstShowTime);
            if (!mIsRenderDone) {
                mIsRenderDone = true;
                if (mRenderDoneInterface != null) {
                    mRenderDoneInterface.renderDone(mReciviedError, mErrorCode);
                }
                // Timed only on the first render signal of a page; for example, a start at 10000
                // ms and a paint at 10850 ms give 850.
                mFirstShowTime = SystemClock.elapsedRealtime() - mStartTime;
                LogUtil.i(TAG, "\t done mFirstShowTime = " + mFirstShowTime);
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void init() {
        // With attachToRoot set to true, inflate returns this layout, so findViewById finds the
        // group among the inflated children.
        newsDetailViewGroup = (NewsDetailViewGroupAndroid) LayoutInflater.from(getContext()).inflate(R.layout.novel_detail_layout, this, true).findViewById(R.id.news_detail_view_group);
        mRecyclerView = newsDetailViewGroup.getRecyclerView();
        mRecyclerView.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtil.v("ScrollChanged", TAG, "RecyclerView_onScrollChange() called with: v = [" + v + "], scrollX = [" + scrollX + "], scrollY = [" + scrollY + "], oldScrollX = [" + oldScrollX + "], oldScrollY = [" + oldScrollY + "]");
                // For example, a RecyclerView offset of 200 and a group offset of 1500 are
                // reported as 1700.
                mRecyclerScrollY = scrollY;
                if (mRenderDoneInterface != null) {
                    LogUtil.v("ScrollChanged", TAG, "recyclerScrollY = [" + mRecyclerScrollY + "], groupScrollY = [" + mDetailViewGroupScrollY + "]");
                    mRenderDoneInterface.onScrollChanged(mRecyclerScrollY + mDetailViewGroupScrollY);
                }
            }
        });
        newsDetailViewGroup.setBaseClient(baseClient);
        newsDetailViewGroup.setListener(new NewsDetailViewGroupAndroid.ScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                LogUtil.v("ScrollChanged", TAG, "NewsDetailViewGroup_onScrollChanged() called with: scrollY = [" + scrollY + "]");
                // Stores the group offset and reports it added to the last RecyclerView offset,
                // the same way the listener above does.
                mDetailViewGroupScrollY = scrollY;
                if (mRenderDoneInterface != null) {
                    LogUtil.v("ScrollChanged", TAG, "recyclerScrollY = [" + mRecyclerScrollY + "], groupScrollY = [" + mDetailViewGroupScrollY + "]");
                    mRenderDoneInterface.onScrollChanged(mRecyclerScrollY + mDetailViewGroupScrollY);
                }
            }

            @Override
            public void onStopNestedScroll() {
                if (mRenderDoneInterface != null) {
                    mRenderDoneInterface.onStopNestedScroll();
                }
            }

            @Override
            public void onStopNestedFling() {
                if (mRenderDoneInterface != null) {
                    mRenderDoneInterface.onStopNestedFling();
                }
            }
        });
        // Only an Activity context gets pause and resume forwarding; any other context skips the
        // registration.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            ApplicationStatus.registerStateListenerForActivity(activityStateListener, activity);
        }
    }

    /**
     * Only pause and resume reach the group; every other state is ignored.
     */
    private ApplicationStatus.ActivityStateListener activityStateListener = new ApplicationStatus.ActivityStateListener() {
        @Override
        public void onActivityStateChange(Activity activity, int newState) {
            // 4: paused, 3: resumed
            if (newState == 4) {
                newsDetailViewGroup.onPause();
            } else if (newState == 3) {
                newsDetailViewGroup.onResume();
            }
        }
    };

    private void recordUrlCostTime(String url, long costTime) {
        LogUtil.d("hf_cp_loadtime", "{url:" + url + ",time:" + costTime + "}");
        // A cost is kept only if it is above 0 and at most 7000 ms and the URL is non-empty with a
        // domain UrlUtil can extract; for example, 3200 is stored, while 9000 or 0 leaves the
        // previous mLoadTime.
        if (!TextUtils.isEmpty(url) && costTime <= 7000 && !TextUtils.isEmpty(UrlUtil.getDomain(url))
                && costTime > 0) {
            mLoadTime = costTime;
        }
    }

    public void addJavascriptInterface(Object object, String name) {
        newsDetailViewGroup.addJavascriptInterface(object, name);
    }

    public boolean isViewTouched() {
        return mIsViewTouched;
    }

    public long getLoadTime() {
        return mLoadTime;
    }

    public long getFirstShowTime() {
        return mFirstShowTime;
    }

    /**
     * Host callbacks: renderDone once per page load with the error state of the main URL,
     * onPageFinished on each finish, and onScrollChanged with the combined offset of the group and
     * the RecyclerView.
     */
    public interface RenderDoneInterface {
        void renderDone(boolean reciviedError, int errorCode);

        void onPageFinished(String url);

        void onScrollChanged(int scrollY);

        void onStopNestedScroll();

        void onStopNestedFling();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_CANCEL leaves the flag unchanged. The result still comes from FrameLayout, so
        // tracking touches does not change interception.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsViewTouched = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mIsViewTouched = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setWebViewLongClickListener(View.OnLongClickListener onLongClickListener) {
        newsDetailViewGroup.setWebViewOnLongClickListener(onLongClickListener);
    }

    public boolean isRenderDone() {
        return mIsRenderDone;
    }

    public void setToPos(NewsDetailViewGroupAndroid.Pos pos) {
        newsDetailViewGroup.setToPos(pos);
    }

    public boolean isWebViewShow() {
        return newsDetailViewGroup.isWebViewShow();
    }

    public void setWebViewCustomViewCallBack(CustomerViewCallBackAndroid customerViewCallBackAndroid) {
        newsDetailViewGroup.setWebViewCustomerViewCallBack(customerViewCallBackAndroid);
    }

    public boolean isRecyclerViewShow() {
        // A group offset above its top is taken here to mean the RecyclerView has come into view.
        return newsDetailViewGroup.getScrollY() > 0;
    }

    public void setRenderDoneInterface(RenderDoneInterface renderDoneInterface) {
        this.mRenderDoneInterface = renderDoneInterface;
    }

    public void onDestroy() {
        // The listener is unregistered and the client removed before the group is destroyed, so
        // lifecycle and page callbacks stop reaching it.
        ApplicationStatus.unregisterActivityStateListener(activityStateListener);
        newsDetailViewGroup.removeBaseClient(baseClient);
        newsDetailViewGroup.destroy();
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public NewsDetailViewGroupAndroid getNewsDetailViewGroup() {
        return newsDetailViewGroup;
    }

    public void removeJavascriptInterface(String name) {
        newsDetailViewGroup.removeJavascriptInterface(name);
    }

    public void setFontSize(int size) {
        newsDetailViewGroup.setTextZoom(size);
    }

    public int getParentScrollY() {
        return newsDetailViewGroup.getParentScrollY();
    }

    public NewsDetailWebViewAndroid getWebView() {
        return newsDetailViewGroup.getWebView();
    }

    public NewsDetailViewGroupAndroid.Pos getCurrentPos() {
        return newsDetailViewGroup.getCurrentPos();
    }

    public int getDetailViewScrollY() {
        return newsDetailViewGroup.getScrollY();
    }

    /**
     * get the first visible item position.
     *
     * @return first visible item position
     */
    public int getFirstVisibleItemPosition() {
        return newsDetailViewGroup.findFirstVisibleItemPosition();
    }

    public int getWebViewPosition() {
        return newsDetailViewGroup.getWebViewPosition();
    }

    public View findViewByPosition(int position) {
        return newsDetailViewGroup.findViewByPosition(position);
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        // Only the RecyclerView receives the mode; the null check covers calls made before init
        // assigns it.
        if (mRecyclerView != null) {
            mRecyclerView.setOverScrollMode(overScrollMode);
        }
    }

    public void showMoreDetail(int position) {
        newsDetailViewGroup.showMoreDetail(position);
    }

    public void loadUrl(String url) {
        newsDetailViewGroup.loadUrl(url);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
