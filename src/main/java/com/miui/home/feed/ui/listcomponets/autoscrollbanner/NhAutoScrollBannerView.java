/*
 * Compound banner view that inflates its own layout and then wires an auto-scrolling pager to a
 * page indicator. The pager and indicator are looked up in onFinishInflate, so setData,
 * addOnPageChangeListener and setOnPageClickListener must only be called after inflation from XML.
 * The scroll control methods instead check for a null pager. setData builds a fresh adapter each
 * time and sizes the indicator to the list length before linking it to the pager.
 */
package com.miui.home.feed.ui.listcomponets.autoscrollbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.miui.newhome.component.banner.AutoScrollViewPager;
import com.qxr.feed.R;

import java.util.List;

public class NhAutoScrollBannerView extends RelativeLayout {

    private NhAutoScrollViewPagerAdapter mAdapter;
    private AutoScrollViewPager mViewPager;
    private NhViewPagerIndicator mIndicator;

    public NhAutoScrollBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the layout's children its own children, which is where
        // onFinishInflate finds them.
        LayoutInflater.from(context).inflate(R.layout.auto_scroll_banner_layout, this, true);
    }

    public NhAutoScrollBannerView addOnPageChangeListener(ViewPager.OnPageChangeListener delegate) {
        mViewPager.addOnPageChangeListener(delegate);
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewPager = findViewById(R.id.iv_banner);
        mViewPager.setScrollFactor(1.0);
        // Keeps up to four pages on each side of the current one alive, so nearby banner pages are
        // not rebuilt while scrolling.
        mViewPager.setOffscreenPageLimit(4);
        mIndicator = findViewById(R.id.indicator_circle_line);
    }

    public void pauseAutoScroll() {
        if (mViewPager != null) {
            mViewPager.pauseAutoScroll();
        }
    }

    public void restartAutoScroll() {
        if (mViewPager != null) {
            mViewPager.restartAutoScroll();
        }
    }

    public NhAutoScrollBannerView setData(List<? extends INhAutoScrollPagerModel> data) {
        mAdapter = new NhAutoScrollViewPagerAdapter(getContext());
        mAdapter.setData(data);
        mViewPager.setAdapter(mAdapter);
        //set indicator
        mIndicator.setViewPager(mViewPager, data.size());
        mViewPager.setViewPagerIndicator(mIndicator);
        return this;
    }

    public NhAutoScrollBannerView setOnPageClickListener(AutoScrollViewPager.OnPageClickListener listener) {
        mViewPager.setOnPageClickListener(listener);
        return this;
    }

    public void startAutoScroll() {
        if (mViewPager != null) {
            mViewPager.startAutoScroll(3000);
        }
    }

    public void stopAutoScroll() {
        if (mViewPager != null) {
            mViewPager.stopAutoScroll();
        }
    }
}
