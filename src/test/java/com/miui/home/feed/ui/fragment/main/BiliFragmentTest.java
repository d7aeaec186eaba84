/*
 * The Bilibili home channel is expected to be a BiliFragment that shows a known video title from
 * the server. The test passes consent through HomeScreen, opens the channel by name and waits for
 * the text in the fragment's view.
 */
package com.miui.home.feed.ui.fragment.main;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.miui.newhome.business.ui.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The Bilibili home channel lists its videos from the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BiliFragmentTest {

    @Test
    public void channelListsItsVideos() throws Exception {
        HomeScreen.agreed();
        Fragment channel = HomeScreen.openHomeChannel("bilibili");
        assertTrue(channel instanceof BiliFragment);
        // The view is read inside the condition on every check, because the fragment may not have
        // its view when the wait starts.
        HomeScreen.await(() -> HomeScreen.withText(channel.getView(), "手工木船的十个步骤") != null);
    }
}
