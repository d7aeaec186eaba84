package com.miui.newhome.business.ui.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.util.AppUtil;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A video from the video channel opens in the video detail page, whose player shows the server's detail title. */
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
    }
}
