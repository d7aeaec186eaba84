/*
 * Starts the video author page from a bare action intent that carries a document id, then polls
 * until its recycler view exists and holds at least one row of the author's videos.
 */
package com.miui.newhome.business.ui.details;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mini-video author page, opened as the favourites page opens it, lists the author's videos from the server. */
@RunWith(RobolectricTestRunner.class)
public class VideoAuthorDetailActivityTest {

    @Test
    public void listsTheAuthorsVideos() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        Intent intent = new Intent("com.qxr.feed.action.VIDEOAUTHOR").putExtra("key_doc_id", "video-1");
        VideoAuthorDetailActivity activity = Robolectric.buildActivity(VideoAuthorDetailActivity.class, intent).setup().get();
        RecyclerView list = null;
        // Up to 200 rounds of draining the main looper and then sleeping 25 ms, about 5 s in all;
        // the view is looked up again each round because it may be absent at first.
        for (int i = 0; i < 200 && (list == null || list.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            list = activity.findViewById(R.id.recycler_view);
        }
        assertTrue(list != null && list.getChildCount() > 0);
    }
}
