/*
 * Checks with Robolectric's WebView shadow that a page loaded through loadUrlWithOutSetJs gets
 * neither JavaScript bridge, while a plain loadUrl of an allow-listed page does; WebViewEx is
 * checked the same way through the view it wraps.
 */
package com.miui.newhome.view.webview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The native bridges reach only the pages the allow-list names. */
@RunWith(RobolectricTestRunner.class)
public class WebViewAndroidTest {

    @Test
    public void pageLoadedWithoutTheAllowListStepGetsNoBridge() {
        Context app = RuntimeEnvironment.getApplication();
        WebViewAndroid web = new WebViewAndroid(app);
        web.loadUrlWithOutSetJs("https://example.com/page");
        // The shadow keeps each interface added by name, so null means this load never registered
        // that bridge.
        assertNull(shadowOf(web).getJavascriptInterface("miui"));
        assertNull(shadowOf(web).getJavascriptInterface("JSInterface"));
        // The same view is reused, so this also shows that the earlier bridge-less load does not
        // stop a later allow-listed load from adding the bridge.
        web.loadUrl("https://www.zhihu.com/question/1");
        assertNotNull(shadowOf(web).getJavascriptInterface("miui"));

        WebViewEx ex = new WebViewEx(app);
        ex.loadUrlWithOutSetJs("https://example.com/page");
        // The cast is needed because shadowOf picks the WebView shadow by the argument's static
        // type.
        assertNull(shadowOf((android.webkit.WebView) ex.getView()).getJavascriptInterface("JSInterface"));
    }
}
