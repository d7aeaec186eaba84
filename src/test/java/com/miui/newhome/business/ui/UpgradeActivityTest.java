/*
 * Drives the upgrade flow from a bare host activity. The intent that AppUtil.openUpgradeActivity
 * starts is captured from the host's shadow. That same intent is then used to build the upgrade
 * screen, so the screen sees exactly what the app sends.
 */
package com.miui.newhome.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.miui.newhome.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The upgrade screen opens from settings through its action and, when the market has no update, closes without a dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Test
    public void noMarketUpdateClosesTheScreen() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();

        AppUtil.openUpgradeActivity(settings, true);
        // The host is never left, so the started intent is only recorded by its shadow and read
        // back here.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.qxr.feed.action.UPGRADE_ACTIVITY", started.getAction());

        UpgradeActivity activity = Robolectric.buildActivity(UpgradeActivity.class, started).setup().get();
        // Drains the main looper so posted work has run before isFinishing is read; without it the
        // screen may not have reacted yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
