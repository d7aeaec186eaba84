/*
 * Sends IntentDispatchActivity a dispatch intent whose URI names route feed, bottomIndex 1,
 * topTabId tech and source push. Normally the activity broadcasts action_show_newhomeview with
 * those three values as extras and then finishes. After HomePushManager is registered and a
 * launcher slide-up gesture broadcast names global_search, the same intent produces no show
 * broadcast.
 */
package com.miui.newhome.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galterex.pro.receiver.HomePushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** A notification tap: the feed route shows the feed tab it names, unless the launcher gesture no longer opens the feed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IntentDispatchActivityTest {
    private static final Uri FEED = Uri.parse("newhome://dispatch?route=feed&bottomIndex=1&topTabId=tech&source=push");

    /**
     * Returns the latest broadcast with the show action, or null if none was sent. The latest is
     * taken because the list holds every broadcast sent during the test.
     */
    private static Intent lastShow(Application app) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("action_show_newhomeview".equals(intent.getAction())) last = intent;
        }
        return last;
    }

    @Test
    public void feedRouteShowsTheNamedTab() {
        Application app = RuntimeEnvironment.getApplication();
        IntentDispatchActivity activity = Robolectric.buildActivity(IntentDispatchActivity.class,
                new Intent("com.qxr.feed.action.INTENT_DISPATCH", FEED)).setup().get();

        Intent show = lastShow(app);
        // The default of -1 makes a missing bottomIndex fail instead of passing as 0.
        assertEquals(1, show.getIntExtra("bottomIndex", -1));
        assertEquals("tech", show.getStringExtra("topTabId"));
        assertEquals("push", show.getStringExtra("source"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launcherGestureAwayFromFeedStopsTheDispatch() {
        Application app = RuntimeEnvironment.getApplication();
        // Registration comes first so that the gesture broadcast below reaches the push manager's
        // receiver.
        HomePushManager.getInstance(app).register();
        app.sendBroadcast(new Intent("android.intent.action.ACTION_LAUNCHER_SLIDEUP_GESTURE").putExtra("extra_key_gesture", "global_search"));
        // Delivers the gesture broadcast before the dispatch activity starts.
        shadowOf(Looper.getMainLooper()).idle();

        Robolectric.buildActivity(IntentDispatchActivity.class, new Intent("com.qxr.feed.action.INTENT_DISPATCH", FEED)).setup();

        assertNull(lastShow(app));
    }
}
