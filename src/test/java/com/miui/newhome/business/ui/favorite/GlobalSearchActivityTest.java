/*
 * Checks the two ways into the global search activity. An open action with a hint should start the
 * system search, with the hint URL-encoded in its data and a homefeed ref, and then finish. A view
 * action with a JSON item should start the app's own page for the item's action type. An item
 * without an action type should start nothing and finish.
 */
package com.miui.newhome.business.ui.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** System search hand-off: the hint goes to the system search; a web suggestion opens in the app's web view. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {

    @Test
    public void hintGoesToSystemSearchAndWebItemOpensInApp() {
        Intent open = new Intent("com.qxr.feed.open_global_search")
                .setClass(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class).putExtra("hint_text", "冬日古镇");
        // Only create() is run, because the hand-off and the finish both happen there.
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class, open).create().get();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertTrue(search.getDataString(), search.getDataString().contains("ref=homefeed"));
        // Uri.encode makes the check match the percent-encoded hint inside the data URI.
        assertTrue(search.getDataString(), search.getDataString().contains(Uri.encode("冬日古镇")));
        assertTrue(activity.isFinishing());

        Intent item = new Intent(Intent.ACTION_VIEW).setClass(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class)
                .putExtra("data", "{\"id\":\"doc-1\",\"actionType\":\"web\",\"title\":\"新款折叠屏手机发布\"}");
        activity = Robolectric.buildActivity(GlobalSearchActivity.class, item).create().get();
        // actionType web maps to the WEBVIEW action, the same action the feed uses for articles.
        assertEquals("com.qxr.feed.action.WEBVIEW", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void itemWithoutActionTypeOpensNothing() {
        Intent item = new Intent(Intent.ACTION_VIEW).setClass(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class)
                .putExtra("data", "{\"id\":\"doc-2\",\"title\":\"新款折叠屏手机发布\"}");
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class, item).create().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
