/*
 * Drives the overlay of a feed video player. It inflates its own layout and wires the start,
 * replay and voice buttons. Each play state reported through setPlayState restyles the thumbnail,
 * loading spinner, completion panel and duration label. Clicks and taps go out to an optional
 * SingleTapListener. The mute flag lives in mIsMute and is pushed to the player on every start,
 * replay and voice toggle, so the two stay in step. setProgress paints a countdown from the total
 * given to setDuraing, and setPlayerState switches gesture handling between normal and full-screen
 * modes.
 */
package com.miui.newhome.view.videoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.util.PlayerUtils;
import com.galterex.pro.log.Logger;
import com.qxr.feed.R;

/**
 * 视频播放控制器
 */
public class PostVideoController extends NHBaseVideoController implements View.OnClickListener {
    private IPostVideoController mController;
    protected TextView mCurrTime;
    private TextView mTvDuraing;
    private ImageView mThumb;
    private ImageView mStartPlayButton;
    private LinearLayout mCompleteContainer;
    private ProgressBar mLoadingProgress;
    private boolean mIsDragging;
    private boolean mIsLive;
    private SingleTapListener mSingleTapListener;
    /**
     * Gesture choice applied only when the player enters normal state; full-screen state turns
     * gestures on regardless of this flag.
     */
    private boolean mIsSetGuestureEnable = false;
    private View mVoice;
    /**
     * Starts muted. playVideo, replayVideo and the voice button copy this flag to the player and
     * to the voice icon's selected state.
     */
    private boolean mIsMute = true;
    /**
     * Total length from setDuraing, truncated to int. setProgress subtracts the current position
     * from it to show time left.
     */
    private int mDuraing = 0;

    public PostVideoController(@NonNull Context context) {
        this(context, null);
    }

    public PostVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostVideoController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_post_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mVoice = mControllerView.findViewById(R.id.iv_voice);
        mVoice.setOnClickListener(this);
        mCurrTime = (TextView) mControllerView.findViewById(R.id.curr_time);
        mThumb = mControllerView.findViewById(R.id.thumb);
        mStartPlayButton = mControllerView.findViewById(R.id.start_play);
        mStartPlayButton.setOnClickListener(this);

        mLoadingProgress = mControllerView.findViewById(R.id.loading);
        ImageView mRePlayButton = mControllerView.findViewById(R.id.iv_replay);
        mRePlayButton.setOnClickListener(this);

