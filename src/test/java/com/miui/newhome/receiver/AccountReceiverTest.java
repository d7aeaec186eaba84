package com.miui.newhome.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/** The system's account-change broadcast logs the app's user out and tells its screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountReceiverTest {

    @Test
    public void accountRemovalLogsTheUserOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountLoginManager.onAccountChanged(new User());
        assertTrue(AccountLoginManager.isAuthByUser());
        AtomicBoolean loggedOut = new AtomicBoolean();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                loggedOut.set(true);
            }
        }, new IntentFilter("com.qxr.feedmiui.newhome.action.LOGOUT_SUCCESS"), Context.RECEIVER_NOT_EXPORTED);

        context.sendBroadcast(new Intent("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED").putExtra("extra_update_type", 1));
        for (int i = 0; i < 100 && !loggedOut.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(loggedOut.get());
        assertFalse(AccountLoginManager.isAuthByUser());
    }
}
