/*
 * Drives the manager's market broadcast handling: a listener registered on the singleton collects
 * each update as package, state and progress joined by colons. Two broadcasts for one package go
 * out in turn, and the main looper is drained after each so the handler has run before the last
 * entry is checked. After the second broadcast the manager no longer holds a status for the
 * package.
 */
package com.miui.newhome.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The market's download broadcasts reach the ad's listeners: progress while downloading, then the
 * installed state, after which the finished record is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDownLoadManagerTest {

    @Test
    public void marketDownloadStatesReachListeners() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> states = new ArrayList<>();
        AdDownLoadManager manager = AdDownLoadManager.getInstance();
        manager.addListener((pkg, record) -> states.add(pkg + ":" + record.state + ":" + record.progress));
        // Runs whatever the manager posted to the main looper during setup before the first
        // broadcast is sent.
        shadowOf(Looper.getMainLooper()).idle();

        context.sendBroadcast(new Intent("com.xiaomi.market.DOWNLOAD_INSTALL_RESULT")
                .putExtra("packageName", "com.example.game").putExtra("errorCode", 5)
                .putExtra("status", -3).putExtra("progress", 40));
        shadowOf(Looper.getMainLooper()).idle();
        // errorCode 5 with progress 40 is expected to surface to listeners as state 2 carrying the
        // same progress 40.
        assertEquals("com.example.game:2:40", states.get(states.size() - 1));

        context.sendBroadcast(new Intent("com.xiaomi.market.DOWNLOAD_INSTALL_RESULT")
                .putExtra("packageName", "com.example.game").putExtra("errorCode", 4));
        shadowOf(Looper.getMainLooper()).idle();
        // The first 18 characters are the package (16) plus ":4", so only package and state are
        // compared; the second broadcast sends no progress, so that part is left unchecked.
        assertEquals("com.example.game:4", states.get(states.size() - 1).substring(0, 18));
        assertNull(manager.getStatus("com.example.game"));
    }
}
