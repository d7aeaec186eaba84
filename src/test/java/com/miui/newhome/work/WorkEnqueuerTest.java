package com.miui.newhome.work;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miui.newhome.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The back link that another app left expires: the one-time work runs after the set delay and tells the back pop-up
 * to go. (WorkManager stays bound to the first test's application, so the preference it drops isn't read here.)
 */
@RunWith(RobolectricTestRunner.class)
public class WorkEnqueuerTest {

    @Test
    public void backLinkExpiresThroughBackTimingWork() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicBoolean dismissed = new AtomicBoolean();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                dismissed.set(true);
            }
        }, new IntentFilter("back_receiver_dismiss"));
        PreferenceUtil.getLocalInstance().setLong("key_other_app_time_live", 0L);

        WorkEnqueuer.enqueueOneTime(context);
        for (int i = 0; i < 100 && !dismissed.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(dismissed.get());
    }
}
