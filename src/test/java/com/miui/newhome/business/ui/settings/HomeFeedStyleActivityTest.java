/*
 * Runs the feed style chooser alongside the agreed home or on its own, sets the chooser
 * preference's selectedStyle field directly, and relies on pause to save it. The first test
 * watches the home's root view for added children to count content loads. The second changes style
 * twice across a pause and a resume and checks that the later choice is the one saved.
 */
package com.miui.newhome.business.ui.settings;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;

import com.miui.entertain.videofeed.view.EntertainVideoFeedView;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.HomeScreen;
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

/** The feed style chooser of the settings: a style chosen while the home runs loads the home's content once. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeFeedStyleActivityTest {

    @Test
    public void chosenStyleLoadsTheRunningHomeOnce() throws Exception {
        MainActivity activity = HomeScreen.agreed().get();
        // The first child of the content frame is the home's root, whose children are the feed
        // content views that a style change replaces.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<View> loaded = new ArrayList<>();
        // Each child added to the root from this point is recorded, so the list size counts the
        // content loads the style change causes.
        root.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) { loaded.add(child); }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });
        ActivityController<HomeFeedStyleActivity> chooser = Robolectric.buildActivity(HomeFeedStyleActivity.class).setup();
        run(100);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) chooser.get().getSupportFragmentManager().findFragmentByTag(chooser.get().getFragmentTag());
        HomeFeedStylePreference style = fragment.findPreference(chooser.get().getString(R.string.setting_home_feed_style));
        style.selectedStyle = 3;
        chooser.pause();
        run(300);

        // Style 3 is expected to put an EntertainVideoFeedView as the root's first child; that
        // child is the message if it is not.
        assertTrue(String.valueOf(root.getChildAt(0)), root.getChildAt(0) instanceof EntertainVideoFeedView);
        assertEquals("the style change loads the content once", 1, loaded.size());
    }

    /** A style chosen and saved on a pause, then the first style chosen again: the first style is saved. */
    @Test
    public void returnToTheFirstStyleAfterAPauseIsSaved() throws Exception {
        Settings.setHomeFeedStyle(0);
        ActivityController<HomeFeedStyleActivity> chooser = Robolectric.buildActivity(HomeFeedStyleActivity.class).setup();
        run(100);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) chooser.get().getSupportFragmentManager().findFragmentByTag(chooser.get().getFragmentTag());
        HomeFeedStylePreference style = fragment.findPreference(chooser.get().getString(R.string.setting_home_feed_style));
        style.selectedStyle = 3;
        // The first pause saves style 3, so the second pause has to save the return to 0 even
        // though 0 was the value at the start.
        chooser.pause().resume();
        style.selectedStyle = 0;
        chooser.pause();
        run(100);

        assertEquals(0, Settings.getHomeFeedStyle());
    }
}
