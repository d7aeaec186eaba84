/*
 * A linear layout manager that makes a RecyclerView behave like a pager. A snap helper settles on
 * one item, and a listener hears when the first child appears, when an item detaches and in which
 * direction, and when the snapped item changes. Scroll deltas from scrollVerticallyBy and
 * scrollHorizontallyBy are stored in mDrift, which decides the direction reported on release.
 * onAttachedToWindow binds the snap helper and listeners, and onDetachedFromWindow removes the
 * listeners. A helper passed to setPagerSnapHelper is bound only if the manager is attached after
 * the call.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.entertain.videofeed.view.EntertainPagerSnapHelper;
import com.miui.newhome.util.PagerSnapHelper;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    private static final String TAG = "ViewPagerLayoutManager";

    protected OnViewPagerListener mOnViewPagerListener;

    protected PagerSnapHelper mPagerSnapHelper;

    /**
     * Holds the last scroll delta: a positive value is reported as isNext true, and 0 suppresses
     * release callbacks.
     */
    protected int mDrift;//位移，用来判断移动方向
    /**
     * While true, child detachments report no release.
     */
    protected boolean mInterceptRelease = false;
    /**
     * Starts at -1 so the first snapped position, even 0, counts as a change and is reported.
     */
    protected int mSelectedPosition = -1;

    /**
     * ANDed with the superclass check, so it can only turn vertical scrolling off, never on in
     * horizontal mode.
     */
    private boolean scrollVertically = true;

    public ViewPagerLayoutManager(Context context) {
        super(context);
        init();
    }

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        init();
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollVertically && super.canScrollVertically();
    }

    @Override
    public int getPosition(@NonNull View view) {
        // Returns 0 for a null view, so callers cannot tell it apart from the first item.
        if (view == null){
            return 0;
        }
        return super.getPosition(view);
    }

    protected void init() {
        mPagerSnapHelper = new PagerSnapHelper();
    }

    private RecyclerView mRecyclerView;
    private RecyclerView.OnScrollListener mScrollListener;
    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper is bound here on each attach.
        mPagerSnapHelper.attachToRecyclerView(view);
        mRecyclerView = view;
        mRecyclerView.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        // A new listener is made on each attach and kept in a field so detach removes the same
        // instance.
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only the entertain helper gets the direction, and dy > 0 passes true.
                if (null != mPagerSnapHelper && mPagerSnapHelper instanceof EntertainPagerSnapHelper) {
                    ((EntertainPagerSnapHelper) mPagerSnapHelper).setOrientation(dy > 0);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        view.removeOnScrollListener(mScrollListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no recycler nothing can be laid out. Exceptions from the superclass layout are
        // printed and swallowed.
        if( recycler==null ){
            return ;
        }
        try{
            super.onLayoutChildren(recycler,state);
        }catch (Exception e ){
            e.printStackTrace();
        }
    }

    private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Fires whenever the attached child is the only one, which is typically the first page
            // of the initial layout.
            if (mOnViewPagerListener != null && getChildCount() == 1) {
                mOnViewPagerListener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if(mInterceptRelease){
                return;
            }
            // mDrift is only set by scrolling and never reset, so it stays 0 until the first
            // scroll and no detachment is reported before then.
            if (mDrift == 0) {
                return;
            }
            if( view==null ){
                return ;
            }
            // For example, scrolling by dy = 40 and then detaching the top item reports
            // onPageRelease(true, its position).
            if (mDrift > 0) {
                if (null != mOnViewPagerListener) {
                    mOnViewPagerListener.onPageRelease(true, getPosition(view));
                }
            } else {
                if (null != mOnViewPagerListener) {
                    mOnViewPagerListener.onPageRelease(false, getPosition(view));
                }
            }
        }
    };

    @Override
    public void onScrollStateChanged(int state) {
        // Both scroll hooks fire on every state change, before the snap check and whether or not
        // the page changed.
        if (mOnViewPagerListener != null) {
            mOnViewPagerListener.onScrolled();
            mOnViewPagerListener.onScrolled(state);
        }
        // The snapped view decides the selected page. It is reported only when its position
        // changes, with isBottom true for the last item, such as position 9 of 10.
        View view = mPagerSnapHelper.findSnapView(this);
        if(view == null){
            return;
        }
        int position = getPosition(view);
        if (null != mOnViewPagerListener && mSelectedPosition != position) {
            mSelectedPosition = position;
            mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    public void setOnViewPagerListener(OnViewPagerListener onViewPagerListener) {
        mOnViewPagerListener = onViewPagerListener;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public interface OnViewPagerListener {
        /**
         * 初始化完成
         */
        void onInitComplete();

        /**
         * 释放的时候回调
         *
         * @param isNext   下一页 上一页
         * @param position 释放的position
         */
        void onPageRelease(boolean isNext, int position);

        /**
         * 选中的时候回调
         *
         * @param position 当前位置
         * @param isBottom 是否到底部
         */
        void onPageSelected(int position, boolean isBottom);

        /**
         * 滚动时触发
         */
        void onScrolled();

        /**
         * A no-op default so implementers may skip it.
         */
        default void onScrolled(int state) {

        }
    }

    public void setPagerSnapHelper(PagerSnapHelper pagerSnapHelper) {
        mPagerSnapHelper = pagerSnapHelper;
    }

    public void setSnapEnable(boolean enable){
        // Sets the flag on the current helper only, so a later setPagerSnapHelper call replaces it
        // with the new helper's own value.
        mPagerSnapHelper.mSnapEnable = enable;
    }

    /**
     * 设置当前recyclerview是否可上下滚动
     * @param scrollVertically 是否可滚动
     */
    public void setScrollVertically(boolean scrollVertically) {
        // Read on every canScrollVertically call, so it applies to subsequent scroll checks.
        this.scrollVertically = scrollVertically;
    }
}
