package com.miui.newhome.business.ui.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Default channel list: a tab that has no channels stored yet closes its list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DefaultChannelListActivityTest {

    @Test
    public void tabWithoutChannelsClosesTheList() throws Exception {
        DefaultChannelListActivity activity = Robolectric.buildActivity(DefaultChannelListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DefaultChannelListActivity.class).putExtra("_tab", 0)).setup().get();
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }
}
