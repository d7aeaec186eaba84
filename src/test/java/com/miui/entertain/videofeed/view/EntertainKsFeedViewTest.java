/*
 * Home feed style 6 is expected to fall back to style 3 when the daily config lacks the Kuaishou
 * flag, and the KS page is expected to embed a content page. The test builds MainActivity and
 * polls until the root's first child becomes the entertain video feed view. It then starts
 * EntertainKsActivity from its action and looks two fragment levels down for the embedded page.
 */
package com.miui.entertain.videofeed.view;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.miui.entertain.videofeed.ui.activity.EntertainKsActivity;
import com.miui.entertain.videofeed.ui.fragment.EntertainKsFragment;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.MainActivity;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;


/**
 * Home style 6: without the daily config's Kuaishou flag the Kuaishou feed view moves the user to the entertain video
 * home (style 3); the KS page it opens otherwise holds the Kuaishou SDK's content page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntertainKsFeedViewTest {

    @Test
    public void styleSixWithoutKuaishouFlagMovesToStyleThreeAndKsPageHoldsContentPage() throws Exception {
        Settings.setHomeFeedStyle(6);
        // The root is the first child of the content frame, and its own first child is the view
        // the home style chose, so this is where the swap to the style 3 view appears.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Polls at most 40 times with run(50) and stops early once the swap is seen, so a swap
        // that never happens fails at the assertions rather than hanging.
        for (int i = 0; i < 40 && !(root.getChildAt(0) instanceof EntertainVideoFeedView); i++) {
            run(50);
        }
        // The style setting itself is expected to be rewritten to 3, not only the view that is
        // shown.
        assertEquals(3, Settings.getHomeFeedStyle());
        // The message holds the child's string form, so a failure names the view that was actually
        // shown.
        assertTrue(String.valueOf(root.getChildAt(0)), root.getChildAt(0) instanceof EntertainVideoFeedView);

        EntertainKsActivity page = Robolectric.buildActivity(EntertainKsActivity.class, new Intent("com.qxr.feed.action.KS")).setup().get();
        run(100);
        // The activity's fragment sits in fragment_container, and the content page is a child
        // fragment of it in R.id.container.
        EntertainKsFragment fragment = (EntertainKsFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(fragment.getChildFragmentManager().findFragmentById(R.id.container));
    }
}
