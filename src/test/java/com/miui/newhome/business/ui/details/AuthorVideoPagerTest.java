package com.miui.newhome.business.ui.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.business.ui.video.ShortVideoFragment2;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An author page's video tile opens the short-video pager on that video, which pages on through the author's videos. */
@RunWith(RobolectricTestRunner.class)
public class AuthorVideoPagerTest {

    @Test
    public void tileOpensThePagerThatPagesOn() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        VideoAuthorDetailActivity author = Robolectric.buildActivity(VideoAuthorDetailActivity.class,
                new Intent("com.qxr.feed.action.VIDEOAUTHOR").putExtra("key_doc_id", "video-1")).setup().get();
        RecyclerView tiles = author.findViewById(R.id.recycler_view);
        CommonRecyclerViewAdapter tileList = (CommonRecyclerViewAdapter) tiles.getAdapter();
        assertTrue(Screens.waitFor(() -> tileList.getDataListSize() >= 6)); // a page of the author's videos
        HomeScreen.run(2000); // taps closer than the quick-click interval are dropped
        int first = 0;
        while (!tiles.getChildAt(first).hasOnClickListeners()) first++; // below the author's header
        tiles.getChildAt(first).performClick(); // the first tile: the newest video
        Intent pager = shadowOf(author).getNextStartedActivity();

        ShortVideoActivity activity = Robolectric.buildActivity(ShortVideoActivity.class, pager).setup().get();
        assertTrue(Screens.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty()));
        ShortVideoFragment2 videos = (ShortVideoFragment2) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(Screens.waitFor(() -> videos.getCurrentData() != null));
        assertEquals("video-1", videos.getCurrentData().getId());
        CommonRecyclerViewAdapter list = (CommonRecyclerViewAdapter) ((RecyclerView) activity.findViewById(R.id.video_container)).getAdapter();
        int shown = list.getDataListSize();
        videos.loadMore(); // as the pager's load-more footer asks
        assertTrue(Screens.waitFor(() -> list.getDataListSize() > shown));
    }
}
