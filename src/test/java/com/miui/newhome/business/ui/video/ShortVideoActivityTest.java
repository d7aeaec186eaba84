/*
 * Covers the short-video pager and the diversion video item. The two pager tests launch through
 * ShortVideoActivity.launchModel from a plain caller with the first video_recommend feed item,
 * then build the activity from the started intent. The diversion tests skip the activity: they
 * inflate a view holder directly and override the video layout's position or length, so progress
 * is reported without playback. Their reports reach the event tracker on another thread, so
 * exportEvent polls the tracker's recorded events.
 */
package com.miui.newhome.business.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.miui.home.feed.model.bean.video.DiversionVideoModel;
import com.miui.home.feed.ui.listcomponets.video.DiversionShortVideoViewObject;
import com.miui.newhome.business.ui.details.WebViewDetailActivityTest;
import com.miui.newhome.util.OneTrackUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.videoview.ShortVideoLayout;
import com.qxr.feed.R;
import com.qxr.feed.start.Screens;
import com.xiaomi.onetrack.OneTrack;

import org.junit.Test;
import java.time.Duration;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A feed video opened in the short-video pager shows the video page without a comment prompt, its comment bar reads its prompt and opens the comments, a finger likes it and a drag turns to its author page; the first-time guide goes in two taps; a diversion video's download tap reports the share watched. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoActivityTest {

    @Test
    public void videoPageAndAuthorPage() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        Activity caller = Robolectric.setupActivity(Activity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the quick-tap guard
        ShortVideoActivity.launchModel(caller, WebViewDetailActivityTest.feedItems("video_recommend").get(0),
                "mcc-feed", ShortVideoActivity.Type.PGC_VIDEO, "home", "feed");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.qxr.feed.action.SHORT_VIDEO", intent.getAction());

        ShortVideoActivity activity = Robolectric.buildActivity(ShortVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager holds two pages: the video page at index 0 and the author page at index 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(!activity.isFinishing());
        RecyclerView videos = activity.findViewById(R.id.video_container);
        // The video list fills asynchronously, so each round advances 25 ms of looper time and
        // sleeps 25 ms of real time, for up to 200 rounds.
        for (int i = 0; i < 200 && videos.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue("the video is listed", videos.getChildCount() > 0 && videos.getHeight() > 0);
        assertEquals("the first video's comment bar reads its prompt", activity.getString(R.string.detail_bottom_text_view),
                ((TextView) activity.findViewById(R.id.tv_input)).getText().toString());

        // past the first-time guide a finger reaches the video's like button, and a sideways drag turns to the author page
        View guide = activity.findViewById(R.id.rl_guide);
        // Two touches clear the first-time guide: the first moves it to its second step, the
        // second hides it, as the guide test below checks.
        Screens.touch(guide);
        Screens.touch(guide);
        TextView likes = activity.findViewById(R.id.tv_like_count);
        // Parsing assumes the like count is shown as a plain integer; one touch on the like button
        // must raise it by one.
        int before = Integer.parseInt(likes.getText().toString());
        Screens.touch(activity.findViewById(R.id.like_button));
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        assertFalse("no comment prompt on the video, which nothing opens",
                Screens.text(videos).contains(activity.getString(R.string.detail_bottom_text_view)));
        View window = activity.getWindow().getDecorView();
        // The open sheet is recognised by the zero-comment plural wrapped in brackets somewhere in
        // the window's text.
        Screens.touch(activity.findViewById(R.id.tv_input));
        assertTrue("a finger on the comment bar opens the comment sheet", Screens.text(window).contains(
                "[" + activity.getResources().getQuantityString(R.plurals.short_video_comment_counts, 0, 0) + "]"));
        // Eleven synthetic events, 16 ms apart, at half the list's height. The finger goes down at
        // 90 % of the list's width and moves left 8 % per step, lifting at 10 % (0.9 − 0.08 × 10).
        // The leftward swipe must turn the pager to page 1.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int motion = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, motion,
                    videos.getWidth() * (0.9f - 0.08f * i), videos.getHeight() / 2f, 0));
            // Advancing 16 ms of looper time after each event keeps the event times and the
            // pager's clock in step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void guideGoesInTwoTapsAndThePagerFillsTheScreen() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        Activity caller = Robolectric.setupActivity(Activity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the quick-tap guard
        ShortVideoActivity.launchModel(caller, WebViewDetailActivityTest.feedItems("video_recommend").get(0),
                "mcc-feed", ShortVideoActivity.Type.PGC_VIDEO, "home", "feed");
        ShortVideoActivity activity = Robolectric.buildActivity(ShortVideoActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View guide = activity.findViewById(R.id.rl_guide);
        assertTrue("the guide is shown on the first start", guide.isShown() && guide.getHeight() > 0);

        // The first click changes the guide text to its left-swipe step; the second hides the
        // guide.
        guide.performClick();
        assertEquals(activity.getString(R.string.video_guide_left), String.valueOf(((android.widget.TextView) activity.findViewById(R.id.tv_guide)).getText()));
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals("the pager has the screen", activity.findViewById(android.R.id.content).getHeight(),
                activity.findViewById(R.id.pager).getHeight());
    }

    /** A download tapped 15 s into a 30 s diversion video reports half of the video as watched. */
    @Test
    public void diversionDownloadTapReportsTheWatchedShare() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        // Initialises the tracker so the click report has a client to record its event.
        OneTrackUtil.getInstance().init();
        Activity activity = Robolectric.setupActivity(Activity.class);
        DiversionVideoModel video = new DiversionVideoModel();
        video.setId("d-1");
        video.setDuration(30);
        // The layout reports a fixed position of 15000 ms; with the model's 30 s duration the
        // share comes out at 15000 / 30000 = 50 %.
        DiversionShortVideoViewObject.ViewHolder holder = diversionHolder(activity, new ShortVideoLayout(activity) {
            @Override
            public long getCurrentPosition() {
                return 15000;
            }
        });
        // getViewHolder is overridden to return the prepared holder, because no adapter binds this
        // object.
        new DiversionShortVideoViewObject(activity, video, new ActionDelegateProvider(), null) {
            @Override
            public DiversionShortVideoViewObject.ViewHolder getViewHolder() {
                return holder;
            }
        }.reportOneTrackClick("button");

        OneTrack.Event click = exportEvent("content_export_click", "button");
        assertEquals(50, ((Number) click.params.get("item_percent")).intValue());
    }

    /** Nine seconds into a 30 s diversion video its after panel fades in, and the show reports 30 % watched. */
    @Test
    public void diversionAfterPanelShowsPastEightSeconds() throws Exception {
        new com.galterex.pro.privacy.PrivacyAgreement().agreeCtaOnly();
        OneTrackUtil.getInstance().init();
        Activity activity = Robolectric.setupActivity(Activity.class);
        DiversionVideoModel video = new DiversionVideoModel();
        video.setId("d-2");
        // Here the length comes from the layout's getVideoLength (30000 ms), since this model sets
        // no duration.
        DiversionShortVideoViewObject.ViewHolder holder = diversionHolder(activity, new ShortVideoLayout(activity) {
            @Override
            public long getVideoLength() {
                return 30000;
            }
        });
        // Sets the holder's view object directly, as no adapter binds it here.
        holder.bindViewObject = new DiversionShortVideoViewObject(activity, video, new ActionDelegateProvider(), null);

        // A position of 9000 ms out of 30000 ms is past the eight-second mark, so the after panel
        // fades in. The show report then gives 9000 / 30000 = 30 %.
        holder.setProgress(30000, 9000);
        // Two seconds of looper time let the fade finish, so the panel's alpha reads 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1f, holder.diversionInfoViewAfter.getAlpha(), 0.01f);
        OneTrack.Event show = exportEvent("content_export_show", "window");
        assertEquals(30, ((Number) show.params.get("item_percent")).intValue());
    }

    /**
     * Inflates the diversion item against an unattached parent so its layout params resolve. It
     * then swaps in the given video layout, whose overrides supply the position or length.
     */
    private static DiversionShortVideoViewObject.ViewHolder diversionHolder(Activity activity, ShortVideoLayout videoLayout) {
        DiversionShortVideoViewObject.ViewHolder holder = new DiversionShortVideoViewObject.ViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_diversion_short_video, new FrameLayout(activity), false));
        holder.shortVideoLayout = videoLayout;
        return holder;
    }

    /** The export event of that name and type, once the report thread has sent it. */
    private static OneTrack.Event exportEvent(String name, String exportType) throws InterruptedException {
        // Checks the tracker's recorded events every 20 ms, up to 100 times, for the first one
        // with a matching name and export_type. If none arrives, null goes back to the caller,
        // whose params lookup then fails.
        OneTrack.Event event = null;
        for (int i = 0; i < 100 && event == null; i++) {
            Thread.sleep(20);
            event = OneTrackUtil.getOneTrack().getEvents().stream()
                    .filter(e -> name.equals(e.name) && exportType.equals(String.valueOf(e.params.get("export_type"))))
                    .findFirst().orElse(null);
        }
        return event;
    }
}
