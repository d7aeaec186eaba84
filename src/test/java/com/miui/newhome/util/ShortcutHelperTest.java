/*
 * Calls the transmit provider's call() with the install-shortcut method, as the launcher would. It
 * then checks that a shortcut is pinned, through ShortcutHelper and ShortcutManager, that it
 * carries the helper's id, and that its intent resolves to MainActivity.
 */
package com.miui.newhome.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import com.miui.newhome.business.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher asks the app, through its provider, for the desktop shortcut: a pinned shortcut that starts the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {

    @Test
    public void launcherCallPinsShortcutToMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // The method name alone selects the action. No argument or extras are passed.
        app.getContentResolver().call(Uri.parse("content://com.qxr.feed.transmitProvider/feedCall"),
                "remote_call_install_shortcut", null, null);
        assertTrue(ShortcutHelper.getInstance().isShortcutAlreadyInstalled(app));
        // The first pinned shortcut is taken, and the test expects it to be the one the helper
        // created.
        ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals(ShortcutHelper.SHORTCUT_ID, shortcut.getId());
        // Resolving the intent through the package manager checks that it really reaches
        // MainActivity through the manifest, not just that it names that class.
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(shortcut.getIntent(), 0).activityInfo.name);
    }
}
