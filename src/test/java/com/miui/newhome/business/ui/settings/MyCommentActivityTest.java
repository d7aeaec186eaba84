package com.miui.newhome.business.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.business.ui.commens.CommentAuditHelper;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** My comments (job 74): a comment the server passed is read back, once, in the user's comment history; a failed load shows its tip; in edit mode a tapped comment is selected and deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyCommentActivityTest {

    @Test
    public void sentCommentIsReadBack() throws Exception {
        // before consent the list fails to load and shows its tip
        MyCommentActivity failed = Robolectric.buildActivity(MyCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class)).setup().get();
        View failedScreen = failed.getWindow().getDecorView();
        assertTrue(Screens.text(failedScreen), Screens.waitFor(() -> Screens.text(failedScreen).contains("[Loading failed]")));

        new PrivacyAgreement().agreeCtaOnly();
        List<String> passed = new ArrayList<>();
        CommentAuditHelper.queryAudit(new WeakReference<>(RuntimeEnvironment.getApplication()), "讲得很清楚，谢谢",
                new CommentAuditHelper.AuditCallback() {
                    @Override public void onAuditStart() { }
                    @Override public void onAuditError() { }
                    @Override public void onAuditSuccess(String content) { passed.add(content); }
                });
        assertTrue(Screens.waitFor(() -> !passed.isEmpty()));

        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class)).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("讲得很清楚，谢谢")));
        assertEquals("listed once", 2, Screens.text(screen).split("讲得很清楚，谢谢", -1).length);
    }

    @Test
    public void commentSelectedInEditModeIsDeleted() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        List<String> passed = new ArrayList<>();
        CommentAuditHelper.queryAudit(new WeakReference<>(RuntimeEnvironment.getApplication()), "删掉这一条",
                new CommentAuditHelper.AuditCallback() {
                    @Override public void onAuditStart() { }
                    @Override public void onAuditError() { }
                    @Override public void onAuditSuccess(String content) { passed.add(content); }
                });
        assertTrue(Screens.waitFor(() -> !passed.isEmpty()));
        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class)).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("删掉这一条")));

        activity.findViewById(R.id.edit).performClick();
        HomeScreen.run(300);
        tap(screen, HomeScreen.withText(screen, "删掉这一条")); // a finger on the row's text
        assertTrue(Screens.text(screen), Screens.text(screen).contains("（1）"));
        activity.findViewById(R.id.edit_delete).performClick();
        HomeScreen.run(300);
        HomeScreen.inWindows(android.R.id.button1).performClick(); // the dialog's Delete
        assertTrue(Screens.text(screen), Screens.waitFor(() -> !Screens.text(screen).contains("删掉这一条")));
    }

    /** A touch down and up on the middle of the view, through the window as a finger gives it. */
    private static void tap(View screen, View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        HomeScreen.run(300);
    }
}
