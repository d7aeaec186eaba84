package com.miui.newhome.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.miui.newhome.business.ui.details.WebViewDetailActivity;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An entry of the hot page's recommend list opens its deep link: the word's search page in the detail page. */
@RunWith(RobolectricTestRunner.class)
public class HotRecommendTest {

    @Test
    public void recommendEntryOpensItsPage() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        HotActivity activity = Robolectric.buildActivity(HotActivity.class,
                new Intent("com.qxr.feed.action.HOT_ACTIVITY").setPackage("com.qxr.feed")).setup().get();
        ViewPager tabs = activity.findViewById(R.id.hot_tabs_viewpager);
        assertTrue(Screens.waitFor(() -> tabs.getAdapter().getCount() == 2)); // the server's ranks: hot, recommend
        tabs.setCurrentItem(1);
        Fragment recommend = (Fragment) tabs.getAdapter().instantiateItem(tabs, 1);
        assertTrue(Screens.waitFor(() -> recommend.getView() != null && HomeScreen.withText(recommend.getView(), "冬日古镇") != null));
        Thread.sleep(1000); // taps closer than the quick-click interval are dropped
        View entry = HomeScreen.withText(recommend.getView(), "冬日古镇");
        while (!entry.isClickable()) entry = (View) entry.getParent();
        entry.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getDataString().startsWith("xinre://newhome/detail"));
        assertEquals(WebViewDetailActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }
}
