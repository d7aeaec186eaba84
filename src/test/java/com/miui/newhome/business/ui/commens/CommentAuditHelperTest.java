/*
 * Calls the audit helper directly with the application context and a callback that records each
 * event as text. It then waits until two events exist. The second is read as the outcome: the
 * passed text or "error".
 */
package com.miui.newhome.business.ui.commens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galterex.pro.privacy.PrivacyAgreement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Writing a comment: the server audit passes a fair text to the dialog and refuses a spam one.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentAuditHelperTest {
    private Context app;

    @Before
    public void agreeConsent() {
        app = RuntimeEnvironment.getApplication();
        new PrivacyAgreement().agreeCtaOnly();
    }

    private List<String> audit(String content) throws InterruptedException {
        // Synchronized because the callback may add events from a thread other than the test's.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CommentAuditHelper.queryAudit(new WeakReference<>(app), content, new CommentAuditHelper.AuditCallback() {
            @Override
            public void onAuditStart() {
                events.add("start");
            }

            @Override
            public void onAuditError() {
                events.add("error");
            }

            @Override
            public void onAuditSuccess(String text) {
                events.add("passed " + text);
            }
        });
        // Up to 100 rounds of idling the paused main looper and sleeping 50 ms, about 5 seconds.
        // The loop stops once start and the outcome are recorded. If time runs out, fewer than two
        // events remain and get(1) throws IndexOutOfBoundsException.
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return events;
    }

    @Test
    public void auditPassesFairTextAndRefusesSpam() throws Exception {
        // Each audit call makes its own event list, so the two checks cannot mix results.
        assertEquals("passed 写得好", audit("写得好").get(1));
        assertEquals("error", audit("便宜刷单").get(1));
    }
}
