package com.miui.newhome.business.ui.circle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Account screens (jobs 67, 68): with no account signed in they show their rows empty, and the live one its logout. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserInfoActivityTest {

    @Test
    public void rowsWithoutAnAccount() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        UserInfoActivity account = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)).setup().get();
        View screen = account.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("[Avatar][Nickname]")));

        TTUserInfoActivity live = Robolectric.buildActivity(TTUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TTUserInfoActivity.class)).setup().get();
        View liveScreen = live.getWindow().getDecorView();
        assertTrue(Screens.text(liveScreen), Screens.waitFor(() -> Screens.text(liveScreen).contains("[Avatar][Nickname]")));
        assertFalse(Screens.text(liveScreen).contains("Account ID"));
    }
}
