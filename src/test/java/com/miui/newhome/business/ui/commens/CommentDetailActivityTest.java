package com.miui.newhome.business.ui.commens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.newhome.business.model.bean.comment.CommentBean;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/** Comment detail (job 76): a comment from the server's list opens with its replies, a reply's text shown once. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentDetailActivityTest {

    @Test
    public void commentWithReplies() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        List<CommentModel> comments = new ArrayList<>();
        NetApi.getApi().getCommentList(Request.get().put("docId", "doc-1")).enqueue(new HttpCallback<CommentBean>() {
            @Override public void onSuccess(CommentBean bean) { comments.addAll(bean.items); }
        });
        assertTrue(Screens.waitFor(() -> !comments.isEmpty()));
        CommentModel first = comments.stream().filter(c -> "c-1".equals(c.reviewId)).findFirst().get();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentDetailActivity.start(host, "doc-1", "news", "comment", first, -1, null);
        Intent open = shadowOf(host).getNextStartedActivity();
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, open).setup().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(Screens.text(screen), Screens.waitFor(() -> Screens.text(screen).contains("续航终于上来了。")
                && Screens.text(screen).contains("同感，充一次能用两天。")));
        String text = Screens.text(screen);
        assertEquals(text, text.indexOf("同感，充一次能用两天。"), text.lastIndexOf("同感，充一次能用两天。"));
    }
}
