/*
 * Opens the home channel keyed hot_top through the HomeScreen helpers, checks that it is a
 * WeiboHotFragment, and waits until a topic title served by the server appears in its view.
 */
package com.miui.home.feed.ui.fragment.main;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.miui.newhome.business.ui.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The Weibo hot channel lists the hot topics from the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeiboHotFragmentTest {

    @Test
    public void channelListsHotTopics() throws Exception {
        HomeScreen.agreed();
        Fragment channel = HomeScreen.openHomeChannel("hot_top");
        assertTrue(channel instanceof WeiboHotFragment);
        HomeScreen.await(() -> HomeScreen.withText(channel.getView(), "马拉松报名") != null);
    }
}
