/*
 * Drives one video playback on top of a PlayerBase and turns the player's callbacks into the
 * integer play states and player states declared here. Callers set a source with setUrl or
 * setRawVideoId and then call start. The first start builds the player in initPlayer and hands it
 * the source in startPrepare, and onPrepared, onInfo, onCompletion and onPlayerError then move the
 * state forward. Each change goes through setPlayState or setPlayerState, which store the value
 * and pass it first to the attached controller and then to each registered listener.
 * mCurrentPosition survives release, so a later prepare resumes from it. Full screen is left to
 * subclasses, and it can also be triggered by device orientation.
 */
package com.miui.newhome.view.videoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galterex.pro.config.ExoMediaPlayer;
import com.galterex.pro.config.PlayerBase;
import com.galterex.pro.config.PlayerOptions;
import com.galterex.pro.listener.PlayerListener;
import com.galterex.pro.listener.VideoViewStateListener;
import com.galterex.pro.player.VideoPlayer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.view.videoview.videocontroller.BaseVideoController;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 播放器视图的基础：持有PlayerBase（默认ExoMediaPlayer），把播放器事件转成播放状态，
 * 通知控制器（BaseVideoController）和状态监听者。
 * 播放状态：-1出错 0空闲 1准备中 2准备好 3播放中 4暂停 5播放完成 6缓冲中 7缓冲结束；
 * 播放器状态：10普通 11全屏
 */
public abstract class BaseVideoView extends FrameLayout implements VideoPlayer, PlayerListener {
    private static final String TAG = "BaseVideoView";

    /**
     * Play states are compared only by equality, never by order. Each value must stay distinct
     * from the raw player states that NewHomeVideoView forwards through the same listener call.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    /**
     * Null until the first initPlayer and again after release. Most methods below check for null
     * and return a default instead.
     */
    public PlayerBase mMediaPlayer;
    protected BaseVideoController mVideoController;
    /**
     * Holds the default options until setPlayerConfig replaces them. initPlayer and startPrepare
     * read it each time they run, so a change takes effect on the next prepare.
     */
    protected PlayerOptions mPlayerConfig = new PlayerOptions.OptionsBuilder().build();
    /**
     * Copy-on-write, so a listener may add or remove listeners while setPlayState is iterating
     * over the list.
     */
    protected List<VideoViewStateListener> mOnVideoViewStateChangeListeners = new CopyOnWriteArrayList<>();

    /**
     * The URL and mRawVideoId exclude each other: setting one clears the other, and startPrepare
     * checks the raw id first.
     */
    protected String mUrl;
    protected Map<String, String> mHeaders;
    protected int mRawVideoId;
    protected String mVideoId;
    protected String mTitle;
    /**
     * The last known player position. It is saved on pause and release, cleared on completion and
     * refresh, and sought to in onPrepared, so a re-prepare resumes where playback stopped.
     */
    protected long mCurrentPosition;
    protected int mCurrentPlayState = STATE_IDLE;
    protected int mCurrentPlayerState = PLAYER_NORMAL;
    /**
     * The orientation this view last requested from the activity, not the device angle. It keeps
     * onDeviceOrientationChanged from acting twice for the same turn.
     */
    protected int mCurrentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    protected boolean mIsMute;
    protected boolean mIsLocked;
    /**
     * While true, turning the device to landscape does not enter full screen.
     */
    protected boolean mIsUserClick;
    /**
     * Remembered so that startPrepare can apply it to each new or reset player.
     */
    protected float mSpeed = 1.0f;
    private OrientationEventListener mOrientationEventListener;

    public BaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 创建并初始化播放器，配置中给了播放器时用它
     */
    protected void initPlayer() {
        // The old instance is released only when it is not the configured player, because the
        // configured one is reused on the next line.
        if (mMediaPlayer != null && mMediaPlayer != mPlayerConfig.player) {
            mMediaPlayer.release();
        }
        // With no player in the config, each call builds a fresh ExoMediaPlayer.
        mMediaPlayer = mPlayerConfig.player != null ? mPlayerConfig.player : new ExoMediaPlayer(getContext());
        mMediaPlayer.setListener(this);
        mMediaPlayer.initPlayer();
        mMediaPlayer.setLooping(mPlayerConfig.looping);
        // Mute carries over: an earlier setMute(true) or the config's muted flag mutes the new
        // player, and setMute stores the result back in mIsMute.
        setMute(mIsMute || mPlayerConfig.muted);
    }

    public void setPlayerConfig(PlayerOptions playerConfig) {
        mPlayerConfig = playerConfig;
    }

