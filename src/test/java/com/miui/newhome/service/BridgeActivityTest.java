/*
 * Asks for a result from the application context and catches the bridge intent that Robolectric
 * records instead of launching. It then builds BridgeActivity from that intent by hand. The
 * bridge's own start for a result is read from its shadow and answered with receiveResult. Idling
 * the main looper then lets the result broadcast reach the callback, which stores it in an
 * AtomicReference.
 */
package com.miui.newhome.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.activity.result.ActivityResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A start for a result from outside an activity goes through the bridge: it launches the wrapped
 * intent, and the result it gets comes back to the caller's callback by broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeActivityTest {

    @Test
    public void wrappedIntentResultReachesCallback() {
        Application app = RuntimeEnvironment.getApplication();
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/"));
        AtomicReference<ActivityResult> received = new AtomicReference<>();

        ActivityResultCompat.getInstance(app).startActivityForResult(target, received::set);
        // The application context is expected to start the bridge activity rather than the target
        // itself.
        Intent bridgeIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.qxr.feed.action.START_BRIDGE", bridgeIntent.getAction());

        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, bridgeIntent).setup().get();
        ShadowActivity shadow = shadowOf(bridge);
        // peekNextStartedActivityForResult reads the bridge's launch without removing it. The
        // launched intent is matched to the target by its data URI.
        Intent launched = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(target.getData(), launched.getData());
        // The "picked" extra is followed through to the callback's getData(), showing that the
        // whole result intent comes back.
        shadow.receiveResult(launched, Activity.RESULT_OK, new Intent().putExtra("picked", "yes"));
        // The result reaches the callback by broadcast delivered on the main looper. Without this
        // idle, received would still be null.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(received.get());
        assertEquals(Activity.RESULT_OK, received.get().getResultCode());
        assertEquals("yes", received.get().getData().getStringExtra("picked"));
    }
}
