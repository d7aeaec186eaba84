package com.miui.newhome.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hot lists page, opened from the home hot list, shows one tab per hot list the server names. */
@RunWith(RobolectricTestRunner.class)
public class HotActivityTest {

    @Test
    public void oneTabPerHotList() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        Intent intent = new Intent("com.qxr.feed.action.HOT_ACTIVITY").setPackage("com.qxr.feed");
        HotActivity activity = Robolectric.buildActivity(HotActivity.class, intent).setup().get();
        ViewPager tabs = activity.findViewById(R.id.hot_tabs_viewpager);
        for (int i = 0; i < 200 && tabs.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(2, tabs.getAdapter().getCount()); // the server's two ranks: hot and recommend
        assertTrue("list below the tabs", tabs.getHeight() > activity.getWindow().getDecorView().getHeight() / 2);
    }
}
