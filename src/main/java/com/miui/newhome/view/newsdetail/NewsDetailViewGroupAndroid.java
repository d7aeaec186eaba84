/*
 * Stacks a pooled news-detail WebView above a RecyclerView and scrolls them as one vertical
 * column. The container scrolls itself between 0 and getScrollRange, while each child scrolls its
 * own content. As the nested-scrolling parent of both children, it splits every drag or fling
 * between the container, the WebView, the RecyclerView and its own nested-scrolling parent, and
 * passes on any distance left over. Two scroll listeners cache the container offset and the
 * WebView content offset and report their sum. getCurrentPos and setToPos save and restore that
 * combined state, and destroy hands the WebView back to the pool.
 */
package com.miui.newhome.view.newsdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.webview.BaseClientAndroid;
import com.miui.newhome.view.webview.CustomerViewCallBackAndroid;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as a nested-scrolling parent to its two children and as a nested-scrolling child to
 * whatever encloses it, so distance its children cannot use moves further up the hierarchy.
 */
public class NewsDetailViewGroupAndroid extends ViewGroup implements NestedScrollingParent2,
        NestedScrollingChild2 {

    private static final String TAG = "NewsDetailViewGroupAndroid";
    private static final String LOG_SCROLL_CHANGED = "ScrollChanged";
    private static final String LOG_NESTED_SCROLL = "NestedScroll";

    /**
     * Random per-instance key passed to WebViewPoolAndroid when a WebView is requested in init.
     */
    private String uuid = UUID.randomUUID().toString();

    private NewsDetailWebViewAndroid mWebView;
    private RecyclerView recyclerView;
    private NestedScrollingChildHelper mNestedScrollingChildHelper;
    private NestedScrollingParentHelper mNestedScrollingParentHelper;

    /**
     * Cached scroll offsets: the container's own scrollY (written by its scroll listener) and the
     * WebView's content scrollY (written by NestedScrollCorrectionListener). Both listeners report
     * their sum as the page position.
     */
    private int mParentScrollY = 0;
    private int mWebViewScrollY = 0;

    /**
     * Receives the window offset written by the child helper on each upward dispatch;
     * onNestedScroll adds its vertical part to the incoming unconsumed distance.
     */
    private final int[] mParentOffsetInWindow = new int[2];

    private View.OnLongClickListener mWebViewOnLongClickListener;

    private ScrollChangedListener mListener;
    private CustomerViewCallBackAndroid mWebViewCustomerViewCallBack;
    /**
     * Created once and reattached by addWebView to every WebView this container hosts, so a
     * swapped-in WebView keeps the position correction and reporting.
     */
    private OnScrollChangeListener mWebViewOnScrollChangeListener = new NestedScrollCorrectionListener();
    private LinearLayoutManager mLayoutManager;

    private boolean isDestroy = false;

    /**
     * Builds the view tree once per construction: the WebView at index 0, then the RecyclerView
     * below it, then the nested-scroll helpers. Child nested scrolling is enabled so the
     * parent-side callbacks can forward leftover distance upward.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void init() {
        NewsDetailWebViewAndroid webView = WebViewPoolAndroid.getInstance().getWebView(getContext(), uuid);
        addWebView(webView);
        recyclerView = new RecyclerView(getContext());
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // WRAP_CONTENT here only matters through measureChildren, which measures every non-WebView
        // child AT_MOST the container height.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        mNestedScrollingChildHelper.setNestedScrollingEnabled(true);
        // Tracks the container's own scroll, which is separate from the WebView content scroll,
        // and reports the combined offset to the listener.
        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtil.v(LOG_SCROLL_CHANGED, TAG, "NewsDetailViewGroup_onScrollChange() " +
                        "called with: v = [" + v + "], scrollX = [" + scrollX + "], scrollY = [" + scrollY + "], " +
                        "oldScrollX = [" + oldScrollX + "], oldScrollY = [" + oldScrollY + "]");
                mParentScrollY = scrollY;
                if (mListener != null) {
                    LogUtil.v(LOG_SCROLL_CHANGED, TAG, "webViewScrollY = [" + mWebViewScrollY + "], groupScrollY = [" + mParentScrollY + "]");
                    mListener.onScrollChanged(mParentScrollY + mWebViewScrollY);
                }
            }
        });
    }

    /**
     * Installs a WebView, possibly one taken from the pool, as the top child and resets all scroll
     * state to the top. The long-click listener and custom-view callback saved by the setters are
     * reapplied, so values set before a swap carry over to the new WebView.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void addWebView(NewsDetailWebViewAndroid webView) {
        mWebView = webView;
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A view can have only one parent, and addView throws if the WebView is still attached
        // elsewhere, so it is detached first.
        if (mWebView.getParent() != null && mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        // Index 0 keeps the WebView first in child order, which onLayout uses to place it above
        // the RecyclerView.
        addView(mWebView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mWebViewOnLongClickListener != null) {
            mWebView.setWarpedOnLongClickListener(mWebViewOnLongClickListener);
        }
        mWebView.setCustomerViewCallBack(mWebViewCustomerViewCallBack);
        // The listener goes on getView() of the wrapper, the view that actually scrolls, not on
        // the wrapper itself.
        mWebView.getView().setOnScrollChangeListener(mWebViewOnScrollChangeListener);
        // Resets both the container and the content to the top, so a reused WebView does not show
        // the previous page's offset.
        scrollTo(0, 0);
        mWebView.scrollTo(0, 0);
        mWebView.onResume();
        // Text-selection menu entries, taken from string resources so they follow the app locale.
        List<String> actionList = new ArrayList<>();
        String copy = getContext().getString(R.string.copy);
        String search = getContext().getString(R.string.search);
        actionList.add(copy);
        actionList.add(search);
        mWebView.setActionList(actionList);
    }

    public NewsDetailViewGroupAndroid(Context context) {
        super(context);
        init();
    }

    public NewsDetailViewGroupAndroid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsDetailViewGroupAndroid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * On each new touch-down, stops any non-touch (fling) nested scroll in both children, so a
     * running fling does not keep moving content under the finger. Interception itself is left to
     * the default.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtil.v(LOG_NESTED_SCROLL, TAG, "onInterceptTouchEvent() called with: ev = [" + ev + "]");
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mWebView != null) {
            ViewCompat.stopNestedScroll(mWebView, ViewCompat.TYPE_NON_TOUCH);
            ViewCompat.stopNestedScroll(recyclerView, ViewCompat.TYPE_NON_TOUCH);
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean startNestedScroll(int axes) {
        LogUtil.v(LOG_NESTED_SCROLL, TAG, "startNestedScroll() called with: axes = [" + axes + "]");
        return mNestedScrollingChildHelper.startNestedScroll(axes);
    }

    /**
     * Goes to the children rather than to mNestedScrollingChildHelper, so it cancels their
     * scrolls; the upward chain is stopped in onStopNestedScroll.
     */
    @Override
    public void stopNestedScroll(int i) {
        LogUtil.v(LOG_NESTED_SCROLL, TAG, "stopNestedScroll() called with: i = [" + i + "]");
        if (recyclerView != null) {
            recyclerView.stopNestedScroll(i);
        }
        if (mWebView != null) {
            mWebView.stopNestedScroll(i);
        }
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return mNestedScrollingChildHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        LogUtil.v(LOG_NESTED_SCROLL, TAG, "dispatchNestedScroll() called with: dxConsumed = [" + dxConsumed + "], dyConsumed = [" + dyConsumed + "], dxUnconsumed = ["
                + dxUnconsumed + "], dyUnconsumed = [" + dyUnconsumed + "], offsetInWindow = [" + offsetInWindow + "], type = [" + type + "]");
        return mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        LogUtil.v(LOG_NESTED_SCROLL, TAG, "dispatchNestedPreScroll() called with: dx = [" + dx + "], dy = [" + dy + "], " +
                "consumed = [" + consumed + "], offsetInWindow = [" + offsetInWindow + "], type = [" + type + "]");
        return mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        LogUtil.v(LOG_NESTED_SCROLL, TAG, "startNestedScroll() called with: axes = [" + axes + "], type = [" + type + "]");
        return mNestedScrollingChildHelper.startNestedScroll(axes, type);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Begins this view's own nested scroll with its parent at the same time, so later dispatches
     * have a receiver. Only gestures with a vertical axis are accepted.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        LogUtil.v(LOG_NESTED_SCROLL, TAG, "onStartNestedScroll() called with: child = [" + child + "], target = [" + target + "]," +
                " axes = [" + axes + "], type = [" + type + "]");
        startNestedScroll(axes, type);
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        LogUtil.v(LOG_NESTED_SCROLL, TAG, "onNestedScrollAccepted() called with: child = [" + child + "], target = [" + target + "], axes = [" + axes + "]," +
                " type = [" + type + "]");
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Ends both the parent-side and child-side scroll for this type, then tells the listener which
     * kind stopped: a touch drag or a fling.
     */
    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        LogUtil.v(LOG_NESTED_SCROLL, TAG, "onStopNestedScroll() called with: target = [" + target + "], type = [" + type + "]");
        mNestedScrollingParentHelper.onStopNestedScroll(target, type);
        mNestedScrollingChildHelper.stopNestedScroll(type);
        LogUtil.i(TAG, "onStopNestedScroll type = " + type);
        if (type == ViewCompat.TYPE_TOUCH) {
            mListener.onStopNestedScroll();
        }
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            mListener.onStopNestedFling();
        }
    }


    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Places distance that a child could not use. For WebView flings going down, the container
     * scrolls first and then the RecyclerView. For RecyclerView movement going up, the container
     * scrolls back first and then the WebView content. Whatever remains is dispatched to this
     * view's own parent.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        LogUtil.v(LOG_NESTED_SCROLL, TAG, "onNestedScroll() called with: target = [" + target + "], dxConsumed = ["
                + dxConsumed + "], dyConsumed = [" + dyConsumed + "], dxUnconsumed = [" + dxUnconsumed + "], dyUnconsumed" +
                " = [" + dyUnconsumed + "], type = [" + type + "]");
        // Adds the vertical window offset left in mParentOffsetInWindow by the previous upward
        // dispatch.
        dyUnconsumed = dyUnconsumed + mParentOffsetInWindow[1];
        // WebView已经展示出的部分（详情部分）
        if (target == mWebView) {
            if (dyUnconsumed == 0) {
                return;
            }
            // Downward leftovers from a WebView drag are handled in onNestedPreScroll; here only
            // non-touch (fling) leftovers move the container.
            if (type == ViewCompat.TYPE_TOUCH) {
                return;
            }
            // Example with a range of 1700: at scrollY 1600 with 250 left over, 1850 is past the
            // range, so the container stops at 1700 and 150 remains for the RecyclerView.
            if (dyUnconsumed > 0) {
                // 滑动方向为向下
                int scrollY = getScrollY();
                int scrollRange = getScrollRange();
                if (scrollY < scrollRange) {
                    if (scrollY + dyUnconsumed <= scrollRange) {
                        scrollBy(0, dyUnconsumed);
                        dyUnconsumed = 0;
                    } else {
                        dyUnconsumed = dyUnconsumed - (scrollRange - scrollY);
                        scrollTo(0, scrollRange);
                    }
                }
            }
            // The RecyclerView takes the whole rest when it can scroll that way, and it is counted
            // as consumed so the parent is not sent the same distance.
            if (dyUnconsumed > 0 && recyclerView.canScrollVertically(dyUnconsumed)) {
                recyclerView.scrollBy(0, dyUnconsumed);
                dyConsumed = dyConsumed + dyUnconsumed;
                dyUnconsumed = 0;
            }
        }
        // Scrolling back up from the list: dyDelta is where the container would land. Example:
        // scrollY 100 and -300 unconsumed gives -200, so the container goes to 0 and -200 moves on
        // to the WebView content.
        if (target == recyclerView && dyUnconsumed < 0) {
            int scrollY = getScrollY();
            int dyDelta = scrollY + dyUnconsumed;
            if (dyDelta > 0) {
                scrollBy(0, dyUnconsumed);
                dyDelta = 0;
            } else {
                scrollTo(0, 0);
            }
            // Example: WebView content at 150 with dyDelta -200. The content scrolls by -150 to
            // its top, consumed grows by -150, and -50 is left.
            if (dyDelta != 0 && mWebView != null) {
                int webViewScrollY = mWebView.getWebViewScrollY();
                if (webViewScrollY + dyDelta >= 0) {
                    mWebView.scrollBy(0, dyDelta);
                    dyConsumed = dyConsumed + dyDelta;
                    dyDelta = 0;
                } else {
                    int delta = -webViewScrollY;
                    dyConsumed = dyConsumed + delta;
                    dyDelta = dyDelta - delta;
                    mWebView.scrollBy(0, delta);
                }
            }
            // Whatever neither the container nor the WebView absorbed becomes the unconsumed
            // distance sent upward.
            dyUnconsumed = dyDelta;
        }
        mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, mParentOffsetInWindow, type);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Runs before a child scrolls. The enclosing parent is offered the whole dy first. This view
     * works only on the rest, with consumed[1] temporarily zeroed, and the parent's share is added
     * back at the end, so consumed[1] reports the combined total to the child.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        LogUtil.v(LOG_NESTED_SCROLL, TAG, "onNestedPreScroll() called with: target = [" + target + "], dx = [" + dx + "], dy = [" + dy + "]," +
                " consumed = [" + consumed + "], type = [" + type + "]");
        mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, mParentOffsetInWindow, type);
        int parentConsumedY = consumed[1];
        dy = dy - consumed[1];
        consumed[1] = 0;
        int groupScrollY = getScrollY();
        int scrollRange = getScrollRange();
        // While dragging or flinging up over the WebView, the container scrolls back toward 0
        // before the WebView content moves. Example: container at 50 and dy -100 leads to scrollTo
        // 0 and consumed -50.
        if (target == mWebView) {
            if (dy < 0) {
                if (groupScrollY + dy >= 0) {
                    consumed[1] = dy;
                    scrollBy(0, dy);
                } else {
                    if (groupScrollY != 0) {
                        scrollTo(0, 0);
                        consumed[1] = -groupScrollY;
                    }
                }
                // During a touch drag, movement beyond the WebView content's top goes to the
                // parent. At content offset 0 the whole dy is dispatched up and claimed, so the
                // WebView does not scroll. Example: content at 30 and dy -100 gives -70, which is
                // claimed and dispatched, and the WebView scrolls the remaining -30 to its top.
                if (type == ViewCompat.TYPE_TOUCH) {
                    int webViewScrollY = mWebView.getWebViewScrollY();
                    if (webViewScrollY == 0) {
                        mNestedScrollingChildHelper.dispatchNestedScroll(0, 0, dx, dy, mParentOffsetInWindow, type);
                        consumed[1] = dy;
                    } else {
                        int delta = webViewScrollY + dy;
                        if (delta < 0) {
                            consumed[1] = delta;
                            mNestedScrollingChildHelper.dispatchNestedScroll(0, -webViewScrollY, dx, delta, mParentOffsetInWindow, type);
                        }
                    }
                }
            } else if (dy > 0) {
                // Downward touch drags over the WebView move the container only when the WebView's
                // current height equals its scroll range. The container scrolls to its range end,
                // any remainder goes to the RecyclerView if it can scroll, and otherwise it goes
                // to the parent. All of dy is then claimed.
                if (type == ViewCompat.TYPE_TOUCH) {
                    if (mWebView.getWebViewCurrentHeight() == mWebView.getScrollRange()) {
                        int remainDy;
                        if (groupScrollY + dy <= scrollRange) {
                            remainDy = 0;
                            scrollBy(0, dy);
                        } else {
                            remainDy = dy - (scrollRange - groupScrollY);
                            scrollTo(0, getScrollRange());
                        }
                        if (remainDy != 0) {
                            if (recyclerView.canScrollVertically(remainDy)) {
                                recyclerView.scrollBy(0, remainDy);
                            } else {
                                mNestedScrollingChildHelper.dispatchNestedScroll(0, dy - remainDy, dx, remainDy, mParentOffsetInWindow, type);
                            }
                        }
                        consumed[1] += dy;
                    }
                }
            }
        }
        // While moving the list down, the container scrolls to its range end first. Example: at
        // 1600 with range 1700 and dy 250, it stops at 1700 and claims 100, and the RecyclerView
        // scrolls the other 150 itself.
        if (target == recyclerView && dy > 0) {
            if (groupScrollY + dy < scrollRange) { // 从下往上滑大于0
                scrollBy(0, dy);
                consumed[1] = dy;
            } else {
                scrollTo(0, scrollRange);
                consumed[1] = scrollRange - groupScrollY;
            }
        }
        consumed[1] += parentConsumedY;
    }

    /**
     * Every child gets exactly the container width. The WebView gets an exact height: the pixel
     * height set in its layout params (as showMoreDetail does) or, for MATCH_PARENT, the container
     * height. Other children may take up to the container height.
     */
    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            if (child == mWebView) {
                LayoutParams layoutParams = child.getLayoutParams();
                if (layoutParams.height >= 0) {
                    int measureWidth = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
                    int measureHeight = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
                    child.measure(measureWidth, measureHeight);
                } else {
                    child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
                }
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec)
                , getDefaultSize(getSuggestedMinimumHeight() , heightMeasureSpec)) ;
    }

    /**
     * Stacks visible children top to bottom at x 0 in child order; GONE children take no space.
     * The scroll is then clamped, because child heights may have shrunk and left scrollY past the
     * new range.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int top = 0;
        int bottom;
        for (int index = 0; index < count; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() != View.GONE) {
                bottom = top + child.getMeasuredHeight();
                child.layout(0, top, child.getMeasuredWidth(), bottom);
                top = bottom;
            }
        }
        if (getScrollY() > getScrollRange()) {
            scrollTo(0, getScrollRange());
        }
    }


    /**
     * Flings are not split here: both calls go straight to this view's parent, and its answer is
     * returned to the child.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogUtil.v(LOG_NESTED_SCROLL, TAG, "onNestedPreFling() called with: target = [" + target + "], velocityX = [" + velocityX + "], " +
                "velocityY = [" + velocityY + "]");
        return mNestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        LogUtil.v(LOG_NESTED_SCROLL, TAG, "onNestedFling() called with: target = [" + target + "], velocityX = ["
                + velocityX + "], velocityY = [" + velocityY + "], consumed = [" + consumed + "]");
        return mNestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Clears every callback that points back into this container before handing the WebView to the
     * pool. The WebView stays in this view tree, and addWebView detaches it from its old parent on
     * reuse.
     */
    public void recycleWebView() {
        if (mWebView == null) {
            return;
        }
        mWebView.getView().setOnScrollChangeListener(null);
        mWebView.setWarpedOnLongClickListener(null);
        mWebView.setCustomerViewCallBack(null);
        WebViewPoolAndroid.getInstance().recycle(mWebView);
    }


    public int getParentScrollY() {
        return mParentScrollY;
    }

    /**
     * True while the container offset is less than the WebView height, so part of the WebView is
     * still in the viewport.
     */
    public boolean isWebViewShow() {
        return mWebView != null && getScrollY() < mWebView.getHeight();
    }

    public void removeBaseClient(BaseClientAndroid baseClient) {
        if (mWebView != null) {
            mWebView.removeBaseClient(baseClient);
        }
    }

    /**
     * Returns the first completely visible item, not the first partly visible one.
     */
    public int findFirstVisibleItemPosition() {
        return mLayoutManager.findFirstCompletelyVisibleItemPosition();
    }

    public View findViewByPosition(int position) {
        return mLayoutManager.findViewByPosition(position);
    }

    /**
     * Saved reading position. type 0 means the container is at its top; type 1 means it is between
     * top and range end, with the offset in position; type 2 means it is at the range end, with
     * position as the first visible list item and offset as that item's top. webViewPosition
     * always holds the WebView content offset.
     */
    public static class Pos {
        private int type;
        private int webViewPosition;
        private int position;
        private int offset;

        public int getOffset() {
            return offset;
        }

        public int getPosition() {
            return position;
        }

        public int getType() {
            return type;
        }

        public int getWebViewPosition() {
            return webViewPosition;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWebViewPosition(int webViewPosition) {
            this.webViewPosition = webViewPosition;
        }

        @Override
        public String toString() {
            return "Pos{" +
                    "type=" + type +
                    ", webViewPosition=" + webViewPosition +
                    ", position=" + position +
                    ", offset=" + offset +
                    '}';
        }
    }

    /**
     * Records the content offset in every case. In case 2 the offset is 0 when the first visible
     * item has no laid-out view.
     */
    public Pos getCurrentPos() {
        Pos pos = new Pos();
        int scrollY = getScrollY();
        if (scrollY == 0) {
            pos.setWebViewPosition(mWebView.getWebViewScrollY());
            pos.setType(0);
        } else if (scrollY < getScrollRange()) {
            pos.setPosition(getScrollY());
            pos.setWebViewPosition(mWebView.getWebViewScrollY());
            pos.setType(1);
        } else {
            pos.setType(2);
            pos.setPosition(mLayoutManager.findFirstVisibleItemPosition());
            View view = mLayoutManager.findViewByPosition(pos.getPosition());
            pos.setOffset(view != null ? view.getTop() : 0);
            pos.setWebViewPosition(mWebView.getWebViewScrollY());
        }
        return pos;
    }

    /**
     * With a null Pos, everything is reset to the top. Otherwise the WebView content scroll is
     * restored first, then the container, then the list. Type 1 clamps the saved container offset
     * to the current range, because the content may now be shorter.
     */
    public void setToPos(Pos lastPos) {
        if (mWebView == null) {
            return;
        }
        if (lastPos == null) {
            scrollTo(0,0);
            mWebView.scrollTo(0,0);
            mLayoutManager.scrollToPositionWithOffset(0,0);
            return;
        }
        switch (lastPos.getType()) {
            case 0:
                scrollTo(0,0);
                mWebView.getView().scrollTo(0, lastPos.getWebViewPosition());
                mLayoutManager.scrollToPositionWithOffset(0,0);
                break;
            case 1:
                mWebView.getView().scrollTo(0, lastPos.getWebViewPosition());
                scrollTo(0, lastPos.getPosition() > getScrollRange() ? getScrollRange() : lastPos.getPosition());
                mLayoutManager.scrollToPositionWithOffset(0,0);
                break;
            case 2:
                mWebView.getView().scrollTo(0, lastPos.getWebViewPosition());
                scrollTo(0, getScrollRange());
                mLayoutManager.scrollToPositionWithOffset(lastPos.getPosition(), lastPos.getOffset());
                break;
        }
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.setSupportForward(true);
            mWebView.loadUrl(url);
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void destroy() {
        recycleWebView();
        isDestroy = true;
    }

    /**
     * Grows the WebView's layout height by a positive offset, capped at the cached container
     * scroll. Example: container at 300 with offset 500 grows the WebView by 300. requestLayout
     * then makes measureChildren apply the new exact height.
     */
    public void showMoreDetail(int offset) {
        if (offset > 0) {
            if (mWebView != null && mWebView.getView() != null) {
                if (offset >= mParentScrollY) {
                    offset = mParentScrollY;
                }
                mWebView.getLayoutParams().height = mWebView.getHeight() + offset;
                requestLayout();
            }
        }
    }

    public void setWebViewOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        mWebViewOnLongClickListener = onLongClickListener;
        if (mWebView != null) {
            mWebView.setWarpedOnLongClickListener(onLongClickListener);
        }
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        if (mWebView != null) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    public void removeJavascriptInterface(String name) {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(name);
        }
    }

    public void setWebViewCustomerViewCallBack(CustomerViewCallBackAndroid webViewCustomerViewCallBack) {
        mWebViewCustomerViewCallBack = webViewCustomerViewCallBack;
        if (mWebView != null) {
            mWebView.setCustomerViewCallBack(mWebViewCustomerViewCallBack);
        }
    }

    /**
     * Detaches the WebView and drops the reference without returning it to the pool. After this,
     * the null checks turn the delegating methods into no-ops.
     */
    public void removeWebView() {
        removeView(mWebView);
        mWebView.getView().setOnScrollChangeListener(null);
        mWebView.setWarpedOnLongClickListener(null);
        mWebView.setCustomerViewCallBack(null);
        mWebView = null;
    }

    /**
     * Example: WebView 2000 high, list 1500, container 1800 gives 1700. The result is never
     * negative, and it is 0 when there is no WebView.
     */
    public int getScrollRange() {
        int range = mWebView == null ? 0 :  mWebView.getHeight() + recyclerView.getHeight() - getHeight() ;
        return range <= 0 ? 0 : range;
    }

    public NewsDetailWebViewAndroid getWebView() {
        return mWebView;
    }

    /**
     * Combined vertical offset: container scroll plus WebView content scroll.
     */
    public int getWebViewPosition() {
        return getScrollY() + (mWebView == null ? 0 : mWebView.getWebViewScrollY());
    }

    public void setListener(ScrollChangedListener listener) {
        mListener = listener;
    }

    public void setTextZoom(int textZoom) {
        if (mWebView != null) {
            mWebView.setTextZoom(textZoom);
        }
    }

    public void setBaseClient(BaseClientAndroid baseClient) {
        if (mWebView != null) {
            mWebView.setBaseClient(baseClient);
        }
    }

    /**
     * Listens on the WebView content scroll. When the WebView is no taller than the container, it
     * moves scroll from the container into the WebView content while keeping their sum. Example:
     * content range 5000, height 1800 and content at 3000 give offset 200. With the container at
     * 500, the container goes to 300 and the content to 3200, a sum of 3500 both before and after.
     */
    private class NestedScrollCorrectionListener implements OnScrollChangeListener {
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            LogUtil.v(LOG_SCROLL_CHANGED, TAG, "WebView_onScrollChange() " +
                    "called with: v = [" + v + "], scrollX = [" + scrollX + "], scrollY = [" + scrollY + "], " +
                    "oldScrollX = [" + oldScrollX + "], oldScrollY = [" + oldScrollY + "]");
            if (mWebView == null) {
                return;
            }
            // WebView高度不超过容器高度时，校正容器与WebView的滑动位置
            if (mWebView.getHeight() <= getHeight()) {
                int offset = mWebView.getScrollRange() - mWebView.getHeight() - scrollY;
                int groupScrollY = getScrollY();
                if (groupScrollY != 0 && offset > 0) {
                    int delta = groupScrollY - offset;
                    if (delta > 0) {
                        scrollTo(0, delta);
                        mWebView.scrollTo(0, scrollY + offset);
                    } else {
                        scrollTo(0, 0);
                        mWebView.scrollTo(0, scrollY + groupScrollY);
                    }
                }
            }
            // Caches the content offset so the container's own scroll listener can report the same
            // sum.
            mWebViewScrollY = mWebView.getWebViewScrollY();
            if (mListener != null) {
                LogUtil.v(LOG_SCROLL_CHANGED, TAG, "webViewScrollY = [" + mWebViewScrollY + "], groupScrollY = [" + mParentScrollY + "]");
                mListener.onScrollChanged(mParentScrollY + mWebViewScrollY);
            }
        }
    }

    /**
     * onScrollChanged gets container scroll plus WebView content scroll. The two stop callbacks
     * separate the end of a touch drag from the end of a fling.
     */
    public interface ScrollChangedListener {

        void onScrollChanged(int scrollY);

        void onStopNestedScroll();

        void onStopNestedFling();

    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Set by destroy after the WebView has gone back to the pool.
     */
    public boolean isDestroy() {
        return isDestroy;
    }
}
