/*
 * A RelativeLayout that pairs an inflated EntertainVideoView child with an
 * EntertainShortVideoController and forwards playback calls to them. Each constructor creates the
 * controller, but the video view is found only in onFinishInflate, so the layout must be inflated
 * from XML that contains the player_view child. That inflation must happen before setData,
 * pauseAnyWay, seekTo, setScreenScale, setLoop or setVideoController run, since none of them
 * null-check mVideoView. Each setData overload gives the view a URL with headers from
 * NHVideoPlayerHelper, sets a video id and resets the controller's play time. A playable flag
 * gates all touch input.
 */
package com.miui.entertain.videofeed.view.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.ContentDetailVo;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.home.feed.model.bean.video.VideoFeedModel;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.videoview.NHVideoPlayerHelper;
import com.miui.newhome.view.videoview.component.AdTrackView;
import com.miui.newhome.view.videoview.videocontroller.IControlComponent;
import com.galterex.pro.config.ExoMediaPlayer;
import com.galterex.pro.config.PlayerOptions;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

public class EntertainShortVideoLayout extends RelativeLayout {
    /**
     * Looked up in initView, so it stays null until inflation finishes.
     */
    private EntertainVideoView mVideoView;
    private EntertainShortVideoController mVideoController;
    /**
     * Built in initView and handed to the video view; setLoop later changes this same object.
     */
    private PlayerOptions mConfig;
    /**
     * When false, dispatchTouchEvent returns false, so neither this layout nor its children get
     * touches; starts as true.
     */
    private boolean mPlayable = true;

    public EntertainShortVideoLayout(@NonNull Context context) {
        super(context);
        createVideoController();
    }

