/*
 * Home feed style 3 is expected to show the consent dialog over the entertain video feed, then
 * fill the vertical feed from the server once the user agrees. After agreeing, the test polls
 * until the feed's adapter holds eight video pages. It then checks the recorded mode, the feed's
 * layout height and the menu's path to the settings screen. The helper videos counts only the
 * adapter entries that are short-video view objects.
 */
package com.miui.entertain.videofeed.view;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static com.miui.newhome.business.ui.HomeScreen.inWindows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.entertain.videofeed.viewobject.EntertainHotSoonShortVideoViewObject;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;


/** Home style 3: the entertain video home asks for consent, then shows the vertical video feed from the server, whose menu opens the settings. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntertainVideoFeedViewTest {

    @Test
    public void styleThreeShowsConsentThenTheVideoFeed() throws Exception {
        Settings.setHomeFeedStyle(3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the home build its style view and raise the consent dialog before anything is
        // looked up.
        run(500);
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(String.valueOf(root.getChildAt(0)), root.getChildAt(0) instanceof EntertainVideoFeedView);
        // The agree button is searched for across all windows, because the consent dialog lives in
        // its own window and not in the activity's views.
        View agree = inWindows(R.id.btn_dialog_btn_positive);
        assertNotNull("consent first", agree);

        agree.performClick();
        RecyclerView feed = null;
        // The feed RecyclerView is looked up again on every round because it may only exist after
        // consent, and videos(null) returns 0 until it does; there are at most 200 rounds of
        // run(50).
        for (int i = 0; i < 200 && videos(feed) < 8; i++) {
            run(50);
            feed = activity.findViewById(R.id.video_container);
        }
        assertTrue(Settings.isCTAAgreed());
        assertEquals("videos from the server", 8, videos(feed));
        // A positive height shows that feed_content was laid out and given space, not only
        // attached.
        assertTrue("the feed has the screen", activity.findViewById(R.id.feed_content).getHeight() > 0);
        // The preference key is expected to record 3 as the entertain mode used recently once the
        // feed has shown.
        assertEquals(3, com.miui.newhome.util.PreferenceUtil.getLocalInstance().getInt("key_entertain_mode_used_recently", 0));

        // the feed's menu opens the entertain settings
        activity.findViewById(R.id.menu).performClick();
        run(50);
        // The settings entry is in a popup window opened by the menu, so it too is found through
        // inWindows after one run.
        inWindows(R.id.tv_setting).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The start can be recorded on the application or on the activity, depending on which
        // context launched it, so the activity's record is used when the application's is empty.
        settings = settings == null ? shadowOf(activity).getNextStartedActivity() : settings;
        assertEquals("com.qxr.feed.action.ENTERTAIN_SETTING", settings.getAction());
    }

    /** The feed's video pages (the guide page aside). */
    private static int videos(RecyclerView feed) {
        // Returns 0 for a null feed or an adapter of another type, which lets the polling loop
        // call it before the feed exists.
        int videos = 0;
        if (feed != null && feed.getAdapter() instanceof CommonRecyclerViewAdapter) {
            for (Object page : ((CommonRecyclerViewAdapter) feed.getAdapter()).getList()) {
                // Other entries, such as the guide page, are left out of the count.
                if (page instanceof EntertainHotSoonShortVideoViewObject) videos++;
            }
        }
        return videos;
    }
}
