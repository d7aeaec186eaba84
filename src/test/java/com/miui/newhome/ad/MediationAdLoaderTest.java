/*
 * The first test loads a single mediated draw slot and waits for the batch's completion callback.
 * The other three wrap dynamic-proxy fakes of the Toutiao SDK types in the feed, draw and
 * draw-express adapters. Each drives a download from 250 of 1000 bytes to finished and reads back
 * the mediation actions tracked under its own ad position id. A separate position id per test
 * keeps the shared tracker's actions apart.
 */
package com.miui.newhome.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.xiaomi.ad.mediation.drawad.MMDrawAd;
import com.xiaomi.ad.mediation.drawad.MMDrawExpressAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.internal.track.MediationTracker;
import com.xiaomi.ad.mediation.toutiao.ToutiaoDrawAd;
import com.xiaomi.ad.mediation.toutiao.ToutiaoDrawExpressAd;
import com.xiaomi.ad.mediation.toutiao.ToutiaoFeedAd;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/**
 * A draw ad slot that no ad source fills still completes the batch, before the timeout, and stays empty; the Toutiao
 * adapters track an app download of known size from its start to its success.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationAdLoaderTest {

    @Test
    public void drawSlotAnsweredNoAdCompletesTheBatch() throws Exception {
        AdFeedModel slot = new AdFeedModel();
        slot.adInfoVO = new AdModel();
        // A mediation value of 1 together with this tag id sends the slot through the mediated
        // path that this loader handles.
        slot.adInfoVO.mediation = 1;
        slot.adInfoVO.tagId = "1.301.1.1";
        AtomicBoolean done = new AtomicBoolean();

        // The completion runnable is the only signal that the batch is done; the test never reads
        // the loader's results directly.
        MediationAdLoader.create(1).loadFeedAds(Collections.singletonList(slot), () -> done.set(true));
        // About two seconds of polling at most, 100 rounds of 20 ms with a looper drain each.
        for (int i = 0; i < 100 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.get());
        // The batch completes, yet the slot gets no feed ad.
        assertNull(slot.adInfoVO.feedAd);
    }

    @Test
    public void feedAdDownloadOfKnownSizeTracksStartAndSuccess() {
        // The feed adapter is itself the download listener, so the test calls its callbacks
        // directly instead of capturing one from the fake.
        ToutiaoFeedAd ad = new ToutiaoFeedAd(fake(TTFeedAd.class, new AtomicReference<>()),
                RuntimeEnvironment.getApplication(), config("feed-download"));

        // A total of 1000 with 250 done gives a known size, which is the case these tests pin
        // down.
        ad.onDownloadActive(1000, 250, "app.apk", "App");
        ad.onDownloadFinished(1000, "app.apk", "App");

        // Exactly these two actions in this order: the start is tracked once and then the success,
        // with nothing between them.
        assertEquals(Arrays.asList("DOWNLOAD_START", "DOWNLOAD_SUCCESS"), trackedActions("feed-download"));
    }

    @Test
    public void drawAdDownloadOfKnownSizeTracksStartAndSuccess() {
        // Filled when the adapter calls setDownloadListener on one of the fakes; the test relies
        // on that happening during the two setters below.
        AtomicReference<TTAppDownloadListener> download = new AtomicReference<>();
        ToutiaoDrawAd ad = new ToutiaoDrawAd(RuntimeEnvironment.getApplication(), config("draw-download"));
        ad.setTTDrawFeedAd(fake(TTDrawFeedAd.class, download));
        ad.setDownLoadListener(fake(MMDrawAd.DrawAdDownLoadListener.class, download));

        // If neither setter made the adapter pass its listener to the fake TT ad, download would
        // still be empty and this call would fail.
        download.get().onDownloadActive(1000, 250, "app.apk", "App");
        download.get().onDownloadFinished(1000, "app.apk", "App");

        assertEquals(Arrays.asList("DOWNLOAD_START", "DOWNLOAD_SUCCESS"), trackedActions("draw-download"));
    }

    @Test
    public void drawExpressAdDownloadOfKnownSizeTracksStartAndSuccess() {
        AtomicReference<TTAppDownloadListener> download = new AtomicReference<>();
        // For the express adapter the fake TT ad is given to the constructor, so the listener can
        // be captured as early as construction or setDownLoadListener.
        ToutiaoDrawExpressAd ad = new ToutiaoDrawExpressAd(fake(TTNativeExpressAd.class, download),
                RuntimeEnvironment.getApplication(), config("express-download"));
        ad.setDownLoadListener(fake(MMDrawExpressAd.DrawAdDownLoadListener.class, download));

        download.get().onDownloadActive(1000, 250, "app.apk", "App");
        download.get().onDownloadFinished(1000, "app.apk", "App");

        assertEquals(Arrays.asList("DOWNLOAD_START", "DOWNLOAD_SUCCESS"), trackedActions("express-download"));
    }

    /**
     * Only the position id is set, and it later serves as the placementid filter in
     * trackedActions.
     */
    private static AdInternalConfig config(String adPositionId) {
        AdInternalConfig config = new AdInternalConfig();
        config.adPositionId = adPositionId;
        return config;
    }

    /**
     * A stand-in of the interface that does nothing, except that as a Toutiao SDK ad it is an app to install and hands
     * the download listener it is given to {@code listener}.
     */
    private static <T> T fake(Class<T> type, AtomicReference<TTAppDownloadListener> listener) {
        // The handler serves every method of the interface through one lambda, so the same helper
        // fakes SDK ads and the adapters' own listener types.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if ("setDownloadListener".equals(method.getName())) {
                listener.set((TTAppDownloadListener) args[0]);
            }
            // Every other method gets null, so the fakes carry no data beyond the interaction
            // type.
            return "getInteractionType".equals(method.getName()) ? 4 : null;
        }));
    }

    /** The mediation events tracked for the ad position, in order. */
    private static List<String> trackedActions(String adPositionId) {
        // The tracker's actions are read in order and only those whose placementid equals the
        // position id are kept, so actions from the other tests in this class do not count.
        return Analytics.getInstance(RuntimeEnvironment.getApplication()).getTracker(MediationTracker.CONFIG_KEY)
                .getActions().stream().filter(a -> adPositionId.equals(a.getParams().get("placementid")))
                .map(Action::getName).collect(Collectors.toList());
    }
}
