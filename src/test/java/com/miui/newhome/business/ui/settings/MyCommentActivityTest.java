/*
 * Sends a comment through CommentAuditHelper's audit, waits for its success callback, then opens
 * My comments and polls the screen text until the comment shows. One test also checks that before
 * consent the list shows its load-failure tip, and that the comment appears once. The other hands
 * the listed activity to HomeScreen.deleteInEditMode.
 */
package com.miui.newhome.business.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** My comments: a comment the server passed is read back, once, in the user's comment history; a failed load shows its tip; in edit mode a tapped comment is selected and deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyCommentActivityTest {

    @Test
    public void sentCommentIsReadBack() throws Exception {
        // before consent the list fails to load and shows its tip
        MyCommentActivity failed = Robolectric.buildActivity(MyCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class)).setup().get();
        View failedScreen = failed.getWindow().getDecorView();
        // No consent has been given yet in this test, which is the case in which the list is
        // expected to fail and show its tip.
        assertTrue(Screens.text(failedScreen), Screens.waitFor(() -> Screens.text(failedScreen).contains("[Loading failed]")));

        new PrivacyAgreement().agreeCtaOnly();
        View screen = sentAndListed("讲得很清楚，谢谢").getWindow().getDecorView();
        // Splitting on the comment with limit -1 keeps trailing empty parts, so one occurrence
        // yields 2 pieces and a duplicate would yield 3.
        assertEquals("listed once", 2, Screens.text(screen).split("讲得很清楚，谢谢", -1).length);
    }

    @Test
    public void commentSelectedInEditModeIsDeleted() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        HomeScreen.deleteInEditMode(sentAndListed("删掉这一条"), "删掉这一条");
    }

    /** A comment that passes the audit, read back in My comments. */
    private static MyCommentActivity sentAndListed(String text) throws Exception {
        // Only a success adds to this list, so an audit error or a missing reply leaves it empty
        // and the wait below fails.
        List<String> passed = new ArrayList<>();
        CommentAuditHelper.queryAudit(new WeakReference<>(RuntimeEnvironment.getApplication()), text,
                new CommentAuditHelper.AuditCallback() {
                    @Override public void onAuditStart() { }
                    @Override public void onAuditError() { }
                    @Override public void onAuditSuccess(String content) { passed.add(content); }
                });
        assertTrue(Screens.waitFor(() -> !passed.isEmpty()));
        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCommentActivity.class)).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Returns only once the text is on screen, so callers can act on the listed comment at
        // once.
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains(text)));
        return activity;
    }
}
