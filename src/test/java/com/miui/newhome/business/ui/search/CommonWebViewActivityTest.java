/*
 * Starts the common web activity with the COMMON_WEBVIEW action and a key_url extra. It then
 * reaches the platform WebView inside the wrapper view to check the URL it last loaded and that a
 * JS interface named commonWebJs was added.
 */
package com.miui.newhome.business.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The common web page, opened with a page URL as hot items open it, loads that page with its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Test
    public void loadsTheUrlWithBridge() throws Exception {
        // The page address is the feed.server.url system property with doc/doc-1 appended, so the
        // property needs a trailing slash to form a path.
        String url = System.getProperty("feed.server.url") + "doc/doc-1";
        Intent intent = new Intent("com.qxr.feed.action.COMMON_WEBVIEW").putExtra("key_url", url);
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        com.miui.webkit_api.WebView web = activity.findViewById(R.id.web_view);
        android.webkit.WebView page = (android.webkit.WebView) web.getView();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertNotNull(shadowOf(page).getJavascriptInterface("commonWebJs"));
    }
}
