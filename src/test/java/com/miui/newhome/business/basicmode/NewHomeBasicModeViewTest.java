/*
 * Drives the real MainActivity into basic mode. It turns the basic-mode flag on, runs
 * BasicModeSettingsActivity through setup, pause and stop, and checks that the home feed style
 * setting becomes 5. It then checks that the activity's root holds a NewHomeBasicModeView, that
 * exactly one child was added to that root during the switch, and that the basic list fills with
 * rows from the server.
 */
package com.miui.newhome.business.basicmode;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.MainActivity;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;


/** Home style 5: the basic-mode settings switch the running home to the basic view (loaded once), which lists the server's basic feed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the view's own GradientDrawable radii (nine values) need the real Path
public class NewHomeBasicModeViewTest {

    @Test
    public void basicModeSettingSwitchesTheHomeToTheBasicFeed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the posted start-up work finish before the root is read, so the listener counts
        // only additions caused by the mode change.
        run(300);
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<View> loaded = new ArrayList<>();
        // Every view added to the root is recorded, so a second load during the switch would leave
        // more than one entry.
        root.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) { loaded.add(child); }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });
        BasicModeSettings.INSTANCE.setBasicModeEnabled(true);
        ActivityController<BasicModeSettingsActivity> settings = Robolectric.buildActivity(BasicModeSettingsActivity.class).setup();
        // The settings screen is paused and stopped, not only created, because the switch of the
        // running home is checked after leaving that screen.
        settings.pause().stop();
        run(300);
        assertEquals(5, Settings.getHomeFeedStyle());

        assertTrue(String.valueOf(root.getChildAt(0)), root.getChildAt(0) instanceof NewHomeBasicModeView);
        assertEquals("the mode change loads the content once", 1, loaded.size());
        RecyclerView feed = null;
        // Polls up to 200 times with 50 ms of looper time and real sleep each, about 10 s, because
        // the feed comes from the server. The view is looked up again on each pass since it may be
        // created late.
        for (int i = 0; i < 200 && (feed == null || feed.getChildCount() == 0); i++) {
            run(50);
            feed = activity.findViewById(R.id.recycler_view);
        }
        assertNotNull(feed);
        assertTrue("basic feed from the server", feed.getChildCount() > 0);
    }
}
