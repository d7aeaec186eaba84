/*
 * Checks that a sub-channel link resolves through the package manager to
 * VerticalSubChannelActivity, and that the page shows the link's title and a non-empty feed. The
 * link's query carries the channel type and the title, and the test reads the title back from
 * tv_title once the feed has rows.
 */
package com.miui.newhome.business.ui.verticalchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A sub-channel page, opened by its link (which the manifest resolves to it), shows its title and the sub-channel's feed from the server. */
@RunWith(RobolectricTestRunner.class)
public class VerticalSubChannelActivityTest {

    @Test
    public void showsTitleAndSubChannelFeed() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("newhome://vertical?channelType=food&title=Food"));
        // Resolving the view intent through the package manager checks the manifest's intent
        // filter, not just the class.
        assertEquals(VerticalSubChannelActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        VerticalSubChannelActivity activity = Robolectric.buildActivity(VerticalSubChannelActivity.class, intent).setup().get();
        RecyclerView feed = null;
        // The feed comes from the server off the main thread. Each round idles the looper, sleeps
        // 25 ms and finds the recycler view again, for up to 200 rounds or until the list has
        // children.
        for (int i = 0; i < 200 && (feed == null || feed.getChildCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            feed = activity.findViewById(R.id.recycler_view);
        }
        assertEquals("Food", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(feed.getChildCount() > 0);
    }
}
