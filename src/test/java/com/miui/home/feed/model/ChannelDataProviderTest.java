/*
 * A channel's data provider is expected to load page 1 from the server and then point at page 2.
 * The callback records each page label and gathers the items. The test idles the main looper until
 * one outcome arrives, then checks the first item, the item count and the provider's page counter.
 */
package com.miui.home.feed.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galterex.pro.feed6.FeedListPresenter;
import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.home.feed.model.bean.base.HomeBaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A channel's feed is paged from the server: page 1 holds the channel's items, and the next load asks for page 2. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDataProviderTest {

    @Test
    public void channelFeedIsPaged() throws Exception {
        // Consent is given first, because network loads are expected to run only after it.
        new PrivacyAgreement().agreeCtaOnly();
        List<String> pages = new ArrayList<>();
        List<HomeBaseModel> items = new ArrayList<>();
        FeedListPresenter.DataCallback callback = new FeedListPresenter.DataCallback() {
            @Override public void onStart() { }
            @Override public void onSuccess2(List<HomeBaseModel> models, String page) { items.addAll(models); pages.add(page); }
            // A failure is recorded as a page entry too, so the wait ends and the assertion on "1"
            // shows the failure text.
            @Override public void onFailure2(int code, String description, String failCode) { pages.add("failed " + description); }
        };
        // The first constructor argument is null here, and only the channel name and the
        // application context are given.
        ChannelDataProvider provider = new ChannelDataProvider(null, "tech", RuntimeEnvironment.getApplication());
        provider.loadData(0, callback);
        // At most 200 rounds of idling plus 25 ms of sleep, about five seconds of real time.
        for (int i = 0; i < 200 && pages.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("1", pages.get(0));
        assertEquals(4, items.size());
        assertEquals("doc-1", items.get(0).getId());
        // mPage is read directly and is expected to have moved from the page just loaded, 1, to
        // the next one, 2.
        assertEquals(2, provider.mPage);
    }
}