        mCompleteContainer = (LinearLayout) mControllerView.findViewById(R.id.complete_container);
        mTvDuraing = (TextView) mControllerView.findViewById(R.id.tv_duaring);
        // Sets the inherited lock flag from the start; the idle and completed states release the
        // player lock through setLock(false).
        mIsLocked = true;
    }

    private void openVideoPlayer() {
    }

    public void setMute(boolean isMute) {
        mIsMute = isMute;
    }

    public ImageView getThumb() {
        return mThumb;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id; the three ids checked are the ones given this listener in
        // initView.
        int i = v.getId();
        if (i == R.id.start_play) {
            playVideo();
            if (mSingleTapListener != null) {
                mSingleTapListener.onVideoStartBtnClick();
            }

        } else if (i == R.id.iv_replay) {
            replayVideo();
        } else if (i == R.id.iv_voice) {
            // Toggles mute. Because the flag starts true, the first tap unmutes, and the icon's
            // selected state then mirrors the muted flag.
            mIsMute = !mIsMute;
            mMediaPlayer.setMute(mIsMute);
            mVoice.setSelected(mIsMute);
            if (mSingleTapListener != null) {
                mSingleTapListener.onVoiceBtnClicked(mIsMute);
            }
        }
    }

    public void playVideo() {
        // With no player attached this returns at once, though onClick still notifies the listener
        // afterwards.
        if (mMediaPlayer == null) return;
        if (mMediaPlayer.getCurrentPlayState() == 0) {
            doPauseResume();
        } else {
            doPauseResume();
        }
        // Reapplies the controller's flag after the pause/resume call, so the player's sound
        // matches mIsMute whatever state it was in before.
        mMediaPlayer.setMute(mIsMute);
        mVoice.setSelected(mIsMute);
    }

    /**
     * 重播视频
     */
    private void replayVideo() {
        // Mute is reapplied after retry, so a restarted playback keeps the controller's sound
        // setting.
        mMediaPlayer.retry();
        mMediaPlayer.setMute(mIsMute);
        mVoice.setSelected(mIsMute);
    }

    /**
     * Unlike hide, this also hides the bottom controls and neither checks nor changes mShowing.
     */
    private void hideAllViews() {
        hideBottomControl();
        mStartPlayButton.setVisibility(GONE);
        mStartPlayButton.startAnimation(mHideAnim);
    }

    public void setCurrTimeFont(Typeface typeface) {
        mCurrTime.setTypeface(typeface);
    }

    public void setDuraingFont(Typeface typeface) {
        mTvDuraing.setTypeface(typeface);
    }

    /**
     * @param playState 播放器的状态
     */
    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Matches the numeric state, and each case logs the name it handles; any other value gets
        // only the superclass handling above.
        switch (playState) {
            // Idle restores the cover look: thumbnail, unselected start button and duration label
            // are shown, spinner and completion panel are hidden, and the player is unlocked.
            case 0:
                Logger.log("STATE_IDLE");
                hide();
                mMediaPlayer.setLock(false);
                mCompleteContainer.setVisibility(GONE);
                mLoadingProgress.setVisibility(GONE);
                mStartPlayButton.setVisibility(VISIBLE);
                mStartPlayButton.setSelected(false);
                mThumb.setVisibility(VISIBLE);
                hideBottomControl();
                mTvDuraing.setVisibility(VISIBLE);
                break;
            case 3:
                Logger.log("RENDERED_FIRST_FRAME");
                // First frame starts the progress runnable and removes the cover. A selected start
                // button marks playing, which the paused case undoes by unselecting it.
                post(mShowProgress);
                mLoadingProgress.setVisibility(GONE);
                mCompleteContainer.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                mStartPlayButton.setSelected(true);
                mTvDuraing.setVisibility(GONE);
                break;
            case 4:
                Logger.log("STATE_PAUSED");
                mStartPlayButton.setSelected(false);
                break;
            // Preparing swaps the start button for the spinner; prepared, error, buffered or first
            // frame hide the spinner again.
            case 1:
                Logger.log("STATE_PREPARING");
                mCompleteContainer.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                mLoadingProgress.setVisibility(View.VISIBLE);
                break;
            case 2:
                Logger.log("STATE_PREPARED");
                mLoadingProgress.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                showBottomControl();
                break;
            case -1:
                Logger.log("STATE_ERROR");
                mLoadingProgress.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                break;
            // Buffering shows the spinner and keeps the start button and thumbnail out of the way
            // until the buffered state clears it.
            case 6:
                Logger.log("STATE_BUFFERING");
                mStartPlayButton.setVisibility(GONE);
                mLoadingProgress.setVisibility(VISIBLE);
                mThumb.setVisibility(GONE);
                break;
            case 7:
                mLoadingProgress.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                Logger.log("STATE_BUFFERED");
                break;
            case 5:
                Logger.log("STATE_PLAYBACK_COMPLETED");
                hideAllViews();
                // Progress callbacks stop so the countdown text is no longer rewritten; the
                // thumbnail and completion panel with the replay button take over.
                removeCallbacks(mShowProgress);
                mThumb.setVisibility(VISIBLE);
                hideBottomControl();

                mCompleteContainer.setVisibility(View.VISIBLE);
                mMediaPlayer.setLock(false);
                break;
        }
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        // For live content a slide clears mNeedSeek instead of delegating the position change to
        // the superclass.
        if (mIsLive) {
            mNeedSeek = false;
        } else {
            super.slideToChangePosition(deltaX);
        }
    }

    @Override
    protected int setProgress() {
        // Returns 0 without touching the label when there is no player, while dragging, or for
        // live content.
        if (mMediaPlayer == null || mIsDragging) {
            return 0;
        }

        if (mIsLive) {
            return 0;
        }
        int position = (int) mMediaPlayer.getCurrentPosition();
        if (mCurrTime != null) {
            // Shows time left, not elapsed. With a total of 60000 and a position of 15000 it
            // formats 45000; if no total was set, the argument is negative.
            mCurrTime.setText(stringForTime(mDuraing - position));
        }
        return position;
    }

    public void setSingleTapListener(SingleTapListener singleTapListener) {
        mSingleTapListener = singleTapListener;
    }

    @Override
    public void singleTapConfirmed() {
        if (mSingleTapListener != null) {
            mSingleTapListener.onSingleTapConfirmed();
        }
    }

    public void setNormalGestureEnable(boolean enable) {
        mIsSetGuestureEnable = enable;
    }

    public void setController(IPostVideoController controller) {
        mController = controller;
    }

    @Override
    public void show() {
        show(mDefaultTimeout);
    }

    /**
     * Only the start button fades in. Any pending fade-out is cancelled and, unless timeout is 0,
     * scheduled again, so repeated calls extend the visible time instead of stacking fades.
     */
    private void show(int timeout) {
        if (!mShowing) {
            mStartPlayButton.setVisibility(VISIBLE);
            mStartPlayButton.startAnimation(mShowAnim);
            mShowing = true;
        }
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    @Override
    public void hide() {
        // Guarded by mShowing so the hide animation is not replayed on a button that is already
        // hidden.
        if (mShowing) {
            mStartPlayButton.setVisibility(GONE);
            mStartPlayButton.startAnimation(mHideAnim);
            mShowing = false;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        switch (playerState) {
            case 10:
                Logger.log("PLAYER_NORMAL");
                // Normal mode fills the parent and restores the gesture choice from
                // setNormalGestureEnable.
                setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mIsGestureEnabled = mIsSetGuestureEnable;
                break;
            case 11:
                Logger.log("PLAYER_FULL_SCREEN");
                mIsGestureEnabled = true;
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Without a hosting activity the base handling applies. Otherwise a full-screen player is
        // returned to portrait and leaves full screen, and the back press is consumed.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) return super.onBackPressed();
        if (mMediaPlayer != null && mMediaPlayer.isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mMediaPlayer.stopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    public void setDuraing(long duraing) {
        // A zero or negative length hides the label here; only the idle state makes it visible
        // again.
        mDuraing = (int) duraing;
        mTvDuraing.setText(stringForTime(mDuraing));
        if (duraing <= 0) {
            mTvDuraing.setVisibility(GONE);
        }
    }

    /**
     * 暴露一些必要的状态给业务方法
     */
    public interface IPostVideoController {
        boolean isMute();
    }

    /**
     * Host callbacks: start-button clicks after playVideo has run, voice toggles with the new mute
     * value, and confirmed single taps.
     */
    public interface SingleTapListener {
        void onVideoStartBtnClick();

        void onVoiceBtnClicked(boolean isMute);

        void onSingleTapConfirmed();
    }

}
