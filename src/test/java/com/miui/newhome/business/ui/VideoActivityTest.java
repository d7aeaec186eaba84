package com.miui.newhome.business.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plain video player starts on a video URL with its cover. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void playsTheGivenVideo() throws Exception {
        String server = System.getProperty("feed.server.url");
        Intent intent = new Intent("com.qxr.feed.action.VIDEO").putExtra("url", server + "video/video-1.mp4")
                .putExtra("cover", server + "img/228855.png");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getWindow().getDecorView().findViewById(com.qxr.feed.R.id.player_view));
    }
}
