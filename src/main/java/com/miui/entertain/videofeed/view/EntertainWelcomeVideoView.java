/*
 * Plays a muted welcome video from a raw resource and tells a listener when the welcome page is
 * over. init inflates the layout, arms a 1500 ms fallback release on the main thread and posts the
 * player setup to run after construction. Player state 3 cancels the fallback and hides the cover.
 * States 5 and -1, or the fallback firing first, call release, which tears down the player and
 * notifies the listener.
 */
package com.miui.entertain.videofeed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.videoview.BaseVideoView;
import com.galterex.pro.config.ExoMediaPlayer;
import com.galterex.pro.config.PlayerOptions;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

public class EntertainWelcomeVideoView extends FrameLayout implements VideoViewStateListener {
    private static final String TAG = "EntertainWelcomeVideoView";

    private BaseVideoView videoView;
    private View rootView;
    /**
     * Called from release and cleared right after, so it is notified once per setListener.
     */
    private PlayOverListener mTarget;
    private View cover;
    private Runnable releaseRunable;

    public EntertainWelcomeVideoView(@NonNull Context context) {
        super(context);
        init();
    }

    public EntertainWelcomeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EntertainWelcomeVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EntertainWelcomeVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.entertain_video_welcome_page_layout, this);
        videoView = rootView.findViewById(R.id.welcome_video);
        cover = rootView.findViewById(R.id.cover);
        releaseRunable = new ReleaseRunable();
        // If the player has not reported state 3 within 1500 ms, this ends the welcome page
        // through release.
        ThreadDispatcher.getInstance().postToMainThread(releaseRunable, 1500L);
        // Posting defers the player setup until after init and the constructor have returned.
        this.post(() -> {
            PlayerOptions.OptionsBuilder builder = new PlayerOptions.OptionsBuilder();
            builder.withPlayer(new ExoMediaPlayer(getContext()));
            PlayerOptions options = builder.build();
            videoView.setPlayerConfig(options);
            videoView.setMute(true);
            videoView.setScreenScale(3);
            videoView.setRawVideoId(R.raw.entertain_welcome_video);
            videoView.addOnVideoViewStateChangeListener(this);
            videoView.start();
        });

    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void onPlayStateChanged(int playState, String errorMsg) {
        // Only state 3 removes the pending timeout; every other state leaves it queued.
        if (playState == 3) {
            ThreadDispatcher.getInstance().removeRunnable(releaseRunable);
            cover.setVisibility(GONE);
        } else if ((playState == 5) || (playState == -1)) {
            release();
        }
        Log.e(TAG, "Player's playState is " + playState + ", ErrorMsg is " + errorMsg);
    }

    /**
     * Nulling videoView and mTarget makes a second call do nothing, such as the timeout firing
     * after an end state, unless a new listener was set.
     */
    public void release() {
        if (videoView != null) {
            videoView.removeOnVideoViewStateChangeListener(this);
            videoView.release();
            videoView = null;
        }
        if (mTarget != null) {
            mTarget.onWelcomePageOver();
            mTarget = null;
        }
    }

    public void setListener(PlayOverListener target) {
        mTarget = target;
    }

    public interface PlayOverListener {
        void onWelcomePageOver();
    }

    private class ReleaseRunable implements Runnable {
        @Override
        public void run() {
            release();
        }
    }
}
