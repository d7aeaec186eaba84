/*
 * Builds the notification activity through its full start-up and checks the title bar text against
 * the notification string resource. It then taps the back icon and checks that the activity is
 * finishing.
 */
package com.miui.newhome.business.ui.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notification page shows its title bar; its back button leaves. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void showsTitleAndGoesBack() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(activity.getString(R.string.notification), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.iv_title_back).performClick();
        // Running the main looper's queued tasks lets any work posted by the click finish before
        // the finishing flag is read.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
