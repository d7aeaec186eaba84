package com.miui.newhome.business.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.newhome.business.model.ModelContract.ModelCallback;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.settings.ModelRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Favouring an item stores it on the server, where the favourite records list shows it until it is unfavoured. */
@RunWith(RobolectricTestRunner.class)
public class FavorModelRepositoryTest {

    private static <T> T await(List<T> results) throws InterruptedException {
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, results.size());
        return results.remove(0);
    }

    private static <T> ModelCallback<T> into(List<T> results) {
        return new ModelCallback<T>() {
            @Override public void onSuccess(T t) { results.add(t); }
        };
    }

    private static List<String> favoriteIds(FavorModelRepository repository) throws InterruptedException {
        List<List<ModelRecord>> records = new ArrayList<>();
        repository.getRemoteModel().loadRecordsBefore(null, into(records));
        List<String> ids = new ArrayList<>();
        for (ModelRecord record : await(records)) ids.add(record.getId());
        return ids;
    }

    @Test
    public void favorThenUnfavorGoesThroughTheServer() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        FavorModelRepository repository = new FavorModelRepository(RuntimeEnvironment.getApplication());
        HomeBaseModel item = new HomeBaseModel();
        item.setId("doc-2");
        List<HomeBaseModel> done = new ArrayList<>();

        repository.favor(item, into(done));
        assertEquals(item, await(done));
        assertTrue(favoriteIds(repository).contains("doc-2"));

        repository.unfavor(item, into(done));
        assertEquals(item, await(done));
        assertTrue(favoriteIds(repository).isEmpty());
    }
}
