package com.miui.newhome.view.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.galterex.pro.listener.VideoViewStateListener;
import com.miui.entertain.videofeed.view.videoview.EntertainShortVideoLayout;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.util.VideoViewManager;
import com.qxr.feed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A feed video: start asks the server for the item's real url through the controller, and the
 * ExoPlayer behind the video view prepares the server's media and plays it as the current player;
 * pause stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverVideoLayoutTest {

    @Test
    public void startFetchesTheUrlAndPlaysThroughTheController() throws Exception {
        // as the consent screen does when the user agrees
        Settings.setCTAAgreedOnly(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoverVideoLayout layout = new CoverVideoLayout(activity);
        activity.setContentView(layout);
        HomeVideoModel video = new HomeVideoModel();
        video.setId("video-1");
        layout.setVideoData(video);
        List<Integer> states = new CopyOnWriteArrayList<>();
        layout.addOnVideoStateChangeListener(playStatesInto(states));

        layout.start();
        // the player's own thread waits on the clock that the main looper moves on
        for (int i = 0; i < 1000 && !layout.isPlaying(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        assertTrue(video.realVideoUrl, video.realVideoUrl.endsWith("/video/video-1.wav"));
        assertTrue(layout.isPlaying());
        assertSame(layout.mVideoView, VideoViewManager.instance().getCurrentVideoPlayer());
        assertEquals(video.realVideoUrl, VideoViewManager.instance().getCurrentVideoUrl());
        // beside the play states the listeners hear the player's raw ones (-333 buffering, -444 ready)
        int prepared = states.indexOf(BaseVideoView.STATE_PREPARED);
        assertTrue(states.toString(), states.indexOf(BaseVideoView.STATE_PREPARING) >= 0
                && states.indexOf(BaseVideoView.STATE_PREPARING) < prepared);
        assertTrue(states.toString(), prepared < states.lastIndexOf(BaseVideoView.STATE_PLAYING));

        layout.pause();
        assertFalse(layout.isPlaying());
        assertEquals(BaseVideoView.STATE_PAUSED, (int) states.get(states.size() - 1));
        layout.release();
    }

    @Test
    public void aVideoSetNotToLoopPlaysToItsEnd() throws Exception {
        Settings.setCTAAgreedOnly(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EntertainShortVideoLayout layout = (EntertainShortVideoLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_entertain_short_video, null);
        activity.setContentView(layout);
        layout.setData(System.getProperty("feed.server.url") + "video/video-1.wav", "video-1");
        List<Integer> states = new CopyOnWriteArrayList<>();
        layout.addOnVideoStateChangeListener(playStatesInto(states));

        layout.setLoop(false);
        layout.start();
        // the media is one second long
        for (int i = 0; i < 1000 && !states.contains(BaseVideoView.STATE_PLAYBACK_COMPLETED); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        assertTrue(states.toString(), states.contains(BaseVideoView.STATE_PLAYBACK_COMPLETED));
        layout.release();
    }

    /** A detail video that ended, then the next one prepared and released, idles with its start button. */
    @Test
    public void theNextDetailVideoIdlesWithItsStartButtonNotTheEndPanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoDetailRecommVideoLayout layout = new VideoDetailRecommVideoLayout(activity);
        activity.setContentView(layout);
        layout.setPlayState(BaseVideoView.STATE_PLAYBACK_COMPLETED);
        layout.setVideoData(new HomeVideoModel());
        layout.setPlayState(BaseVideoView.STATE_PREPARING);

        layout.release();

        assertEquals(View.GONE, layout.mVideoController.mCompleteContainer.getVisibility());
        assertEquals(View.VISIBLE, layout.mVideoController.mStartPlayButton.getVisibility());
    }

    /** A listener that adds each play state it hears to states. */
    private static VideoViewStateListener playStatesInto(List<Integer> states) {
        return new VideoViewStateListener() {
            @Override
            public void onPlayStateChanged(int playState, String message) {
                states.add(playState);
            }

            @Override
            public void onPlayerStateChanged(int playerState) {
            }
        };
    }
}
