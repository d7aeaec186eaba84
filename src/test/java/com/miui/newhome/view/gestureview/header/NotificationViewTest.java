package com.miui.newhome.view.gestureview.header;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.business.ui.message.MessageActivity;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The home's bell stands beside the search box and opens the message centre. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationViewTest {

    @Test
    public void bellBesideTheSearchBoxOpensTheMessageCentre() throws Exception {
        ActivityController<MainActivity> home = HomeScreen.agreed();
        // the consent popup gone, the window has the focus again: the home sizes its top bar
        home.windowFocusChanged(false);
        home.windowFocusChanged(true);
        run(500);
        View bell = home.get().findViewById(R.id.top_notification_view_outside);
        View search = home.get().findViewById(R.id.tsf_search_view);
        int[] bellAt = new int[2];
        int[] searchAt = new int[2];
        bell.getLocationInWindow(bellAt);
        search.getLocationInWindow(searchAt);
        assertTrue("bell shown", bell.isShown() && bell.getHeight() > 0);
        assertTrue("beside the search box", bellAt[0] >= searchAt[0] + search.getWidth()
                && bellAt[1] < searchAt[1] + search.getHeight() && searchAt[1] < bellAt[1] + bell.getHeight());

        bell.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(next, 0).activityInfo.name);
    }
}
