/*
 * Drives the profile editor in paused looper mode, where main-thread work runs only when the test
 * idles or advances the looper. Taps on rows are followed by capturing the intent started for
 * result. Results are fed back by hand through the shadow's receiveResult, because Robolectric
 * never runs a started activity itself. The second test also answers the storage permission
 * request itself to reach the avatar picker.
 */
package com.miui.newhome.business.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;
import com.miui.newhome.util.RuntimePermissionsUtil;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Profile editor: a name typed in the input screen is saved on the server and shown; the region row opens its input. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EditUserInfoActivityTest {

    @Test
    public void typedNameIsSavedAndShown() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        UserDetailInfo me = new UserDetailInfo();
        me.setName("旧名字");
        EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class).putExtra("key_model", me)).setup().get();
        TextView name = activity.findViewById(R.id.tv_edit_name);
        // The name shown comes straight from the UserDetailInfo passed as key_model.
        assertEquals("旧名字", name.getText().toString());

        // Advances the paused clock a second before tapping, matching the one-second tap guard
        // noted further down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.ll_name).performClick();
        ShadowActivity.IntentForResult input = shadowOf(activity).getNextStartedActivityForResult();
        // The captured intent is copied and pointed explicitly at EditUserInputActivity, so the
        // input screen is built whatever component the original names.
        EditUserInputActivity editor = Robolectric.buildActivity(EditUserInputActivity.class,
                new Intent(input.intent).setClass(activity, EditUserInputActivity.class)).setup().get();
        ((EditText) editor.findViewById(R.id.et_input)).setText("新名字");
        editor.findViewById(R.id.iv_edit_ok).performClick();
        // Confirming only records RESULT_OK on the input screen's shadow; nothing is delivered
        // until receiveResult below.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // The original request intent lets the shadow match the reply to its request code. The
        // label is polled because it changes only after further asynchronous work.
        shadowOf(activity).receiveResult(input.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(Screens.waitFor(() -> "新名字".equals(name.getText().toString())));

        // the region row opens its input too; the region comes back into the row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.ll_address).performClick();
        input = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.qxr.feed.action.EDIT_INPUT", input.intent.getAction());
        // The region reply is made by hand with key_text, the extra the editor reads the typed
        // value from.
        shadowOf(activity).receiveResult(input.intent, Activity.RESULT_OK, new Intent().putExtra("key_text", "杭州"));
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.tv_edit_address)).getText().toString());
    }

    @Test
    public void grantedStorageOpensTheAvatarPicker() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        EditUserInfoActivity activity = Robolectric.buildActivity(EditUserInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditUserInfoActivity.class).putExtra("key_model", new UserDetailInfo())).setup().get();
        // a tap within a second of the last one is dropped, so the avatar button is tapped until it asks
        for (int i = 0; i < 30 && shadowOf(activity).getLastRequestedPermission() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.findViewById(R.id.tv_edit_avatar).performClick();
        }
        // the user grants storage; the system answers every name that was asked for
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granting first makes checkSelfPermission report each requested name's real state:
        // granted for the storage names, denied for any other.
        shadowOf(activity).grantPermissions(RuntimePermissionsUtil.PERMISSION_STORAGE);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        // Robolectric does not deliver permission results itself, so the callback is called by
        // hand with the shadow's recorded request code and names.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("photo picker opened", picker);
        assertEquals(10003, picker.requestCode);
    }
}
