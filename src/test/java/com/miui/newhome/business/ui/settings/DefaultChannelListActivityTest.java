/*
 * Opens the default-channel list for tab 0 in two cases. With no home screen started, it finishes
 * by itself. With an agreed home screen running, clicking a channel in the list sets that channel
 * as the first tab fragment's key, while all four channel titles stay on the home.
 */
package com.miui.newhome.business.ui.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.miui.home.feed.ui.fragment.MultiTabFragment;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.view.gestureview.NewHomeInnerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Default channel list: a tab that has no channels stored yet closes its list; a picked channel becomes the home's default and no channel goes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DefaultChannelListActivityTest {

    @Test
    public void tabWithoutChannelsClosesTheList() throws Exception {
        DefaultChannelListActivity activity = Robolectric.buildActivity(DefaultChannelListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DefaultChannelListActivity.class).putExtra("_tab", 0)).setup().get();
        // Polls up to 300 rounds of looper idle plus a 10 ms sleep, about three seconds, because
        // the activity finishes only after queued work has run.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedDefaultLeadsTheHomeAndKeepsEveryChannel() throws Exception {
        // The home must exist before the list opens, since the picked channel is read back from
        // the home's inner view singleton.
        View home = HomeScreen.agreed().get().getWindow().getDecorView();
        // the list that Settings -> Default channel -> Discover opens
        DefaultChannelListActivity list = Robolectric.buildActivity(DefaultChannelListActivity.class,
                new Intent("com.qxr.feed.action.DEFAULT_CHANNEL_LIST").putExtra("_tab", 0)).setup().get();
        HomeScreen.await(() -> HomeScreen.withText(list.getWindow().getDecorView(), "体育") != null);
        HomeScreen.withText(list.getWindow().getDecorView(), "体育").performClick();

        MultiTabFragment tabs = (MultiTabFragment) NewHomeInnerView.getInstance().getFragment(0);
        // Waiting on the fragment's channel key rather than on the screen gives the pick time to
        // reach the home.
        HomeScreen.await(() -> "sports".equals(tabs.getChannelKey()));
        for (String channel : new String[] {"推荐", "科技", "体育", "财经"}) {
            assertNotNull(channel, HomeScreen.withText(home, channel));
        }
    }
}
