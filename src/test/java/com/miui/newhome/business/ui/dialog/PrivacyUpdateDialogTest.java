/*
 * Takes the home screen through a privacy update. After the user has agreed and the home has run,
 * the stored privacy version is set back to an older one. The activity then goes through stop and
 * restart, and the test waits for the update dialog's message to show.
 */
package com.miui.newhome.business.ui.dialog;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Privacy update: a user who agreed to an older privacy version gets the server's updated terms when the home shows again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrivacyUpdateDialogTest {

    @Test
    public void olderVersionIsShownTheUpdate() throws Exception {
        ActivityController<MainActivity> home = HomeScreen.agreed();
        HomeScreen.run(2000);
        Settings.setPrivacyVersion("v20200101");
        home.pause().stop().restart().start().resume();
        // Exceptions from inWindows are rethrown unchecked so the condition can stay a lambda.
        HomeScreen.await(() -> {
            try {
                TextView message = (TextView) HomeScreen.inWindows(R.id.tv_privacy_update_message);
                return message != null && message.getText().toString().contains("《隐私政策》");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
