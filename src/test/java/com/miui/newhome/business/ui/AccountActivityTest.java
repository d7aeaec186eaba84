/*
 * Checks AccountActivity, which takes a target intent from a bundle extra and launches it. A
 * target naming one of the app's own private activities is refused: nothing is started and the
 * activity finishes. A sign-in action is started for a result, and an OK result is sent back as
 * the ADD_ACCOUNT broadcast with activity_result_ok set, after which the activity finishes.
 */
package com.miui.newhome.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Account login: the account system's sign-in screen is opened for a result, which goes back by broadcast;
 * an intent aimed at one of the app's own private screens is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /**
     * Builds the launch intent the way a caller would. The target is nested as a Parcelable under
     * the key intent inside the bundle extra. receiver_callback asks for the result to be
     * broadcast.
     */
    private static Intent account(Intent target) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent", target);
        return new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("bundle", bundle).putExtra("receiver_callback", true);
    }

    @Test
    public void signInScreenResultGoesBackByBroadcast() {
        Intent privateScreen = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                "com.miui.newhome.business.ui.commens.CommentDetailActivity");
        // Only create is run, because both the refusal and the launch happen there.
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, account(privateScreen)).create().get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        Intent signIn = new Intent("com.xiaomi.account.action.LOGIN");
        activity = Robolectric.buildActivity(AccountActivity.class, account(signIn)).create().get();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.xiaomi.account.action.LOGIN", started.intent.getAction());

        // receiveResult passes the result for the same intent that was started, so it matches the
        // pending request.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        // findFirst().get() throws if no such broadcast was sent, which fails the test.
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "miui.newhome.action.ADD_ACCOUNT".equals(i.getAction())).findFirst().get();
        assertTrue(reply.getBooleanExtra("activity_result_ok", false));
        assertTrue(activity.isFinishing());
    }
}
