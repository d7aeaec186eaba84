/*
 * Checks the first start of MainActivity for a user who has not agreed. The consent popup shows in
 * its own window before any feed view exists. Agreeing sets the agreed setting and loads a feed
 * whose first row has a title, the channel tabs, and bottom tabs that sit flush with the window's
 * bottom below the top of the feed. Disagreeing opens a reconfirm popup; its exit button finishes
 * the activity and leaves consent unset.
 */
package com.miui.newhome.business.ui;

import static com.miui.newhome.business.ui.HomeScreen.await;
import static com.miui.newhome.business.ui.HomeScreen.inWindows;
import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.base.Settings;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The start chain: a new user sees the consent first; agreeing loads the home channels and the feed from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {

    @Test
    public void consentFirstThenChannelsAndRecommendFeed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 500 ms of looper time and real sleep lets the popup be shown and laid out before it is
        // looked up.
        run(500);
        assertFalse(Settings.isCTAAgreed());
        View agree = inWindows(R.id.btn_dialog_btn_positive);
        assertNotNull("consent screen first", agree);
        // No feed list exists until consent is given, which shows the feed is not loaded ahead of
        // it.
        assertNull(activity.findViewById(R.id.recycler_view));

        agree.performClick();
        // Waits up to about 10 s for the server's feed to fill at least one row.
        await(() -> {
            RecyclerView feed = activity.findViewById(R.id.recycler_view);
            return feed != null && feed.getChildCount() > 0;
        });
        assertTrue(Settings.isCTAAgreed());
        RecyclerView feed = activity.findViewById(R.id.recycler_view);
        TextView title = feed.getChildAt(0).findViewById(R.id.tv_feed_title);
        assertTrue(title.getText().length() > 0);
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        assertTrue("home channels", tabs.findViewById(R.id.tab_tittle) != null);
        View bottomTabs = activity.findViewById(R.id.bottom_tab_ll);
        assertEquals(View.VISIBLE, bottomTabs.getVisibility());
        // at[1] is the window y of the bottom tabs. That y plus their height must equal the decor
        // view's height, so the tabs end exactly at the window's bottom, and they must start below
        // the feed's top.
        int[] at = new int[2];
        bottomTabs.getLocationInWindow(at);
        assertTrue("bottom tabs at the bottom", at[1] + bottomTabs.getHeight() == activity.getWindow().getDecorView().getHeight()
                && at[1] > feed.getTop());
    }

    @Test
    public void disagreeAsksAgainAndExitCloses() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(500);
        // The negative button replaces the popup with a second one, so the looper runs again
        // before the exit button is looked up.
        inWindows(R.id.tv_dialog_btn_negative).performClick();
        run(500);
        View exit = inWindows(R.id.tv_dialog_btn_exit);
        assertNotNull("reconfirm popup", exit);
        // A positive height shows the reconfirm popup was laid out, not only added.
        assertTrue(exit.getHeight() > 0);
        assertEquals("Back to agree", ((TextView) inWindows(R.id.btn_dialog_btn_positive)).getText().toString());
        exit.performClick();
        run(500);
        assertTrue(activity.isFinishing());
        assertFalse(Settings.isCTAAgreed());
    }
}
