/*
 * Opens the main feed and turns on basic mode; stopping the settings screen then broadcasts the
 * mode change. It waits for a known title from the basic feed to appear and taps the nearest
 * clickable row that holds it. The started intent must resolve to the basic-mode detail activity.
 */
package com.miui.newhome.business.basicmode;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** In basic mode an item of the server's basic feed opens the basic-mode detail page (its action link, rewritten). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the basic view's GradientDrawable radii need the real Path
public class BasicModeFeedItemTest {

    @Test
    public void feedItemOpensTheBasicDetailPage() throws Exception {
        // The main activity is set up first so it is running when the mode change arrives.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(300);
        BasicModeSettings.INSTANCE.setBasicModeEnabled(true);
        // Stopping the settings screen with basic mode on is what broadcasts the mode change to
        // the running main activity.
        Robolectric.buildActivity(BasicModeSettingsActivity.class).setup().pause().stop();
        View screen = activity.getWindow().getDecorView();
        String title = "新款折叠屏手机发布，续航提升两成";
        // On a timeout, the failure message is the screen's text.
        assertTrue(Screens.text(screen), Screens.waitFor(() -> HomeScreen.withText(screen, title) != null));
        Thread.sleep(1000); // taps closer than the quick-click interval are dropped
        View row = HomeScreen.withText(screen, title);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The started intent is checked by the activity it resolves to rather than by its
        // component, so an intent built from a rewritten action link still counts.
        assertEquals(BasicModeNewsDetailActivity.class.getName(), activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }
}
