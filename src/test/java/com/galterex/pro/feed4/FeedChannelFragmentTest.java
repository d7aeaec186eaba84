package com.galterex.pro.feed4;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.miui.newhome.business.ui.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The novel home channel lists its cards from the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedChannelFragmentTest {

    @Test
    public void novelChannelListsItsCards() throws Exception {
        HomeScreen.agreed();
        Fragment channel = HomeScreen.openHomeChannel("novel");
        assertTrue(channel instanceof FeedChannelFragment);
        HomeScreen.await(() -> HomeScreen.withText(channel.getView(), "连载：山城旧事（第一章）") != null);
    }
}
