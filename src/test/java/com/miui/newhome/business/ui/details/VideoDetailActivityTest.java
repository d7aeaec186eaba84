package com.miui.newhome.business.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.util.AppUtil;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A video from the video channel opens in the video detail page, whose player shows the server's detail title; a finger on
 * the player's fullscreen button puts it full screen (no page control lies over it).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    @Test
    public void videoFromFeedShowsServerDetail() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        HomeBaseModel video = WebViewDetailActivityTest.feedItems("video_recommend").get(0);
        Activity caller = Robolectric.setupActivity(Activity.class);
        AppUtil.openShortVideo(caller, (HomeVideoModel) video, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.qxr.feed.action.VIDEO_NEWS_DETAIL", intent.getAction());

        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.top_title);
        for (int i = 0; i < 200 && !video.getTitle().contentEquals(title.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(video.getTitle(), title.getText().toString());
        // a second on the page, as a finger comes (the player takes taps half a second apart)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.touch(activity.findViewById(R.id.fullscreen));
        assertFalse(activity.isFinishing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
