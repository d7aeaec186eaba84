/*
 * Exercises the WebViewPool singleton. Before init each getWebView call gives a new view; after
 * init the same page key keeps its view, a different key gets a different view, and a recycled
 * view is handed to the next new key. Since the pool is a process-wide singleton, init stays in
 * effect for the rest of the run.
 */
package com.miui.newhome.view.newsdetail;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web preload: the detail pages' WebViews are pooled, one per page, and a recycled one serves the next page. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPoolTest {

    @Test
    public void samePageSameViewAndRecycledViewServesTheNext() {
        Context app = RuntimeEnvironment.getApplication();
        WebViewPool pool = WebViewPool.getInstance();
        NewsDetailWebView unpooled = pool.getWebView(app, "page-0");
        // Even the same key asked for twice before init gives two distinct views.
        assertNotSame("before init, a fresh view each time", unpooled, pool.getWebView(app, "page-0"));

        pool.init(app);
        NewsDetailWebView first = pool.getWebView(app, "page-1");
        assertSame(first, pool.getWebView(app, "page-1"));
        NewsDetailWebView second = pool.getWebView(app, "page-2");
        assertNotSame(first, second);

        pool.recycle(first);
        // After recycle, the idle first view is handed to page-3 instead of a new one being
        // created.
        assertSame("the idle view serves the next page", first, pool.getWebView(app, "page-3"));
    }
}
