package com.miui.newhome.business.ui.settings;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.home.feed.model.FeedBackModelManager;
import com.miui.home.feed.model.VideoModelManager;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.Response;
import com.miui.newhome.business.ui.HomeScreen;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/** Records (job 73): an item the user liked shows in the likes and its menu's Delete removes it, a video the user watched in the history; in edit mode a tapped liked row is selected and deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyRecordsActivityTest {

    @Test
    public void likedItemIsInTheLikes() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        List<Object> liked = new ArrayList<>();
        FeedBackModelManager.doLikeAction(Request.get().put("itemId", "doc-6").put("actionType", "like"), new HttpCallback<Response>() {
            @Override public void onSuccess(Response response) { liked.add(response); }
        });
        assertTrue(Screens.waitFor(() -> !liked.isEmpty()));

        MyRecordsActivity likes = Robolectric.buildActivity(MyRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRecordsActivity.class)).setup().get();
        View screen = likes.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("马拉松报名今日开启")));

        Thread.sleep(1000); // taps closer than the quick-click interval are dropped
        screen.findViewById(R.id.v_close).performClick();
        HomeScreen.run(300);
        View delete = HomeScreen.inWindows(R.id.item_layout); // the row's menu: one row, delete
        assertTrue(delete != null && delete.getHeight() > 0);
        assertTrue(Screens.text(delete), Screens.text(delete).contains(RuntimeEnvironment.getApplication().getString(R.string.dialog_delete)));
        delete.performClick();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> !Screens.text(screen).contains("马拉松报名今日开启")));
    }

    @Test
    public void watchedVideoIsInTheHistory() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        VideoModelManager.addPgcBrowseRecord("video-2");
        Thread.sleep(2000); // the record goes out on a background thread, unanswered
        MyRecordsActivity history = Robolectric.buildActivity(MyRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRecordsActivity.class).putExtra("page_type", "page_browse")).setup().get();
        View screen = history.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("小猫第一次看见雪")));
    }

    @Test
    public void likedRowSelectedInEditModeIsDeleted() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        List<Object> liked = new ArrayList<>();
        FeedBackModelManager.doLikeAction(Request.get().put("itemId", "doc-6").put("actionType", "like"), new HttpCallback<Response>() {
            @Override public void onSuccess(Response response) { liked.add(response); }
        });
        assertTrue(Screens.waitFor(() -> !liked.isEmpty()));
        MyRecordsActivity likes = Robolectric.buildActivity(MyRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRecordsActivity.class)).setup().get();
        View screen = likes.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("马拉松报名今日开启")));

        likes.findViewById(R.id.edit).performClick();
        HomeScreen.run(300);
        tap(screen, HomeScreen.withText(screen, "马拉松报名今日开启，名额三万")); // a finger on the row's text
        assertTrue(Screens.text(screen), Screens.text(screen).contains("（1）"));
        likes.findViewById(R.id.edit_delete).performClick();
        HomeScreen.run(300);
        HomeScreen.inWindows(android.R.id.button1).performClick(); // the dialog's Delete
        assertTrue(Screens.text(screen), Screens.waitFor(() -> !Screens.text(screen).contains("马拉松报名今日开启")));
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
