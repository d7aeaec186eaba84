/*
 * Opens the video detail page the way the feed does, with AppUtil building the intent from the
 * first video-channel item, then waits until the page's visible text holds a related video's
 * title.
 */
package com.miui.newhome.business.ui.details;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.util.AppUtil;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video detail page lists the server's related videos below the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailRelatedTest {

    @Test
    public void listsRelatedVideos() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        Activity caller = Robolectric.setupActivity(Activity.class);
        AppUtil.openShortVideo(caller, (HomeVideoModel) WebViewDetailActivityTest.feedItems("video_recommend").get(0), null);
        // The page runs from the intent the caller started, so it gets the same extras the app
        // puts in.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        View screen = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        // The screen's text is the failure message, which shows what did appear.
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("小猫第一次看见雪")));
    }
}
