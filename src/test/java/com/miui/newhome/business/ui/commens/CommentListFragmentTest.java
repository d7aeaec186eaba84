/*
 * Fetches doc-2's related items from the server, takes the first one, and opens the immersive
 * short-video comments activity with it as key_data. The panel title must contain 3. The panel's
 * web view must load a URL ending in that item's comments path.
 */
package com.miui.newhome.business.ui.commens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.ui.video.immersive.ImmersionShortVideoCommentsActivity;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.webkit_api.WebView;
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

/** Comment panel: the item's comment count (replies too) heads the panel, which loads the item's comment page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommentListFragmentTest {

    @Test
    public void panelLoadsTheItemsCommentPage() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        List<HomeBaseModel> items = new ArrayList<>();
        // Results arrive on a callback, so items is filled there and polled below.
        NetApi.getApi().getRelatedRecommend(Request.get().put("docId", "doc-2")).enqueue(new HttpCallback<List<HomeBaseModel>>() {
            @Override public void onSuccess(List<HomeBaseModel> list) { items.addAll(list); }
        });
        assertTrue(Screens.waitFor(() -> !items.isEmpty()));
        HomeBaseModel doc = items.get(0);
        // The first related item for doc-2 must be doc-1, since the URL check below expects
        // doc-1's comments.
        assertEquals("doc-1", doc.getId());

        ImmersionShortVideoCommentsActivity activity = Robolectric.buildActivity(ImmersionShortVideoCommentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImmersionShortVideoCommentsActivity.class).putExtra("key_data", doc)).setup().get();
        // Waits for the web view to be attached before the title and page are read.
        Screens.waitFor(() -> activity.findViewById(R.id.web_view) != null);
        TextView title = activity.findViewById(R.id.title);
        // The title text doubles as the failure message.
        assertTrue(title.getText().toString(), title.getText().toString().contains("3"));
        WebView page = activity.findViewById(R.id.web_view);
        assertTrue(page.getUrl(), page.getUrl().endsWith("/comments/doc-1"));
    }
}