    public EntertainShortVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createVideoController();
    }

    public EntertainShortVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createVideoController();
    }

    /**
     * Called from every constructor, so the controller already exists when initView passes it to
     * the video view.
     */
    private void createVideoController() {
        mVideoController = new EntertainShortVideoController(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Builds player options with looping, caching and an ExoMediaPlayer, then attaches them and
     * the controller to the player_view child.
     */
    private void initView() {
        mVideoView = findViewById(R.id.player_view);
        PlayerOptions.OptionsBuilder optionsBuilder = new PlayerOptions.OptionsBuilder();
        optionsBuilder.withLooping();
        optionsBuilder.withCache();
        optionsBuilder.withPlayer(new ExoMediaPlayer(getContext()));
        mConfig = optionsBuilder.build();
        mVideoView.setPlayerConfig(mConfig);
        mVideoView.setVideoController(mVideoController);
    }

    /**
     * 获得控制器
     *
     * @return {@link EntertainShortVideoController}
     */
    public EntertainShortVideoController getVideoController() {
        return mVideoController;
    }

    public void addOnVideoStateChangeListener(VideoViewStateListener videoViewStateListener) {
        // No-op before inflation; when the view reports the listener as already registered, it is
        // not added again.
        if (mVideoView != null && !mVideoView.isOnVideoViewStateChangeListenerExists(videoViewStateListener)) {
            mVideoView.addOnVideoViewStateChangeListener(videoViewStateListener);
        }
    }

    public void removeOnVideoStateChangeListener(VideoViewStateListener videoViewStateListener) {
        if (mVideoView != null) {
            mVideoView.removeOnVideoViewStateChangeListener(videoViewStateListener);
        }
    }

    public void setData(ContentDetailVo videoData) {
        if (videoData == null) {
            return;
        }
        // Assumes getVideo() is non-null; the URL is read a second time to look up its request
        // headers.
        mVideoView.setUrl(videoData.getVideo().getVideoUrl(), NHVideoPlayerHelper.getInstance().getHeader(videoData.getVideo().getVideoUrl()));
        // The data object is set as the tag of both the view and the controller.
        mVideoView.setTag(videoData);
        mVideoView.setVideoId(videoData.getDocId());
        mVideoController.setTag(videoData);
        mVideoController.resetPlayTime();
    }

    /**
     * Only the URL is checked, so docId may be null; no tag is set, so tags from an earlier
     * setData call remain.
     */
    public void setData(String url, String docId) {
        if (url == null) {
            return;
        }
        mVideoView.setUrl(url, NHVideoPlayerHelper.getInstance().getHeader(url));
        mVideoView.setVideoId(docId);
        mVideoController.resetPlayTime();
    }

    public void setData(VideoFeedModel videoFeedModel) {
        if (videoFeedModel == null) {
            return;
        }
        // realVideoUrl wins when present; otherwise getVideoUrl() supplies both the URL and its
        // header lookup.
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

    public void setData(AdFeedModel videoFeedModel) {
        if (videoFeedModel == null) {
            return;
        }
        // Without ad info the method returns before touching the view, so the previous URL and
        // components stay in place.
        final AdModel adModel = videoFeedModel.adInfoVO;
        if (adModel == null) {
            return;
        }
        mVideoView.setUrl(adModel.videoUrl, NHVideoPlayerHelper.getInstance().getHeader(adModel.videoUrl));
        mVideoView.setTag(videoFeedModel);
        mVideoView.setVideoId(videoFeedModel.getId());
        mVideoController.setTag(videoFeedModel);
        mVideoController.resetPlayTime();
        // Clears every control component, including any added through addControlComponent, and
        // leaves only the new AdTrackView.
        mVideoController.removeAllControlComponent();
        AdTrackView adTrackView = new AdTrackView(getContext());
        adTrackView.setAdModel(adModel);
        mVideoController.addControlComponent(adTrackView);
        mVideoController.setTabListener(new EntertainShortVideoController.TabListener() {
            @Override
            public boolean onSingleTab() {
                // Play state is read when the single tap is reported: playing logs VIDEO_PAUSE,
                // otherwise VIDEO_RESUME; both callbacks return false.
                if (EntertainShortVideoLayout.this.isPlaying()) {
                    AdTracker.track4("VIDEO_PAUSE", adModel);
                } else {
                    AdTracker.track4("VIDEO_RESUME", adModel);
                }
                return false;
            }

            @Override
            public boolean onDoubleTab(float x, float y) {
                return false;
            }
        });
    }

    public void setData(FollowUserModel followUserModel) {
        if (followUserModel == null) {
            return;
        }
        // followUserModel is known non-null here; without videoInfo the view gets an empty URL and
        // null headers, and no tag is set.
        if (followUserModel != null && followUserModel.videoInfo != null) {
            mVideoView.setUrl(followUserModel.videoInfo.url, NHVideoPlayerHelper.getInstance().getHeader(followUserModel.videoInfo.url));
        } else {
            mVideoView.setUrl("", null);
        }
        mVideoView.setVideoId(followUserModel.getId());
        mVideoController.resetPlayTime();
    }


    /**
     * 添加控制组件，这里可以是封面，完成界面等， 也可以是其他操作的控制组件，比如弹幕什么的
     *
     * @param component {@link IControlComponent}
     */
    public void addControlComponent(IControlComponent component) {
        if (mVideoController != null) {
            mVideoController.addControlComponent(component);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops the event for this layout and all children.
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

    /**
     * 暂停播放
     */
    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    /**
     * Unlike pause, this has no null check and needs the layout to be inflated.
     */
    public void pauseAnyWay() {
        mVideoView.pauseAnyWay();
    }

    /**
     * 跳转
     *
     * @param mediaTime 准备播放的位置
     */
    public void seekTo(long mediaTime) {
        mVideoView.seekTo(mediaTime);
    }

    public void setVideoMute(boolean isMute) {
        if (mVideoView != null) {
            // The mute change is posted to the main thread, and mVideoView is checked again when
            // the posted task runs.
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                if (mVideoView != null) {
                    mVideoView.setMute(isMute);
                }
            });
        }

    }

    public long getCurrentPosition() {
        // Returns 0 before inflation.
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    public void setScreenScale(int screenScale) {
        mVideoView.setScreenScale(screenScale);
    }

    public long getPlayTime() {
        return mVideoController != null ? mVideoController.getPlayTime() : 0;
    }

    public long getVideoLength() {
        // The length comes from the controller's getVideoDuration, not from the video view.
        return this.mVideoController != null ? this.mVideoController.getVideoDuration() : 0;
    }

    /**
     * Empty; a state passed here has no effect.
     */
    public void onPlayerStateChanged(int playerState) {
    }

    public void setListener(EntertainShortVideoController.VideoPlayFinishListener listener) {
        mVideoController.setVideoPlayFinishListener(listener);
    }

    /**
     * Replaces the controller used by setListener, start, getPlayTime and the other calls, and
     * attaches it to the view; needs inflation first.
     */
    public void setVideoController(EntertainShortVideoController videoController) {
        mVideoController = videoController;
        mVideoView.setVideoController(mVideoController);
    }

    public void setLoop(boolean loop) {
        // Writes looping on the options object that initView passed to the view.
        this.mConfig.looping = loop;
    }

    public void playable(boolean playable) {
        mPlayable = playable;
    }

    public void start() {
        // doPauseResume is only called when not playing, so start never pauses a video that is
        // already running.
        if (mVideoController != null && !isPlaying()) {
            mVideoController.doPauseResume();
        }
    }

    public void stop() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    public boolean isPlaying() {
        if (mVideoView != null) {
            return mVideoView.isPlaying();
        }
        return false;
    }

    public boolean isAbsolutelyPlaying() {
        // Asks the media player itself instead of the view's state; false until a player exists.
        if (mVideoView != null && mVideoView.mMediaPlayer != null) {
            return mVideoView.mMediaPlayer.isPlaying();
        }
        return false;
    }

    public boolean isAbsolutelyLoading() {
        if (mVideoView != null && mVideoView.mMediaPlayer != null) {
            return mVideoView.mMediaPlayer.isLoading();
        }
        return false;
    }

    public void release() {
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    public boolean isFullScreen() {
        if (mVideoView != null) {
            return mVideoView.isFullScreen();
        }
        return false;
    }

    public boolean onBackPressed() {
        if (mVideoController != null) {
            return mVideoController.onBackPressed();
        }
        return false;
    }

    public void resetPlayTime() {
        if (mVideoController != null) {
            mVideoController.resetPlayTime();
        }
    }

    public boolean isVideoMute() {
        if (mVideoView != null) {
            return mVideoView.isMute();
        }
        return false;
    }
}
