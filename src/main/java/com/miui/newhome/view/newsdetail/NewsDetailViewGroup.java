/*
 * Stacks a pooled web view above a RecyclerView and scrolls the group itself, so the list comes
 * into view once the web view has moved off the top. The group is a nested-scrolling parent to
 * both children and a nested-scrolling child of whatever parent encloses it. Each vertical delta
 * is offered to the outer parent first, then split between the group's own scroll, the web view
 * and the list, and any remainder is passed outward. The group's scroll plus the web view's scroll
 * is cached in two fields and reported as one value to a ScrollChangedListener, and Pos snapshots
 * that state so setToPos can restore it. The web view comes from WebViewPool under this instance's
 * uuid when the group is built and goes back through recycleWebView or destroy; after
 * removeWebView the field is null and the methods that check it do nothing or return zero.
 */
package com.miui.newhome.view.newsdetail;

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
import com.miui.newhome.view.webview.BaseClient;
import com.miui.newhome.view.webview.CustomerViewCallBack;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NewsDetailViewGroup extends ViewGroup implements NestedScrollingParent2, NestedScrollingChild2 {
    private static final String TAG = "NewsDetailViewGroup";

    // 此uuid唯一标识webview属于哪个NewsDetailViewGroup。在调用WebViewPool的getWebView方法时传给WebViewPool。
    private String uuid = UUID.randomUUID().toString();
    /**
     * Child at index 0, set by addWebView and nulled by removeWebView.
     */
    private NewsDetailWebView mWebView;
    private RecyclerView recyclerView;
    private NestedScrollingParentHelper mNestedScrollingParentHelper;
    private NestedScrollingChildHelper mNestedScrollingChildHelper;
    /**
     * Follows the list's current LinearLayoutManager through the overridden setLayoutManager;
     * getCurrentPos, setToPos and the find methods query it.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Group scrollY as last seen by the group's own scroll listener; it also caps how far
     * showMoreDetail may grow the web view.
     */
    private int mParentScrollY = 0;
    /**
     * Web view scroll as last seen by NestedScrollCorrectionListener; summed with mParentScrollY
     * before it is reported.
     */
    private int mWebViewScrollY = 0;
    /**
     * Out-parameter shared by the dispatches to the outer parent in onNestedPreScroll and
     * onNestedScroll; onNestedScroll reads its y entry from whichever of those dispatches ran
     * last.
     */
    private final int[] mParentOffsetInWindow = new int[2];
    /**
     * May be null; both scroll-change listeners check it before reporting.
     */
    private ScrollChangedListener mListener;
    /**
     * Created once and attached to each web view that addWebView installs.
     */
    private View.OnScrollChangeListener mWebViewOnScrollChangeListener = new NestedScrollCorrectionListener();
    /**
     * This and the callback below are stored so addWebView can apply them to a web view that is
     * swapped in later.
     */
    private OnLongClickListener mWebViewOnLongClickListener;
    private CustomerViewCallBack mWebViewCustomerViewCallBack;
    /**
     * Set by destroy and read only through isDestroy().
     */
    private boolean isDestroy = false;

    public NewsDetailViewGroup(Context context) {
        super(context);
        init();
    }

    public NewsDetailViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsDetailViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the children in order, web view at index 0 and then the list, so onLayout stacks the
     * list below the web view; then it wires nested scrolling and the group's own scroll listener.
     * The API level note matches View.setOnScrollChangeListener, which needs Android M.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void init() {

        addWebView(WebViewPool.getInstance().getWebView(getContext(), uuid));

        // Anonymous subclass so mLayoutManager keeps pointing at whatever manager the list is
        // given later.
        recyclerView = new RecyclerView(getContext()) {
            @Override
            public void setLayoutManager(LayoutManager layout) {
                super.setLayoutManager(layout);
                // Position queries and restores go through the manager the list really uses, also
                // when a caller replaces this default one.
                if (layout instanceof LinearLayoutManager) {
                    mLayoutManager = (LinearLayoutManager) layout;
                }
            }
        };
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // WRAP_CONTENT is only nominal here: measureChildren gives the list the group's width
        // exactly and at most the group's height.
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(recyclerView, layoutParams);

        // The parent helper tracks nested scrolls accepted from the children; the child helper
        // talks to the outer parent and must be enabled, or its start and dispatch calls report
        // that nothing happened.
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        mNestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        mNestedScrollingChildHelper.setNestedScrollingEnabled(true);

        // Fires when the group's own scrollY changes; the web view's scroll is tracked apart from
        // it, so the reported value is the sum of both caches.
        setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtil.v("ScrollChanged", TAG, "NewsDetailViewGroup_onScrollChange() called with: v = [" + v + "], scrollX = ["
                        + scrollX + "], scrollY = [" + scrollY + "], oldScrollX = [" + oldScrollX + "], oldScrollY = [" + oldScrollY + "]");
                mParentScrollY = scrollY;
                if (mListener != null) {
                    LogUtil.v("ScrollChanged", TAG, "webViewScrollY = [" + mWebViewScrollY + "], groupScrollY = [" + mParentScrollY + "]");
                    mListener.onScrollChanged(mParentScrollY + mWebViewScrollY);
                }
            }
        });
    }

    /**
     * Every child gets the group's exact width. The web view gets an exact height: its
     * layout-param height when that is a pixel size of 0 or more, as showMoreDetail sets,
     * otherwise the group's height, since MATCH_PARENT and WRAP_CONTENT are negative constants.
     * Any other child, here the list, may be at most the group's height.
     */
    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == mWebView) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp.height >= 0) {
                    child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
                } else {
                    child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
    }

    /**
     * Attaches a web view as child 0, first detaching it from any earlier parent because a view
     * can have only one. The stored long-click listener and callback and the shared
     * scroll-correction listener are reapplied so they carry over to a swapped-in view, then the
     * group and the web view are reset to their tops and the web view is resumed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void addWebView(NewsDetailWebView webView) {
        mWebView = webView;
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (mWebView.getParent() != null && mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        // Index 0 keeps it above the list in onLayout's top-to-bottom order.
        addView(mWebView, 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mWebViewOnLongClickListener != null) {
            mWebView.setWarpedOnLongClickListener(mWebViewOnLongClickListener);
        }
        mWebView.setCustomerViewCallBack(mWebViewCustomerViewCallBack);
        mWebView.getView().setOnScrollChangeListener(mWebViewOnScrollChangeListener);
        scrollTo(0, 0);
        mWebView.scrollTo(0, 0);
        mWebView.onResume();
        // Hands the web view a list of the copy and search string resources, in that order.
        List<String> list = new ArrayList<>();
        String copy = getContext().getString(R.string.copy);
        String search = getContext().getString(R.string.search);
        list.add(copy);
        list.add(search);
        mWebView.setActionList(list);
    }

    /**
     * Detaches the web view, clears the hooks addWebView set and drops the reference; afterwards
     * getScrollRange is 0 and the null-checked methods do nothing. Unlike recycleWebView, it does
     * not hand the view to WebViewPool.
     */
    public void removeWebView() {
        removeView(mWebView);
        mWebView.getView().setOnScrollChangeListener(null);
        mWebView.setWarpedOnLongClickListener(null);
        mWebView.setCustomerViewCallBack(null);
        mWebView = null;
    }

    /**
     * Clears the same hooks and gives the web view back to WebViewPool; the view stays a child and
     * mWebView keeps its reference.
     */
    public void recycleWebView() {
        if (mWebView == null) return;
        mWebView.getView().setOnScrollChangeListener(null);
        mWebView.setWarpedOnLongClickListener(null);
        mWebView.setCustomerViewCallBack(null);
        WebViewPool.getInstance().recycle(mWebView);
    }

    /**
     * Recycles first, then flags the group as destroyed for callers of isDestroy().
     */
    public void destroy() {
        recycleWebView();
        isDestroy = true;
    }

    /**
     * Places visible children top to bottom at their measured sizes, skipping GONE ones, so the
     * list starts where the web view ends. If the content got shorter the group's scroll is
     * clamped: with scrollY 900 and a new range of 600 it moves to 600.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childHeight = child.getMeasuredHeight();
                final int childWidth = child.getMeasuredWidth();
                child.layout(0, childTop, childWidth, childTop + childHeight);
                childTop += childHeight;
            }
        }
        if (getScrollY() > getScrollRange()) {
            scrollTo(0, getScrollRange());
        }
    }

    /**
     * The group's own size comes from its specs via getDefaultSize; the children are measured but
     * do not change the group's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    //<editor-fold desc="NestedScrollingParent">
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {

        LogUtil.v("NestedScroll", TAG, "onStartNestedScroll() called with: "
                + "child = [" + child + "], target = [" + target + "], axes = [" + axes + "], type = [" + type + "]");

        // Opens a nested scroll with the outer parent before answering, so the deltas this group
        // passes on later have a receiver; only a vertical scroll is accepted.
        startNestedScroll(axes, type);
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {

        LogUtil.v("NestedScroll", TAG, "onNestedScrollAccepted() called with: child = ["
                + child + "], target = [" + target + "], axes = [" + axes + "], type = [" + type + "]");

        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    /**
     * The overloads without a type route to the typed ones as touch scrolls.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Ends both sides of the nesting for the given type, then tells the listener: a touch type
     * ends a drag, a non-touch type ends a fling.
     */
    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {

        LogUtil.v("NestedScroll", TAG, "onStopNestedScroll() called with: target = [" + target + "], type = [" + type + "]");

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
    public void onStopNestedScroll(@NonNull View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Runs before a child scrolls. Negative dy moves back toward the top of the web content,
     * positive dy toward the list. The outer parent is asked first, and only what it leaves is
     * split between the group, the web view and the list.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {

        LogUtil.v("NestedScroll", TAG, "onNestedPreScroll() called with: target = ["
                + target + "], dx = [" + dx + "], dy = [" + dy + "], consumed = [" + consumed + "], type = [" + type + "]");

        //NewsDetailWebView先于parent回调，先dispatch事件，处理下parent
        mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, mParentOffsetInWindow, type);
        int parentConsumedY = consumed[1];
        int unconsumedY = dy - consumed[1];
        // Zeroed so the branches below record only this group's share; the outer parent's saved
        // share is added back at the end.
        consumed[1] = 0;
        int nowY = getScrollY();
        int range = getScrollRange();
        if (target == mWebView) {//当webview滚动事件触发时，优先考虑自己
            if (unconsumedY < 0) {//向下滚动
                // With nowY 120 and unconsumedY -50 the group moves to 70 and reports -50; with
                // nowY 30 it stops at 0 and reports -30.
                if (nowY + unconsumedY >= 0) {//可以完全滚动完，没有多余的unconsumed
                    consumed[1] = unconsumedY;
                    scrollBy(0, unconsumedY);
                } else if (nowY != 0) {//不能滚动完，仍有多余的unconsumed
                    scrollTo(0, 0);
                    consumed[1] = -nowY;
                }
                // Only during a drag: if the web view is scrolled away from its top, whatever it
                // cannot take back goes to the outer parent. With web scroll 20 and unconsumedY
                // -50, consumed becomes -30, replacing the group's share set above, and the
                // dispatch carries 20 consumed and -30 unconsumed.
                if (type == ViewCompat.TYPE_TOUCH) {
                    int webViewNowY = mWebView.getWebViewScrollY();
                    if (webViewNowY != 0) {//webview没有滑到顶部后，消费掉parent未消费的位移
                        if (webViewNowY + unconsumedY < 0) {
                            consumed[1] = webViewNowY + unconsumedY;
                            mNestedScrollingChildHelper.dispatchNestedScroll(0, -webViewNowY, dx, webViewNowY + unconsumedY, mParentOffsetInWindow, type);
                        }
                    } else {//webview已经已经到达顶部，消费所有parent未消费的位移，让webviewgroup到达顶部
                        // With the web view at its top, the whole delta goes out as unconsumed and
                        // is reported consumed here, so the web view itself does not move.
                        mNestedScrollingChildHelper.dispatchNestedScroll(0, 0, dx, unconsumedY, mParentOffsetInWindow, type);
                        consumed[1] = unconsumedY;
                    }
                }
            } else if (unconsumedY > 0) { // 向上滚动
                //ACTION_MOVE阶段，recyclerview自行滑动后，需要消费，往上滑动的ACTION_UP阶段，直接消费掉就行了
                if (type == ViewCompat.TYPE_TOUCH) {
                    // Only when the web view's current height equals its scroll range does the
                    // group take an upward drag; otherwise consumed stays 0 and the web view gets
                    // the delta.
                    if (mWebView.getWebViewCurrentHeight() == mWebView.getScrollRange()) { // 到达底部
                        int conditionUdy = 0;
                        if (nowY + unconsumedY <= range) { // 未滑到顶
                            scrollBy(0, unconsumedY);
                        } else { // 刚滑到顶
                            scrollTo(0, getScrollRange());
                            // For range 800, nowY 780 and unconsumedY 50, the group stops at 800
                            // and 30 remains.
                            conditionUdy = unconsumedY - (range - nowY);
                        }
                        if (conditionUdy != 0) { // 未滑完
                            // The remainder goes to the list if it can scroll that way, otherwise
                            // to the outer parent, with 20 consumed and 30 unconsumed in that
                            // example. In both cases the whole delta is reported consumed.
                            if (recyclerView.canScrollVertically(conditionUdy)) {// 滑动一部分
                                recyclerView.scrollBy(0, conditionUdy);
                            } else {// 完全不动
                                mNestedScrollingChildHelper.dispatchNestedScroll(0, unconsumedY - conditionUdy, dx, conditionUdy, mParentOffsetInWindow, type);
                            }
                        }
                        consumed[1] = unconsumedY;
                    }
                }
            }
        }
        // An upward list drag first moves the group to its range: nowY 790, range 800 and
        // unconsumedY 30 report 10 consumed, leaving 20 for the list.
        if (target == recyclerView && unconsumedY > 0) {// recyclerview 被触发
            if (nowY + unconsumedY < range) {
                scrollBy(0, unconsumedY);
                consumed[1] = unconsumedY;
            } else {
                scrollTo(0, range);
                consumed[1] = range - nowY;
            }
        }
        consumed[1] += parentConsumedY;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Runs after a child has scrolled, with what it could not use. The leftover is corrected by
     * how far the outer parent moved this view in the last dispatch, shared out here, and whatever
     * still remains is dispatched to the outer parent.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {

        LogUtil.v("NestedScroll", TAG, "onNestedScroll() called with: target = ["
                + target + "], dxConsumed = [" + dxConsumed + "], dyConsumed = [" + dyConsumed + "], dxUnconsumed = [" + dxUnconsumed + "], dyUnconsumed = ["
                + dyUnconsumed + "], type = [" + type + "]");

        //处理parent
        int realDyUnconsumed = mParentOffsetInWindow[1] + dyUnconsumed;
        if (target == mWebView) {//向上滑动
            // 触摸滚动不在此处理
            if (realDyUnconsumed == 0 || type == ViewCompat.TYPE_TOUCH) {
                return;
            }
            // An upward web view fling fills the group's scroll up to its range first: nowY 700,
            // range 800 and 150 left move the group to 800 and leave 50.
            if (realDyUnconsumed > 0) {
                int nowY = getScrollY();
                int range = getScrollRange();
                if (nowY < range) {
                    if (nowY + realDyUnconsumed <= range) {
                        scrollBy(0, realDyUnconsumed);
                        realDyUnconsumed = 0;
                    } else {
                        realDyUnconsumed = realDyUnconsumed - (range - nowY);
                        scrollTo(0, range);
                    }
                }
            }
            // That rest goes to the list when it can scroll that way and is counted as consumed;
            // otherwise it stays unconsumed for the outer parent.
            if (realDyUnconsumed > 0) {
                if (recyclerView.canScrollVertically(realDyUnconsumed)) {
                    recyclerView.scrollBy(0, realDyUnconsumed);
                    dyConsumed = dyConsumed + realDyUnconsumed;
                    realDyUnconsumed = 0;
                }
            }
        }

        if (target == recyclerView && realDyUnconsumed < 0) { //向下滑动，只从target为recyclerview的情况进来，避免两次增加
            int nowY = getScrollY();
            // With nowY 40 and -100 left, tmpSy is -60, so the group goes to 0 and -60 remains.
            int tmpSy = nowY + realDyUnconsumed;
            if (tmpSy > 0) {//parent可以完全消费完
                scrollBy(0, realDyUnconsumed);
                realDyUnconsumed = 0;
            } else {//parent只能消费一部分
                realDyUnconsumed = tmpSy;
                scrollTo(0, 0);
            }
            // 不论parent是否消费完，都统计要webview对未消费部分的滚动情况,如果webview还有未消费，应该由parent来做，
            // 可以让关系变成链。会嵌套三层，parent recyclerview webview
            if (realDyUnconsumed != 0 && mWebView != null) {
                // Then the web view takes what it can: with web scroll 25 and -60 left it scrolls
                // to its top, dyConsumed grows by -25, and -35 is passed to the outer parent.
                tmpSy = mWebView.getWebViewScrollY() + realDyUnconsumed;
                if (tmpSy >= 0) {//传入webview可以完全消费完，处理完，清0。
                    mWebView.scrollBy(0, realDyUnconsumed);
                    dyConsumed = dyConsumed + realDyUnconsumed;
                    realDyUnconsumed = 0;
                } else {//传入webview只能消费一部分
                    int tmpDy = -mWebView.getWebViewScrollY();
                    dyConsumed = dyConsumed + tmpDy;
                    realDyUnconsumed = realDyUnconsumed - tmpDy;
                    mWebView.scrollBy(0, tmpDy);//剩下未消费的dy移交给parent
                }
            }
        }
        // The remaining leftover, possibly zero, goes outward together with this call's consumed
        // totals.
        mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, realDyUnconsumed, mParentOffsetInWindow, type);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }
    //</editor-fold>

    //<editor-fold desc="NestedScrollingChild">
    @Override
    public boolean startNestedScroll(int axes, int type) {

        LogUtil.v("NestedScroll", TAG, "startNestedScroll() called with: axes = [" + axes + "], type = [" + type + "]");

        return mNestedScrollingChildHelper.startNestedScroll(axes, type);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        LogUtil.v("NestedScroll", TAG, "startNestedScroll() called with: axes = [" + axes + "]");

        return mNestedScrollingChildHelper.startNestedScroll(axes);
    }

    /**
     * Unlike the start methods, this does not go through the child helper; it asks both children
     * to end their nested scroll of that type.
     */
    @Override
    public void stopNestedScroll(int type) {
        LogUtil.v("NestedScroll", TAG, "stopNestedScroll() called with: i = [" + type + "]");
        if (recyclerView != null) {
            recyclerView.stopNestedScroll(type);
        }
        if (mWebView != null) {
            mWebView.stopNestedScroll(type);
        }
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return mNestedScrollingChildHelper.hasNestedScrollingParent(type);
    }

    /**
     * Flings are not handled by the group; both fling callbacks forward to the outer parent and
     * return its answer.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        LogUtil.v("NestedScroll", TAG, "onNestedFling() called with: target = [" + target + "], velocityX = ["
                + velocityX + "], velocityY = [" + velocityY + "], consumed = [" + consumed + "]");

        return mNestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogUtil.v("NestedScroll", TAG, "onNestedPreFling() called with: target = [" + target + "], velocityX = ["
                + velocityX + "], velocityY = [" + velocityY + "]");

        return mNestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Forwarded unchanged to the child helper, which reaches the outer parent only while a nested
     * scroll of that type is open with it.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumped, @Nullable int[] offsetInWindow, int type) {

        LogUtil.v("NestedScroll", TAG, "dispatchNestedPreScroll() called with: "
                + "dx = [" + dx + "], dy = [" + dy + "], consumed = [" + consumped + "], offsetInWindow = [" + offsetInWindow + "], type = [" + type + "]");

        return mNestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumped, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {

        LogUtil.v("NestedScroll", TAG, "dispatchNestedScroll() called with: dxConsumed = ["
                + dxConsumed + "], dyConsumed = [" + dyConsumed + "], dxUnconsumed = [" + dxUnconsumed + "], dyUnconsumed = [" + dyUnconsumed + "], offsetInWindow = ["
                + offsetInWindow + "], type = [" + type + "]");

        return mNestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }
    //</editor-fold>

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        LogUtil.v("NestedScroll", TAG, "onInterceptTouchEvent() called with: ev = [" + ev + "]");

        // A new touch halts any running fling in both children before the gesture goes on;
        // interception itself is left to ViewGroup's default.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (mWebView != null) {
                ViewCompat.stopNestedScroll(mWebView, ViewCompat.TYPE_NON_TOUCH);
                ViewCompat.stopNestedScroll(recyclerView, ViewCompat.TYPE_NON_TOUCH);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void removeJavascriptInterface(String name) {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(name);
        }
    }

    public void addJavascriptInterface(Object object, String name) {
        if (mWebView != null) {
            mWebView.addJavascriptInterface(object, name);
        }
    }

    public void onPause() {
        if (mWebView != null)
            mWebView.onPause();
    }

    public void onResume() {
        if (mWebView != null)
            mWebView.onResume();
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.setSupportForward(true);
            mWebView.loadUrl(url);
        }
    }

    /**
     * Cached from the group's last scroll-change callback.
     */
    public int getParentScrollY() {
        return mParentScrollY;
    }

    /**
     * True while any part of the web view is still on screen, since it sits at the top: a
     * 1500-pixel web view counts as shown until the group has scrolled 1500.
     */
    public boolean isWebViewShow() {
        if (mWebView != null) {
            return getScrollY() < mWebView.getHeight();
        }
        return false;
    }

    /**
     * Captures the scroll state as one of three kinds: 0 when the group is at its top, so only the
     * web view's scroll matters; 1 when the group is part way, storing its scrollY as position; 2
     * when the group is at or past its range, storing the list's first visible adapter position
     * and that item's top offset. The web view's scroll is stored in each kind.
     */
    public Pos getCurrentPos() {
        Pos pos = new Pos();
        int parentPos = getScrollY();
        if (parentPos == 0) {
            pos.setWebViewPosition(mWebView.getWebViewScrollY());
            pos.setType(0);
        } else if (parentPos < getScrollRange()) {
            pos.setPosition(getScrollY());
            pos.setWebViewPosition(mWebView.getWebViewScrollY());
            pos.setType(1);
        } else {
            pos.setType(2);
            int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
            pos.setPosition(firstVisibleItemPosition);
            View view = mLayoutManager.findViewByPosition(firstVisibleItemPosition);
            // Offset stays 0 when no view is found for that position.
            int offset = 0;
            if (view != null)
                offset = view.getTop();
            pos.setOffset(offset);
            pos.setWebViewPosition(mWebView.getWebViewScrollY());
        }
        return pos;
    }

    /**
     * Snapshot passed from getCurrentPos to setToPos. Position means the group's scrollY for type
     * 1 and an adapter position for type 2; offset is used only with type 2.
     */
    public static class Pos {
        private int type;
        private int webViewPosition;
        private int position;
        private int offset;

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getWebViewPosition() {
            return webViewPosition;
        }

        public void setWebViewPosition(int webViewPosition) {
            this.webViewPosition = webViewPosition;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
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
     * onScrollChanged receives the group's scroll plus the web view's scroll and is called when
     * either of them changes; the two stop callbacks come from onStopNestedScroll for touch and
     * non-touch types.
     */
    public interface ScrollChangedListener {
        void onScrollChanged(int scrollY);

        void onStopNestedScroll();

        void onStopNestedFling();
    }

    /**
     * For a web view no taller than this group, this moves scroll from the group into the web view
     * while the web content still has room below. In the full branch nowY + webScrollY stays the
     * same: with nowY 300, udy 100 and scrollY 50, the group goes to 200 and the web view to 150.
     */
    private class NestedScrollCorrectionListener implements View.OnScrollChangeListener {
        @Override
        public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            LogUtil.v("ScrollChanged", TAG, "WebView_onScrollChange() called with: v = [" + view + "], scrollX = [" + scrollX + "], scrollY = ["
                    + scrollY + "], oldScrollX = [" + oldScrollX + "], oldScrollY = [" + oldScrollY + "]");
            if (mWebView == null) return;
            if (mWebView.getHeight() <= getHeight()) {// content<group 短文
                // udy is how far the web view could still scroll: its scroll range minus its
                // height minus scrollY, e.g. 2000 - 1500 - 300 = 200.
                int udy = mWebView.getScrollRange() - mWebView.getHeight() - scrollY;
                int nowY = getScrollY();
                if (nowY != 0) {
                    if (udy > 0) {//rv可以完全消费udy
                        if (nowY - udy > 0) {
                            scrollTo(0, nowY - udy);
                            mWebView.scrollTo(0, scrollY + udy);
                        } else { //只能消费一部分
                            scrollTo(0, 0);
                            mWebView.scrollTo(0, scrollY + nowY);
                        }
                    }
                }
            }
            // Read after any correction, so the reported sum uses the web view's final scroll.
            mWebViewScrollY = mWebView.getWebViewScrollY();
            if (mListener != null) {
                LogUtil.v("ScrollChanged", TAG, "webViewScrollY = [" + mWebViewScrollY + "], groupScrollY = [" + mParentScrollY + "]");
                mListener.onScrollChanged(mParentScrollY + mWebViewScrollY);
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public NewsDetailWebView getWebView() {
        return mWebView;
    }

    /**
     * Restores a snapshot from getCurrentPos. Null resets the group, the web view and the list to
     * their tops; type 1 clamps the saved group scroll to the current range, which can differ
     * after a relayout; type 2 puts the group at its range and the list at the saved item and
     * offset. Any other type changes nothing.
     */
    public void setToPos(Pos pos) {
        if (mWebView == null) return;
        if (pos == null) {
            scrollTo(0, 0);
            mWebView.scrollTo(0, 0);
            mLayoutManager.scrollToPositionWithOffset(0, 0);
            return;
        }
        switch (pos.getType()) {
            case 0:
                scrollTo(0, 0);
                mWebView.getView().scrollTo(0, pos.getWebViewPosition());
                mLayoutManager.scrollToPositionWithOffset(0, 0);
                break;
            case 1:
                mWebView.getView().scrollTo(0, pos.getWebViewPosition());
                scrollTo(0, pos.getPosition() > getScrollRange() ? getScrollRange() : pos.getPosition());
                mLayoutManager.scrollToPositionWithOffset(0, 0);
                break;
            case 2:
                mWebView.getView().scrollTo(0, pos.getWebViewPosition());
                scrollTo(0, getScrollRange());
                mLayoutManager.scrollToPositionWithOffset(pos.getPosition(), pos.getOffset());
                break;
        }
    }

    /**
     * How far the group can scroll: web view height plus list height minus the group's own height,
     * not below 0, and 0 without a web view. Example: 1500 + 1200 - 1920 = 780. It uses laid-out
     * heights, so it reflects the last layout pass.
     */
    public int getScrollRange() {
        int scrollRange;
        if (mWebView == null) {
            scrollRange = 0;

        } else {
            scrollRange = recyclerView.getHeight();
            scrollRange = mWebView.getHeight() + scrollRange;
            scrollRange = scrollRange - getHeight();
        }
        return scrollRange > 0 ? scrollRange : 0;
    }

    public void setListener(ScrollChangedListener listener) {
        mListener = listener;
    }

    /**
     * Lengthens the web view by distance, capped at the cached group scroll: height 1000, distance
     * 300 and mParentScrollY 200 give 1200. The new pixel height is measured exactly by
     * measureChildren on the pass requestLayout asks for; zero or negative distance does nothing.
     */
    public void showMoreDetail(int distance) {
        if (distance > 0) {
            if (mWebView != null && mWebView.getView() != null) {
                distance = distance >= mParentScrollY ? mParentScrollY : distance;
                mWebView.getLayoutParams().height = mWebView.getHeight() + distance;
                requestLayout();
            }
        }
    }

    /**
     * Counts the web view part as 0 when none is attached.
     */
    public int getWebViewPosition() {
        return (mWebView == null ? 0 : mWebView.getWebViewScrollY()) + getScrollY();
    }

    /**
     * Returns the first completely visible item, not merely the first visible one, from the
     * tracked layout manager.
     */
    public int findFirstVisibleItemPosition() {
        return mLayoutManager.findFirstCompletelyVisibleItemPosition();
    }

    public View findViewByPosition(int adapterPosition) {
        return mLayoutManager.findViewByPosition(adapterPosition);
    }

    public void setWebViewOnLongClickListener(OnLongClickListener webViewOnLongClickListener) {
        mWebViewOnLongClickListener = webViewOnLongClickListener;
        if (mWebView != null) {
            mWebView.setWarpedOnLongClickListener(mWebViewOnLongClickListener);
        }
    }

    /**
     * Stored for the next web view and applied at once to a current one, as with the long-click
     * listener above.
     */
    public void setWebViewCustomerViewCallBack(CustomerViewCallBack webViewCustomerViewCallBack) {
        mWebViewCustomerViewCallBack = webViewCustomerViewCallBack;
        if (mWebView != null) {
            mWebView.setCustomerViewCallBack(webViewCustomerViewCallBack);
        }
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    /**
     * This and the client methods below do nothing while no web view is attached.
     */
    public void setTextZoom(int textZoom) {
        if (mWebView != null) {
            mWebView.setTextZoom(textZoom);
        }
    }

    public void setBaseClient(BaseClient baseClient) {
        if (mWebView != null) {
            mWebView.setBaseClient(baseClient);
        }
    }

    public void removeBaseClient(BaseClient baseClient) {
        if (mWebView != null) {
            mWebView.removeBaseClient(baseClient);
        }
    }
}
