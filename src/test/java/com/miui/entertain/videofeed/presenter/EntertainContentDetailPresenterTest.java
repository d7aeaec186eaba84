/*
 * Runs a like and a batch detail request on the presenter after agreeing to the consent terms. The
 * view stores each result and fails the test on a detail error. Both requests are issued at once.
 * The loop then alternates idling the paused main looper and sleeping, 50 ms each, for up to 200
 * rounds, so network work can finish and its callbacks run. The like must report true, and the
 * detail map must hold only video-1 of the two ids asked for.
 */
package com.miui.entertain.videofeed.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Entertain content detail: liking a video goes to the server; batch details answer only the known ids. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EntertainContentDetailPresenterTest {

    @Test
    public void likesAVideoAndLoadsBatchDetails() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        AtomicReference<Boolean> liked = new AtomicReference<>();
        AtomicReference<Map<String, DocInfo>> details = new AtomicReference<>();
        EntertainContentDetailPresenter presenter = new EntertainContentDetailPresenter(new EntertainContentDetailPresenter.IView() {
            @Override public void onLikeSuccess(Boolean aBoolean) { liked.set(aBoolean); }
            @Override public void onDetailLoadFailed(String msg) { throw new AssertionError(msg); }
            @Override public void onDetailLoadSuccess(Map<String, DocInfo> docInfoMap) { details.set(docInfoMap); }
        });
        HomeBaseModel video = new HomeBaseModel();
        video.setId("video-1");
        video.setLike(true);
        presenter.doLikeAction(video);
        presenter.getContentDetail(Arrays.asList("video-1", "video-9"));
        for (int i = 0; i < 200 && (liked.get() == null || details.get() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A real sleep lets background work progress; idleFor alone only advances the looper's
            // clock.
            Thread.sleep(50);
        }
        assertEquals(Boolean.TRUE, liked.get());
        assertEquals(1, details.get().size());
        assertTrue(details.get().containsKey("video-1"));
    }
}
