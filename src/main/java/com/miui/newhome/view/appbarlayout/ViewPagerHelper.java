/*
 * Connects a MagicIndicator to a MyViewPager by forwarding scroll progress and scroll state. It
 * also reports how far the current fragment's page sits from the visible scroll position. The
 * selected page is sent to the indicator only once scrolling turns idle.
 */
package com.miui.newhome.view.appbarlayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.miui.newhome.view.MyViewPager;
import com.miui.newhome.view.adapter.AppFragmentPagerAdapter;
import com.miui.newhome.view.indicator.MagicIndicator;

public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, final MyViewPager viewPager) {
        viewPager.addOnPageChangeListener(new MyViewPager.OnMyPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                int origin = viewPager.getScrollX();
                // Expects the pager's adapter to be an AppFragmentPagerAdapter.
                AppFragmentPagerAdapter appViewPagerAdapter = (AppFragmentPagerAdapter) viewPager.getAdapter();
                Fragment currentFragment = appViewPagerAdapter.getCurrentFragment();
                if (currentFragment != null && currentFragment.getView() != null) {
                    // The float cast makes the division fractional. With width 1080, margin 0,
                    // page left 1080 and scrollX 540, the offset is 0.5; an aligned page gives 0.
                    float newOffset = (float) (currentFragment.getView().getLeft() - origin) / (viewPager.getWidth() + viewPager.getPageMargin());
                    magicIndicator.transformPage(appViewPagerAdapter.getCurrentPosition(), newOffset);
                }
            }

            // Left empty, because the selection is reported from the state change below.
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
                // Reports the selected item only when the pager becomes idle, so the indicator
                // gets it after the page has settled.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    magicIndicator.onPageSelected(viewPager.getCurrentItem());
                }
            }
        });
    }
}
