/*
 * Exercises the novel home channel in two ways: its fragment loads cards, and its reader passes
 * unused fling scroll to the page around it. The looper is paused, so the main thread runs only
 * when the test idles it or awaits.
 */
package com.galterex.pro.feed4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.miui.home.feed.ui.NovelWebViewLayout;

import com.miui.newhome.business.ui.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The novel home channel lists its cards from the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedChannelFragmentTest {

    @Test
    public void novelChannelListsItsCards() throws Exception {
        HomeScreen.agreed();
        Fragment channel = HomeScreen.openHomeChannel("novel");
        assertTrue(channel instanceof FeedChannelFragment);
        // The await passes once a view with this card title appears in the fragment's view.
        HomeScreen.await(() -> HomeScreen.withText(channel.getView(), "连载：山城旧事（第一章）") != null);
    }

    /** The novel reader passes what its page leaves of a fling to the page around it: two leftovers of 100 px scroll it by 200. */
    @Test
    public void flingLeftoversScrollTheOuterPageByTheirAmount() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NestedScrollView outer = new NestedScrollView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        NovelWebViewLayout reader = new NovelWebViewLayout(activity);
        // The reader is 500 px tall and the filler below it is 3000 px. That lets the outer
        // NestedScrollView scroll well past 200 px.
        column.addView(reader, ViewGroup.LayoutParams.MATCH_PARENT, 500);
        column.addView(new View(activity), ViewGroup.LayoutParams.MATCH_PARENT, 3000);
        outer.addView(column);
        activity.setContentView(outer);
        // Idling runs layout, so the outer view has a scroll range before the nested scroll events
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
        View web = reader.getWebView();
        // TYPE_NON_TOUCH marks these as fling events, not drag events.
        reader.onStartNestedScroll(web, web, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);
        // The fifth argument, 100, is the vertical amount the reader's page left unconsumed. Two
        // such calls must scroll the outer view by 100 + 100 = 200.
        reader.onNestedScroll(web, 0, 0, 0, 100, ViewCompat.TYPE_NON_TOUCH);
        reader.onNestedScroll(web, 0, 0, 0, 100, ViewCompat.TYPE_NON_TOUCH);
        assertEquals(200, outer.getScrollY());
    }
}
