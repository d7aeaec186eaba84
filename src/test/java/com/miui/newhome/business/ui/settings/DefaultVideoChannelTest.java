/*
 * Starts the agreed home, switches to the second bottom tab, and waits until that tab's fragment
 * is a MultiTabFragment showing a Videos channel. It then opens the default-channel list for tab
 * 1, clicks Videos, and expects the fragment's key to become short_video while the home still
 * shows Videos.
 */
package com.miui.newhome.business.ui.settings;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.miui.home.feed.ui.fragment.MultiTabFragment;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The video tab's own "Videos" channel is offered as its default channel and, chosen there, still leads the reloaded tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class DefaultVideoChannelTest {

    @Test
    public void videosChannelIsChosenAndKept() throws Exception {
        MainActivity activity = HomeScreen.agreed().get();
        ((ViewGroup) activity.findViewById(R.id.bottom_tab_ll)).getChildAt(1).performClick();
        View home = activity.getWindow().getDecorView();
        // Both conditions are awaited, so the later lookup finds a MultiTabFragment and its cast
        // cannot fail.
        HomeScreen.await(() -> NewHomeInnerView.getInstance().getFragment(1) instanceof MultiTabFragment && HomeScreen.withText(home, "Videos") != null);

        DefaultChannelListActivity list = Robolectric.buildActivity(DefaultChannelListActivity.class,
                new Intent("com.qxr.feed.action.DEFAULT_CHANNEL_LIST").putExtra("_tab", 1)).setup().get();
        HomeScreen.await(() -> HomeScreen.withText(list.getWindow().getDecorView(), "Videos") != null);
        HomeScreen.withText(list.getWindow().getDecorView(), "Videos").performClick();

        MultiTabFragment videoTab = (MultiTabFragment) NewHomeInnerView.getInstance().getFragment(1);
        HomeScreen.await(() -> "short_video".equals(videoTab.getChannelKey()));
        assertNotNull(HomeScreen.withText(home, "Videos"));
    }
}
