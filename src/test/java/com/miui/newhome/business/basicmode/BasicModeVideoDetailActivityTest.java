/*
 * Opens the same video deep link twice through AppUtil.openDeepLink. With basic mode off, the
 * started intent keeps the /video path. With it on, the intent keeps the id query parameter and
 * resolves to BasicModeVideoDetailActivity.
 */
package com.miui.newhome.business.basicmode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.miui.newhome.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Basic-mode video detail: in basic mode a video link leads to the basic video page; outside it, it is left as given. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BasicModeVideoDetailActivityTest {

    @Test
    public void videoLinkLeadsToTheBasicVideoPageOnlyInBasicMode() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtil.openDeepLink(feed, "xinre://com.qxr.feed/video?id=video-1");
        // getNextStartedActivity removes the intent it returns, so the read after the flag changes
        // sees only the second launch.
        assertEquals("/video", shadowOf(feed).getNextStartedActivity().getData().getPath());

        BasicModeSettings.INSTANCE.setBasicModeEnabled(true);
        AppUtil.openDeepLink(feed, "xinre://com.qxr.feed/video?id=video-1");
        Intent intent = shadowOf(feed).getNextStartedActivity();
        // The id must survive the change of link so that the basic page can load the same video.
        assertEquals("video-1", intent.getData().getQueryParameter("id"));
        assertEquals(BasicModeVideoDetailActivity.class.getName(),
                feed.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }
}
