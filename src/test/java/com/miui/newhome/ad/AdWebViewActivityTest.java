/*
 * Starts the landing page activity through its action with the target URL in "key_url", drains the
 * main looper, and checks that the URL reached the underlying platform WebView.
 */
package com.miui.newhome.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad landing page loads the URL it is given. */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewActivityTest {

    @Test
    public void loadsTheLandingPage() {
        String url = System.getProperty("feed.server.url") + "doc/doc-2";
        Intent intent = new Intent("com.qxr.feed.action.AD_WEBVIEW").putExtra("key_url", url);
        AdWebViewActivity activity = Robolectric.buildActivity(AdWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The layout's view is a wrapper, and getView exposes the android.webkit.WebView that the
        // shadow records loads on.
        com.miui.webkit_api.WebView web = activity.findViewById(R.id.web_view);
        // The loaded URL must be exactly the one passed in.
        assertEquals(url, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }
}
