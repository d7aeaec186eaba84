/*
 * Builds the guide activity from its alert action intent, carrying a video model, user group type
 * 2 and group time 1234, then checks the title of the latest dialog shown. Clicking the agree view
 * must set the home feed style to 3, store 1234 as the forbid-show time in local preferences and
 * leave the activity finishing. The main looper is idled after setup and after the click so posted
 * work runs.
 */
package com.miui.entertain.videofeed.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.base.Settings;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Entertain guide dialog: agreeing switches the home feed to the group's style and closes the page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntertainGuideDialogActivityTest {

    @Test
    public void agreeSwitchesMiniVideoGroupToStyleThree() {
        HotsoonModel video = new HotsoonModel();
        video.setId("video-1");
        video.setTitle("guide");
        Intent intent = new Intent("com.qxr.feed.entertain.action.ENTERTAIN_GUIDE_ALERT_DIALOG")
                .putExtra(EntertainGuideDialogActivity.KEY_GUIDE_VIDEO_MODEL, video)
                .putExtra(EntertainGuideDialogActivity.KEY_USER_GROUP_TYPE, 2)
                .putExtra(EntertainGuideDialogActivity.KEY_USER_GROUP_TIME, 1234L);
        EntertainGuideDialogActivity activity = Robolectric.buildActivity(EntertainGuideDialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("邀您体验沉浸小视频", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        dialog.findViewById(R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Group type 2 from the intent leads to style 3.
        assertEquals(3, Settings.getHomeFeedStyle());
        // The stored time is the group time extra passed in, 1234, not the current time.
        assertEquals(1234L, com.miui.newhome.util.PreferenceUtil.getLocalInstance().getLong("key_entertain_forbid_show_dialog_time", 0));
        assertTrue(activity.isFinishing());
    }
}
