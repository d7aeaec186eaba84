/*
 * Takes the first video_recommend feed item through WebViewDetailActivityTest.feedItems and opens
 * it with AppUtil.openBili from a bare activity. It then builds the Bilibili detail screen from
 * the captured intent. After idling the main looper, it checks the video container's first child
 * is a WebViewEx and the screen stays open.
 */
package com.miui.newhome.business.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.view.webview.WebViewEx;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A video opened as a Bilibili item plays in the page's web player, above the video detail's tabs. */
@RunWith(RobolectricTestRunner.class)
public class BiliDetailActivityTest {

    @Test
    public void biliVideoPlaysInWebPlayer() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        // The cast holds only while the feed's first entry is a HomeVideoModel; any other type
        // throws ClassCastException.
        HomeVideoModel video = (HomeVideoModel) WebViewDetailActivityTest.feedItems("video_recommend").get(0);
        Activity caller = Robolectric.setupActivity(Activity.class);
        AppUtil.openBili(caller, "bili-1", video, null, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.qxr.feed.action.BILI_DETAIL", intent.getAction());

        BiliDetailActivity activity = Robolectric.buildActivity(BiliDetailActivity.class, intent).setup().get();
        // Idles the main looper so posted setup work has placed the player before the container is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup player = activity.findViewById(R.id.layout_video_container);
        assertTrue(player.getChildAt(0) instanceof WebViewEx);
        assertFalse(activity.isFinishing());
    }
}
