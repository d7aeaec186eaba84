/*
 * Exercises the feeds' ad rows one view object or holder at a time, outside any fragment. The
 * cases are a picture banner whose countdown ran out before it scrolled away, a live video ad
 * whose cover and blurred backdrop load asynchronously, and draw and short video holders fed
 * playback progress. The last cases check the single video-over report sent after a completed ad
 * is stopped. The list helper puts an adapter into a tall list in a bare activity, shortVideoAd
 * binds a fresh holder to a new ad, and LiveVideoAd gives fixed answers for the mediation SDK's
 * feed-ad type.
 */
package com.miui.home.feed.ui.listcomponets.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.newhome.util.OneTrackUtil;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.videoview.BaseVideoView;
import com.qxr.feed.R;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.internal.loader.AdInternalConfig;
import com.xiaomi.ad.mediation.toutiao.ToutiaoDrawAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ad rows of the feeds: a picture banner counts down and then moves the list on, a live video ad shows its
 * cover over a blurred copy, and a video ad's info panels fade in as its video plays on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdViewObjectsTest {

    /**
     * Built from the feed.server.url system property, so the picture is fetched from whichever
     * server that property names.
     */
    private static final String IMAGE = System.getProperty("feed.server.url") + "img/3366cc.png";

    @Test
    public void aBannerScrolledOutAfterItsCountdownDoesNotMoveTheListOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonRecyclerViewAdapter adapter = list(activity);
        List<Object> next = new ArrayList<>();
        ActionDelegateProvider actions = new ActionDelegateProvider();
        // Any data sent with the scroll-to-next action lands in next; the test passes only if that
        // list stays empty.
        actions.registerActionDelegate(R.id.action_video_scroll_to_next, (c, code, data, vo) -> next.add(data));
        AdFeedModel banner = new AdFeedModel();
        banner.adInfoVO = new AdModel();
        banner.adInfoVO.imgUrls = Collections.singletonList(IMAGE);
        BannerPicsAdViewObject row = new BannerPicsAdViewObject(activity, banner, actions, null);
        adapter.add(row);
        // the six-second countdown runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));

        // The scroll-out notice is sent only after the countdown has ended, and the following 3 s
        // give any delayed move a chance to run before the check.
        row.dispatchLifeCycleNotify(ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromTop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(Collections.emptyList(), next);
    }

    @Test
    public void aLiveVideoAdShowsItsCoverSharpOverTheBlurredCopy() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonRecyclerViewAdapter adapter = list(activity);
        AdFeedModel live = new AdFeedModel();
        live.adInfoVO = new AdModel();
        // The ad's SDK object is the stub below, whose only picture is IMAGE, used as the video
        // cover.
        live.adInfoVO.feedAd = new LiveVideoAd(activity);
        adapter.add(new MedLiveVideoRecViewObject(activity, live, new ActionDelegateProvider(), null));
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((RecyclerView) activity.findViewById(R.id.video_container)).getChildAt(0);
        ImageView cover = row.findViewById(R.id.pic1);
        ImageView blur = row.findViewById(R.id.iv_blur_bg);
        // The pictures arrive asynchronously, so each of up to 500 rounds sleeps 10 ms of real
        // time and then runs what reached the main looper. The loop ends early once the blurred
        // copy is set and the cover has a width, so about 5 s is the longest it waits.
        for (int i = 0; i < 500 && (blur.getDrawable() == null || width(cover) <= 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // A missing blurred copy fails here with its own message, rather than in the width
        // comparison, where width() would give -1.
        assertNotNull("the blurred copy", blur.getDrawable());
        // the blurred copy is drawn from a fifth-size image
        assertTrue(width(cover) + " wide cover over " + width(blur), width(cover) > width(blur));
    }

    @Test
    public void aDrawVideoAdShowsItsInfoPanelPastEightSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediationDrawVideoViewObject.ViewHolder holder = new MediationDrawVideoViewObject.ViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_ad_draw_video, null));

        // 8500 ms played of 15000: onProgressUpdate takes the position first, while setProgress in
        // the next test takes the duration first.
        holder.onProgressUpdate(8500, 15000);
        // One second of looper time lets the fade run to its end, after which one panel must be
        // fully shown and the other fully transparent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, holder.adInfoViewGroupW.getVisibility());
        assertEquals(1f, holder.adInfoViewGroupW.getAlpha(), 0f);
        assertEquals(0f, holder.adInfoViewGroup.getAlpha(), 0f);
    }

    @Test
    public void aShortVideoAdShowsItsInfoPanelPastEightSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShortVideoAdViewObject.ViewHolder holder = new ShortVideoAdViewObject.ViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_ad_style_short_video, null));

        holder.setProgress(15000, 8500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, holder.adInfoViewGroupW.getVisibility());
        assertEquals(1f, holder.adInfoViewGroupW.getAlpha(), 0f);
    }

    /** A draw video ad that played to its end and is then scrolled away reports its video's end once. */
    @Test
    public void aDrawVideoAdThatEndedReportsItsEndOnceWhenStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdFeedModel draw = new AdFeedModel();
        draw.adInfoVO = new AdModel();
        // An anonymous ToutiaoDrawAd with getInteractionType fixed at 0 is the ad the view object
        // is built around.
        draw.adInfoVO.feedAd = new ToutiaoDrawAd(activity, new AdInternalConfig()) {
            @Override public int getInteractionType() { return 0; }
        };
        int[] reports = {0};
        MediationDrawVideoViewObject.ViewHolder holder = new MediationDrawVideoViewObject.ViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_ad_draw_video, null));
        // The view object's reportAdVideoOverEvent is overridden to count its calls in reports
        // instead of reporting.
        holder.viewObject = new MediationDrawVideoViewObject(activity, draw, new ActionDelegateProvider(), null) {
            @Override public void reportAdVideoOverEvent() { reports[0]++; }
        };
        holder.play();
        holder.onVideoAdComplete();

        // Stopping after completion is the case under test: the completion and the stop together
        // must give 1 report, not 0 and not 2.
        holder.stop();

        assertEquals(1, reports[0]);
    }

    /** A short video ad that played to its end and is then scrolled away sends its video-over event once. */
    @Test
    public void aShortVideoAdThatEndedSendsItsEndOnceWhenStopped() throws Exception {
        // The agreement and OneTrackUtil's initialisation come first, so that events are recorded
        // and can be read back from getOneTrack() at the end.
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        OneTrackUtil.getInstance().init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShortVideoAdViewObject.ViewHolder holder = shortVideoAd(activity);
        holder.play();
        // Two progress steps, at 1 s and then 2 s of a 15 s video, come before the
        // playback-completed state.
        holder.setProgress(15000, 1000);
        holder.setProgress(15000, 2000);
        holder.onPlayStateChanged(BaseVideoView.STATE_PLAYBACK_COMPLETED);

        holder.stop();
        // the events go out on the report threads
        Thread.sleep(500);

        // Only events named ad_video_over are counted; other events from the same holder are
        // ignored.
        assertEquals(1, OneTrackUtil.getOneTrack().getEvents().stream().filter(e -> "ad_video_over".equals(e.name)).count());
    }

    /** A short video ad reports the two seconds it played, though another short video ad of the feed is stopped meanwhile. */
    @Test
    public void aShortVideoAdReportsItsOwnPlayTimeWhenAnotherAdIsStopped() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        OneTrackUtil.getInstance().init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShortVideoAdViewObject.ViewHolder holder = shortVideoAd(activity);
        ShortVideoAdViewObject.ViewHolder other = shortVideoAd(activity);
        holder.play();
        holder.setProgress(15000, 1000);
        holder.setProgress(15000, 2000);

        other.stop();
        holder.onPlayStateChanged(BaseVideoView.STATE_PLAYBACK_COMPLETED);
        // the events go out on the report threads
        Thread.sleep(500);

        List<Object> played = new ArrayList<>();
        OneTrackUtil.getOneTrack().getEvents().stream().filter(e -> "ad_video_over".equals(e.name)).forEach(e -> played.add(e.params.get("duration")));
        // The one event must carry 2000, the last position given to the first holder. The list
        // holds a Long, so the recorded duration has to be a Long too, since Long.equals(Integer)
        // is false.
        assertEquals(Collections.singletonList(2000L), played);
    }

    /** The holder of a short video ad row, bound to a new ad item. */
    private static ShortVideoAdViewObject.ViewHolder shortVideoAd(Activity activity) {
        AdFeedModel ad = new AdFeedModel();
        ad.adInfoVO = new AdModel();
        // Inflated without a parent, so the layout root's own layout parameters are not applied.
        ShortVideoAdViewObject.ViewHolder holder = new ShortVideoAdViewObject.ViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_ad_style_short_video, null));
        // Each holder gets its own view object around its own AdFeedModel, so two holders made by
        // this helper share no ad item.
        holder.bindViewObject = new ShortVideoAdViewObject(activity, ad, new ActionDelegateProvider(), null);
        return holder;
    }

    private static CommonRecyclerViewAdapter list(Activity activity) {
        RecyclerView list = new RecyclerView(activity);
        // The id lets tests find the list through the activity, as the live-ad test does.
        list.setId(R.id.video_container);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A height of 5000 px gives the list room to lay out the rows added to it.
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5000));
        return new CommonRecyclerViewAdapter(list);
    }

    private static int width(ImageView view) {
        // Returns -1 while no drawable is set, so the live-ad wait keeps going and the width
        // comparison cannot pass while the cover is missing.
        return view.getDrawable() == null ? -1 : view.getDrawable().getIntrinsicWidth();
    }

    /** A live room's video ad as the mediation SDK gives it: a cover image and a video view. */
    private static class LiveVideoAd extends MMFeedAd {
        /**
         * Built with a default AdInternalConfig; every getter below returns a fixed value, the
         * cover being IMAGE and the video view an empty FrameLayout.
         */
        LiveVideoAd(Context context) {
            super(context, new AdInternalConfig());
        }

        @Override public String getTitle() { return "live"; }
        @Override public String getDescription() { return "a live room"; }
        @Override public MMAdImage getIcon() { return null; }
        @Override public List<MMAdImage> getImageList() { return Collections.emptyList(); }
        @Override public String getVideoCoverImage() { return IMAGE; }
        @Override public long getVideoDuration() { return 0; }
        @Override public int getPatternType() { return 0; }
        @Override public int getInteractionType() { return 0; }
        @Override public Bitmap getAdLogo() { return null; }
        @Override public String getBrand() { return "brand"; }
        @Override public String getCTAText() { return "go"; }
        @Override public String getVideoUrl() { return ""; }
        @Override public String getPackageName() { return ""; }
        @Override public View getVideoView(Context context) { return new FrameLayout(context); }
        @Override public String getDspName() { return "test"; }
    }
}
