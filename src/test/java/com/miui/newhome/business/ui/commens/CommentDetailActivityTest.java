/*
 * Fetches doc-1's comment list through the app's own network API and picks comment c-1. It opens
 * that comment's detail screen via CommentDetailActivity.start from a bare host activity. The test
 * checks the comment and its reply appear, the reply only once. It then sends raw touch events for
 * a long press to reach the Copy/Report menu and the report reasons dialog.
 */
package com.miui.newhome.business.ui.commens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.newhome.business.model.bean.comment.CommentBean;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Comment detail: a comment from the server's list opens with its replies, a reply's text shown once; a long press on the comment offers Copy and Report. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentDetailActivityTest {

    @Test
    public void commentWithReplies() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        List<CommentModel> comments = new ArrayList<>();
        // The response arrives on a callback, so the list is filled there and polled below.
        NetApi.getApi().getCommentList(Request.get().put("docId", "doc-1")).enqueue(new HttpCallback<CommentBean>() {
            @Override public void onSuccess(CommentBean bean) { comments.addAll(bean.items); }
        });
        assertTrue(Screens.waitFor(() -> !comments.isEmpty()));
        // get() throws NoSuchElementException if no fetched comment has id c-1.
        CommentModel first = comments.stream().filter(c -> "c-1".equals(c.reviewId)).findFirst().get();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentDetailActivity.start(host, "doc-1", "news", "comment", first, -1, null);
        // The host only records the started intent; the detail screen is then built from that
        // intent.
        Intent open = shadowOf(host).getNextStartedActivity();
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, open).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("续航终于上来了。")
                && Screens.text(screen).contains("同感，充一次能用两天。")));
        String text = Screens.text(screen);
        // Equal first and last indexes mean the reply text occurs exactly once on screen, so a
        // duplicated reply row fails.
        assertEquals(text, text.indexOf("同感，充一次能用两天。"), text.lastIndexOf("同感，充一次能用两天。"));

        // a finger's long press on the comment's text shows Copy and Report side by side; Report opens its reasons
        View comment = HomeScreen.withText(screen, "续航终于上来了。");
        int[] at = new int[2];
        comment.getLocationInWindow(at);
        // Centre of the view in window coordinates; for a view at (0, 300) sized 1080 by 60 this
        // gives (540, 330).
        float x = at[0] + comment.getWidth() / 2f, y = at[1] + comment.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press 100 ms past the long-press timeout on the paused clock, so the
        // long-press callback fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The up event keeps the down time, so both events belong to one gesture.
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The menu is looked up across all windows because it is not part of the activity's own
        // view tree.
        View menu = HomeScreen.inWindows(R.id.menus);
        assertTrue(Screens.text(menu), Screens.waitFor(() -> Screens.text(menu).equals("[Copy][Report]")));
        Screens.touch(HomeScreen.withText(menu, "Report"));
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertTrue("report reasons shown", reasons != null && reasons.isShowing());
        String[] terms = activity.getResources().getStringArray(R.array.comment_report);
        // Only the first entry of the comment_report array is required in the dialog's text.
        assertTrue(Screens.text(reasons.getWindow().getDecorView()), Screens.text(reasons.getWindow().getDecorView()).contains(terms[0]));
    }
}
