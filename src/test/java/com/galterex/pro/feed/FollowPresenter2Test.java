/*
 * Follows and then unfollows one author through FollowPresenter2, after consent has been given.
 * Each time, the test waits for the listener to record the flag, then checks the model's followed
 * state and fetches the follow feed. waitFor idles the main looper while it polls, so that
 * callbacks posted there can run.
 */
package com.galterex.pro.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galterex.pro.privacy.PrivacyAgreement;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.business.model.FollowRequests;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Following an author marks the model followed and brings the author's items into the follow feed; unfollowing takes them out. */
@RunWith(RobolectricTestRunner.class)
public class FollowPresenter2Test {
    /**
     * Holds the follow flag from each onDoFollowed call, so its size counts completed follow or
     * unfollow calls.
     */
    private final List<Boolean> done = new ArrayList<>();

    /**
     * Polls up to 200 times, 25 ms apart (about 5 seconds), idling the main looper each time. The
     * final assert makes a timeout fail the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier ready) throws InterruptedException {
        for (int i = 0; i < 200 && !ready.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(ready.getAsBoolean());
    }

    /**
     * Fetches the follow feed once and returns its first page. A null list becomes an empty one,
     * so the callers can test its size.
     */
    private static List<HomeBaseModel> followFeed() throws InterruptedException {
        List<List<HomeBaseModel>> pages = new ArrayList<>();
        FollowRequests.requestHomeFeedsWithOaid(Request.get(), new HttpCallback<List<HomeBaseModel>>() {
            @Override public void onSuccess(List<HomeBaseModel> list) { pages.add(list == null ? new ArrayList<>() : list); }
        });
        waitFor(() -> !pages.isEmpty());
        return pages.get(0);
    }

    @Test
    public void followFillsTheFollowFeedAndUnfollowEmptiesIt() throws Exception {
        // Consent is given first, ahead of any request.
        new PrivacyAgreement().agreeCtaOnly();
        FollowPresenter2 presenter = new FollowPresenter2(new FollowPresenter2.FollowListener() {
            @Override public void onDoFollowed(Object tag, FollowAbleModel model, boolean follow) { done.add(follow); }
        });
        FollowAbleModel author = new FollowAbleModel();
        author.setId("author-2");
        author.setType("author");

        presenter.follow(null, author, true);
        // Each wait must see the callback before the model and feed are checked, because follow()
        // completes asynchronously.
        waitFor(() -> done.size() == 1);
        assertTrue(author.isFollowed());
        assertFalse(followFeed().isEmpty());

        presenter.follow(null, author, false);
        waitFor(() -> done.size() == 2);
        assertFalse(author.isFollowed());
        assertEquals(0, followFeed().size());
    }
}
