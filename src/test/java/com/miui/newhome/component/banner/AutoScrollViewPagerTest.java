/*
 * Builds the Mine page layout in a Robolectric activity whose main looper is paused, so banner
 * timers fire only when the test advances the clock. It moves the clock in 3000 ms steps and
 * checks the last page recorded by the page-change listener. It then sends a synthetic down/up
 * pair to the inner pager and reads what the click listener wrote. Both listener lambdas write
 * into a list and an array owned by the test method, so the assertions read state that the
 * banner's callbacks fill.
 */
package com.miui.newhome.component.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.miui.home.feed.ui.listcomponets.autoscrollbanner.NhAutoScrollBannerView;
import com.miui.newhome.business.model.bean.MyPageBanner;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Mine page's banner pages through its items by itself, round again after the last, and a tap names the page shown. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoScrollViewPagerTest {

    @Test
    public void pagesRoundByItselfAndTapNamesThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_mypage_new);
        NhAutoScrollBannerView banner = activity.findViewById(R.id.v_banner);
        // The banner is made visible here rather than relying on the state it has in the layout.
        banner.setVisibility(View.VISIBLE);
        MyPageBanner page = new MyPageBanner();
        // Banner is an inner, non-static class, so each item needs an enclosing MyPageBanner
        // instance. Three items give pages 0 to 2.
        List<MyPageBanner.Banner> items = Arrays.asList(page.new Banner("1", "One", "a", null),
                page.new Banner("2", "Two", "b", null), page.new Banner("3", "Three", "c", null));
        List<Integer> selected = new ArrayList<>();
        // Slot 0 takes the tapped position and slot 1 the model. Both stay null until a click
        // arrives.
        Object[] tapped = new Object[2];
        // as MineNewDelegate.createBanner builds it
        banner.setData(items)
                .setOnPageClickListener((position, model) -> {
                    tapped[0] = position;
                    tapped[1] = model;
                })
                .addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        selected.add(position);
                    }
                })
                .startAutoScroll();

        // The pager starts on page 0, and each step is expected to select the next page. After
        // page 2 it wraps to 0 and then reaches 1, so four steps cover one full round. Only the
        // last entry is checked, so a page selected more than once does no harm.
        for (int expectedPage : new int[] {1, 2, 0, 1}) {
            // In PAUSED mode, idleFor moves the main looper's clock forward 3000 ms and runs every
            // task that falls due in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertEquals(expectedPage, (int) selected.get(selected.size() - 1));
        }

        // The pager is looked up inside the banner by its id, so the touch goes to the view that
        // handles clicks.
        AutoScrollViewPager pager = banner.findViewById(R.id.iv_banner);
        long time = SystemClock.uptimeMillis();
        // The down and up events land on the same point (10, 10), 50 ms apart, with no move in
        // between. This makes them a tap rather than a drag. The four steps above left page 1
        // showing, so the click should report position 1 and items.get(1).
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(1, tapped[0]);
        assertEquals(items.get(1), tapped[1]);
    }
}
