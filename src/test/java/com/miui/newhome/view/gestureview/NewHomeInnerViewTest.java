/*
 * Opens the home through HomeScreen.agreed, routes it with a deep link to bottom index 1 and top
 * tab video_funny, then taps a bottom tab and checks which fragments NewHomeInnerView shows and
 * hides. The inner view is read through its static getInstance, so it is the one inside the
 * activity the controller drives.
 */
package com.miui.newhome.view.gestureview;

import static com.miui.newhome.business.ui.HomeScreen.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.miui.home.feed.ui.fragment.mine.MineFragment;
import com.miui.home.feed.ui.fragment.video.VideoMultiTabFragment;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The home's pages: the deep link newhome://main/<bottomIndex>/<topTabId> and the bottom tabs switch them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewHomeInnerViewTest {

    @Test
    public void deepLinkAndBottomTabsSwitchPages() throws Exception {
        ActivityController<MainActivity> controller = HomeScreen.agreed();
        NewHomeInnerView home = NewHomeInnerView.getInstance();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("newhome://main/1/video_funny")));
        // Path segment 1 is the bottom index and video_funny the top tab id; await polls until
        // fragment 1 is the video fragment and that tab is current.
        await(() -> home.getFragment(1) instanceof VideoMultiTabFragment && "video_funny".equals(home.getCurrentTopTabId()));
        assertEquals(1, home.getmCurrentBottomTab());
        // Switching pages hides the fragment at index 0 rather than removing it.
        assertTrue(home.getFragment(0).isHidden());

        ViewGroup bottomTabs = controller.get().findViewById(R.id.bottom_tab_ll);
        // Child 3 of the bottom tab bar leads to fragment index 4, the MineFragment, so a child's
        // position and its fragment index differ; await lets the switch finish on the paused
        // looper.
        bottomTabs.getChildAt(3).performClick();
        await(() -> home.getFragment(4) instanceof MineFragment && home.getFragment(4).isVisible());
        // The page left behind, index 1, is hidden rather than removed.
        assertTrue(home.getFragment(1).isHidden());
        assertEquals(4, home.getmCurrentBottomTab());
    }
}
