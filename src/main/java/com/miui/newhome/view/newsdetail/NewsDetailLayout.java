/*
 * Wraps a NewsDetailViewGroup, which holds a web view and a RecyclerView, and exposes its actions
 * to the detail screen while reporting load and scroll events through one RenderDoneInterface. A
 * BaseClient tracks each page load. onPageStarted resets the error flags, the render flag and the
 * start time; then the first of onFirstContentFulpaint or onPageFinished fires renderDone once for
 * that page, and onPageFinished also records the load time. Scroll offsets from the RecyclerView
 * and from the group are stored separately, and their sum is reported on every change. The host
 * activity's pause and resume reach the group through ApplicationStatus, and onDestroy undoes that
 * registration and releases the group.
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
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.network.NetApi;
import com.miui.newhome.util.ApplicationStatus;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.UrlUtil;
import com.miui.newhome.view.webview.BaseClient;
import com.miui.newhome.view.webview.CustomerViewCallBack;
import com.miui.newhome.view.webview.offline.WebOfflineManager;
import com.miui.webkit_api.WebResourceResponse;
import com.miui.webkit_api.WebView;
import com.qxr.feed.R;

public class NewsDetailLayout extends FrameLayout {
    private static final String TAG = "NewsDetailLayout";
    private NewsDetailViewGroup newsDetailViewGroup;
    private RecyclerView mRecyclerView;
    /**
     * Single receiver of render, page-finish and scroll events; every call site checks it for
     * null, so events that arrive before setRenderDoneInterface are dropped.
     */
    private RenderDoneInterface mRenderDoneInterface;
    /**
     * Shared between the web client and isRenderDone; whichever of first paint or page finish
     * comes first sets it, and onPageStarted clears it again.
     */
    private boolean mIsRenderDone = false;
    /**
     * The two scroll parts are kept apart because each listener only knows its own offset; both
     * are summed on each report.
     */
    private int mRecyclerScrollY = 0;
    private int mDetailViewGroupScrollY = 0;
    private boolean mIsViewTouched;
    /**
     * Last accepted load duration in milliseconds, set by recordUrlCostTime; zero until a load
     * passes its checks.
     */
    private long mLoadTime = 0;
    /**
     * Milliseconds from page start to first contentful paint; it keeps its previous value when
     * page finish fires renderDone first.
     */
    private long mFirstShowTime = 0;

    private BaseClient baseClient = new BaseClient() {
        // State for the page most recently started; each onPageStarted overwrites it, so only the
        // latest load is tracked.
        private long mStartTime = 0;
        private String mUrl;
        private boolean mReciviedError;
        private int mErrorCode;

        @Override
        public void onFirstContentFulpaint() {
            LogUtil.i(TAG, "onFirstContentFulpaint mIsRenderDone = " + mIsRenderDone
                        + ", mFirstShowTime = " + mFirstShowTime);
            // The guard makes renderDone fire once per page even though onPageFinished can also
            // fire it.
            if (!mIsRenderDone) {
                mIsRenderDone = true;
                if (mRenderDoneInterface != null) {
                    mRenderDoneInterface.renderDone(mReciviedError, mErrorCode);
                }

                // Measured after renderDone returns, so time spent in that callback is included;
                // for example, a start at 10000 ms and a paint at 10850 ms give 850.
                mFirstShowTime = SystemClock.elapsedRealtime() - mStartTime;
                LogUtil.i(TAG, "\t done mFirstShowTime = " + mFirstShowTime);
            }
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            // Fallback when no first-paint signal came before the finish: renderDone fires here
            // with the error state collected so far.
            if (!mIsRenderDone) {
                mIsRenderDone = true;
                if (mRenderDoneInterface != null) {
                    mRenderDoneInterface.renderDone(mReciviedError, mErrorCode);
                }
            }

            // onPageFinished is forwarded on every finish, while the flag limits renderDone to
            // once per page.
            if (mRenderDoneInterface != null) {
                mRenderDoneInterface.onPageFinished(url);
            }
            long elapsedTime = SystemClock.elapsedRealtime() - mStartTime;
            recordUrlCostTime(url, elapsedTime);
        }

        @Override
        public void onPageStarted(String url) {
            mUrl = url;
            mReciviedError = false;
            mErrorCode = 0;
            // Resetting here lets the next page report renderDone again and keeps an earlier
            // page's error from carrying over.
            mIsRenderDone = false;
            mStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onProgressChanged(int newProgress) {
            super.onProgressChanged(newProgress);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only errors for the URL that started the page count, so failures of other URLs leave
            // the flags unchanged. An error that arrives after renderDone has fired is stored but
            // not reported again for that page.
            if (mUrl != null && mUrl.equals(failingUrl) && mRenderDoneInterface != null) {
                mReciviedError = true;
                mErrorCode = errorCode;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebOfflineManager.WebResourceResponseIniter webResourceResponseIniter = WebOfflineManager.getInstance().getWebResourceResponse(url);//拦截资源
            // With no offline resource for the URL, the request takes the default handling;
            // otherwise the offline resource's fields build the response.
            if (webResourceResponseIniter == null) {
                return super.shouldInterceptRequest(view, url);
            } else {
                if (!TextUtils.equals(NetApi.BASE_URL, NetApi.baseUrl)) {
                    Log.d("shouldInterceptRequest", url);
                }
                return new WebResourceResponse(webResourceResponseIniter.mimeType, webResourceResponseIniter.charSet, webResourceResponseIniter.code, webResourceResponseIniter.msg, webResourceResponseIniter.map, webResourceResponseIniter.is);
            }
        }
    };

    /**
     * Any other state is ignored; the listener stays registered until onDestroy.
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

    /**
     * View.setOnScrollChangeListener, used in init, exists only from API 23, so the constructors
     * and init carry this requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public NewsDetailLayout(@NonNull Context context) {
        super(context);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public NewsDetailLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void init() {
        // Inflates into this layout and keeps the group. The RecyclerView reference is taken from
        // it once and reused for scroll tracking, over-scroll mode and getAdapter.
        newsDetailViewGroup = (NewsDetailViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.news_detail_layout, this, true).findViewById(R.id.news_detail_view_group);
        mRecyclerView = newsDetailViewGroup.getRecyclerView();
        mRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtil.v("ScrollChanged", TAG, "RecyclerView_onScrollChange() called with: v = [" + v + "], scrollX = [" + scrollX + "], scrollY = [" + scrollY + "], oldScrollX = [" + oldScrollX + "], oldScrollY = [" + oldScrollY + "]");
                mRecyclerScrollY = scrollY;
                if (mRenderDoneInterface != null) {
                    LogUtil.v("ScrollChanged", TAG, "recyclerScrollY = [" + mRecyclerScrollY + "], groupScrollY = [" + mDetailViewGroupScrollY + "]");
                    // The reported offset is the sum of both parts; for example, a recycler offset
                    // of 300 and a group offset of 1200 give 1500.
                    mRenderDoneInterface.onScrollChanged(mRecyclerScrollY + mDetailViewGroupScrollY);
                }
            }
        });
        // Setting the client here makes the load tracking above apply to every page this layout
        // loads.
        newsDetailViewGroup.setBaseClient(baseClient);
        newsDetailViewGroup.setListener(new NewsDetailViewGroup.ScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                LogUtil.v("ScrollChanged", TAG, "NewsDetailViewGroup_onScrollChanged() called with: scrollY = [" + scrollY + "]");
                mDetailViewGroupScrollY = scrollY;
                if (mRenderDoneInterface != null) {
                    LogUtil.v("ScrollChanged", TAG, "recyclerScrollY = [" + mRecyclerScrollY + "], groupScrollY = [" + mDetailViewGroupScrollY + "]");
                    mRenderDoneInterface.onScrollChanged(mRecyclerScrollY + mDetailViewGroupScrollY);
                }
            }


            @Override
            public void onStopNestedFling() {
                if (mRenderDoneInterface != null) {
                    mRenderDoneInterface.onStopNestedFling();
                }
            }

            @Override
            public void onStopNestedScroll() {
                if (mRenderDoneInterface != null) {
                    mRenderDoneInterface.onStopNestedScroll();
                }
            }
        });
        // Lifecycle forwarding is set up only when the context is an Activity; with any other
        // context the group gets no pause or resume calls from here.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            ApplicationStatus.registerStateListenerForActivity(activityStateListener, activity);
        }
    }

    private void recordUrlCostTime(String url, long elapsedTime) {
        LogUtil.d("hf_cp_loadtime", "{url:" + url + ",time:" + elapsedTime + "}");
        // A load is kept only if the URL and its domain are non-empty and the time is over 0 and
        // at most 7000 ms. So 3200 ms replaces mLoadTime, while 8000 ms or 0 leaves the previous
        // value.
        boolean isNeedReportQualityLog = !TextUtils.isEmpty(url) && elapsedTime <= 7000
                && !TextUtils.isEmpty(UrlUtil.getDomain(url)) && elapsedTime > 0;
        if (isNeedReportQualityLog) {
            mLoadTime = elapsedTime;
        }
    }

    public int getParentScrollY() {
        return newsDetailViewGroup.getParentScrollY();
    }

    public void showMoreDetail(int scrollPos) {
        newsDetailViewGroup.showMoreDetail(scrollPos);
    }

    public void removeJavascriptInterface(String name) {
        newsDetailViewGroup.removeJavascriptInterface(name);
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        if (mRecyclerView != null) {
            mRecyclerView.setOverScrollMode(overScrollMode);
        }
    }

    public void loadUrl(String url) {
        newsDetailViewGroup.loadUrl(url);
    }

    public RecyclerView.Adapter getAdapter() {
        return mRecyclerView.getAdapter();
    }

    public int getFirstVisibleItemPosition() {
        return newsDetailViewGroup.findFirstVisibleItemPosition();
    }

    public int getDetailViewScrollY() {
        return newsDetailViewGroup.getScrollY();
    }

    public void addJavascriptInterface(Object object, String name) {
        newsDetailViewGroup.addJavascriptInterface(object, name);
    }

    /**
     * True once the group has scrolled past its top position.
     */
    public boolean isRecyclerViewShow() {
        return newsDetailViewGroup.getScrollY() > 0;
    }

    public boolean isWebViewShow() {
        return newsDetailViewGroup.isWebViewShow();
    }

    public void setRenderDoneInterface(RenderDoneInterface renderDoneInterface) {
        mRenderDoneInterface = renderDoneInterface;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public NewsDetailWebView getWebView() {
        return newsDetailViewGroup.getWebView();
    }

    public NewsDetailViewGroup getNewsDetailViewGroup() {
        return newsDetailViewGroup;
    }

    public int getWebViewPosition() {
        return newsDetailViewGroup.getWebViewPosition();
    }

    public void setWebViewLongClickListener(OnLongClickListener listener) {
        newsDetailViewGroup.setWebViewOnLongClickListener(listener);
    }

    public void setToPos(NewsDetailViewGroup.Pos pos) {
        newsDetailViewGroup.setToPos(pos);
    }

    public View findViewByPosition(int position) {
        return newsDetailViewGroup.findViewByPosition(position);
    }

    public void setFontSize(int mCurrentFontSizeProgress) {
        newsDetailViewGroup.setTextZoom(mCurrentFontSizeProgress);
    }

    public void setWebViewCustomViewCallBack(CustomerViewCallBack customerViewCallBack) {
        newsDetailViewGroup.setWebViewCustomerViewCallBack(customerViewCallBack);
    }

    /**
     * Unregisters the activity listener and removes the web client added in init, then destroys
     * the group.
     */
    public void onDestroy() {
        ApplicationStatus.unregisterActivityStateListener(activityStateListener);
        newsDetailViewGroup.removeBaseClient(baseClient);
        newsDetailViewGroup.destroy();
    }

    /**
     * Reflects only the latest page and becomes false again as soon as a new page starts.
     */
    public boolean isRenderDone() {
        return mIsRenderDone;
    }

    public long getFirstShowTime() {
        return mFirstShowTime;
    }

    public long getLoadTime() {
        return mLoadTime;
    }

    public NewsDetailViewGroup.Pos getCurrentPos() {
        return newsDetailViewGroup.getCurrentPos();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only DOWN sets the flag and only UP clears it; other actions leave it unchanged.
        // Returning super's result means this tracking never takes touches away from children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsViewTouched = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mIsViewTouched = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isViewTouched() {
        return mIsViewTouched;
    }

    /**
     * renderDone fires at most once per page started, while onPageFinished and the scroll
     * callbacks can fire many times.
     */
    public interface RenderDoneInterface {
        /**
         * @param isErrorPage 是否是 error 页面
         */
        void renderDone(boolean isErrorPage, int errorCode);

        void onPageFinished(String url);

        void onScrollChanged(int scrollY);

        void onStopNestedScroll();

        void onStopNestedFling();
    }
}
