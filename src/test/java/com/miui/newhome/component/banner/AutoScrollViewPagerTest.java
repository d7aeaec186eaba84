package com.miui.newhome.component.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.miui.home.feed.model.bean.ad.AdBannerPicModel;
import com.miui.newhome.view.adapter.AdBannerViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A banner pages through its items by itself, round again after the last, and a tap names the page shown. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoScrollViewPagerTest {

    @Test
    public void pagesRoundByItselfAndTapNamesThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        activity.setContentView(pager, new ViewGroup.LayoutParams(400, 200));
        AdBannerViewPagerAdapter adapter = new AdBannerViewPagerAdapter(activity);
        List<AdBannerPicModel> pictures = Arrays.asList(new AdBannerPicModel("a"), new AdBannerPicModel("b"),
                new AdBannerPicModel("c"));
        adapter.setData(pictures);
        pager.setAdapter(adapter);
        List<Integer> selected = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        Object[] tapped = new Object[2];
        pager.setOnPageClickListener((position, model) -> {
            tapped[0] = position;
            tapped[1] = model;
        });

        pager.startAutoScroll(1000);
        int[] expected = {1, 2, 0, 1};
        for (int page : expected) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(page, (int) selected.get(selected.size() - 1));
        }

        long time = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(1, tapped[0]);
        assertEquals(pictures.get(1), tapped[1]);
    }
}
