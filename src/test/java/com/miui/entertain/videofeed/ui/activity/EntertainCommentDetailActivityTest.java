package com.miui.entertain.videofeed.ui.activity;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Entertain comments: a reply shown under its comment in the sheet opens the comment's replies, at that reply. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntertainCommentDetailActivityTest {

    @Test
    public void aReplyOpensTheReplies() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        HomeBaseModel doc = new HomeBaseModel();
        doc.setId("doc-1");
        Intent intent = new Intent(EntertainVideoCommonActivity.VIDEO_COMMON_ACTIVITY)
                .putExtra(EntertainVideoCommonActivity.CONTENT_TYPE, EntertainVideoCommonActivity.TYPE_COMMENT_FRAGMENT)
                .putExtra(EntertainVideoCommonActivity.KEY_DATA, doc);
        EntertainVideoCommonActivity activity = Robolectric.buildActivity(EntertainVideoCommonActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        View reply = null;
        for (int i = 0; i < 200 && reply == null; i++) {
            run(50);
            reply = screen.findViewById(R.id.comment_reply_view_1);
        }
        assertNotNull(reply);
        assertTrue(Screens.text(reply), Screens.text(reply).contains("同感，充一次能用两天。"));
        reply.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntertainCommentDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("selectIndex", -1));
    }
}
