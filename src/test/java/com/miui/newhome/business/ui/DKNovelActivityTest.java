/*
 * Follows a novel link from AppUtil.openDuoKanNovel to DKNovelActivity. The first intent carries
 * the open_novel action. The activity started with that intent launches the link as intent data
 * and finishes at once.
 */
package com.miui.newhome.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.miui.newhome.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The novel opener hands the novel's link on to the reader and closes. */
@RunWith(RobolectricTestRunner.class)
public class DKNovelActivityTest {

    @Test
    public void opensTheNovelLinkAndFinishes() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        AppUtil.openDuoKanNovel(caller, "duokan-reader://bookshelf/novel-1", "from_search");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.qxr.feed.open_novel", intent.getAction());

        // Only created, because the hand-off and the finish both happen during create.
        DKNovelActivity activity = Robolectric.buildActivity(DKNovelActivity.class, intent).create().get();
        assertEquals("duokan-reader://bookshelf/novel-1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
