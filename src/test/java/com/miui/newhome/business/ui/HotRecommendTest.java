/*
 * Opens HotActivity with its public action, waits for the server's two rank tabs, moves to the
 * second tab and taps the entry showing 冬日古镇. The tap must start ActiveWebViewActivity. That page
 * is then set up with the same intent; it must not finish, and its web view's last loaded URL must
 * carry the word as the q query parameter.
 */
package com.miui.newhome.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.miui.newhome.business.ui.active.ActiveWebViewActivity;
import com.miui.newhome.view.webview.WebViewEx;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An entry of the hot page's recommend list opens its deep link: the campaign page, which stays and loads the word's search page. */
@RunWith(RobolectricTestRunner.class)
public class HotRecommendTest {

    @Test
    public void recommendEntryOpensItsPage() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        HotActivity activity = Robolectric.buildActivity(HotActivity.class,
                new Intent("com.qxr.feed.action.HOT_ACTIVITY").setPackage("com.qxr.feed")).setup().get();
        ViewPager tabs = activity.findViewById(R.id.hot_tabs_viewpager);
        // Polls until the adapter reports the two pages the server sends.
        assertTrue(Screens.waitFor(() -> tabs.getAdapter().getCount() == 2)); // the server's ranks: hot, recommend
        tabs.setCurrentItem(1);
        // instantiateItem returns the fragment the adapter holds for page 1, so its view can be
        // searched once it is attached.
        Fragment recommend = (Fragment) tabs.getAdapter().instantiateItem(tabs, 1);
        assertTrue(Screens.waitFor(() -> recommend.getView() != null && HomeScreen.withText(recommend.getView(), "冬日古镇") != null));
        Thread.sleep(1000); // taps closer than the quick-click interval are dropped
        View entry = HomeScreen.withText(recommend.getView(), "冬日古镇");
        while (!entry.isClickable()) entry = (View) entry.getParent();
        entry.performClick();
        // Read right after the click, since the tap starts the next screen at once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActiveWebViewActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        ActiveWebViewActivity page = Robolectric.buildActivity(ActiveWebViewActivity.class, next).setup().get();
        // The page's loading is posted, so the looper is idled before checking that the page
        // stayed and what it loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the page stays", page.isFinishing());
        WebViewEx web = page.findViewById(R.id.news_detail_layout);
        // The word must pass through the deep link unchanged and be decoded back out of the search
        // URL.
        assertEquals("冬日古镇", Uri.parse(shadowOf((WebView) web.getView()).getLastLoadedUrl()).getQueryParameter("q"));
    }
}
