/*
 * Builds a horizontally scrolling tab strip from an adapter. init rebuilds a scroll view holding
 * an indicator layer under a row of titles, and a data-set observer reruns init whenever the
 * adapter reports a change. After each layout it records every title's content rectangle, hands
 * that list to the indicator and, when no scroll is in progress, reapplies the current selection.
 * Page callbacks come in from outside: onPageScrolled moves the indicator, reports enter and leave
 * progress to the two titles and scrolls the strip, while onPageSelected marks one title selected
 * and all others deselected. NavigatorHelper holds the shared count, current index and scroll
 * state.
 */
package com.miui.newhome.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标题栏：标题由CommonNavigatorAdapter提供，指示器画在标题下方，
 * 由MagicIndicator转来的页面滑动事件驱动
 */
public class CommonNavigator extends FrameLayout {
    /**
     * Holds the title views in a row; it stays null until init first runs, and onLayout and
     * getTitle check for that.
     */
    protected ViewGroup mTitleContainer;
    /**
     * Sits under the title row in the same frame, so the indicator is drawn behind the titles.
     */
    protected ViewGroup mIndicatorContainer;
    protected IPagerIndicator mIndicator;
    protected CommonNavigatorAdapter mAdapter;
    protected final NavigatorHelper mNavigatorHelper = new NavigatorHelper();
    private HorizontalScrollView mScrollView;
    /**
     * Refilled in place on every layout. The indicator is handed this same list object, so it
     * always reads the latest rectangles.
     */
    private final List<Rect> mPositions = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The count is updated before init, because the title loop reads it. setTotalCount
            // also pulls the current index back inside the new range.
            mNavigatorHelper.setTotalCount(mAdapter.getCount());
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Passing the adapter that is already set does nothing, so it does not rebuild; use
        // notifyDataSetChanged for that.
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            // Detaches from the old adapter so that its later changes no longer rebuild this
            // navigator.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            mNavigatorHelper.setTotalCount(mAdapter.getCount());
        } else {
            // With no adapter the count is 0, and init builds empty containers.
            mNavigatorHelper.setTotalCount(0);
        }
        init();
    }

    protected void init() {
        // Drops the previous scroll view together with all old titles and the old indicator before
        // everything is rebuilt from scratch.
        removeAllViews();
        mScrollView = new HorizontalScrollView(getContext());
        mScrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(getContext());
        mIndicatorContainer = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        content.addView(mIndicatorContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title row has wrap-content width, so it can grow wider than the navigator and be
        // scrolled horizontally.
        content.addView(mTitleContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mScrollView.addView(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mScrollView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initTitlesAndIndicator();
    }

    protected void initTitlesAndIndicator() {
        if (mAdapter == null) {
            return;
        }
        // Loops to the helper's count, not to the adapter's current count. Titles that are not
        // Views are not added to the row.
        for (int i = 0; i < mNavigatorHelper.getTotalCount(); i++) {
            final int position = i;
            final IPagerTitleView v = mAdapter.getTitleView(getContext(), i);
            if (v instanceof View) {
                ((View) v).setOnClickListener(view -> mAdapter.onChildClick(position, v.getTabText()));
                mTitleContainer.addView((View) v, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before init has ever run there are no titles to measure.
        if (mTitleContainer == null) {
            return;
        }
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositions);
        }
        if (mNavigatorHelper.getScrollState() == ScrollState.SCROLL_STATE_IDLE) {
            // Re-selects the stored index with a zero offset, which snaps the indicator and the
            // strip back onto it. This is skipped mid-drag so an active scroll is not overridden.
            onPageSelected(mNavigatorHelper.getCurrentIndex());
            onPageScrolled(mNavigatorHelper.getCurrentIndex(), 0, 0);
        }
    }

    /**
     * 标题的内容区域，换算到标题栏的坐标；IMeasurablePagerTitleView给出的左右边界在其父view的坐标中，
     * 给不出内容区域时用整个标题
     */
    private void preparePositionData() {
        mPositions.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View tab = mTitleContainer.getChildAt(i);
            View v = getTitleView(i);
            // A title that sits directly in the row is already in row coordinates. A wrapped title
            // is offset by its wrapper's position. For example, a wrapper at left 200 with a title
            // at left 10 and width 80 gives 210 to 290.
            int parentLeft = v == tab ? 0 : tab.getLeft();
            int parentTop = v == tab ? 0 : tab.getTop();
            Rect rect = new Rect(parentLeft + v.getLeft(), parentTop + v.getTop(),
                    parentLeft + v.getRight(), parentTop + v.getBottom());
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) v;
                // Only the horizontal edges use the content bounds. Continuing the example,
                // content bounds 20 to 60 give 220 to 260, while top and bottom stay at the view's
                // own edges.
                rect.left = parentLeft + measurable.getContentLeft();
                rect.right = parentLeft + measurable.getContentRight();
            }
            mPositions.add(rect);
        }
    }

    /**
     * 标题可能直接放在标题栏里，也可能被包在一层容器中（见NotificationNavigator）
     */
    private View getTitleView(int index) {
        View v = mTitleContainer.getChildAt(index);
        // A child that is itself a title, a plain View or an empty ViewGroup is returned as is.
        // Any other ViewGroup yields its first child. An out-of-range index yields null, because
        // getChildAt returns null.
        if (!(v instanceof IPagerTitleView) && v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
            return ((ViewGroup) v).getChildAt(0);
        }
        return v;
    }

    private IPagerTitleView getTitle(int index) {
        if (mTitleContainer == null) {
            return null;
        }
        View v = getTitleView(index);
        // Returns null before init, for an index with no child, and for a view that is not a
        // title.
        return v instanceof IPagerTitleView ? (IPagerTitleView) v : null;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int total = mNavigatorHelper.getTotalCount();
        IPagerTitleView leaving = getTitle(position);
        // On the last page there is no next child, so entering is null and only onLeave runs.
        IPagerTitleView entering = getTitle(position + 1);
        if (leaving != null) {
            leaving.onLeave(position, total, positionOffset, true);
        }
        if (entering != null) {
            entering.onEnter(position + 1, total, positionOffset, true);
        }
        // 把标题栏滚到当前页与下一页标题之间对应的位置，使其居中
        if (mScrollView != null && position >= 0 && position < mPositions.size()) {
            Rect current = mPositions.get(position);
            // On the last rectangle, next is the current one, so the strip stops moving there.
            Rect next = position + 1 < mPositions.size() ? mPositions.get(position + 1) : current;
            // Interpolates the tab centre. With centres 100 and 300 and an offset of 0.25, the
            // centre is 150.
            float center = current.centerX() + (next.centerX() - current.centerX()) * positionOffset;
            // Puts that centre in the middle of the navigator. Continuing the example at width
            // 400, scrollTo gets -50, which HorizontalScrollView clamps to 0.
            mScrollView.scrollTo((int) (center - getWidth() / 2f), 0);
        }
    }

    public void onPageSelected(int position) {
        int total = mNavigatorHelper.getTotalCount();
        // The index is stored first, so a later layout reapplies this page.
        mNavigatorHelper.setCurrentIndex(position);
        for (int i = 0; i < total; i++) {
            IPagerTitleView title = getTitle(i);
            if (title == null) {
                continue;
            }
            // Exactly one title, the one at position, gets onSelected. Every other title in range
            // gets onDeselected.
            if (i == position) {
                title.onSelected(i, total);
            } else {
                title.onDeselected(i, total);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        // The stored state decides whether onLayout may reset the selection.
        mNavigatorHelper.setScrollState(state);
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    public void transformPage(int position, float positionOffset) {
        // Counts the row's children rather than the adapter's titles, and is 0 before init.
        int total = mTitleContainer == null ? 0 : mTitleContainer.getChildCount();
        for (int i = 0; i < total; i++) {
            IPagerTitleView title = getTitle(i);
            if (title != null) {
                title.transformTitleTab(position, positionOffset);
            }
        }
    }

    /**
     * 不经过页面滑动直接选中position
     */
    public void setCurrentPosition(int position) {
        mNavigatorHelper.setCurrentIndex(position);
        // Selecting and then scrolling with a zero offset puts the titles, indicator and strip
        // straight onto position.
        onPageSelected(position);
        onPageScrolled(position, 0, 0);
    }
}
