/*
 * Hosts a video player view inflated from a layout and drives it through a CircleVideoController,
 * using looping, low-latency, cached playback on an ExoMediaPlayer. Callers bind a URL and cover
 * with setData, then control playback through the start, pause, resume, stop and release methods,
 * which forward to the player or controller. The mPlayable flag decides whether touches reach the
 * player. While clipCanvas is set, children are drawn only inside mClipRect.
 */
package com.miui.newhome.view.videoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galterex.pro.config.ExoMediaPlayer;
import com.galterex.pro.config.PlayerOptions;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

public class CircleVideoLayout extends FrameLayout {

    /**
     * Clip bounds in view-local coordinates, allocated in every constructor before initView runs.
     */
    private Rect mClipRect;
    private boolean clipCanvas = false;
    private NewHomeVideoView mVideoView;
    private CircleVideoController mVideoController;
    /**
     * When false, dispatchTouchEvent rejects every touch, so no child sees it.
     */
    private boolean mPlayable = true;
    private Rect mEnterRect;
    private PlayerOptions mConfig;

    public CircleVideoLayout(@NonNull Context context) {
        super(context);
        mClipRect = new Rect();
        initView();
    }

    public CircleVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mClipRect = new Rect();
        initView();

    }

    public CircleVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClipRect = new Rect();
        initView();
    }

    /**
     * Attaches the inflated layout directly to this view, so root is this layout. The built
     * options are stored in mConfig and handed to the player before the controller is attached.
     */
    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.circle_video_cover_layout, this, true);
        mVideoView = root.findViewById(R.id.player_view);
        mVideoController = new CircleVideoController(getContext());
        PlayerOptions.OptionsBuilder builder = new PlayerOptions.OptionsBuilder();
        builder.withLooping();
        builder.withLowLatency();
        builder.withCache();
        builder.withPlayer(new ExoMediaPlayer(getContext()));
        mConfig = builder.build();
        mVideoView.setPlayerConfig(mConfig);
        mVideoView.setVideoController(mVideoController);
    }

    public void onPlayerStateChanged(int playerState) {

    }

    public void addOnVideoStateChangeListener(VideoViewStateListener videoViewStateListener) {
        // The existence check keeps repeated calls from registering the same listener twice.
        if (mVideoView != null && !mVideoView.isOnVideoViewStateChangeListenerExists(videoViewStateListener)) {
            mVideoView.addOnVideoViewStateChangeListener(videoViewStateListener);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipCanvas) {
            // The canvas here is already translated by the scroll offset, so the rect is shifted
            // by it. With scrollY 50, a rect top of 0 becomes 50, which is still the visible top
            // edge. It is shifted back afterwards so the stored rect stays in view coordinates for
            // the next frame.
            int saveCount = canvas.save();
            mClipRect.offset(getScrollX(), getScrollY());
            canvas.clipRect(mClipRect);
            mClipRect.offset(-getScrollX(), -getScrollY());
            super.dispatchDraw(canvas);
            // Restoring to the saved count drops the clip, so later drawing on this canvas is not
            // cut.
            canvas.restoreToCount(saveCount);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 不可播放时,不响应触摸事件
        if (mPlayable) {
            return super.dispatchTouchEvent(ev);
        }
        // Returning false for ACTION_DOWN tells Android the gesture was not handled, so the rest
        // of that gesture is not sent here.
        return false;
    }

    public void doStartStopFullScreen() {
        if (mVideoView != null) {
            mVideoView.startStopFullScreen();
        }
    }

    public CircleVideoController getVideoController() {
        return mVideoController;
    }

    public boolean isFullScreen() {
        return mVideoView != null ? mVideoView.isFullScreen() : false;
    }

    public boolean isPlaying() {
        return mVideoView != null ? mVideoView.isPlaying() : false;
    }


    public boolean onBackPressed() {
        return mVideoController != null ? mVideoController.onBackPressed() : false;
    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void playable(boolean playable) {
        mPlayable = playable;
    }

    public void release() {
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    public void removeOnVideoStateChangeListener(VideoViewStateListener videoViewStateListener) {
        if (mVideoView != null) {
            mVideoView.removeOnVideoViewStateChangeListener(videoViewStateListener);
        }
    }

    public void resume() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    public void setData(String videoUrl, String thumb) {

        // The URL is passed as the video id too. The request headers come from
        // NHVideoPlayerHelper, looked up by the same URL. Unlike the other methods, this one needs
        // player_view to have been found in initView.
        mVideoView.setUrl(videoUrl, NHVideoPlayerHelper.getInstance().getHeader(videoUrl));
        mVideoView.setVideoId(videoUrl);
        mVideoController.setCover(thumb);
    }

    public void setMute(boolean mute) {
        if (mVideoView != null) {
            mVideoView.setMute(mute);
        }
    }

    public void start() {
        // Only toggles when not already playing, so calling start during playback does not pause
        // it.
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
