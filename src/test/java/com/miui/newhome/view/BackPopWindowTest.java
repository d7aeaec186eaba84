/*
 * Drives the home activity through an incoming deep link whose back_url query value is
 * percent-encoded. It checks the decoded value kept under back_url, the launch flag, the popup
 * that appears after a pause and resume, and the activity started by tapping it. The looper is
 * paused, so HomeScreen.await is what lets the popup's pending work run before the popup is looked
 * up among the windows.
 */
package com.miui.newhome.view;

import static com.miui.newhome.business.ui.HomeScreen.await;
import static com.miui.newhome.business.ui.HomeScreen.inWindows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.PrefNativeUtil;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Opened by another app with its back_url, the home shows a popup that leads back to that app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class BackPopWindowTest {

    @Test
    public void backUrlShowsPopupBackToCaller() throws Exception {
        ActivityController<MainActivity> controller = HomeScreen.agreed();
        // The back_url value is percent-encoded; the next assertion expects it stored decoded, so
        // %3A%2F%2F becomes "://".
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("newhome://main/0/recommend?back_url=snssdk143%3A%2F%2Fhome")));
        assertEquals("snssdk143://home", PrefNativeUtil.getString(controller.get(), "back_url", ""));
        assertTrue(ApplicationUtil.isLaunchByMainActivity());
        // The popup is only looked for after this pause and resume of the same activity.
        controller.pause().resume();
        // inWindows throws a checked exception, so the lambda wraps it in an unchecked one; await
        // keeps polling until the name view is found.
        await(() -> {
            try {
                return inWindows(R.id.name) != null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        TextView name = (TextView) inWindows(R.id.name);
        assertTrue(name.getText().toString().endsWith("今日头条"));
        // Clearing the started-activity queue first means the next started activity read below is
        // the one the click starts, not one queued during launch; the click goes to the name's
        // parent view.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((View) name.getParent()).performClick();
        // The started intent's data must equal the decoded back_url, not the encoded form.
        assertEquals(Uri.parse("snssdk143://home"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }
}
