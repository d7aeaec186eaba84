/*
 * Hosts a feed video player view. The constructor picks the controller, and onFinishInflate looks
 * up the NewHomeVideoView, gives it a looping, muted, cached ExoMediaPlayer configuration and
 * attaches the controller. The setData overloads point the player at a URL with headers from
 * NHVideoPlayerHelper and restart the controller's watched-time count. The other methods pass
 * playback, listener and display calls on to the view or the controller. The controller exists
 * from construction, but mVideoView and mConfig stay null until inflation finishes; setData,
 * seekTo, setLoop, setCacheable, setVideoController, setScreenScale() and fixShortVideoLsyout skip
 * the null check and need an inflated layout.
 */
package com.miui.newhome.view.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.ContentDetailVo;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.business.ui.video.multiple.MultipleVideoActivity;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.view.videoview.component.AdTrackView;
import com.miui.newhome.view.videoview.videocontroller.IControlComponent;
import com.galterex.pro.config.ExoMediaPlayer;
import com.galterex.pro.config.PlayerOptions;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

public class ShortVideoLayout extends RelativeLayout {
    private ShortVideoController mVideoController;
    private NewHomeVideoView mVideoView;
    /**
     * When false, dispatchTouchEvent returns false without reaching children, so neither the
     * player nor its controller sees touches.
     */
    private boolean mPlayable = true;
    /**
     * Scale type given to the player by setScreenScale(); the int overload changes it only inside
     * MultipleVideoActivity.
     */
    public int mScreenScale = 6;

    /**
     * Options object built in initView; setLoop and setCacheable write into this same object.
     */
    private PlayerOptions mConfig;

    public ShortVideoLayout(@NonNull Context context) {
        super(context);
        createVideoController();
    }

