/*
 * Builds a non-scrolling tab row from an adapter. init replaces any existing children with the
 * inflated layout, then calls initTitlesAndIndicator. That method wraps each adapter title view in
 * a clickable FrameLayout, adds it to the title container, and finally adds the adapter's
 * indicator to the indicator container. Clicking a tab first reports its position and text to the
 * adapter, then calls onPageSelected with that position.
 */
package com.miui.newhome.view.indicator;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qxr.feed.R;

public class NotificationNavigator extends CommonNavigator {

    public NotificationNavigator(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // Clearing first keeps a repeated init from stacking a second inflated layout beside the
        // first.
        removeAllViews();
        View root = LayoutInflater.from(getContext()).inflate(R.layout.pager_navigator_layout_no_scroll, this);
        mTitleContainer = root.findViewById(R.id.title_container);
        mIndicatorContainer = root.findViewById(R.id.indicator_container);
        initTitlesAndIndicator();
    }

    @Override
    protected void initTitlesAndIndicator() {
        final int tabCount = mNavigatorHelper.getTotalCount();
        // Zero width with weight 1 makes every tab using these params take an equal share of the
        // row width.
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp.gravity = Gravity.CENTER;
        FrameLayout.LayoutParams tabLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabLp.gravity = Gravity.CENTER;
        for (int i = 0; i < tabCount; i++) {
            // A final copy is needed because the anonymous listener cannot capture the changing
            // loop variable i.
            final int position = i;
            IPagerTitleView v = mAdapter.getTitleView(getContext(), i);
            // Title views that are not Views are skipped entirely, so the row can end up with
            // fewer tabs than tabCount.
            if (v instanceof View) {
                FrameLayout tab = new FrameLayout(getContext());
                // The text is read once here, so the click callback keeps reporting it even if the
                // title text changes later.
                final String tabText = v.getTabText();
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAdapter.onChildClick(position, tabText);
                        onPageSelected(position);
                    }
                });
                // Large NotificationTab text switches the weight from 1 to the character count, so
                // longer titles get wider cells. For example, titles of 2 and 4 characters split
                // the row 1:2. An empty title gets weight 0 and therefore no width.
                if (v instanceof NotificationTab && ((NotificationTab) v).getTabTextSize() > getResources().getDimensionPixelSize(R.dimen.dp_15)) {
                    int tabTextLength = tabText.length();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, tabTextLength);
                    layoutParams.gravity = Gravity.CENTER;
                    tab.addView((View) v, tabLp);
                    mTitleContainer.addView(tab, layoutParams);
                } else {
                    tab.addView((View) v, tabLp);
                    mTitleContainer.addView(tab, lp);
                }
            }
        }
        if (mAdapter != null) {
            mIndicator = mAdapter.getIndicator(getContext());
            if (mIndicator instanceof View) {
                // The indicator reuses the equal-weight params from the title row.
                mIndicatorContainer.addView((View) mIndicator, lp);
            }
        }
    }
}
