/*
 * A like sent through FeedBackModelManager is expected to appear in the server's like records
 * until a dislike for the same item takes it back. The await helper waits for exactly one result
 * and removes it, so one list can serve several calls in turn. likedIds fetches the records
 * through NetApi and reduces them to ids.
 */
package com.miui.home.feed.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A like is kept by the server and shows in the like records until it is taken back by a dislike. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackModelManagerTest {

    /**
     * Idles the main looper and sleeps 25 ms per round for at most 200 rounds, then asserts that
     * exactly one result arrived.
     */
    private static <T> T await(List<T> results) throws InterruptedException {
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, results.size());
        // Removing the result empties the list again, which the next await on the same list
        // depends on.
        return results.remove(0);
    }

    private static List<String> likedIds() throws InterruptedException {
        List<List<HomeBaseModel>> records = new ArrayList<>();
        NetApi.getApi().getLikeRecords(Request.get()).enqueue(new HttpCallback<List<HomeBaseModel>>() {
            // A null list from the server is stored as an empty one, so likedIds returns an empty
            // list rather than failing.
            @Override public void onSuccess(List<HomeBaseModel> list) { records.add(list == null ? new ArrayList<>() : list); }
        });
        List<String> ids = new ArrayList<>();
        for (HomeBaseModel model : await(records)) ids.add(model.getId());
        return ids;
    }

    @Test
    public void likeIsKeptUntilDisliked() throws Exception {
        new PrivacyAgreement().agreeCtaOnly();
        List<String> outcomes = new ArrayList<>();
        HttpCallback<Response> callback = new HttpCallback<Response>() {
            @Override public void onSuccess(Response response) { outcomes.add("ok"); }
            @Override public void onFailure(String message) { outcomes.add("failed " + message); }
        };

        // itemId and actionType are the only request fields set, and the same callback reports
        // both actions.
        FeedBackModelManager.doLikeAction(Request.get().put("itemId", "doc-3").put("actionType", "like"), callback);
        assertEquals("ok", await(outcomes));
        assertTrue(likedIds().contains("doc-3"));

        // A dislike for the same item is expected to remove it from the like records.
        FeedBackModelManager.doLikeAction(Request.get().put("itemId", "doc-3").put("actionType", "dislike"), callback);
        assertEquals("ok", await(outcomes));
        assertFalse(likedIds().contains("doc-3"));
    }
}
