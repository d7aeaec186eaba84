/*
 * Checks that a subject page opened for a subject with no cards shows its empty tip and hides the
 * list. The test records the privacy agreement and starts the page through SubjectActivity.start
 * from a plain caller activity, then checks the intent's action. It builds the activity from that
 * intent and polls until the tip is visible.
 */
package com.miui.newhome.business.ui.subject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A subject page for a subject the server has no cards for shows its empty tip instead of a list. */
@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {

    @Test
    public void unknownSubjectShowsEmptyTip() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        Activity caller = Robolectric.setupActivity(Activity.class);
        // Lets two seconds of looper time pass before start is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SubjectActivity.start(caller, "subject-none", 3, "home", "recommend");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.qxr.feed.action.SUBJECT", intent.getAction());

        SubjectActivity activity = Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
        View tip = activity.findViewById(R.id.empty_tip);
        // The cards load off the main thread, so each round idles the looper and then sleeps 25 ms
        // of real time. It stops after 200 rounds (about 5 s) or once the tip shows.
        for (int i = 0; i < 200 && tip.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }
}