    public ShortVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createVideoController();
    }

    public ShortVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createVideoController();
    }

    private void createVideoController() {
        // Inside MultipleVideoActivity, and when AppUtil.isDecoupled() holds, the standard
        // controller is used and back presses are routed to it. The lambda reads the field on each
        // press, so a controller installed later through setVideoController receives them instead.
        if (getContext() instanceof MultipleVideoActivity && AppUtil.isDecoupled()) {
            this.mVideoController = new ShortStandardVideoController(getContext());
            ((MultipleVideoActivity) getContext()).registerBackPressListener(() -> mVideoController.onBackPressed());
        } else {
            this.mVideoController = new ShortVideoController(getContext());
        }
    }

    private void initView() {
        mVideoView = this.findViewById(R.id.player_view);
        PlayerOptions.OptionsBuilder builder = new PlayerOptions.OptionsBuilder();
        builder.withLooping();
        builder.withMuted();
        builder.withCache();
        builder.withPlayer(new ExoMediaPlayer(getContext()));
        mConfig = builder.build();
        mVideoView.setPlayerConfig(mConfig);
        mVideoView.setVideoController(mVideoController);
    }

    public void addControlComponent(IControlComponent component) {
        if (mVideoController != null) {
            mVideoController.addControlComponent(component);
        }
    }

    public void addOnVideoStateChangeListener(VideoViewStateListener l) {
        // Checking for the listener first keeps a repeated add from registering it twice.
        if (mVideoView != null && !mVideoView.isOnVideoViewStateChangeListenerExists(l)) {
            mVideoView.addOnVideoViewStateChangeListener(l);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPlayable) {
            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void doStartStopFullScreen() {
        if (mVideoView != null) {
            mVideoView.startStopFullScreen();
        }
    }

    public void fixShortVideoLsyout() {
        // Shifts the player up by 14% of screen height through a negative top margin: 2400 px
        // gives a margin of -336. The cast requires the player's layout params to be
        // MarginLayoutParams.
        int marginOffset = (int) (DisplayUtil.getScreenHeight() * 0.14f);
        ViewGroup.MarginLayoutParams lp  = (ViewGroup.MarginLayoutParams) mVideoView.getLayoutParams();
        lp.setMargins(0, -marginOffset, 0, 0);
        mVideoView.setLayoutParams(lp);
    }

    public long getCurrentPosition() {
        if (mVideoView != null) {
            return mVideoView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Watched time in milliseconds as counted by the controller's setProgress; zero when there is
     * no controller.
     */
    public long getPlayTime() {
        if (mVideoController != null) {
            return mVideoController.getPlayTime();
        }
        return 0;
    }

    public ShortVideoController getVideoController() {
        return mVideoController;
    }

    /**
     * Duration the controller last read during playback, zero after a reset until the next playing
     * tick.
     */
    public long getVideoLength() {
        if (mVideoController != null) {
            return mVideoController.getVideoDuration();
        }
        return 0;
    }

    public boolean isClickPortrait() {
        return mVideoView == null ? false : mVideoView.isClickPortrait();
    }

    public boolean isFullScreen() {
        return mVideoView == null ? false : mVideoView.isFullScreen();
    }

    public boolean isPlaying() {
        return mVideoView == null ? false : mVideoView.isPlaying();
    }

    public boolean onBackPressed() {
        return mVideoController == null ? false : mVideoController.onBackPressed();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the player lookup and configuration wait until
        // here.
        initView();
    }

    public void onPlayerStateChanged(int playerState) {

    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void playable(boolean able) {
        mPlayable = able;
    }

    public void release() {
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    public void removeOnVideoStateChangeListener(VideoViewStateListener l) {
        if (mVideoView != null) {
            mVideoView.removeOnVideoViewStateChangeListener(l);
        }
    }

    public void repeatPlay() {
        if (mVideoView != null && mVideoView.mMediaPlayer != null) {
            mVideoView.mMediaPlayer.seekTo(0);
        }
    }

    public void resetPlayTime() {
        if (mVideoController != null) {
            mVideoController.resetPlayTime();
        }
    }

    public void resume() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    public void seekTo(long pos) {
        mVideoView.seekTo(pos);
    }

    public void setAutoRotate(boolean lowLatency) {
        if (mVideoView != null && mVideoView.mPlayerConfig != null) {
            mVideoView.mPlayerConfig.lowLatency = lowLatency;
        }
    }

    public void setCacheable(boolean muted) {
        mConfig.enableCache = muted;
    }

    /**
     * Each overload restarts the controller's watched-time count so time from the previous video
     * is not added to the new one; a null argument changes nothing.
     */
    public void setData(ContentDetailVo contentItemData) {
        if (contentItemData != null) {
            mVideoView.setUrl(contentItemData.getVideo().getVideoUrl(), NHVideoPlayerHelper.getInstance().getHeader(contentItemData.getVideo().getVideoUrl()));
            mVideoView.setTag(contentItemData);
            mVideoView.setVideoId(contentItemData.getDocId());
            mVideoController.setTag(contentItemData);
            mVideoController.resetPlayTime();
        }
    }

    public void setData(FollowUserModel followItem) {
        if (followItem != null) {
            // A missing videoInfo still resets the player, with an empty URL and no headers;
            // unlike the other overloads, no tag is set here.
            if (followItem != null && followItem.videoInfo != null) {
                mVideoView.setUrl(followItem.videoInfo.url, NHVideoPlayerHelper.getInstance().getHeader(followItem.videoInfo.url));
            } else {
                mVideoView.setUrl("", null);
            }
            mVideoView.setVideoId(followItem.getId());
            mVideoController.resetPlayTime();
        }
    }

    public void setData(HomeVideoModel videoFeedModel) {
        if (videoFeedModel != null) {
            // realVideoUrl, when present, is used instead of getVideoUrl().
            if (videoFeedModel.realVideoUrl != null) {
                mVideoView.setUrl(videoFeedModel.realVideoUrl, NHVideoPlayerHelper.getInstance().getHeader(videoFeedModel.realVideoUrl));
            } else {
                mVideoView.setUrl(videoFeedModel.getVideoUrl(), NHVideoPlayerHelper.getInstance().getHeader(videoFeedModel.getVideoUrl()));
            }
            mVideoView.setTag(videoFeedModel);
            mVideoView.setVideoId(videoFeedModel.getId());
            mVideoController.setTag(videoFeedModel);
            mVideoController.resetPlayTime();
        }
    }

    public void setData(AdFeedModel adFeedModel) {
        // Ads also need adInfoVO; without it nothing changes.
        if (adFeedModel != null && adFeedModel.adInfoVO != null) {
            AdModel finalAdModel = adFeedModel.adInfoVO;
            mVideoView.setUrl(finalAdModel.videoUrl, NHVideoPlayerHelper.getInstance().getHeader(finalAdModel.videoUrl));
            mVideoView.setTag(adFeedModel);
            mVideoView.setVideoId(adFeedModel.getId());
            mVideoController.setTag(adFeedModel);
            mVideoController.resetPlayTime();
            // Existing components are cleared so that only the new AdTrackView is attached for
            // this ad.
            mVideoController.removeAllControlComponent();
            AdTrackView adTrackView = new AdTrackView(getContext());
            adTrackView.setAdModel(finalAdModel);
            mVideoController.addControlComponent(adTrackView);
            mVideoController.setTabListener(new ShortVideoController.TabListener() {
                @Override
                public boolean onSingleTab() {
                    // onSingleTab runs before the controller toggles playback, so a playing video
                    // logs a pause and a stopped one logs a resume. Returning false lets the
                    // toggle still happen.
                    if (isPlaying()) {
                        AdTracker.track4("VIDEO_PAUSE", finalAdModel);
                    } else {
                        AdTracker.track4("VIDEO_RESUME", finalAdModel);
                    }
                    return false;
                }

                @Override
                public boolean onDoubleTab(float x, float y) {
                    // Double taps are ignored for ads.
                    return false;
                }
            });
        }

    }

    public void setData(String videoUrl, String contentId) {
        // A null URL leaves the player and the play-time count unchanged.
        if (videoUrl != null) {
            mVideoView.setUrl(videoUrl, NHVideoPlayerHelper.getInstance().getHeader(videoUrl));
            mVideoView.setVideoId(contentId);
            mVideoController.resetPlayTime();
        }
    }

    public void setListener(ShortVideoController.VideoPlayFinishListener videoPlayFinishListener) {
        mVideoController.setVideoPlayFinishListener(videoPlayFinishListener);
    }

    public void setLoop(boolean looping) {
        mConfig.looping = looping;
    }

    public void setOrientationEventListenerEnable(boolean enable) {
        if (mVideoView != null) {
            // Orientation events are enabled only when AppUtil.isDecoupled() also holds, while
            // disabling always passes through.
            mVideoView.setOrientationEventListenerEnable(enable && AppUtil.isDecoupled());
        }
    }

    public void setScreenScale() {
        mVideoView.setScreenScale(mScreenScale);
    }

    public void setScreenScale(int screenScaleType) {
        if (getContext() instanceof MultipleVideoActivity) {
           mScreenScale = screenScaleType;
        }
    }

    public void setTitle(String title) {
        // The title is passed on only while the standard controller is in use.
        if (mVideoController instanceof ShortStandardVideoController && mVideoView != null) {
            mVideoView.setTitle(title);
        }
    }

    /**
     * Replaces the controller chosen at construction; it calls mVideoView directly, so it needs an
     * inflated layout.
     */
    public void setVideoController(ShortVideoController videoController) {
        this.mVideoController = videoController;
        mVideoView.setVideoController(videoController);
    }

    public void showStartPlayButton() {
        if (mVideoView != null) {
            mVideoView.showStartPlayButton();
        }
    }

    public void start() {
        // Only resumes: when the video is already playing nothing happens, so start never pauses.
        if (mVideoController != null && !isPlaying()) {
            mVideoController.doPauseResume();
        }
    }

    public void stop() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }
}
