/*
 * Checks that the comments activity for an immersive video hosts a comment list fragment with a
 * web view. The first video_recommend feed item goes as a serializable extra under key_data, on an
 * intent with the comments action. After the activity is built and the looper idled, the fragment
 * in the container must have inflated its web_view.
 */
package com.miui.newhome.business.ui.video.immersive;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.miui.newhome.business.ui.commens.CommentListFragment;
import com.miui.newhome.business.ui.details.WebViewDetailActivityTest;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comments sheet of an immersive video shows the item's comment list. */
@RunWith(RobolectricTestRunner.class)
public class ImmersionShortVideoCommentsActivityTest {

    @Test
    public void showsTheCommentList() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_data", WebViewDetailActivityTest.feedItems("video_recommend").get(0));
        Intent intent = new Intent("com.qxr.feed.action.SHORT_VIDEO_COMMENTS").putExtras(bundle);
        ImmersionShortVideoCommentsActivity activity =
                Robolectric.buildActivity(ImmersionShortVideoCommentsActivity.class, intent).setup().get();
        // Idling runs the fragment commit so findFragmentById can find the list in the container.
        shadowOf(Looper.getMainLooper()).idle();
        CommentListFragment list = (CommentListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(list.getView().findViewById(R.id.web_view));
    }
}
