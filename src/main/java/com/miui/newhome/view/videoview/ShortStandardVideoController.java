/*
 * A controller overlay for a short-video player: it inflates its own layout, wires every control
 * to itself as click and seek-bar listener, and redraws that layout as the player reports play
 * states and player (inline or full-screen) states. Visibility is tracked by the shared mShowing
 * flag: show() posts mFadeOut to hide again after a timeout, and hide() undoes the showing. Full
 * screen and inline mode show different view sets. Lock mode keeps the overlay hidden and turns
 * gestures off. Dragging the seek bar pauses the periodic progress refresh until the seek is
 * committed, and getMaxPercent reports the furthest position reached as a percentage of the video
 * length.
 */
package com.miui.newhome.view.videoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miui.newhome.statistics.OneTrackHelper;
import com.miui.newhome.util.NumUtils;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.videoplayer.videocontroller.MarqueeTextView;
import com.miui.newhome.videoplayer.videocontroller.VideoControlReceiver;
import com.miui.newhome.view.SeekBar;
import com.galterex.pro.log.Logger;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for every tappable child and as the seek-bar listener, so onClick and
 * the tracking callbacks below take all user input from the overlay.
 */
public class ShortStandardVideoController extends ShortVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ProgressBar mBottomProgress;
    protected ImageView mThumb;
    protected ImageView mStartPlayButton;
    protected LinearLayout mCompleteContainer;

    protected TextView mCurrTime;
    protected SeekBar mVideoProgress;
    protected ImageView mMenyButton;
    private ImageView mPlayButton;
    private ProgressBar mLoadingProgress;
    protected ImageView mRefreshButton;

    /**
     * True while the user drags the seek bar, so setProgress does not overwrite the thumb with the
     * playing position.
     */
    private boolean mIsDragging;
    /**
     * Gesture setting used inline: setPlayerState copies it into mIsGestureEnabled on each switch
     * back to the normal player state.
     */
    private boolean mIsSetGuestureEnable = false;

    private VideoControlReceiver mBatteryReceiver;
    private OnClickListener mClickListener;
    /**
     * Last state passed to setPlayState; the delayed spinner callbacks compare against it to see
     * whether the state has changed in the meantime.
     */
    private int mCurrentVideoState;

    /**
     * Furthest playback position seen so far, in the player's position units, raised in
     * setPlayState and getMaxPercent and set to the full length on completion.
     */
    private long maxPercent = 0;
    /**
     * Duration captured once, at the first rendered frame with this field still zero;
     * getMaxPercent divides by it.
     */
    private long videoLenght = 0;

    /**
     * Set after a seek ends so that the next first-frame render leaves the controls up; hide() and
     * a new drag clear it again.
     */
    private boolean mStopTrackingTouch = false;
    /**
     * Set once by setLive; progress updates, seeking by slide, and the bottom progress bar are
     * then skipped.
     */
    private boolean mIsLive = false;
    private boolean mIsPaused;
    protected LinearLayout mSpeedList;
    protected TextView mSpeedText;
    protected TextView mSpeedItem075;
    protected TextView mSpeedItem100;
    protected TextView mSpeedItem125;
    protected TextView mSpeedItem150;
    protected TextView mSpeedItem200;
    protected View mSpeedLayoutTip;
    protected TextView mSpeedTextTip;
    protected MarqueeTextView mTitle;
    protected LinearLayout mTopContainer;
    protected ImageView mLockButton;
    protected TextView mTopTitle;
    protected ImageView mBackButton;
    protected ImageView mFullScreenButton;
    protected TextView mTotalTime;
    protected TextView mTvDuraing;
    protected TextView mTvPlayAmount;

    protected VideoLongPressListener mVideoLongPressListener;

    public ShortStandardVideoController(@NonNull Context context) {
        this(context, null);
    }

    public ShortStandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortStandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_short_standard_controller;
    }

    /**
     * Runs the superclass setup first so mControllerView exists, then finds and wires each
     * control; the lock and play buttons and the start-play button begin hidden.
     */
    @Override
    protected void initView() {
        super.initView();
        mTopTitle = findViewById(R.id.top_title);
        if (mTopTitle != null) {
            // Copies the player's title into the top title only when it differs, so an unchanged
            // title is not set again.
            if (mMediaPlayer != null && !TextUtils.equals(mTopTitle.getText(), mMediaPlayer.getTitle())) {
                mTopTitle.setText(mMediaPlayer.getTitle());
            }
        }

        mFullScreenButton = mControllerView.findViewById(R.id.fullscreen);
        mFullScreenButton.setOnClickListener(this);

        mSpeedText = mControllerView.findViewById(R.id.speed_text);
        mSpeedText.setOnClickListener(this);

        mSpeedList = mControllerView.findViewById(R.id.speed_list);
        mSpeedItem075 = mControllerView.findViewById(R.id.speed_list_item_075);
        mSpeedItem075.setOnClickListener(this);
        mSpeedItem100 = mControllerView.findViewById(R.id.speed_list_item_100);
        mSpeedItem100.setOnClickListener(this);
        mSpeedItem125 = mControllerView.findViewById(R.id.speed_list_item_125);
        mSpeedItem125.setOnClickListener(this);
        mSpeedItem150 = mControllerView.findViewById(R.id.speed_list_item_150);
        mSpeedItem150.setOnClickListener(this);
        mSpeedItem200 = mControllerView.findViewById(R.id.speed_list_item_200);
        mSpeedItem200.setOnClickListener(this);
        mSpeedLayoutTip = mControllerView.findViewById(R.id.speed_layout_tip);
        mSpeedTextTip = mControllerView.findViewById(R.id.text_speed_view_new);

        mTopContainer = mControllerView.findViewById(R.id.top_container);
        mVideoProgress = mControllerView.findViewById(R.id.seekBar);
        mVideoProgress.setOnSeekBarChangeListener(this);
        mTotalTime = mControllerView.findViewById(R.id.total_time);
        mCurrTime = mControllerView.findViewById(R.id.curr_time);
        mBackButton = mControllerView.findViewById(R.id.back);
        mBackButton.setOnClickListener(this);
        mMenyButton = mControllerView.findViewById(R.id.menu);
        mMenyButton.setOnClickListener(this);
        mLockButton = mControllerView.findViewById(R.id.lock);
        mLockButton.setOnClickListener(this);
        mLockButton.setVisibility(GONE);
        mThumb = mControllerView.findViewById(R.id.thumb);
        mThumb.setOnClickListener(this);
        mPlayButton = mControllerView.findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(this);
        mPlayButton.setVisibility(GONE);
        mStartPlayButton = mControllerView.findViewById(R.id.start_play);
        mStartPlayButton.setOnClickListener(this);
        setStartPlayButtonStatus(false);

        // 为开始播放按钮添加触摸动效
        ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[]{}).a().b(mStartPlayButton));

        mLoadingProgress = mControllerView.findViewById(R.id.loading);
        mBottomProgress = mControllerView.findViewById(R.id.bottom_progress);
        ImageView replayButton = mControllerView.findViewById(R.id.iv_replay);
        replayButton.setOnClickListener(this);
        mCompleteContainer = mControllerView.findViewById(R.id.complete_container);
        mCompleteContainer.setOnClickListener(this);

        mTitle = mControllerView.findViewById(com.kwad.sdk.R.id.title);

        mRefreshButton = mControllerView.findViewById(R.id.iv_refresh);
        mRefreshButton.setOnClickListener(this);

        mTvDuraing = mControllerView.findViewById(R.id.tv_duaring);
        mTvPlayAmount = mControllerView.findViewById(R.id.tv_play_amount);
    }

    /**
     * Entering full screen swaps the toggle icon and reveals the speed control, which is only
     * offered in full screen.
     */
    @Override
    public void startFullScreen() {
        super.startFullScreen();
        mFullScreenButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_change_screen_h, getContext().getTheme()));
        mSpeedText.setVisibility(VISIBLE);
    }

    /**
     * Leaving full screen hides the speed control together with its tip and open list, so none of
     * them stays on screen inline.
     */
    @Override
    public void stopFullScreen() {
        super.stopFullScreen();
        mFullScreenButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_change_screen_v, getContext().getTheme()));
        mSpeedText.setVisibility(GONE);
        mSpeedLayoutTip.setVisibility(GONE);
        mSpeedList.setVisibility(GONE);
    }

    /**
     * Dispatches by view id. The back and menu checks stand alone, and from the full-screen check
     * on only one branch of the chain runs.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Back in full screen unlocks first so the player is not left locked inline, then forces
        // portrait orientation and clears the full-screen window flag before telling the player to
        // leave full screen.
        if (i == R.id.back) {
            //全屏的时候，返回按钮功能是退出全屏
            unLock();
            onOrientationPortrait();
            Activity activity = PlayerUtils.scanForActivity(getContext());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mTopTitle.setVisibility(GONE);
            if (mMediaPlayer != null) {
                mMediaPlayer.stopFullScreen();
                mMediaPlayer.setIsUserClick(true);
                hide();
            }
            // The portrait reset hides the start button, so it is brought back here when playback
            // is paused.
            showStartPlayButtonIfPaused();
        }
        if (i == R.id.menu) {
            Intent intent = new Intent("com.qxr.feedaction_controller_menu_click");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
        if (i == R.id.fullscreen) {
            // A repeated fast tap is ignored only when a player is attached; with no player the
            // branch does nothing anyway.
            if (PlayerUtils.isFastClick() && mMediaPlayer != null)
                return;
            if (mMediaPlayer != null) {
                // The full-screen toggle reuses the back button's exit sequence and then records a
                // click event with button_type "button".
                mBackButton.performClick();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("button_type", "button");
                OneTrackHelper.trackOneTrack2("button_click", params);
            }
        } else if (i == R.id.lock) {
            doLockUnlock();
        } else if (i == R.id.iv_play || i == R.id.thumb || i == R.id.start_play) {
            if (isPlayingState()) {
                hasClickedPlayOrPause = true;
                if (mClickListener != null) {
                    mClickListener.onPauseClick(v);
                }
            } else {
                if (mClickListener != null)
                    mClickListener.OnStartClick(v);
                hide();
            }
            // The superclass call does the actual pause or resume after the listener has been
            // told.
            doPauseResume();
        } else if (i == R.id.iv_replay || i == R.id.complete_container) {

            if (mMediaPlayer != null) {
                mMediaPlayer.retry();
            }
        } else if (i == R.id.iv_refresh) {
            if (mMediaPlayer != null) {
                mMediaPlayer.refresh();
            }
        } else if (i == R.id.speed_text) {
            // Opening the speed list highlights the current speed and clears the rest of the
            // overlay so the list stands alone; a second tap closes it.
            if (mSpeedList.getVisibility() == GONE) {
                mSpeedList.setVisibility(VISIBLE);
                showSelectedItem();
                hideAllViews();
            } else if (mSpeedList.getVisibility() == VISIBLE) {
                mSpeedList.setVisibility(GONE);
            }
        } else if (i == R.id.speed_list_item_075) {
            setSpeed(0.75f);
        } else if (i == R.id.speed_list_item_100) {
            setSpeed(1f);
        } else if (i == R.id.speed_list_item_125) {
            setSpeed(1.25f);
        } else if (i == R.id.speed_list_item_150) {
            setSpeed(1.5f);
        } else if (i == R.id.speed_list_item_200) {
            setSpeed(2f);
        }
    }


    public ImageView getThumb() {
        return mThumb;
    }


    /**
     * 双击
     */
    @Override
    public void doubleTab(float x, float y) {
        // In full screen a double tap is treated as a confirmed single tap, so it only toggles the
        // overlay; inline it keeps the superclass double-tap handling. No player means the tap is
        // dropped.
        if (mMediaPlayer == null) return;
        if (mMediaPlayer.isFullScreen()) {
            super.singleTapConfirmed();
        } else {
            super.doubleTab(x, y);
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    public void hideFullScreenButton() {
        if (mFullScreenButton != null) {
            mFullScreenButton.setVisibility(INVISIBLE);
            mFullScreenButton.setOnClickListener(null);
        }
    }

    /**
     * Sets the text only when not full screen, so in full screen a non-empty title is ignored
     * completely. An empty title hides the view in either mode.
     */
    public void setTopTitle(CharSequence topTitle) {
        if (mTopTitle != null) {
            if (!TextUtils.isEmpty(topTitle)) {
                if (mMediaPlayer == null || !mMediaPlayer.isFullScreen()) {
                    mTopTitle.setVisibility(VISIBLE);
                    mTopTitle.setText(topTitle);
                }
            } else {
                mTopTitle.setVisibility(GONE);
            }
        }
    }


    /**
     * Unlike the CharSequence overload, this one always stores the text, and only the visibility
     * depends on full screen, so the title is ready when the player returns inline.
     */
    public void setTopTitle(String topTitle) {
        if (mTopTitle != null) {
            if (!TextUtils.isEmpty(topTitle)) {
                if (mMediaPlayer == null || !mMediaPlayer.isFullScreen()) {
                    mTopTitle.setVisibility(VISIBLE);
                }
                mTopTitle.setText(topTitle);
            } else {
                mTopTitle.setVisibility(GONE);
            }
        }
    }

    public void showTitle() {
        if (mTitle != null) {
            mTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Switches to live mode: seek bar, times and bottom progress are hidden and the refresh button
     * is shown. Nothing here switches back.
     */
    public void setLive() {
        this.mIsLive = true;
        mBottomProgress.setVisibility(GONE);
        mVideoProgress.setVisibility(View.INVISIBLE);
        mTotalTime.setVisibility(View.INVISIBLE);
        mCurrTime.setVisibility(View.INVISIBLE);
        mRefreshButton.setVisibility(View.VISIBLE);
    }

    public void setLockVisiable(boolean visiable) {
        if (visiable) {
            mLockButton.setVisibility(View.VISIBLE);
        } else {
            mLockButton.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect on the next normal-player state, not at once.
     */
    public void setNormalGestureEnable(boolean gestureEnable) {
        this.mIsSetGuestureEnable = gestureEnable;
    }

    /**
     * Returns true when the press was consumed.
     */
    @Override
    public boolean onBackPressed() {
        // While locked, back only reveals the overlay and shows the lock tip, so it cannot leave
        // full screen.
        if (mIsLocked) {
            show();
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) {
            return super.onBackPressed();
        }
        // In full screen, back exits to portrait and consumes the press. Inline it pauses and then
        // defers to the superclass.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isFullScreen()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mMediaPlayer.stopFullScreen();
                mMediaPlayer.setIsUserClick(true);
                hide();
                return true;
            } else {
                mMediaPlayer.pause();
            }
        }
        return super.onBackPressed();
    }

    /**
     * Full screen is unlocked on completion so the replay controls can be reached; the finish
     * listener is then told.
     */
    @Override
    public void onCompletion() {
        if (mMediaPlayer != null && mMediaPlayer.isFullScreen()) {
            unLock();
        }
        if (mVideoPlayFinishListener != null) {
            mVideoPlayFinishListener.onVideoPlayFinish();
        }
    }

    /**
     * Toggles lock mode and tells the player the new state; it needs mMediaPlayer to be set.
     */
    protected void doLockUnlock() {
        if (mIsLocked) {
            mIsLocked = false;
            // mShowing is cleared before show() because show only rebuilds the views when it
            // thinks they are hidden; without this an unlock would leave the controls missing.
            mShowing = false;
            mIsGestureEnabled = true;
            show();
            mLockButton.setSelected(false);
            Toast.makeText(getContext(), R.string.dkplayer_unlocked, Toast.LENGTH_SHORT).show();
        } else {
            // hide() runs while still unlocked, since hide skips hideAllViews once mIsLocked is
            // true; locking first would leave the controls on screen.
            hide();
            mIsLocked = true;
            mIsGestureEnabled = false;
            mLockButton.setSelected(true);
            Toast.makeText(getContext(), R.string.dkplayer_locked, Toast.LENGTH_SHORT).show();
        }
        mMediaPlayer.setLock(mIsLocked);
    }

    /**
     * Clears lock on both the controller and the player but leaves mIsGestureEnabled as it is; the
     * next player-state change sets that.
     */
    private void unLock() {
        mIsLocked = false;
        mMediaPlayer.setLock(false);
        mLockButton.setSelected(false);
    }

    /**
     * Resets the overlay for portrait: lock, top bar, bottom controls and start button are hidden,
     * and the lock is released.
     */
    @Override
    public void onOrientationPortrait() {
        mLockButton.setVisibility(GONE);

        // Any running show or hide animation is cancelled before each view is set GONE.
        mTopContainer.clearAnimation();
        mTopContainer.setVisibility(GONE);

        mBottomControlView.clearAnimation();
        mBottomControlView.setVisibility(GONE);

        mStartPlayButton.clearAnimation();
        mStartPlayButton.setVisibility(GONE);
        // The start button was just hidden, so it is shown again if playback is paused.
        showStartPlayButtonIfPaused();

        hideCenterView();

        if (mBottomProgress != null) {
            mBottomProgress.setVisibility(GONE);
        }
        unLock();
    }

    /**
     * Called periodically to refresh the seek bar, bottom progress, times and title; returns the
     * current position, or 0 when nothing was updated.
     */
    @Override
    protected int setProgress() {
        super.setProgress();
        // While dragging, the user's thumb position must win, so no update is made.
        if (mMediaPlayer == null || mIsDragging) {
            return 0;
        }
        // The title is synced before the live check, so live streams still get title updates.
        if (mTitle != null && !TextUtils.equals(mTitle.getText(), mMediaPlayer.getTitle())) {
            mTitle.setText(mMediaPlayer.getTitle());
        }
        if (mIsLive) {
            return 0;
        }
        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        if (mVideoProgress != null) {
            if (duration > 0) {
                mVideoProgress.setEnabled(true);
                // Maps the position onto the seek bar's range; for example 30000 of 120000 with a
                // max of 1000 gives 250, used for both bars.
                int pos = (int) (position * 1.0 / duration * mVideoProgress.getMax());
                mVideoProgress.setProgress(pos);
                mBottomProgress.setProgress(pos);
            } else {
                mVideoProgress.setEnabled(false);
            }
            //更新缓冲进度
            int percent = mMediaPlayer.getBufferedPercentage();
            // Buffering at or above 95 percent fills the secondary bar to max. Below that the
            // percent is scaled by 10, so 40 gives 400.
            if (percent >= 95) {
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
                mBottomProgress.setSecondaryProgress(mBottomProgress.getMax());
            } else {
                mVideoProgress.setSecondaryProgress(percent * 10);
                mBottomProgress.setSecondaryProgress(percent * 10);
            }
        }

        if (mTotalTime != null)
            mTotalTime.setText(stringForTime(duration));
        if (mCurrTime != null)
            mCurrTime.setText(stringForTime(position));

        return position;
    }

    /**
     * Redraws the overlay for each play state code; the log call in each case names the state.
     */
    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // An active long press is cancelled for any state other than 8.
        if (playState != 8) {
            onCancelLongPress();
        }
        mCurrentVideoState = playState;
        // Raises maxPercent whenever the current position is beyond it; a zero position is skipped
        // so a reset cannot lower it.
        if (mMediaPlayer != null && mMediaPlayer.getCurrentPosition() != 0 && maxPercent < mMediaPlayer.getCurrentPosition()) {
            maxPercent = mMediaPlayer.getCurrentPosition();
        }
        switch (playState) {
            case 0:
                Logger.log("STATE_IDLE");
                hide();
                unLock();
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                mCompleteContainer.setVisibility(GONE);
                mBottomProgress.setVisibility(GONE);
                mLoadingProgress.setVisibility(GONE);
                if (mMediaPlayer.isFullScreen()) {
                    setStartPlayButtonStatus(true);
                }
                mStartPlayButton.setSelected(false);
                if (mMediaPlayer == null || !mMediaPlayer.isFullScreen()) {
                    mTopTitle.setVisibility(VISIBLE);
                }
                mThumb.setVisibility(VISIBLE);
                mTvDuraing.setVisibility(VISIBLE);
                mTvPlayAmount.setVisibility(VISIBLE);
                break;
            case 1:
                Logger.log("STATE_PREPARING");
                // The spinner is made visible but transparent, and it turns opaque after 800 ms
                // only if the state is still preparing, so a shorter prepare shows nothing.
                mLoadingProgress.setVisibility(VISIBLE);
                mLoadingProgress.setAlpha(0);
                postDelayed(() -> {
                    if (mCurrentVideoState == 1 && mLoadingProgress != null) {
                        mLoadingProgress.setAlpha(1);
                    }
                }, 800);
                mCompleteContainer.setVisibility(GONE);
                mTopTitle.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                mTvDuraing.setVisibility(GONE);
                mTvPlayAmount.setVisibility(GONE);
                break;
            case 2:
                Logger.log("STATE_PREPARED");
                if (!mIsLive && mMediaPlayer != null && mMediaPlayer.isFullScreen()) {
                    mBottomProgress.setVisibility(VISIBLE);
                }
                mLoadingProgress.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                break;
            case 3:
                // The duration is taken only the first time, so later renders after a seek keep
                // the same length for getMaxPercent.
                if (videoLenght == 0) {
                    videoLenght = mMediaPlayer.getDuration();
                }
                Logger.log("RENDERED_FIRST_FRAME");
                post(mShowProgress);
                mPlayButton.setSelected(true);
                mLoadingProgress.setVisibility(GONE);
                mCompleteContainer.setVisibility(GONE);
                mTopTitle.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                mStartPlayButton.setSelected(true);
                // After a seek, mStopTrackingTouch keeps the controls that onStopTrackingTouch
                // just showed; otherwise the first frame hides them.
                if (!mStopTrackingTouch) {
                    hideBottomControl();
                }
                if (mIsPaused) {
                    mIsPaused = !mIsPaused;
                }
                break;
            case 5:
                // Completion sets maxPercent to the full length, so getMaxPercent then reports
                // 100.
                maxPercent = videoLenght;
                Logger.log("STATE_PLAYBACK_COMPLETED");
                hide();
                // The periodic progress refresh is stopped because there is nothing left to
                // advance.
                removeCallbacks(mShowProgress);
                mBottomProgress.setProgress(0);
                mStartPlayButton.setVisibility(GONE);
                mBottomProgress.setSecondaryProgress(0);
                unLock();
                break;
            case 4:
                Logger.log("STATE_PAUSED");
                mPlayButton.setSelected(false);
                mStartPlayButton.setSelected(false);
                mIsPaused = true;
                if (mIsPaused) {
                    // The pending fade-out is cancelled so a paused overlay stays on screen.
                    removeCallbacks(mFadeOut);
                }
                break;
            case -1:
                // On error the thumbnail, bottom bar, top bar and start button are all hidden, and
                // the top title is shown only inline.
                Logger.log("STATE_ERROR");
                mLoadingProgress.setVisibility(GONE);
                if (mMediaPlayer == null || !mMediaPlayer.isFullScreen()) {
                    mTopTitle.setVisibility(VISIBLE);
                }
                mThumb.setVisibility(GONE);
                mBottomProgress.setVisibility(GONE);
                mTopContainer.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                break;
            case 6:
                Logger.log("STATE_BUFFERING");
                mLoadingProgress.setVisibility(VISIBLE);
                mLoadingProgress.setAlpha(0);
                // The same delayed-opacity rule as preparing, keyed on the buffering state.
                postDelayed(() -> {
                    if (mCurrentVideoState == 6 && mLoadingProgress != null) {
                        mLoadingProgress.setAlpha(1);
                    }
                }, 800);
                mStartPlayButton.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                break;
            case 7:
                mLoadingProgress.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                Logger.log("STATE_BUFFERED");
                break;
        }
        // Runs after every state so a paused player always ends with the start button visible.
        showStartPlayButtonIfPaused();
    }

    /**
     * A long press is ignored while locked. Otherwise the listener is told, and if the superclass
     * started a long press the speed list is closed.
     */
    @Override
    public void longPress() {
        if (mIsLocked) {
            return;
        }
        super.longPress();
        if (mVideoLongPressListener != null) {
            mVideoLongPressListener.videoLongPress();
        }
        if (isLongPress) {
            hideSpeedList();
        }
    }

    @Override
    protected void onCancelLongPress() {
        // The listener is told on every cancel, including the ones setPlayState issues on state
        // changes.
        super.onCancelLongPress();
        if (mVideoLongPressListener != null) {
            mVideoLongPressListener.cancelVideoLongPress();
        }
    }

    /**
     * Reacts to the switch between inline (10) and full-screen (11) player states; while locked
     * both cases return early and keep the current layout.
     */
    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {
            case 10:
                Logger.log("PLAYER_NORMAL");
                if (mIsLocked) {
                    return;
                }
                // Inline, the controller fills its parent and gestures follow the value from
                // setNormalGestureEnable.
                setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mIsGestureEnabled = mIsSetGuestureEnable;
                mFullScreenButton.setSelected(false);
                mBackButton.setVisibility(GONE);
                mLockButton.setVisibility(GONE);
                if (mTitle != null) {
                    mTitle.setVisibility(View.INVISIBLE);
                }
                mTopContainer.setVisibility(GONE);
                break;
            case 11:
                Logger.log("PLAYER_FULL_SCREEN");
                if (mIsLocked) {
                    return;
                }
                // Full screen always enables gestures. The lock button and top bar appear only if
                // the overlay is already showing.
                mIsGestureEnabled = true;
                mFullScreenButton.setSelected(true);
                mBackButton.setVisibility(VISIBLE);
                if (mTitle != null) {
                    mTitle.setVisibility(VISIBLE);
                }
                if (mShowing) {
                    mLockButton.setVisibility(VISIBLE);
                    mTopContainer.setVisibility(View.VISIBLE);
                } else {
                    mLockButton.setVisibility(GONE);
                }
                break;
        }
    }

    @Override
    protected void slideToChangeVolume(float v) {
        // Volume, brightness and position slides all close the speed list first.
        hideSpeedList();
        super.slideToChangeVolume(v);
    }

    @Override
    protected void slideToChangeBrightness(float v) {
        hideSpeedList();
        super.slideToChangeBrightness(v);
    }

    @Override
    protected void slideToChangePosition(float v) {
        hideSpeedList();
        if (mIsLive) {
            // Live streams cannot seek, so the slide is turned into a no-op by clearing the
            // pending seek flag.
            mNeedSeek = false;
        } else {
            super.slideToChangePosition(v);
        }
    }

    /**
     * 隐藏开始播放按钮
     */
    @Override
    protected void hideStartPlayButton() {
        if (mStartPlayButton != null) {
            mStartPlayButton.setVisibility(GONE);
        }
    }

    @Override
    protected boolean hideStatusViewVisibleStartPlayButton() {
        return false;
    }

    /**
     * 显示继续播放按钮
     */
    @Override
    public void showStartPlayButton() {
        if (mStartPlayButton != null) {
            mStartPlayButton.setSelected(false);
            setStartPlayButtonStatus(true);
        }
    }

    /**
     * Only toggles between VISIBLE and GONE; no animation is run.
     */
    public void setStartPlayButtonStatus(boolean visiable) {
        if (mStartPlayButton != null) {
            mStartPlayButton.setVisibility(visiable ? VISIBLE : GONE);
        }
    }

    /**
     * 按默认时长显示控制栏
     */
    @Override
    public void show() {
        // Uses the default timeout, so the overlay fades out after mDefaultTimeout.
        show(mDefaultTimeout);
    }

    @Override
    public void hide() {
        // Any hide resets the post-seek flag, so the next first frame may hide the controls again.
        mStopTrackingTouch = false;
        if (mShowing) {
            if (mMediaPlayer.isFullScreen()) {
                mLockButton.setVisibility(GONE);
                // In full screen the lock button always goes away, but the other controls are
                // hidden only when unlocked.
                if (!mIsLocked) {
                    hideAllViews();
                }
            } else {
                hideBottomControl();
                mStartPlayButton.setVisibility(GONE);
                mStartPlayButton.startAnimation(mHideAnim);
            }
            // Inline never shows the bottom progress bar. In full screen it takes the place of the
            // hidden controls, unless live or locked.
            if (!mIsLive) {
                if (!mIsLocked) {
                    if (mMediaPlayer.isFullScreen()) {
                        mBottomProgress.setVisibility(VISIBLE);
                        mBottomProgress.startAnimation(mShowAnim);
                    }
                }
            }
            mShowing = false;
        }
    }

    /**
     * Hides the top bar, bottom controls and start button with the hide animation, without
     * touching the lock button or mShowing.
     */
    private void hideAllViews() {
        mTopContainer.setVisibility(GONE);
        mTopContainer.startAnimation(mHideAnim);
        hideBottomControl();
        mStartPlayButton.setVisibility(GONE);
        mStartPlayButton.startAnimation(mHideAnim);
    }

    /**
     * Builds the overlay only when it is hidden, but always restarts the fade-out. A timeout of 0
     * keeps the overlay until hide() is called.
     */
    private void show(int timeout) {
        if (!mShowing) {
            if (mMediaPlayer.isFullScreen()) {
                // In full screen the lock button is always shown so a locked user can unlock. The
                // other controls appear only when unlocked.
                mLockButton.setVisibility(View.VISIBLE);
                if (!mIsLocked) {
                    showAllViews();
                }
            } else {
                showBottomControl();
                setStartPlayButtonStatus(true);
                mStartPlayButton.startAnimation(mShowAnim);
            }

            if (!mIsLocked) { //没有锁屏
                if (!mIsLive) {
                    // While the controls are up, the thin bottom progress bar is hidden, except
                    // when locked or live.
                    mBottomProgress.setVisibility(GONE);
                    mBottomProgress.startAnimation(mHideAnim);
                }
            }
            mShowing = true;
        }
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    /**
     * Shows the full-screen control set; the start button is animated in only if it was not
     * already visible, which avoids a second animation.
     */
    protected void showAllViews() {
        showBottomControl();
        mTopContainer.setVisibility(View.VISIBLE);
        mTopContainer.startAnimation(mShowAnim);
        if (mStartPlayButton.getVisibility() != VISIBLE) {
            setStartPlayButtonStatus(true);
            mStartPlayButton.startAnimation(mShowAnim);
        }
        hideSpeedList();
    }

    /**
     * Also clears mShowing, so any path that hides the bottom controls leaves the overlay counted
     * as hidden.
     */
    @Override
    protected void hideBottomControl() {
        super.hideBottomControl();
        mShowing = false;
        if (mTopTitle.getVisibility() == VISIBLE) {
            mTopTitle.startAnimation(mHideAnim);
            mTopTitle.setVisibility(GONE);
        }
    }

    /**
     * The top title is shown only inline; full screen uses the top container instead.
     */
    @Override
    protected void showBottomControl() {
        super.showBottomControl();
        if (mMediaPlayer == null || !mMediaPlayer.isFullScreen()) {
            mTopTitle.setVisibility(VISIBLE);
            mTopTitle.startAnimation(mShowAnim);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Only user drags update the current-time text, giving a live preview. For example a duration
     * of 120000, progress 500 and max 1000 give 60000. No seek happens until the drag ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) return;
        long newPosition = (mMediaPlayer.getDuration() * progress) / mVideoProgress.getMax();
        if (mCurrTime != null) {
            mCurrTime.setText(stringForTime((int) newPosition));
        }
    }

    /**
     * Stops the periodic progress refresh and the fade-out so neither disturbs the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        mIsDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
        mStopTrackingTouch = false;
    }

    /**
     * Commits the drag: it seeks, clears the dragging flag, shows the overlay and resumes
     * playback.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mMediaPlayer == null) return;
        long newPosition = (mMediaPlayer.getDuration() * seekBar.getProgress()) / mVideoProgress.getMax();
        // A seek landing within 2000 units of the end turns off the orientation listener, so the
        // player keeps its orientation as playback finishes.
        if (mVideoDuration > 0 && mVideoDuration - newPosition <= 2000) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setOrientationEventListenerEnable(false);
            }
        }
        mMediaPlayer.seekTo((int) newPosition);
        mIsDragging = false;
        // The flag lets the next first-frame render keep the controls that show() is about to
        // display.
        mStopTrackingTouch = true;
        show();
        mMediaPlayer.resume();
    }


    /**
     * Callbacks for taps on the play icon, thumbnail or start button: onPauseClick while playing,
     * OnStartClick otherwise, both before playback is toggled.
     */
    public interface OnClickListener {
        void onPauseClick(View v);

        void OnStartClick(View v);
    }

    /**
     * 隐藏倍速提示
     */
    Runnable mSpeedTipRunnable = new Runnable() {
        // Hides the speed tip if it is still up; setSpeed posts it after each speed change.
        @Override
        public void run() {
            if (mSpeedLayoutTip != null && mSpeedLayoutTip.getVisibility() == VISIBLE) {
                mSpeedLayoutTip.setVisibility(GONE);
            }
        }
    };

    /**
     * The field above also holds the runnable, so get() returns it for as long as the controller
     * exists.
     */
    WeakReference<Runnable> mSpeedTipRunnableWeakReference = new WeakReference<>(mSpeedTipRunnable);

    /**
     * Changes the rate only when a player is attached. The list is closed, the label and tip show
     * the new rate, and a click event with the rate is recorded.
     */
    public void setSpeed(float speed) {
        if (mMediaPlayer != null) {
            mCurrentSpeed = speed;
            mMediaPlayer.setSpeed(mCurrentSpeed);
            mSpeedList.setVisibility(GONE);
            // The label uses the float's text form, so 2f shows as "2.0" and 1.25f as "1.25".
            mSpeedText.setText(speed + "");
            mSpeedTextTip.setText(String.valueOf(speed));
            if (mSpeedLayoutTip != null && mSpeedLayoutTip.getVisibility() == GONE) {
                mSpeedLayoutTip.setVisibility(VISIBLE);
            }
            if (mSpeedTipRunnableWeakReference != null) {
                // Removing before posting restarts the hide timer, so the tip stays a full timeout
                // after the last speed pick.
                removeCallbacks(mSpeedTipRunnableWeakReference.get());
                postDelayed(mSpeedTipRunnableWeakReference.get(), mDefaultTimeout);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("button_type", speed + "");
            OneTrackHelper.trackOneTrack2("button_click", params);
        }
    }

    /**
     * Does nothing if the list is already hidden or invisible.
     */
    public void hideSpeedList() {
        if (mSpeedList.getVisibility() == VISIBLE) {
            mSpeedList.setVisibility(GONE);
        }
    }

    /**
     * A new first play resets the rate to 1 and puts back the generic speed label.
     */
    @Override
    public void startFirstPlay() {
        super.startFirstPlay();
        if (mMediaPlayer != null) {
            mCurrentSpeed = 1;
            mSpeedList.setVisibility(GONE);
            mSpeedText.setText(getContext().getString(R.string.multiple_speed));
        }
    }

    /**
     * All items are reset to the normal background and the current speed then gets the selected
     * one. A speed matching none of the five exact values leaves every item unselected.
     */
    private void showSelectedItem() {
        Drawable drawableUnSelect = getContext().getDrawable(R.drawable.bg_speed_list_item);
        mSpeedItem075.setBackground(drawableUnSelect);
        mSpeedItem100.setBackground(drawableUnSelect);
        mSpeedItem125.setBackground(drawableUnSelect);
        mSpeedItem150.setBackground(drawableUnSelect);
        mSpeedItem200.setBackground(drawableUnSelect);
        Drawable drawableSelect = getContext().getDrawable(R.drawable.bg_speed_list_item_selected);
        if (mCurrentSpeed == 0.75f) {
            mSpeedItem075.setBackground(drawableSelect);
        } else if (mCurrentSpeed == 1) {
            mSpeedItem100.setBackground(drawableSelect);
        } else if (mCurrentSpeed == 1.25f) {
            mSpeedItem125.setBackground(drawableSelect);
        } else if (mCurrentSpeed == 1.5f) {
            mSpeedItem150.setBackground(drawableSelect);
        } else if (mCurrentSpeed == 2) {
            mSpeedItem200.setBackground(drawableSelect);
        }
    }

    public void setVideoLongPressListener(VideoLongPressListener videoLongPressListener) {
        this.mVideoLongPressListener = videoLongPressListener;
    }

    /**
     * The listener for long presses: videoLongPress fires after an accepted long press, and
     * cancelVideoLongPress fires on every cancel.
     */
    public interface VideoLongPressListener {
        void videoLongPress();

        void cancelVideoLongPress();
    }

    /**
     * Reports how far the viewer got as a whole percent from 1 to 100, based on the furthest
     * position reached over the captured length.
     */
    @Override
    public long getMaxPercent() {
        // Before the length is known, the minimum value 1 is returned to avoid dividing by zero.
        if (videoLenght == 0) {
            return 1;
        }
        if (maxPercent == 0) {
            if (mMediaPlayer != null && mMediaPlayer.getCurrentPosition() != 0) {
                maxPercent = mMediaPlayer.getCurrentPosition();
            }
        }
        if (mMediaPlayer != null && mMediaPlayer.getCurrentPosition() != 0 && maxPercent < mMediaPlayer.getCurrentPosition()) {
            maxPercent = mMediaPlayer.getCurrentPosition();
        }
        // The ratio is rounded to two decimals with '.' forced as the separator, so parseDouble
        // reads it in any locale. For example 60000 over 120000 gives "0.5", which returns 50.
        DecimalFormat df = new DecimalFormat("#.##");
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(otherSymbols);
        double percent = Double.parseDouble(df.format((double) maxPercent / videoLenght));
        // The result is at least 1, so a ratio that rounds to 0 still reports 1.
        return Math.max((long) (percent * 100), 1L);
    }

    public void setDuraingFont(Typeface typeface) {
        mTvDuraing.setTypeface(typeface);
    }

    /**
     * Zero or a negative duration hides the label. Otherwise the value is cast to int and
     * formatted as a time.
     */
    public void setDuraing(long durting) {
        if (durting <= 0) {
            mTvDuraing.setVisibility(GONE);
        } else {
            mTvDuraing.setVisibility(VISIBLE);
            mTvDuraing.setText(stringForTime((int) durting));
        }
    }

    /**
     * Hides the count when it is zero or less. Errors while formatting or reading resources are
     * printed and leave the view as it was.
     */
    public void setPlayAmount(int amount) {
        try {
            if (amount <= 0) {
                mTvPlayAmount.setVisibility(GONE);
            } else {
                mTvPlayAmount.setVisibility(VISIBLE);
                mTvPlayAmount.setText(NumUtils.format(getContext(), amount) + getResources().getString(R.string.play_count));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showStartPlayButtonIfPaused() {
        // 4: 暂停状态
        if (mCurrentPlayState == 4) {
            if (mStartPlayButton != null) {
                // Any running animation on the button is cancelled first, so a pending hide
                // animation does not undo the visibility set next.
                mStartPlayButton.clearAnimation();
                setStartPlayButtonStatus(true);
            }
        }
    }

    /**
     * Hides the replay container if it exists; the controller itself only clears it on idle,
     * preparing and first-frame states.
     */
    public void hideCompleteContainer() {
        if (mCompleteContainer != null) {
            mCompleteContainer.setVisibility(GONE);
        }
    }
}
