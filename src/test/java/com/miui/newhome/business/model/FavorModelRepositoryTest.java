/*
 * Runs a FavorModelRepository through a full favorite round trip: favor an item, list the remote
 * records, search them by a word from the title, then unfavor it. Each callback appends a marker
 * to a synchronized list, and await polls until the marker is present. After favor and unfavor,
 * await also checks FavorFeedHelper.count(), so both the server step and the local cache are
 * confirmed. The steps run in this order because each check relies on the state the one before
 * leaves.
 */
package com.miui.newhome.business.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.db.FavorFeedHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Favorites: a favor goes to the server first, then into the local FavorFeed cache; the
 * favorites list and the favorites search read it back from the server; an unfavor removes it from both.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FavorModelRepositoryTest {
    private Application app;

    @Before
    public void agreeConsent() {
        // agreeCtaOnly runs before each test, so the repository starts from an agreed state.
        app = RuntimeEnvironment.getApplication();
        new PrivacyAgreement().agreeCtaOnly();
    }

    /** Network answers and the local saves arrive on background threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 passes of a looper idle and a 50 ms sleep, about 5 s. The sleep gives the
        // background threads time, and the idle delivers callbacks posted to the main thread. The
        // assert after the loop fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void favorIsListedAndCachedThenUnfavorRemovesIt() throws Exception {
        FavorModelRepository repository = new FavorModelRepository(app);
        HomeBaseModel item = new HomeBaseModel();
        item.setId("doc-1");
        item.setTitle("新款折叠屏手机发布，续航提升两成");
        item.viewType = "item_news_one_pic_right";
        // Synchronized because callbacks may add to it from other threads while await reads it on
        // the test thread.
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        repository.favor(item, new ModelContract.ModelCallback<HomeBaseModel>() {
            @Override
            public void onSuccess(HomeBaseModel model) {
                results.add("favored " + model.getId());
            }
        });
        // Both the callback and a cache count of one are required, since the server answer and the
        // local save arrive separately.
        await(() -> results.contains("favored doc-1") && FavorFeedHelper.count() == 1);

        List<ModelRecord> listed = new ArrayList<>();
        // The listing is read from the remote model, so it shows that the server holds the favor
        // and not only the local cache.
        repository.getRemoteModel().loadRecordsBefore(null, new ModelContract.ModelCallback<List<ModelRecord>>() {
            @Override
            public void onSuccess(List<ModelRecord> records) {
                listed.addAll(records);
                results.add("listed");
            }
        });
        await(() -> results.contains("listed"));
        assertEquals(1, listed.size());
        assertEquals("doc-1", listed.get(0).getId());

        List<ModelRecord> found = new ArrayList<>();
        // The search word appears in the item's title, so the favored item must come back as the
        // first result.
        repository.getRemoteModel().searchRecords("折叠屏", 1, new ModelContract.ModelCallback<List<ModelRecord>>() {
            @Override
            public void onSuccess(List<ModelRecord> records) {
                found.addAll(records);
                results.add("searched");
            }
        });
        await(() -> results.contains("searched"));
        assertEquals("doc-1", found.get(0).getId());

        repository.unfavor(item, new ModelContract.ModelCallback<HomeBaseModel>() {
            @Override
            public void onSuccess(HomeBaseModel model) {
                results.add("unfavored");
            }
        });
        // Unfavor must both call back and bring the cache count back to zero.
        await(() -> results.contains("unfavored") && FavorFeedHelper.count() == 0);
    }
}