    public void setVideoController(BaseVideoController videoController) {
        // Any previous controller is taken out first. The new one is linked back to this view, so
        // its components attach, before it is laid over the view at full size.
        removeView(mVideoController);
        mVideoController = videoController;
        if (videoController != null) {
            videoController.setMediaPlayer(this);
            addView(videoController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setUrl(String url) {
        setUrl(url, null);
    }

    public void setUrl(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
        // Clearing the raw id makes startPrepare use this URL.
        mRawVideoId = 0;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setRawVideoId(int rawVideoId) {
        mRawVideoId = rawVideoId;
        // Clearing the URL leaves the raw resource as the only source.
        mUrl = null;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoId() {
        // Falls back to the URL when no id was set, and is null when neither was set.
        return mVideoId != null ? mVideoId : mUrl;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * 没有播放器、空闲或出错时从头准备播放；准备好、暂停时开始播放，播放完成后从头再播
     */
    public void start() {
        // With no player, or in the idle or error state, the whole setup runs again. Example:
        // after release the state is STATE_IDLE and mMediaPlayer is null, so start rebuilds the
        // player and prepares it.
        if (mMediaPlayer == null || mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_ERROR) {
            startFirstPlay();
            return;
        }
        if (mCurrentPlayState == STATE_PLAYBACK_COMPLETED) {
            // Completed playback rewinds to 0 before the start below, so start replays the video
            // from the beginning.
            mMediaPlayer.seekTo(0);
        }
        // Other states, such as preparing, playing or buffering, fall through with no effect.
        if (mCurrentPlayState == STATE_PREPARED || mCurrentPlayState == STATE_PAUSED
                || mCurrentPlayState == STATE_PLAYBACK_COMPLETED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING, "start");
            keepScreenOn(true);
        }
    }

    protected void startFirstPlay() {
        if (mVideoController != null) {
            // The controller is told before the player is built. The prepare needs no reset, since
            // initPlayer has just made the player.
            mVideoController.startFirstPlay();
        }
        initPlayer();
        startPrepare(false);
    }

    /**
     * 把数据源交给播放器并异步准备；reset为true时先重置播放器
     */
    protected void startPrepare(boolean reset) {
        // Without a player there is nothing to prepare, so a base retry before any start does
        // nothing.
        if (mMediaPlayer == null) {
            return;
        }
        if (reset) {
            mMediaPlayer.reset();
        }
        // A nonzero raw id wins over a URL. With neither, the call logs and returns before the
        // state changes.
        if (mRawVideoId != 0) {
            mMediaPlayer.setRawResource(mRawVideoId);
        } else if (mUrl != null) {
            mMediaPlayer.setDataSource(mUrl, mHeaders);
        } else {
            LogUtil.e(TAG, "startPrepare without url");
            return;
        }
        // Applying the speed here lets a value chosen while no player existed still take effect.
        mMediaPlayer.setSpeed(mSpeed);
        mMediaPlayer.prepareAsync(mPlayerConfig.autoStart);
        setPlayState(STATE_PREPARING, "prepare");
        // The player state is sent again on every prepare, so the controller matches the current
        // full-screen mode.
        setPlayerState(isFullScreen() ? PLAYER_FULL_SCREEN : PLAYER_NORMAL);
    }

    public void pause() {
        // Acts only when isPlaying is true; in any other case the state stays unchanged.
        if (mMediaPlayer != null && isPlaying()) {
            mMediaPlayer.pause();
            // The saved position lets onPrepared seek back here if the player is later
            // re-prepared.
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            setPlayState(STATE_PAUSED, "pause");
            keepScreenOn(false);
        }
    }

    public void resume() {
        // Works only from STATE_PAUSED; every other state needs start.
        if (mMediaPlayer != null && mCurrentPlayState == STATE_PAUSED) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING, "resume");
            keepScreenOn(true);
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            // The position is saved before the release, so a later start resumes from it through
            // onPrepared.
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        keepScreenOn(false);
        // The state becomes idle even when there was no player, so the next start always rebuilds.
        setPlayState(STATE_IDLE, "release");
    }

    /**
     * 出错后重新准备播放
     */
    public void retry() {
        // Resets and re-prepares the existing player. mCurrentPosition is kept, so onPrepared
        // seeks back to it.
        startPrepare(true);
    }

    public void refresh() {
        // Zeroing the position first makes the retry start at the beginning.
        mCurrentPosition = 0;
        retry();
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        // The live value is cached, so it is still returned after release, when no player exists.
        if (mMediaPlayer != null) {
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        }
        return mCurrentPosition;
    }

    public long getDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return mMediaPlayer != null ? mMediaPlayer.getBufferedPercentage() : 0;
    }

    public void seekTo(long position) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(position);
        }
    }

    public void setMute(boolean mute) {
        mIsMute = mute;
        if (mMediaPlayer != null) {
            // Volume is all or nothing: 0 when muted and 1 otherwise, on both channels.
            float volume = mute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public boolean isMute() {
        return mIsMute;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    public void setLock(boolean isLocked) {
        mIsLocked = isLocked;
    }

    public void setIsUserClick(boolean isUserClick) {
        mIsUserClick = isUserClick;
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    public int getCurrentState() {
        return mCurrentPlayState;
    }

    /**
     * 打开后，播放中把设备横过来进入全屏，竖回来退出全屏
     */
    public void setOrientationEventListenerEnable(boolean enable) {
        // The listener is created once, on first use, and reused. Detaching from the window
        // disables it but keeps it.
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(getContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    onDeviceOrientationChanged(orientation);
                }
            };
        }
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    private void onDeviceOrientationChanged(int orientation) {
        // The activity is needed to request an orientation. An unknown angle, such as a device
        // lying flat, is ignored.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null || orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // The angles are degrees from OrientationEventListener. Portrait means within 20 of 0, and
        // landscape means 70 to 110 or 250 to 290. Angles in the gaps match neither, so nothing
        // flips near a border.
        boolean portrait = orientation >= 340 || orientation <= 20;
        boolean landscape = orientation >= 70 && orientation <= 110 || orientation >= 250 && orientation <= 290;
        // Turning back to portrait exits full screen only if this view had requested landscape.
        // Full screen entered by button, with mCurrentOrientation still portrait, is not undone by
        // the device angle.
        if (portrait && isFullScreen() && mCurrentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mCurrentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            stopFullScreen();
            if (mVideoController != null) {
                mVideoController.onOrientationPortrait();
            }
        } else if (landscape && !mIsUserClick && isPlaying() && mCurrentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Example: at 95 degrees while playing upright, REVERSE_LANDSCAPE is requested; at 270
            // degrees, LANDSCAPE is requested.
            mCurrentOrientation = orientation < 180 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            activity.setRequestedOrientation(mCurrentOrientation);
            startFullScreen();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mOrientationEventListener != null) {
            // Stops the sensor callbacks once the view has left the window.
            mOrientationEventListener.disable();
        }
    }

    public void addOnVideoViewStateChangeListener(VideoViewStateListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !mOnVideoViewStateChangeListeners.contains(listener)) {
            mOnVideoViewStateChangeListeners.add(listener);
        }
    }

    public void removeOnVideoViewStateChangeListener(VideoViewStateListener listener) {
        mOnVideoViewStateChangeListeners.remove(listener);
    }

    public boolean isOnVideoViewStateChangeListenerExists(VideoViewStateListener listener) {
        return mOnVideoViewStateChangeListeners.contains(listener);
    }

    protected void keepScreenOn(boolean on) {
        setKeepScreenOn(on);
    }

    public void startStopFullScreen() {
        if (isFullScreen()) {
            stopFullScreen();
        } else {
            startFullScreen();
        }
    }

    public abstract boolean isFullScreen();

    public abstract void startFullScreen();

    public abstract void stopFullScreen();

    public abstract void setScreenScale(int screenScale);

    /**
     * 全屏播放完成时是否退出全屏
     */
    public abstract void setExitFullScreenWhenCompletion(boolean exit);

    /**
     * 播放状态变化：通知控制器和每个监听者
     */
    public void setPlayState(int playState, String fromTag) {
        // The state is stored before anyone is notified, so a controller or listener that calls
        // getCurrentPlayState sees the new value.
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        for (VideoViewStateListener listener : mOnVideoViewStateChangeListeners) {
            listener.onPlayStateChanged(playState, fromTag);
        }
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mVideoController != null) {
            mVideoController.setPlayerState(playerState);
        }
        for (VideoViewStateListener listener : mOnVideoViewStateChangeListeners) {
            listener.onPlayerStateChanged(playerState);
        }
    }

    @Override
    public void onPrepared() {
        setPlayState(STATE_PREPARED, "prepared");
        // Seeks to the saved position when it is positive, for example 42000 after a pause and
        // retry. After completion or refresh it is 0, and playback starts at the beginning.
        if (mCurrentPosition > 0) {
            seekTo(mCurrentPosition);
        }
    }

    /**
     * 3：首帧渲染，903：暂停后重新开始渲染，701/702：缓冲开始/结束
     */
    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case 3:
            case 903:
                setPlayState(STATE_PLAYING, "rendering_start");
                keepScreenOn(true);
                break;
            case 701:
                setPlayState(STATE_BUFFERING, "buffering_start");
                break;
            case 702:
                setPlayState(STATE_BUFFERED, "buffering_end");
                break;
            // Any other code leaves the play state unchanged.
            default:
                break;
        }
    }

    @Override
    public void onOriginalEventInfo(boolean playWhenReady, int state) {
    }

    @Override
    public void onCompletion() {
        // Zeroing the position keeps the next prepare from seeking to the end.
        mCurrentPosition = 0;
        keepScreenOn(false);
        setPlayState(STATE_PLAYBACK_COMPLETED, "completion");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        LogUtil.e(TAG, "onPlayerError", error);
        keepScreenOn(false);
        // The error state makes the next start rebuild the player from scratch.
        setPlayState(STATE_ERROR, "error");
    }

    @Override
    public void onLoadError(IOException error) {
        // Load errors are only logged; the play state stays as it is.
        LogUtil.e(TAG, "onLoadError", error);
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
    }
}
