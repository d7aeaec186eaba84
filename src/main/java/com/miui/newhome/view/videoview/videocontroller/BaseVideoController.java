/*
 * Overlays controls on a BaseVideoView and passes its callbacks on to a list of IControlComponent
 * objects. The view calls setMediaPlayer, setPlayState and setPlayerState. show and hide switch
 * visibility with an auto-hide timer, and a self-posting runnable sends position and duration to
 * the components about once a second while playing. Components added before or after the player is
 * set are attached to it, and their views are inserted beneath the inflated layout.
 */
package com.miui.newhome.view.videoview.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.view.videoview.BaseVideoView;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * 播放器的控制层：由BaseVideoView.setVideoController挂到播放器上，接收播放状态，
 * 定时刷新进度，并把显示隐藏、状态、进度分发给挂上来的IControlComponent
 */
public abstract class BaseVideoController extends FrameLayout {
    protected View mControllerView;
    protected BaseVideoView mMediaPlayer;
    protected boolean mShowing;
    protected boolean mIsLocked;
    /**
     * Milliseconds that show waits before running hide.
     */
    protected int mDefaultTimeout = 4000;
    protected int mCurrentPlayState;
    protected int mCurrentPlayerState;
    /**
     * 用户最近一次操作的编码，由子类和播放器视图记录
     */
    public int userCurrentAction;
    protected boolean mTapEnable = true;
    /**
     * A plain list: changing it inside a component callback would break the loops below, which is
     * why removeAllControlComponent iterates over a copy.
     */
    private final List<IControlComponent> mControlComponents = new ArrayList<>();

    /**
     * Scheduled by show and cancelled by hide and on detach.
     */
    protected final Runnable mFadeOut = this::hide;

    /**
     * 播放中每秒刷新一次进度
     */
    protected final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            setProgress();
            // Posts itself again only while playing, and setPlayState restarts it on the next
            // STATE_PLAYING.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                postDelayed(this, 1000);
            }
        }
    };

    public BaseVideoController(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
        // A zero layout id inflates nothing and leaves mControllerView null.
        if (getLayoutId() != 0) {
            // Inflating with this as the root attaches the layout and returns this controller, so
            // mControllerView is the controller itself.
            mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        }
    }

    public void setMediaPlayer(BaseVideoView mediaPlayer) {
        mMediaPlayer = mediaPlayer;
        // Components added earlier are attached now that a player exists.
        for (IControlComponent component : mControlComponents) {
            component.attach(mediaPlayer, this);
        }
    }

    public void addControlComponent(IControlComponent component) {
        // Null and duplicate components are ignored.
        if (component == null || mControlComponents.contains(component)) {
            return;
        }
        mControlComponents.add(component);
        if (mMediaPlayer != null) {
            component.attach(mMediaPlayer, this);
        }
        View view = component.getView();
        // The view is added only if it has no parent. Index 0 keeps it beneath the inflated
        // layout.
        if (view != null && view.getParent() == null) {
            addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void removeControlComponent(IControlComponent component) {
        if (component == null) {
            return;
        }
        mControlComponents.remove(component);
        View view = component.getView();
        // Only a view that this controller holds directly is removed.
        if (view != null && view.getParent() == this) {
            removeView(view);
        }
    }

    public void removeAllControlComponent() {
        // Iterates over a copy, because removeControlComponent changes the list.
        for (IControlComponent component : new ArrayList<>(mControlComponents)) {
            removeControlComponent(component);
        }
    }

    /**
     * 为false时点击播放器不再显示或隐藏控制层
     */
    public void setTapEnable(boolean tapEnable) {
        mTapEnable = tapEnable;
    }

    public void show() {
        mShowing = true;
        // Restarting the timer gives each show the full timeout. Example: a second show 3000 ms
        // after the first hides 4000 ms later, not 1000 ms.
        removeCallbacks(mFadeOut);
        postDelayed(mFadeOut, mDefaultTimeout);
        for (IControlComponent component : mControlComponents) {
            component.onVisibilityChanged(true, null);
        }
    }

    public void hide() {
        mShowing = false;
        removeCallbacks(mFadeOut);
        for (IControlComponent component : mControlComponents) {
            component.onVisibilityChanged(false, null);
        }
    }

    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
        for (IControlComponent component : mControlComponents) {
            component.onPlayStateChanged(playState);
        }
        // Playing starts the progress loop, removing any pending copy first so two loops never run
        // together. Idle, error and completion stop it; other states leave it until its own
        // isPlaying check fails.
        if (playState == BaseVideoView.STATE_PLAYING) {
            removeCallbacks(mShowProgress);
            post(mShowProgress);
        } else if (playState == BaseVideoView.STATE_IDLE || playState == BaseVideoView.STATE_ERROR
                || playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
            removeCallbacks(mShowProgress);
        }
    }

    public void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        for (IControlComponent component : mControlComponents) {
            component.onPlayerStateChanged(playerState);
        }
    }

    /**
     * 刷新进度并分发给组件
     *
     * @return 当前播放位置，毫秒
     */
    protected int setProgress() {
        if (mMediaPlayer == null) {
            return 0;
        }
        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        for (IControlComponent component : mControlComponents) {
            component.setProgress(duration, position);
        }
        return position;
    }

    /**
     * 播放中则暂停，否则开始或继续播放
     */
    public void doPauseResume() {
        if (mMediaPlayer == null) {
            return;
        }
        // Paused goes through resume. Any other state that is not playing, such as idle, completed
        // or error, goes through start.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else if (mCurrentPlayState == BaseVideoView.STATE_PAUSED) {
            mMediaPlayer.resume();
        } else {
            mMediaPlayer.start();
        }
    }

    /**
     * 播放器开始第一次播放时回调
     */
    public void startFirstPlay() {
    }

    /**
     * 播放器因设备转到竖屏退出全屏时回调
     */
    public void onOrientationPortrait() {
    }

    public void startFullScreen() {
    }

    public void stopFullScreen() {
    }

    /**
     * 全屏时返回键先退出全屏
     */
    public boolean onBackPressed() {
        if (mMediaPlayer != null && mMediaPlayer.isFullScreen()) {
            mMediaPlayer.stopFullScreen();
            return true;
        }
        return false;
    }

    /**
     * 例如65000为"01:05"，3725000为"1:02:05"
     */
    public String stringForTime(int timeMs) {
        // Sub-second remainders are dropped, so 65999 becomes "01:05". Hours are not wrapped into
        // days.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // A new Formatter for each call keeps results from building up in a shared buffer.
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending runnables are dropped, so none of them runs after the controller leaves the
        // window.
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }
}
