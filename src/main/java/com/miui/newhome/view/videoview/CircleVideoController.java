/*
 * Drives an inline video's overlay: a top and a bottom bar that fade together over 300 ms, plus a
 * cover image, a loading spinner and buttons for mute, close, full screen and play. The controls
 * start shown and hide themselves 3000 ms after the last show or click. setPlayState switches the
 * spinner, cover, play icon and progress loop on each player state. setProgress copies the
 * player's position, duration and buffer into the seek bar and time texts. A drag on the seek bar
 * maps the thumb back to a playback position.
 */
package com.miui.newhome.view.videoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.util.imageloader.GlideApp;
import com.miui.newhome.view.SeekBar;
import com.galterex.pro.log.Logger;
import com.qxr.feed.R;

public class CircleVideoController extends NHBaseVideoController
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Starts true, and initView also sets mShowing, so the controls count as visible before the
     * first show.
     */
    private boolean isControlUIVisable = true;
    private ImageView mPlayButton;
    private ImageView mCloseButton;
    private ImageView mFullScreenButton;
    private ImageView mVoiceControlButton;
    private ImageView mCoverImageView;
    private TextView mPlayProgressText;
    private SeekBar mPlayProgressBar;
    private TextView mDurationText;
    private ProgressBar mLoadingProgress;
    private View mTopBar;
    private View mBottomBar;
    private boolean mIsDragging = false;

    private ObjectAnimator createAlphaAnimator(View view, float from, float to) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        return objectAnimator;
    }

    private Runnable mHindControlUIDelayRunable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Only the bottom bar's animator has an end listener, and it hides both bars. Both fades share
     * the same 300 ms duration, so they finish together. The mShowing check keeps the bars if show
     * runs during the fade.
     */
    private void hideControlUI() {
        mShowing = false;
        isControlUIVisable = false;

        createAlphaAnimator(mTopBar, mTopBar.getAlpha(), 0f).start();
        ObjectAnimator objectAnimator = createAlphaAnimator(mBottomBar, mBottomBar.getAlpha(), 0f);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mShowing) {
                    mTopBar.setVisibility(View.GONE);
                    mBottomBar.setVisibility(GONE);
                }
            }
        });
        objectAnimator.start();
        // Cancels any pending auto-hide, because the controls are already hiding.
        removeCallbacks(mHindControlUIDelayRunable);
    }

    private void postHideControlUiDelay() {
        removeCallbacks(mHindControlUIDelayRunable);
        postDelayed(mHindControlUIDelayRunable, 3000);
    }

    private void showControlUI() {
        mShowing = true;
        isControlUIVisable = true;

        // The bars are made VISIBLE before the fade, otherwise a GONE bar would animate its alpha
        // unseen.
        mTopBar.setVisibility(VISIBLE);
        mBottomBar.setVisibility(VISIBLE);
        createAlphaAnimator(mTopBar, mTopBar.getAlpha(), 1f).start();
        createAlphaAnimator(mBottomBar, mBottomBar.getAlpha(), 1f).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_video_controller;
    }

    public CircleVideoController(@NonNull Context context) {
        super(context);
    }

    public CircleVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void hide() {
        hideControlUI();
    }

    @Override
    protected void initView() {
        super.initView();
        // Turns on the gesture handling of the base controller.
        mIsGestureEnabled = true;
        mLoadingProgress = (ProgressBar) mControllerView.findViewById(R.id.loading);
        mTopBar = mControllerView.findViewById(R.id.top_bar);
        mBottomBar = mControllerView.findViewById(R.id.bottom_bar);
        mCloseButton = (ImageView) mControllerView.findViewById(R.id.close);
        mCloseButton.setOnClickListener(this);
        mVoiceControlButton = (ImageView) mControllerView.findViewById(R.id.voice_control);
        mVoiceControlButton.setOnClickListener(this);
        mFullScreenButton = (ImageView) mControllerView.findViewById(R.id.full_screen_button);
        mFullScreenButton.setOnClickListener(this);
        mPlayButton = (ImageView) mControllerView.findViewById(R.id.play);
        mPlayButton.setOnClickListener(this);
        mPlayProgressText = (TextView) mControllerView.findViewById(R.id.play_progress_text);
        mPlayProgressBar = (SeekBar) mControllerView.findViewById(R.id.play_progress_bar);
        mPlayProgressBar.setOnSeekBarChangeListener(this);
        mDurationText = (TextView) mControllerView.findViewById(R.id.duration_text);
        mCoverImageView = (ImageView) mControllerView.findViewById(R.id.cover);
        // A tap on the overlay itself falls to the default branch of onClick, which only restarts
        // the auto-hide timer.
        mControllerView.setOnClickListener(this);
        mShowing = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_control:
                // The new mute state is the inverse of the player's current one, and the icon
                // follows it.
                boolean isVolumeMute = !mMediaPlayer.isMute();
                mMediaPlayer.setMute(isVolumeMute);
                mVoiceControlButton.setImageResource(isVolumeMute ? R.drawable.ic_voice_close : R.drawable.ic_voice_open);
                break;
            case R.id.full_screen_button:
                if (mMediaPlayer != null) {
                    mMediaPlayer.startStopFullScreen();
                }
                break;
            case R.id.close:
                // Leaves full screen before asking the activity to handle Back; the cast needs the
                // context to be an Activity.
                if (mMediaPlayer != null && mMediaPlayer.isFullScreen()) {
                    mMediaPlayer.startStopFullScreen();
                }
                ((Activity) getContext()).onBackPressed();
                break;
            case R.id.play:
                // In states -1 and 5 the player is asked to retry instead of toggling pause.
                if (mCurrentPlayState == -1 || mCurrentPlayState == 5) {
                    mMediaPlayer.retry();
                } else {
                    doPauseResume();
                }
                break;

            default:
                break;

        }
        // Every click, including one on the overlay, keeps the controls up for another 3000 ms.
        postHideControlUiDelay();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        long duration = mMediaPlayer.getDuration();
        // Only updates the time text while dragging; for example, duration 60000 with progress 500
        // of max 1000 shows 30000.
        long newPosition = (duration * progress) / seekBar.getMax();
        if (mPlayProgressText != null) {
            mPlayProgressText.setText(stringForTime((int) newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        // Stops the progress loop so setProgress does not fight the drag, and keeps the controls
        // from hiding mid-drag.
        removeCallbacks(mShowProgress);
        removeCallbacks(mHindControlUIDelayRunable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mMediaPlayer.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / seekBar.getMax();
        mMediaPlayer.seekTo((int) newPosition);
        mIsDragging = false;
        post(mShowProgress);
        // show() removes this posted hide before it runs and schedules a new one, so the controls
        // hide 3000 ms after release.
        post(mHindControlUIDelayRunable);
        show();
    }

    public void setCover(String url) {
        // Loads the url as a bitmap scaled with centerInside; the cover stays on screen until
        // state 3 or -1 hides it.
        GlideApp.with(mCoverImageView)
                .asBitmap()
                .load(url)
                .centerInside()
                .into(mCoverImageView);
    }

    public void setDuraing(long duration) {
        // Shows a duration before playback reports one; the value is cast to int, and setProgress
        // later overwrites the text with the player's duration.
        mDurationText.setText(stringForTime((int) duration));
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case -1:
                mCoverImageView.setVisibility(GONE);
                mLoadingProgress.setVisibility(GONE);
                // In state -1 the controls are shown and any pending auto-hide is cancelled, so
                // they stay on screen.
                showControlUI();
                removeCallbacks(mHindControlUIDelayRunable);
                break;
            case 1:
                Logger.log("STATE_PREPARING");
                mLoadingProgress.setVisibility(VISIBLE);
                break;
            case 2:
                mLoadingProgress.setVisibility(GONE);
                break;
            case 3:
                post(mShowProgress);
                // Schedules a hide only when the controls are up, so reaching state 3 does not
                // hide controls the user has not seen.
                if (isControlUIVisable) {
                    postDelayed(mHindControlUIDelayRunable, 3000);
                }
                mPlayButton.setImageResource(R.drawable.ic_video_pause);
                mLoadingProgress.setVisibility(GONE);
                mCoverImageView.setVisibility(GONE);
                break;
            case 4:
                mPlayButton.setImageResource(R.drawable.ic_video_play);
                break;
            case 6:
                mLoadingProgress.setVisibility(VISIBLE);
                break;
            case 7:
                mLoadingProgress.setVisibility(GONE);
                Logger.log("STATE_BUFFERED");
                break;
            case 5:
                // State 5 stops the refresh loop, rewinds the bar and text to 0 and disables
                // seeking. It brings back the cover and pins the controls on screen.
                removeCallbacks(mShowProgress);
                mPlayButton.setImageResource(R.drawable.ic_video_play);
                mPlayProgressBar.setProgress(0);
                mPlayProgressText.setText(stringForTime(0));
                mPlayProgressBar.setEnabled(false);
                mCoverImageView.setVisibility(VISIBLE);
                showControlUI();
                removeCallbacks(mHindControlUIDelayRunable);
                break;
        }
    }

    @Override
    protected int setProgress() {
        if (mMediaPlayer == null) {
            return 0;
        }
        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        if (mPlayProgressBar != null) {
            if (duration > 0) {
                mPlayProgressBar.setEnabled(true);
                // The 1.0 factor avoids integer division; position 45000 of 90000 with max 1000
                // gives 500.
                int pos = (int) (1.0 * position / duration * mPlayProgressBar.getMax());
                mPlayProgressBar.setProgress(pos);
            } else {
                mPlayProgressBar.setEnabled(false);
            }
            int percent = mMediaPlayer.getBufferedPercentage();
            if (percent >= 95) { // nearly fully buffered counts as fully buffered
                mPlayProgressBar.setSecondaryProgress(mPlayProgressBar.getMax());
            } else {
                // Scales the percentage by 10, so 40 becomes 400 and lines up with a max of 1000.
                mPlayProgressBar.setSecondaryProgress(percent * 10);
            }
        }
        if (mDurationText != null) {
            mDurationText.setText(stringForTime(duration));
        }
        if (mPlayProgressText != null) {
            mPlayProgressText.setText(stringForTime(position));
        }
        // Returns the current playback position that was read above.
        return position;
    }

    @Override
    public void show() {
        super.show();
        showControlUI();
        postHideControlUiDelay();
    }

    @Override
    public void singleTapConfirmed() {
        // Chooses by mShowing alone, with no tab listener involved, so each confirmed tap flips
        // the controls.
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }
}
