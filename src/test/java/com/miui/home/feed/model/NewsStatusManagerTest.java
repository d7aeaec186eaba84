/*
 * A favourite change is expected to reach registered listeners through a broadcast, as does a list
 * refresh request. The listener records each call as "newsId:isFav:refresh". Nothing arrives until
 * the main looper is idled.
 */
package com.miui.home.feed.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A favourite set on one screen reaches the other screens' listeners through the news-status broadcast. */
@RunWith(RobolectricTestRunner.class)
public class NewsStatusManagerTest {

    @Test
    public void favouriteReachesListenersByBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> changes = new ArrayList<>();
        // Only the news id, the favourite value and the refresh flag are recorded; the other
        // listener arguments are ignored.
        NewsStatusManager.addNewsStatusChangeListener((refresh, newsId, likes, comments, isLike, model, followChanged, isFav) ->
                changes.add(newsId + ":" + isFav + ":" + refresh));

        NewsStatusManager.updateFav(context, "news-7", true);
        NewsStatusManager.refreshList(context);
        // Both broadcasts are delivered only when the main looper runs, so none are seen before
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, changes.size());
        // A favourite set to true arrives as isFav 1, with refresh false.
        assertEquals("news-7:1:false", changes.get(0));
        // A refresh carries no news id and an isFav of -1, with refresh true.
        assertEquals("null:-1:true", changes.get(1));
    }
}
