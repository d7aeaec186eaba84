/*
 * Creates records through the feed model managers, either a like request or a browse record. It
 * then opens the records activity and polls its screen text for the item's title. The likes test
 * also opens the row's menu through its close view and deletes the row, while the edit-mode test
 * hands the deletion to HomeScreen.deleteInEditMode. The page_type extra picks the page; without
 * it the likes are shown.
 */
package com.miui.newhome.business.ui.settings;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

/** Records: an item the user liked shows in the likes and its menu's Delete removes it, a video the user watched in the history; in edit mode a tapped liked row is selected and deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyRecordsActivityTest {

    @Test
    public void likedItemIsInTheLikes() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        List<Object> liked = new ArrayList<>();
        // The like is sent with itemId and actionType fields. Only onSuccess adds to the list, so
        // the wait below fails if the request never succeeds.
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
        // The menu row is looked up by its id across all windows rather than in the activity's
        // screen, and it must be laid out with a height before it is tapped.
        View delete = HomeScreen.inWindows(R.id.item_layout); // the row's menu: one row, delete
        assertTrue(delete != null && delete.getHeight() > 0);
        assertTrue(Screens.text(delete), Screens.text(delete).contains(RuntimeEnvironment.getApplication().getString(R.string.dialog_delete)));
        delete.performClick();
        // Waiting for the title to leave the screen proves that the row was removed from the shown
        // list.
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
        // This test likes doc-1, a different item from the doc-6 of the first test.
        FeedBackModelManager.doLikeAction(Request.get().put("itemId", "doc-1").put("actionType", "like"), new HttpCallback<Response>() {
            @Override public void onSuccess(Response response) { liked.add(response); }
        });
        assertTrue(Screens.waitFor(() -> !liked.isEmpty()));
        MyRecordsActivity likes = Robolectric.buildActivity(MyRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRecordsActivity.class)).setup().get();
        View screen = likes.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("新款折叠屏手机发布")));

        // The helper receives the full title, while the text awaited above is only its leading
        // part.
        HomeScreen.deleteInEditMode(likes, "新款折叠屏手机发布，续航提升两成");
    }
}
