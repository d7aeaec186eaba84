/*
 * A NewHomeVideoView subclass that makes the base network check always return false and can switch
 * the player into debug mode from a one-shot preference flag. It adds a forced pause that
 * optionally saves progress, and it reports every raw play-state change to both the controller and
 * the registered listeners.
 */
package com.miui.entertain.videofeed.view.videoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.VideoProgressManager;
import com.miui.newhome.view.videoview.NewHomeVideoView;
import com.galterex.pro.listener.VideoViewStateListener;

public class EntertainVideoView extends NewHomeVideoView {
    public EntertainVideoView(@NonNull Context context) {
        super(context);
    }

    public EntertainVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EntertainVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean checkNetwork() {
        return false;
    }

    @Override
    protected void initPlayer() {
        // When the flag is set, it is cleared 600 ms later on the main thread, and debug is set
        // before super.initPlayer runs so the base setup sees it.
        boolean needDebug = PreferenceUtil.getLocalInstance().getBoolean("key_entertain_double_back_to_launcher", false);
        if (needDebug) {
            ThreadDispatcher.getInstance().postDelayToMainThread(() ->
                    PreferenceUtil.getLocalInstance().setBoolean("key_entertain_double_back_to_launcher", false), 600);
            mPlayerConfig.debug = true;
        }
        super.initPlayer();
    }

    /**
     * 无论当前状态如何都暂停播放, 并按配置保存进度
     */
    public void pauseAnyWay() {
        // No-op until a media player exists.
        if (this.mMediaPlayer == null) {
            return;
        }
        if (this.mVideoController != null) {
            // Records action code 1003 on the controller before the player is paused.
            mVideoController.userCurrentAction = 1003;
        }
        this.mMediaPlayer.pause();
        setPlayState(4, "pause");
        // Current and maximum progress are saved under the video id only when the keepScreenOn
        // option is set; the screen-on flag is cleared either way.
        if (this.mPlayerConfig.keepScreenOn) {
            VideoProgressManager.getInstance().add(getVideoId(), this.mCurrentPosition);
            VideoProgressManager.getInstance().addMaxProgress(getVideoId(), this.mCurrentPosition);
        }
        keepScreenOn(false);
    }

    @Override
    protected void setOriginPlayState(int playState) {
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        if (mOnVideoViewStateChangeListeners != null) {
            for (VideoViewStateListener listener : mOnVideoViewStateChangeListeners) {
                listener.onPlayStateChanged(playState, "");
            }
        }
    }
}
