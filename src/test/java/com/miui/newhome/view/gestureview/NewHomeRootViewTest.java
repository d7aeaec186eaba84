/*
 * Sends a MENU key-down to the home's root view and checks that the intent it starts resolves to
 * SettingActivity. Resolving through the package manager compares the target by activity class
 * name, so the check holds whether the intent names its target by class or by action.
 */
package com.miui.newhome.view.gestureview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.business.ui.settings.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The home's root view: the MENU key opens the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewHomeRootViewTest {

    @Test
    public void menuKeyOpensSettings() throws Exception {
        MainActivity activity = HomeScreen.agreed().get();
        // The root is the first child of android.R.id.content, the view the activity set as its
        // content; the key is dispatched to it directly, not to the activity.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The key handler must have started an activity by the time dispatch returns, since
        // nothing runs the looper in between.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), activity.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
    }
}
