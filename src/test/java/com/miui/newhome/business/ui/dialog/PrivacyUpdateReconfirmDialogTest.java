package com.miui.newhome.business.ui.dialog;

import static org.junit.Assert.assertFalse;

import com.miui.newhome.base.Settings;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Privacy update refused: its cancel asks again, where going back shows the update and exit refuses it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrivacyUpdateReconfirmDialogTest {

    @Test
    public void refuseGoesThroughTheReconfirm() throws Exception {
        ActivityController<MainActivity> home = HomeScreen.agreed();
        HomeScreen.run(2000);
        Settings.setPrivacyVersion("v20200101");
        home.pause().stop().restart().start().resume();
        tap(R.id.tv_privacy_update_cancel);
        tap(R.id.btn_privacy_update_reconfirm_prev);
        tap(R.id.tv_privacy_update_cancel);
        tap(R.id.tv_privacy_update_reconfirm_exit);
        HomeScreen.await(() -> shown(R.id.tv_privacy_update_reconfirm_exit) == null);
        assertFalse(Settings.isPrivacyUpdateAgreed());
    }

    /** Taps the popup's view once it has shown as long as a user takes to read it. */
    private static void tap(int id) throws Exception {
        HomeScreen.await(() -> shown(id) != null);
        HomeScreen.run(1000);
        shown(id).performClick();
    }

    private static android.view.View shown(int id) {
        try {
            return HomeScreen.inWindows(id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
