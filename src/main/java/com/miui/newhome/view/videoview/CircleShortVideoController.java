/*
 * Drives the controls overlay of a full-page short video. The bottom bar fades in and out over 300
 * ms. Outside full screen, the video info view and the title bar fade the opposite way. The
 * controls hide themselves 3000 ms after the last show, click or seek. The seek bar and time texts
 * follow the player through setProgress, and a drag maps the thumb back to a position. Player
 * states 11 and 10 register and unregister this view as the host activity's back-press listener,
 * so Back leaves full screen first. mTitleBar stays a no-op placeholder until resetTitle swaps in
 * the fragment's title bar.
 */
package com.miui.newhome.view.videoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.miui.newhome.business.ui.video.ShortVideoActivity;
import com.miui.newhome.business.ui.video.ShortVideoFragment2;
import com.miui.newhome.view.BackPressListener;
import com.miui.newhome.view.SeekBar;
import com.qxr.feed.R;

import java.util.List;

@Deprecated
public class CircleShortVideoController extends ShortVideoController
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BackPressListener {

    public View mControlUi;
    public View mVideoInfoView;
    /**
     * Starts as a placeholder whose setters do nothing, so every title-bar call is harmless before
     * resetTitle runs.
     */
    public ShortVideoFragment2.TitleBarAnimatable mTitleBar = new EmptyTitleBarController();
    private ImageView mFullScreenButton;
    private ImageView mPlayButton;
    private TextView mPlayProgressText;
    private SeekBar mPlayProgressSeekBar;
    private TextView mDurationText;
    private ShortVideoFragment2 mVideoFragment;

    /**
     * Set together with mShowing by showControlUI and hideControlUI; singleTapConfirmed reads this
     * flag to choose hide or show.
     */
    private boolean isControlUIVisable = false;
    private ShortVideoActivity mActivity;

    private ObjectAnimator createAlphaAnimator(View view, float from, float to) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", from, to);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        return objectAnimator;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_short_video_controller;
    }

    /**
     * Posted with a delay by postHideControlUiDelay and cancelled while the user drags the seek
     * bar.
     */
    private Runnable mHindControlUIDelayRunable = () -> {
        hide();
    };

    /**
     * The onAnimationEnd check of mShowing keeps the bar in place if show runs during the
     * fade-out. mVideoInfoView is used here without a null check, so setVideoInfoView must be
     * called before the first hide.
     */
    private void hideControlUI() {
        mShowing = false;
        isControlUIVisable = false;

        ObjectAnimator objectAnimator = createAlphaAnimator(mControlUi, mControlUi.getAlpha(), 0f);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mShowing) {
                    mControlUi.setVisibility(View.GONE);
                }
            }
        });
        objectAnimator.start();
        mVideoInfoView.setVisibility(View.VISIBLE);
        mTitleBar.setVisibility(VISIBLE);
        // In full screen only the bottom bar fades; the info view and title bar keep their alpha.
        if (!mMediaPlayer.isFullScreen()) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(mTitleBar.getAlpha(), 1f);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                float i = (float) animation.getAnimatedValue();
                mVideoInfoView.setAlpha(i);
                mTitleBar.setAlpha(i);
            });
            valueAnimator.start();
            removeCallbacks(mHindControlUIDelayRunable);
        }
    }

    private void postHideControlUiDelay() {
        // Removing first keeps a single pending hide, so each call restarts the full 3000 ms wait.
        removeCallbacks(mHindControlUIDelayRunable);
        postDelayed(mHindControlUIDelayRunable, 3000);
    }

    private void showControlUI() {
        mShowing = true;
        isControlUIVisable = true;
        mControlUi.setVisibility(View.VISIBLE);
        createAlphaAnimator(mControlUi, mControlUi.getAlpha(), 1f).start();
        if (!mMediaPlayer.isFullScreen()) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(mTitleBar.getAlpha(), 0f);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                float i = (float) animation.getAnimatedValue();
                mVideoInfoView.setAlpha(i);
                mTitleBar.setAlpha(i);
                // The views only go GONE if the controls are still meant to be visible when alpha
                // reaches 0, so a hide started mid-fade does not leave them removed.
                if (i == 0 && isControlUIVisable) {
                    mVideoInfoView.setVisibility(View.GONE);
                    mTitleBar.setVisibility(GONE);
                }
            });
            valueAnimator.start();
        }
    }

    public CircleShortVideoController(@NonNull Context context) {
        super(context);
    }

    @Override
    public void hide() {
        hideControlUI();
    }

    @Override
    protected void initView() {
        super.initView();
        Context context = getContext();
        // The fragment link works only when this view lives in a ShortVideoActivity whose first
        // fragment is a ShortVideoFragment2; otherwise mVideoFragment stays null and resetTitle
        // does nothing.
        if (context instanceof ShortVideoActivity) {
            mActivity = (ShortVideoActivity) context;
            List<Fragment> fragments = mActivity.getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                Fragment fragment = fragments.get(0);
                if (fragment instanceof ShortVideoFragment2) {
                    mVideoFragment = ((ShortVideoFragment2) fragment);
                }
            }
        }
        mControlUi = findViewById(R.id.bottom_bar);
        mFullScreenButton = (ImageView) findViewById(R.id.full_screen_button);
        mFullScreenButton.setOnClickListener(this);
        mPlayButton = (ImageView) mControllerView.findViewById(R.id.play);
        mPlayButton.setOnClickListener(this);
        mPlayProgressText = (TextView) mControllerView.findViewById(R.id.play_progress_text);
        mPlayProgressSeekBar = (SeekBar) mControllerView.findViewById(R.id.play_controler_seek_bar);
        mPlayProgressSeekBar.setOnSeekBarChangeListener(this);
        mDurationText = (TextView) mControllerView.findViewById(R.id.duration_text);
        // The bar starts fully transparent, and the first show fades it in from 0.
        mControlUi.setAlpha(0);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes Back only to leave full screen; otherwise the activity handles
        // it.
        if (mMediaPlayer.isFullScreen()) {
            mMediaPlayer.startStopFullScreen();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.full_screen_button) {
            if (mMediaPlayer != null) {
                mMediaPlayer.startStopFullScreen();
            }
        } else if (i == R.id.play) {
            // In states -1 and 5 the player is asked to retry instead of toggling pause.
            if (mCurrentPlayState == -1 || mCurrentPlayState == 5) {
                mMediaPlayer.retry();
            } else {
                doPauseResume();
            }
        }
        // Any click on either button keeps the controls up for another 3000 ms.
        postHideControlUiDelay();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        long duration = mMediaPlayer.getDuration();
        // Only the time text follows the drag; the real seek waits for onStopTrackingTouch. For
        // example, duration 60000 with progress 250 of max 1000 gives 15000.
        long newPosition = (duration * progress) / seekBar.getMax();
        if (mPlayProgressText != null) {
            mPlayProgressText.setText(stringForTime((int) newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the periodic refresh so setProgress does not move the thumb under the finger, and
        // keeps the controls from hiding mid-drag.
        removeCallbacks(mShowProgress);
        removeCallbacks(mHindControlUIDelayRunable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mMediaPlayer.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / seekBar.getMax();

        mLastPosition = -1;
        mMediaPlayer.seekTo((int) newPosition);
        post(mShowProgress);
        // show() runs before this posted hide and its postHideControlUiDelay removes it, so the
        // net effect is a hide 3000 ms after release.
        post(mHindControlUIDelayRunable);
        show();
    }

    public void resetTitle() {
        if (mVideoFragment == null) {
            return;
        }
        // Replaces the placeholder with the fragment's title bar, then fades it up to alpha 1 if
        // it is dimmed or hidden.
        mTitleBar = mVideoFragment.getTitleBarAnimator();
        if (mTitleBar.getAlpha() != 1 || mTitleBar.getVisibility() != VISIBLE) {
            mTitleBar.setVisibility(View.VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(mTitleBar.getAlpha(), 1f);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                float i = (float) animation.getAnimatedValue();
                mTitleBar.setAlpha(i);
            });
            valueAnimator.start();
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Only states 3, 4 and 5 change the play button icon; other states leave it as it is.
        switch (playState) {
            case 5:
                mPlayButton.setImageResource(R.drawable.ic_video_play);
                break;
            case 4:
                mPlayButton.setImageResource(R.drawable.ic_video_play);
                break;
            case 3:
                mPlayButton.setImageResource(R.drawable.ic_video_pause);
                break;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        switch (playerState) {
            // Registering here lets onBackPressed intercept Back while in state 11.
            case 11:
                mMediaPlayer.setExitFullScreenWhenCompletion(false);
                if (mActivity != null) {
                    mActivity.registerBackPressListener(this);
                }
                mDisableGestureAllFunction = false;
                mIsLocked = false;
                break;
            case 10:
                // Restores the title bar and info view at full alpha only when the controls are
                // hidden and the title bar is not already fully shown.
                if (!isControlUIVisable && (mTitleBar.getVisibility() != View.VISIBLE || mTitleBar.getAlpha() != 1)) {
                    if (mVideoInfoView != null) {
                        mVideoInfoView.setVisibility(View.VISIBLE);
                        mVideoInfoView.setAlpha(1f);
                    }
                    mTitleBar.setVisibility(View.VISIBLE);
                    mTitleBar.setAlpha(1f);
                }
                if (mActivity != null) {
                    mActivity.unRegisterBackPressListener(this);
                }
                mDisableGestureAllFunction = false;
                mIsLocked = false;
                break;
        }
    }

    @Override
    protected int setProgress() {
        super.setProgress();
        if (mMediaPlayer == null) {
            return 0;
        }
        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        if (mPlayProgressSeekBar != null) {
            if (duration > 0) {
                mPlayProgressSeekBar.setEnabled(true);
                // The 1.0 factor forces floating-point math, because integer division would give 0
                // for any position below the duration. For example, position 30000 of 120000 with
                // max 1000 gives 250.
                int pos = (int) (1.0 * position / duration * mPlayProgressSeekBar.getMax());
                mPlayProgressSeekBar.setProgress(pos);
            } else {
                mPlayProgressSeekBar.setEnabled(false);
            }
            int percent = mMediaPlayer.getBufferedPercentage();
            if (percent >= 95) { // nearly fully buffered counts as fully buffered
                mPlayProgressSeekBar.setSecondaryProgress(mPlayProgressSeekBar.getMax());
            } else {
                // Scales the percentage by 10, so 50 becomes 500 and lines up with a max of 1000.
                mPlayProgressSeekBar.setSecondaryProgress(percent * 10);
            }
        }
        if (mDurationText != null) {
            mDurationText.setText(stringForTime(duration));
        }
        if (mPlayProgressText != null) {
            mPlayProgressText.setText(stringForTime(position));
        }
        // Returns the constant 900 whatever the position is.
        return 900;
    }

    public void setVideoInfoView(View videoInfoView) {
        mVideoInfoView = videoInfoView;
    }

    @Override
    public void show() {
        super.show();
        showControlUI();
        postHideControlUiDelay();
    }

    @Override
    public void singleTapConfirmed() {
        // Toggles only when a tab listener exists and its onSingleTab returns false; with no
        // listener a tap does nothing.
        if (mTabListener != null && !mTabListener.onSingleTab()) {
            if (isControlUIVisable) {
                hide();
            } else {
                show();
            }
        }
    }

    /**
     * Reports alpha 0 and VISIBLE while ignoring every setter, so alpha-based checks see it as
     * dimmed but nothing on screen changes.
     */
    private static class EmptyTitleBarController implements ShortVideoFragment2.TitleBarAnimatable {
        @Override
        public float getAlpha() {
            return 0;
        }

        @Override
        public void setAlpha(float alpha) {

        }

        @Override
        public void setVisibility(int visibility) {

        }

        @Override
        public int getVisibility() {
            return View.VISIBLE;
        }
    }
}
