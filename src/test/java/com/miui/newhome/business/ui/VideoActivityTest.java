/*
 * Builds the video screen from intents whose URLs point at the test server, whose base comes from
 * the feed.server.url system property. The first test checks the screen stays open with a player
 * view. The second taps download and waits for a dialog whose progress text ends in a percent
 * sign.
 */
package com.miui.newhome.business.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The plain video player starts on a video URL with its cover. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void playsTheGivenVideo() throws Exception {
        // If feed.server.url is not set for the test JVM, getProperty returns null and string
        // concatenation turns the URLs into ones starting with "null".
        String server = System.getProperty("feed.server.url");
        Intent intent = new Intent("com.qxr.feed.action.VIDEO").putExtra("url", server + "video/video-1.mp4")
                .putExtra("cover", server + "img/228855.png");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getWindow().getDecorView().findViewById(com.qxr.feed.R.id.player_view));
    }

    @Test
    public void downloadShowsItsProgress() throws Exception {
        // Storage permissions are granted before the tap, so the download path finds them already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent("com.qxr.feed.action.VIDEO")
                .putExtra("url", System.getProperty("feed.server.url") + "video/video-1.wav");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        activity.findViewById(com.qxr.feed.R.id.down_load).performClick();
        Dialog dialog = null;
        // Polls up to 100 rounds of 50 ms, about 5 seconds in all, idling the main looper each
        // round. Real time passes between rounds, so work off the main thread can progress and
        // post back. The loop stops as soon as a showing dialog is found.
        for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue("the progress dialog shows", dialog != null && dialog.isShowing());
        TextView percent = dialog.findViewById(com.qxr.feed.R.id.progress_text);
        // The text itself is the failure message, so a value without a percent sign shows up in
        // the report.
        assertTrue(percent.getText().toString(), percent.getText().toString().endsWith("%"));
    }
}
