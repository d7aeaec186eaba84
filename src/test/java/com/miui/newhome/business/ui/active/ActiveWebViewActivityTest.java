package com.miui.newhome.business.ui.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.miui.newhome.view.webview.WebViewEx;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The campaign page, opened by its deep link (which the manifest resolves to it), loads the campaign URL with the event id. */
@RunWith(RobolectricTestRunner.class)
public class ActiveWebViewActivityTest {

    @Test
    public void loadsTheCampaignPage() {
        String url = System.getProperty("feed.server.url") + "doc/doc-4";
        Uri link = Uri.parse("newhome://active").buildUpon().appendQueryParameter("url", url)
                .appendQueryParameter("eventId", "event-1").build();
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        // When no filter matches, resolveActivity returns null, and this line fails with a
        // NullPointerException rather than an assertion error.
        assertEquals(ActiveWebViewActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActiveWebViewActivity activity = Robolectric.buildActivity(ActiveWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewEx web = activity.findViewById(R.id.news_detail_layout);
        String loaded = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        // The loaded URL gains a query string; the test URL has no '?' of its own, so everything
        // before the first '?' must equal it. With no '?' at all, indexOf gives -1 and substring
        // throws.
        assertEquals(url, loaded.substring(0, loaded.indexOf('?')));
        // The event id passed as eventId reaches the page under the parameter name
        // key_activity_id.
        assertEquals("event-1", Uri.parse(loaded).getQueryParameter("key_activity_id"));
        assertTrue("the page fills most of the screen", web.getView().getHeight() > activity.getWindow().getDecorView().getHeight() / 2);
    }
}
