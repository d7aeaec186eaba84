package com.miui.newhome.business.ui.settings;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.home.feed.model.FeedBackModelManager;
import com.miui.newhome.business.ui.HomeScreen;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.Response;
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

/** A liked picture is a record row (item_news_right): its menu deletes it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyRecordsRowsTest {

    @Test
    public void pictureRecordIsDeletedFromItsRow() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        List<Object> liked = new ArrayList<>();
        FeedBackModelManager.doLikeAction(Request.get().put("itemId", "doc-1").put("actionType", "like"), new HttpCallback<Response>() {
            @Override public void onSuccess(Response response) { liked.add(response); }
        });
        assertTrue(Screens.waitFor(() -> !liked.isEmpty()));
        MyRecordsActivity likes = Robolectric.buildActivity(MyRecordsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyRecordsActivity.class)).setup().get();
        View screen = likes.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("新款折叠屏手机发布")));

        Thread.sleep(1000); // taps closer than the quick-click interval are dropped
        screen.findViewById(R.id.v_close).performClick(); // the picture row's menu: one row, delete
        HomeScreen.run(300);
        HomeScreen.inWindows(R.id.item_layout).performClick();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> !Screens.text(screen).contains("新款折叠屏手机发布")));
    }
}
