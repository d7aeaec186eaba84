/*
 * Sets consent, registers the observer and writes the gesture setting under the key formatted by
 * ApplicationUtil. It then fires the change notification on that setting's URI explicitly. The end
 * of the chain is observed only through the "mipush" shared preferences, which the test polls
 * until a non-empty "topics" set appears.
 */
package com.miui.newhome.receiver;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.miui.newhome.base.Settings;
import com.miui.newhome.util.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Set;

/**
 * After consent, the launcher's slide-up gesture set to the content center is broadcast to
 * NhShowChangedReceiver, which registers push; the registration answer reaches the app's push
 * receiver, which subscribes the topics.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGestureObserverTest {

    @Test
    public void slideUpToContentCenterRegistersPush() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Consent is granted before anything else, because the chain described above runs only
        // after consent.
        Settings.setCTAAgreedOnly(true);
        HomeGestureObserver.getInstance(context).registerObserver();

        // The key is formatted with the same helper the app uses, so the written setting is the
        // one the observer watches.
        String key = ApplicationUtil.formatKey("launcher_slideup_gesture");
        android.provider.Settings.System.putString(context.getContentResolver(), key, "content_center");
        Uri uri = android.provider.Settings.System.getUriFor(key);
        // notifyChange is sent by hand, so the observer's callback runs without relying on
        // putString to notify.
        context.getContentResolver().notifyChange(uri, null);

        SharedPreferences push = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        Set<String> topics = Collections.emptySet();
        // The loop polls for up to 100 rounds of about 20 ms, roughly 2 seconds. Idling the main
        // looper in each round lets work that receivers posted there run.
        for (int i = 0; i < 100 && topics.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            topics = push.getStringSet("topics", Collections.emptySet());
        }
        assertFalse(topics.isEmpty());
    }
}
