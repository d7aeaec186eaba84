package com.miui.entertain.videofeed.ui.activity;

import static com.miui.newhome.business.ui.HomeScreen.run;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;


/** Entertain comments: the comment sheet lists the server's comments of the video's doc. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntertainVideoCommonActivityTest {

    @Test
    public void commentSheetListsTheDocComments() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        HomeBaseModel doc = new HomeBaseModel();
        doc.setId("doc-1");
        Intent intent = new Intent(EntertainVideoCommonActivity.VIDEO_COMMON_ACTIVITY)
                .putExtra(EntertainVideoCommonActivity.CONTENT_TYPE, EntertainVideoCommonActivity.TYPE_COMMENT_FRAGMENT)
                .putExtra(EntertainVideoCommonActivity.KEY_DATA, doc);
        EntertainVideoCommonActivity activity = Robolectric.buildActivity(EntertainVideoCommonActivity.class, intent).setup().get();
        RecyclerView list = null;
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            run(50);
            list = activity.findViewById(R.id.recycler_view);
        }
        assertNotNull(list);
        assertTrue("two comments of doc-1", list.getAdapter().getItemCount() >= 2);
    }
}
