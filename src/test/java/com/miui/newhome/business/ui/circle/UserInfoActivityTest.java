/*
 * Builds the account screen and its live-account variant with no account signed in, and matches
 * their visible text from Screens.text as bracketed labels. The second test starts the account
 * screen with the USER_INFO action and a user model. It expects that screen to pass the model
 * straight on to the editor and close.
 */
package com.miui.newhome.business.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Account screens: with no account signed in they show their rows empty, and the live one its logout; the user page's edit goes on to the editor. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserInfoActivityTest {

    @Test
    public void rowsWithoutAnAccount() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        UserInfoActivity account = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup().get();
        View screen = account.getWindow().getDecorView();
        // Screens.text doubles as the failure message, so a mismatch prints what the screen
        // showed. waitFor polls because the rows fill in after setup.
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("[Avatar][Nickname]")));

        TTUserInfoActivity live = Robolectric.buildActivity(TTUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TTUserInfoActivity.class)).setup().get();
        View liveScreen = live.getWindow().getDecorView();
        assertTrue(Screens.text(liveScreen), Screens.waitFor(() -> Screens.text(liveScreen).contains("[Avatar][Nickname]")));
        // The live screen, with no account, has no Account ID row.
        assertFalse(Screens.text(liveScreen).contains("Account ID"));
    }

    @Test
    public void userPageEditOpensTheEditor() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        UserDetailInfo me = new UserDetailInfo();
        me.setName("我");
        // as the user page's edit entry starts it, for the editor's key_result
        Intent edit = new Intent("com.qxr.feed.action.USER_INFO").putExtra("key_model", me)
                .setClass(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        // Setup alone triggers the hand-off to the editor; no tap is needed.
        UserInfoActivity account = Robolectric.buildActivity(UserInfoActivity.class, edit).setup().get();
        Intent editor = shadowOf(account).getNextStartedActivity();
        assertEquals(EditUserInfoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("我", ((UserDetailInfo) editor.getSerializableExtra("key_model")).getName());
        // FLAG_ACTIVITY_FORWARD_RESULT sends the editor's result back to whoever started this
        // screen, which is why the screen can finish at once.
        assertTrue((editor.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(account.isFinishing());
    }
}
