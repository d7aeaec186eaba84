/*
 * Drives the overlay drawn over a video view: it finds and wires the controller layout's views,
 * then reacts to the player's screen-mode and playback-state callbacks by showing or hiding the
 * title, thumbnail, start button, loading spinner, progress bars and completion panel. Showing and
 * hiding turn on the mShowing flag, and show() posts mFadeOut to hide the overlay again. Locking
 * blocks most of these changes until it is undone. setProgress copies position and buffering from
 * mMediaPlayer into the seek bar, the thin bottom bar and the time labels; a seek-bar drag stops
 * those updates until the touch ends with a seek. In fullscreen a speed menu appears, and
 * getMaxPercent reports the furthest point watched.
 */
package com.miui.newhome.view.videoview;

import android.app.Activity;
import android.content.Context;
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
 * 直播流和点播流控制器
 */
public class StandardVideoController extends NHBaseVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected ImageView mThumb;
    protected LinearLayout mTopContainer;
    protected MarqueeTextView mTitle;
    protected TextView mTopTitle;
    protected TextView mTvDuraing;
    protected TextView mTvPlayAmount;
    protected ImageView mBackButton;
    protected ImageView mStartPlayButton;
    protected TextView mCurrTime;
    protected TextView mTotalTime;
    protected SeekBar mVideoProgress;
    private ProgressBar mBottomProgress;
    protected ImageView mFullScreenButton;
    protected LinearLayout mCompleteContainer;
    protected ImageView mRefreshButton;
    /**
     * mSpeedText opens the speed menu and shows the chosen speed; mSpeedTextTip is the text inside
     * mSpeedLayoutTip, a transient label shown after a speed change.
     */
    protected TextView mSpeedText, mSpeedTextTip;
    protected View mSpeedLayoutTip;
    protected LinearLayout mSpeedList;
    protected VideoLongPressListener mVideoLongPressListener;
    protected TextView mSpeedItem075, mSpeedItem100, mSpeedItem125, mSpeedItem150, mSpeedItem200;
    private ProgressBar mLoadingProgress;
    private ImageView mPlayButton;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, setProgress returns
     * early so the bar does not jump back under the user's finger.
     */
    private boolean mIsDragging;
    /**
     * Set once by setLive; it suppresses the bottom progress bar, position updates in setProgress
     * and horizontal seek gestures.
     */
    private boolean mIsLive;
    private boolean mIsPaused;
    /**
     * Gesture setting for normal (non-fullscreen) mode, applied when the player state returns to
     * normal; fullscreen always enables gestures.
     */
    private boolean mIsSetGuestureEnable = false;
    /**
     * maxPercent holds the furthest playback position seen, in the player's position units, not a
     * percentage; videoLenght is the duration captured at the first rendered frame. getMaxPercent
     * divides one by the other.
     */
    private long maxPercent = 0, videoLenght = 0;
    private StandardVideoController.OnClickListener mClickListener;
    private VideoControlReceiver mBatteryReceiver;
    /**
     * Last value passed to setPlayState; the delayed spinner callbacks read it to check that the
     * state has not changed meanwhile.
     */
    private int mCurrentVideoState;
    public StandardVideoController(@NonNull Context context) {
        this(context, null);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dkplayer_layout_standard_controller;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        super.initView();
        // Looked up on the controller itself rather than on mControllerView, and given the
        // player's title only when the two texts differ.
        mTopTitle = findViewById(R.id.top_title);
        if (mTopTitle != null && mMediaPlayer != null && !TextUtils.equals(mTopTitle.getText(), mMediaPlayer.getTitle())) {
            mTopTitle.setText(mMediaPlayer.getTitle());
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
        mThumb = mControllerView.findViewById(R.id.thumb);
        mThumb.setOnClickListener(this);
        mPlayButton = mControllerView.findViewById(R.id.iv_play);
        mPlayButton.setOnClickListener(this);
        // The small play button starts hidden; the centre start button is the visible play control
        // in the idle state.
        mPlayButton.setVisibility(GONE);
        mStartPlayButton = mControllerView.findViewById(R.id.start_play);
        mStartPlayButton.setOnClickListener(this);
        // 在主线程为开始播放按钮绑定动画
        ThreadDispatcher.getInstance().postToMainThread(() -> miuix.animation.a.a(new View[]{}).a()
                .b(mStartPlayButton, new com.galterex.pro.anim.AnimConfig[0]));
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
     * 设置和VideoView相连的状态监听
     *
     * @param playerState 播放器状态
     */
    @Override
    public void setPlayerState(int playerState) {
        // Cases 10 and 11 are logged as normal and fullscreen mode. While locked, both return
        // before touching the layout, so the views keep their previous mode until unlocked.
        super.setPlayerState(playerState);
        switch (playerState) {
            case 10:
                Logger.log("PLAYER_NORMAL");
                if (mIsLocked) return;
                // Resets the controller to fill its parent again in normal mode.
                setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                // Normal mode applies the gesture setting chosen through setNormalGestureEnable,
                // while fullscreen below forces gestures on.
                mIsGestureEnabled = mIsSetGuestureEnable;
                mFullScreenButton.setSelected(false);
                mBackButton.setVisibility(GONE);
                if (mTitle != null)
                    mTitle.setVisibility(INVISIBLE);
                mTopContainer.setVisibility(GONE);
                break;
            case 11:
                Logger.log("PLAYER_FULL_SCREEN");
                if (mIsLocked)
                    return;
                mIsGestureEnabled = true;
                mFullScreenButton.setSelected(true);
                mBackButton.setVisibility(VISIBLE);
                if (mTitle != null)
                    mTitle.setVisibility(VISIBLE);
                // The top bar is restored only when the controls are currently shown; otherwise it
                // stays hidden until the next show().
                if (mShowing) {
                    mTopContainer.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置和VideoView相连的状态监听
     *
     * @param playState 播放状态
     */
    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Any state other than 8 ends a running long press, so the long-press listener hears about
        // the cancel.
        if (playState != 8) {
            onCancelLongPress();
        }
        mCurrentVideoState = playState;
        // Keeps the furthest position reached. A zero position is ignored, so a reset or a restart
        // never lowers the value; a seek backwards also leaves it unchanged.
        if (mMediaPlayer != null && mMediaPlayer.getCurrentPosition() != 0 && maxPercent < mMediaPlayer.getCurrentPosition()) {
            maxPercent = mMediaPlayer.getCurrentPosition();
        }
        switch (playState) {
            case 0:
                Logger.log("STATE_IDLE");
                // The idle state resets everything: overlay hidden, lock released on both
                // controller and player, both bars emptied, and the thumbnail, start button and
                // info labels shown again.
                hide();
                mIsLocked = false;
                mMediaPlayer.setLock(false);
                mBottomProgress.setProgress(0);
                mBottomProgress.setSecondaryProgress(0);
                mVideoProgress.setProgress(0);
                mVideoProgress.setSecondaryProgress(0);
                mCompleteContainer.setVisibility(GONE);
                mBottomProgress.setVisibility(GONE);
                mLoadingProgress.setVisibility(GONE);
                mStartPlayButton.setVisibility(VISIBLE);
                mStartPlayButton.setSelected(false);
                // The small title is shown only outside fullscreen, where the top container
                // carries the title instead.
                if (mMediaPlayer == null || !mMediaPlayer.isFullScreen()) {
                    mTopTitle.setVisibility(VISIBLE);
                }
                mThumb.setVisibility(VISIBLE);
                mTvDuraing.setVisibility(VISIBLE);
                mTvPlayAmount.setVisibility(VISIBLE);
                break;
            case 1:
                Logger.log("STATE_PREPARING");
                // The spinner is laid out at once but kept transparent; the delayed task makes it
                // opaque after 800 ms only if the state is still 1. A preparation that finishes
                // sooner never shows the spinner.
                mLoadingProgress.setVisibility(VISIBLE);
                mLoadingProgress.setAlpha(0);
                int mTimeDelay = 800;
                postDelayed(() -> {
                    if (mCurrentVideoState == 1) {
                        if (mLoadingProgress != null) {
                            mLoadingProgress.setAlpha(1);
                        }
                    }
                }, mTimeDelay);
                mCompleteContainer.setVisibility(GONE);
                mTopTitle.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                mTvDuraing.setVisibility(GONE);
                mTvPlayAmount.setVisibility(GONE);
                break;
            case 2:
                Logger.log("STATE_PREPARED");
                // For live streams the bottom bar stays hidden, because there is no position to
                // show.
                if (!mIsLive)
                    mBottomProgress.setVisibility(VISIBLE);
                mLoadingProgress.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                break;
            case 3:
                // The duration is read only once, at the first frame, and stays fixed afterwards;
                // getMaxPercent divides by it.
                if (videoLenght == 0)
                    videoLenght = mMediaPlayer.getDuration();
                Logger.log("RENDERED_FIRST_FRAME");
                // Starts the periodic progress task; the completion case removes it.
                post(mShowProgress);
                mPlayButton.setSelected(true);
                mLoadingProgress.setVisibility(GONE);
                mCompleteContainer.setVisibility(GONE);
                mTopTitle.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                mStartPlayButton.setSelected(true);
                // Once the first frame renders, the overlay collapses so the video plays without
                // controls.
                hideBottomControl();
                if (mIsPaused) {
                    mIsPaused = false;
                }
                break;
            case 4:
                Logger.log("STATE_PAUSED");
                mPlayButton.setSelected(false);
                mStartPlayButton.setSelected(false);
                mIsPaused = true;
                if (mIsPaused) {
                    // While paused the pending fade-out is cancelled, so controls that are shown
                    // stay shown.
                    removeCallbacks(mFadeOut);
                }
                break;
            case 6:
                Logger.log("STATE_BUFFERING");
                // Buffering uses the same delayed-opacity trick as preparing, checked against
                // state 6, so short stalls do not flash the spinner.
                mLoadingProgress.setVisibility(VISIBLE);
                mLoadingProgress.setAlpha(0);
                int mTimeDelay1 = 800;
                postDelayed(() -> {
                    if (mCurrentVideoState == 6) {
                        if (mLoadingProgress != null) {
                            mLoadingProgress.setAlpha(1);
                        }
                    }
                }, mTimeDelay1);
                mStartPlayButton.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                break;
            case 7:
                mLoadingProgress.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                mThumb.setVisibility(GONE);
                Logger.log("STATE_BUFFERED");
                break;
            case 5:
                // Completion sets the furthest position to the full length, so getMaxPercent then
                // returns 100.
                maxPercent = videoLenght;
                Logger.log("STATE_PLAYBACK_COMPLETED");
                hide();
                // Stops progress polling and puts up the completion panel over the thumbnail; the
                // bottom bar is emptied and the lock is released.
                removeCallbacks(mShowProgress);
                if (mMediaPlayer == null || !mMediaPlayer.isFullScreen()) {
                    mTopTitle.setVisibility(VISIBLE);
                }
                mThumb.setVisibility(VISIBLE);
                mCompleteContainer.setVisibility(VISIBLE);
                mBottomProgress.setProgress(0);
                mStartPlayButton.setVisibility(GONE);
                mBottomProgress.setSecondaryProgress(0);
                mIsLocked = false;
                mMediaPlayer.setLock(false);
                break;
            case -1:
                Logger.log("STATE_ERROR");
                // On error the spinner, thumbnail, bottom bar, top bar and start button are all
                // removed, leaving only the small title outside fullscreen.
                mLoadingProgress.setVisibility(GONE);
                if (mMediaPlayer == null || !mMediaPlayer.isFullScreen()) {
                    mTopTitle.setVisibility(VISIBLE);
                }
                mThumb.setVisibility(GONE);
                mBottomProgress.setVisibility(GONE);
                mTopContainer.setVisibility(GONE);
                mStartPlayButton.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 长按
     */
    @Override
    public void longPress() {
        super.longPress();

        if (mVideoLongPressListener != null)
            mVideoLongPressListener.videoLongPress();

        // isLongPress is read after the base class has handled the press; an open speed menu is
        // then closed so it does not cover the long-press feedback.
        if (isLongPress) {
            hideSpeedList();
        }
    }

    /**
     * 修改标题
     *
     * @param title String
     */
    public void setTopTitle(String title) {
        if (mTopTitle != null) {
            if (!TextUtils.isEmpty(title)) {
                // Text is set even in fullscreen, but the label is only made visible outside it.
                // An empty or null title hides the label.
                if (mMediaPlayer == null || !mMediaPlayer.isFullScreen()) {
                    mTopTitle.setVisibility(VISIBLE);
                }
                mTopTitle.setText(title);
            } else {
                mTopTitle.setVisibility(GONE);
            }
        }
    }

    public void setTopTitle(CharSequence title) {
        if (mTopTitle != null) {
            if (!TextUtils.isEmpty(title)) {
                // Unlike the String overload, the text is updated only when not in fullscreen; in
                // fullscreen a non-empty title leaves the label untouched.
                if (mMediaPlayer == null || !mMediaPlayer.isFullScreen()) {
                    mTopTitle.setVisibility(VISIBLE);
                    mTopTitle.setText(title);
                }
            } else {
                mTopTitle.setVisibility(GONE);
            }
        }
    }

    public void setLockVisiable(boolean locked) {
    }

    @Override
    public boolean onBackPressed() {
        // While locked, back is consumed: the controls are shown and a toast gives the lock hint,
        // so the user cannot leave by accident.
        if (mIsLocked) {
            show();
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) {
            return super.onBackPressed();
        }
        // In fullscreen, back forces portrait, leaves fullscreen and is consumed. Outside
        // fullscreen it pauses playback and leaves the rest to the base class.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isFullScreen()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mMediaPlayer.stopFullScreen();
                // Marks the mode change as user-driven on the player.
                mMediaPlayer.setIsUserClick(true);
                return true;
            } else {
                mMediaPlayer.pause();
            }
        }
        return super.onBackPressed();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onCancelLongPress() {
        super.onCancelLongPress();
        if (mVideoLongPressListener != null) {
            mVideoLongPressListener.cancelVideoLongPress();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            // Back button: forces portrait, clears the window's fullscreen flag and exits
            // fullscreen on the player. The chain below then runs too, but matches no other id.
            Activity activity = PlayerUtils.scanForActivity(getContext());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mTopTitle.setVisibility(GONE);
            if (mMediaPlayer != null) {
                mMediaPlayer.stopFullScreen();
                mMediaPlayer.setIsUserClick(true);
            }
        }
        if (i == R.id.fullscreen) {
            // A fast repeated click is dropped so fullscreen does not toggle twice.
            if (PlayerUtils.isFastClick())
                return;
            if (mMediaPlayer != null) {
                // The small title is set to what the new mode needs before the toggle: visible
                // when leaving fullscreen, hidden when entering.
                if (mMediaPlayer.isFullScreen()) {
                    mTopTitle.setVisibility(VISIBLE);
                } else {
                    mTopTitle.setVisibility(GONE);
                }
                mMediaPlayer.startStopFullScreen();
                Map<String, Object> params = new HashMap<>();
                params.put("button_type", "button");
                // Each fullscreen toggle is reported as a button_click event whose button_type is
                // "button".
                OneTrackHelper.trackOneTrack2("button_click", params);
            }
        } else if (i == R.id.lock) {
            doLockUnlock();
        } else if (i == R.id.iv_play || i == R.id.thumb || i == R.id.start_play) {
            // The play controls use isPlayingState to choose which listener call to make: pause
            // when playing, start otherwise. Only starting collapses the overlay. doPauseResume
            // then flips the actual playback in both cases.
            if (isPlayingState()) {
                hasClickedPlayOrPause = true;
                if (mClickListener != null) {
                    mClickListener.onPauseClick(v);
                }
            } else {
                if (mClickListener != null) {
                    mClickListener.OnStartClick(v);
                }
                hide();
            }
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
            // The speed button toggles the menu. Opening it highlights the current speed and hides
            // the other controls so the menu stands alone.
            if (mSpeedList.getVisibility() == View.GONE) {
                mSpeedList.setVisibility(VISIBLE);
                showSelectedItem();
                hideAllViews();
            } else if (mSpeedList.getVisibility() == View.VISIBLE) {
                mSpeedList.setVisibility(View.GONE);
            }
        } else if (i == R.id.speed_list_item_075) {
            // Each menu item passes a fixed float literal; showSelectedItem compares mCurrentSpeed
            // to the same literals, so exact float equality holds.
            setSpeed(0.75f);
        } else if (i == R.id.speed_list_item_100) {
            setSpeed(1.0f);
        } else if (i == R.id.speed_list_item_125) {
            setSpeed(1.25f);
        } else if (i == R.id.speed_list_item_150) {
            setSpeed(1.5f);
        } else if (i == R.id.speed_list_item_200) {
            setSpeed(2.0f);
        }
    }

    @Override
    public void startFullScreen() {
        super.startFullScreen();

        mFullScreenButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_change_screen_h, getContext().getTheme()));

        // The speed control exists only in fullscreen; stopFullScreen hides it again together with
        // its menu and tip.
        mSpeedText.setVisibility(VISIBLE);
    }

    @Override
    public void stopFullScreen() {
        super.stopFullScreen();

        mFullScreenButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_change_screen_v, getContext().getTheme()));

        mSpeedText.setVisibility(View.GONE);
        mSpeedLayoutTip.setVisibility(View.GONE);
        mSpeedList.setVisibility(View.GONE);
    }

    @Override
    protected int setProgress() {
        // Returns the current position, or 0 when there is no player, during a drag, or for a live
        // stream. The title is still synced before the live check.
        super.setProgress();
        if (mMediaPlayer == null || mIsDragging)
            return 0;
        if (mTitle != null && !TextUtils.equals(mTitle.getText(), mMediaPlayer.getTitle())) {
            mTitle.setText(mMediaPlayer.getTitle());
        }
        if (mIsLive)
            return 0;
        int curr = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        if (mVideoProgress != null) {
            if (duration > 0) {
                mVideoProgress.setEnabled(true);
                // Maps the position onto the bar's scale; for example, 30000 of 120000 with a bar
                // max of 1000 gives 250. The same value feeds the thin bottom bar.
                int pos = (int) (curr * 1.0 / duration * mVideoProgress.getMax());
                mVideoProgress.setProgress(pos);
                mBottomProgress.setProgress(pos);
            } else {
                // An unknown or zero duration disables the bar so it cannot be dragged to a
                // position that cannot be computed.
                mVideoProgress.setEnabled(false);
            }
            int percent = mMediaPlayer.getBufferedPercentage();
            if (percent >= 95) { // 缓冲达到95%及以上时视为缓冲完成
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
                mBottomProgress.setSecondaryProgress(mBottomProgress.getMax());
            } else {
                // Below 95 the buffered percentage is scaled by ten, so 40 becomes 400.
                mVideoProgress.setSecondaryProgress(percent * 10);
                mBottomProgress.setSecondaryProgress(percent * 10);
            }
        }

        if (mTotalTime != null)
            mTotalTime.setText(stringForTime(duration));
        if (mCurrTime != null)
            mCurrTime.setText(stringForTime(curr));
        return curr;
    }

    /**
     * 隐藏区域
     */
    @Override
    public void hide() {
        // Does nothing when already hidden. In fullscreen a lock keeps the controls up; outside
        // fullscreen the bottom controls and start button go. The thin bottom bar takes their
        // place unless the stream is live or the controller is locked.
        if (mShowing) {
            if (mMediaPlayer.isFullScreen()) {
                if (!mIsLocked) hideAllViews();
            } else {
                hideBottomControl();
                mStartPlayButton.setVisibility(GONE);
                mStartPlayButton.startAnimation(mHideAnim);
            }
            if (!mIsLive && !mIsLocked) {
                mBottomProgress.setVisibility(VISIBLE);
                mBottomProgress.startAnimation(mShowAnim);
            }
            mShowing = false;
        }
    }

    /**
     * Hides the top bar, bottom controls and start button in one step. Used by hide in fullscreen
     * and when the speed menu opens.
     */
    private void hideAllViews() {
        mTopContainer.setVisibility(GONE);
        mTopContainer.startAnimation(mHideAnim);
        hideBottomControl();
        mStartPlayButton.setVisibility(GONE);
        mStartPlayButton.startAnimation(mHideAnim);
    }

    /**
     * 隐藏 ControlView
     */
    @Override
    protected void hideBottomControl() {
        super.hideBottomControl();
        // Clearing mShowing here means a later show() will always re-display the controls. The
        // small title fades out only if it was visible, so the hide animation does not run on a
        // view already gone.
        mShowing = false;
        if (mTopTitle.getVisibility() == VISIBLE) {
            mTopTitle.startAnimation(mHideAnim);
            mTopTitle.setVisibility(GONE);
        }
    }

    /**
     * 显示区域
     */
    @Override
    public void show() {
        show(mDefaultTimeout);
    }

    /**
     * Views change only on a hidden-to-shown transition, yet the fade-out timer is always
     * restarted. Repeated calls therefore extend the visible time, and a timeout of 0 keeps the
     * controls up indefinitely.
     */
    private void show(int timeout) {
        if (!mShowing) {
            if (mMediaPlayer.isFullScreen()) {
                if (!mIsLocked) showAllViews();
            } else {
                showBottomControl();
                mStartPlayButton.setVisibility(VISIBLE);
                mStartPlayButton.startAnimation(mShowAnim);
            }
            // The thin bottom bar gives way to the full controls; while locked or live it is left
            // as is.
            if (!mIsLocked && !mIsLive) {
                mBottomProgress.setVisibility(GONE);
                mBottomProgress.startAnimation(mHideAnim);
            }
            mShowing = true;
        }
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    protected void showAllViews() {
        // The speed menu is closed whenever the full fullscreen controls return.
        showBottomControl();
        mTopContainer.setVisibility(VISIBLE);
        mTopContainer.startAnimation(mShowAnim);
        mStartPlayButton.setVisibility(VISIBLE);
        mStartPlayButton.startAnimation(mShowAnim);
        hideSpeedList();
    }

    /**
     * 显示 ControlView
     */
    @Override
    protected void showBottomControl() {
        super.showBottomControl();
        // Outside fullscreen the small title returns with the controls; in fullscreen the top
        // container shows the title instead.
        if (mMediaPlayer == null || !mMediaPlayer.isFullScreen()) {
            mTopTitle.setVisibility(VISIBLE);
            mTopTitle.startAnimation(mShowAnim);
        }
    }

    public void showTitle() {
        if (mTitle != null)
            mTitle.setVisibility(VISIBLE);
    }

    public void setNormalGestureEnable(boolean isSetGuestureEnable) {
        this.mIsSetGuestureEnable = isSetGuestureEnable;
    }

    public void hideFullScreenButton() {
        if (mFullScreenButton != null) {
            // INVISIBLE keeps the button's layout space, and removing the listener makes the
            // hidden button inert.
            mFullScreenButton.setVisibility(View.INVISIBLE);
            mFullScreenButton.setOnClickListener(null);
        }
    }

    public void hideSpeedList() {
        if (mSpeedList.getVisibility() == View.VISIBLE) {
            mSpeedList.setVisibility(GONE);
        }
    }

    public void hideCompleteContainer() {
        if (mCompleteContainer != null) {
            mCompleteContainer.setVisibility(GONE);
        }
    }

    protected void doLockUnlock() {
        // Unlocking clears mShowing first so show() actually re-displays the controls. Locking
        // calls hide() before setting mIsLocked, because hide skips hiding the fullscreen views
        // once locked. The final state is passed to the player in both branches.
        if (mIsLocked) {
            mIsLocked = false;
            mShowing = false;
            mIsGestureEnabled = true;
            show();
            Toast.makeText(getContext(), R.string.dkplayer_unlocked, Toast.LENGTH_SHORT).show();
        } else {
            hide();
            mIsLocked = true;
            mIsGestureEnabled = false;
            Toast.makeText(getContext(), R.string.dkplayer_locked, Toast.LENGTH_SHORT).show();
        }
        mMediaPlayer.setLock(mIsLocked);
    }

    @Override
    public void singleTapConfirmed() {
        // A confirmed single tap toggles the overlay based on mShowing.
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Hides the speed tip if it is still visible; setSpeed schedules it.
     */
    Runnable mSpeedTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSpeedLayoutTip != null && mSpeedLayoutTip.getVisibility() == VISIBLE)
                mSpeedLayoutTip.setVisibility(GONE);
        }
    };
    /**
     * The strong field above keeps the runnable reachable, so get() returns it for as long as this
     * controller lives.
     */
    WeakReference<Runnable> mSpeedTipRunnableWeakReference = new WeakReference<Runnable>(mSpeedTipRunnable);

    public void setSpeed(float speed) {
        // Without a player nothing changes: not the speed, the labels or the tracking.
        if (mMediaPlayer != null) {

            mCurrentSpeed = speed;
            mMediaPlayer.setSpeed(speed);
            mSpeedList.setVisibility(View.GONE);
            // The label shows the float's string form, for example "1.5" or "2.0".
            mSpeedText.setText(speed + "");
            mSpeedTextTip.setText(String.valueOf(speed));
            if (mSpeedLayoutTip != null && mSpeedLayoutTip.getVisibility() == GONE)
                mSpeedLayoutTip.setVisibility(VISIBLE);
            if (mSpeedTipRunnableWeakReference != null) {
                // Removing the earlier callback before posting restarts the countdown, so quick
                // successive changes keep the tip up for a full timeout after the last one.
                removeCallbacks(mSpeedTipRunnableWeakReference.get());
                postDelayed(mSpeedTipRunnableWeakReference.get(), mDefaultTimeout);
            }

            Map<String, Object> params = new HashMap<>();
            // The speed is reported as a button_click event with the speed as its button_type.
            params.put("button_type", speed + "");
            OneTrackHelper.trackOneTrack2("button_click", params);
        }

    }

    private void showSelectedItem() {
        // Every item gets the normal background first, then at most one gets the selected one. A
        // speed not among the five literals leaves none highlighted.
        Drawable backgroundDrawable = getContext().getDrawable(R.drawable.bg_speed_list_item);
        mSpeedItem075.setBackground(backgroundDrawable);
        mSpeedItem100.setBackground(backgroundDrawable);
        mSpeedItem125.setBackground(backgroundDrawable);
        mSpeedItem150.setBackground(backgroundDrawable);
        mSpeedItem200.setBackground(backgroundDrawable);
        Drawable selectedBackgroundDrawable = getContext().getDrawable(R.drawable.bg_speed_list_item_selected);
        if (mCurrentSpeed == 0.75f) {
            mSpeedItem075.setBackground(selectedBackgroundDrawable);
        } else if (mCurrentSpeed == 1.0f) {
            mSpeedItem100.setBackground(selectedBackgroundDrawable);
        } else if (mCurrentSpeed == 1.25f) {
            mSpeedItem125.setBackground(selectedBackgroundDrawable);
        } else if (mCurrentSpeed == 1.5f) {
            mSpeedItem150.setBackground(selectedBackgroundDrawable);
        } else if (mCurrentSpeed == 2.0f) {
            mSpeedItem200.setBackground(selectedBackgroundDrawable);
        }

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIsDragging = true;
        // Both the progress polling and the fade-out are stopped for the drag, so neither the bar
        // nor the overlay changes under the finger.
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes such as those from setProgress are ignored; only a user drag
        // updates the time label.
        if (!fromUser) {
            return;
        }
        // Multiplies before dividing so integer division does not truncate to zero; for example, a
        // duration of 120000, progress 250 and max 1000 give 30000.
        long newPosition = (mMediaPlayer.getDuration() * progress) / mVideoProgress.getMax();
        if (mCurrTime != null)
            mCurrTime.setText(stringForTime((int) newPosition));
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mMediaPlayer == null)
            return;
        long newPosition = (mMediaPlayer.getDuration() * seekBar.getProgress()) / mVideoProgress.getMax();
        // Seeks to the released position, ends the drag, restarts the fade-out timer through
        // show(), then resumes playback.
        mMediaPlayer.seekTo((int) newPosition);
        mIsDragging = false;
        show();
        mMediaPlayer.resume();
    }

    /**
     * Returns the furthest watched fraction as an integer percent, never below 1, and 1 when the
     * length is not yet known. For example, 50000 of 200000 gives 0.25 and then 25; after
     * completion the value is 100.
     */
    public long getMaxPercent() {
        if (videoLenght == 0) return 1;
        // The stored maximum is first refreshed from the live position, so a query between state
        // changes still sees the latest progress.
        if (maxPercent == 0 && mMediaPlayer != null && mMediaPlayer.getCurrentPosition() != 0)
            maxPercent = mMediaPlayer.getCurrentPosition();
        if (mMediaPlayer != null && mMediaPlayer.getCurrentPosition() != 0 && maxPercent < mMediaPlayer.getCurrentPosition()) {
            maxPercent = mMediaPlayer.getCurrentPosition();
        }
        // Rounds the ratio to two decimals, with '.' forced as the separator so Double.parseDouble
        // accepts the text in any locale; for example, 1/3 becomes "0.33" and then 33.
        DecimalFormat df = new DecimalFormat("#.##");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        double aDouble = Double.parseDouble(df.format((double) maxPercent / (double) videoLenght));
        return Math.max((long) (aDouble * 100), 1L);
    }

    public ImageView getThumb() {
        return mThumb;
    }

    @Override
    public void startFirstPlay() {
        super.startFirstPlay();
        if (mMediaPlayer != null) {
            // A new first play resets the speed to 1.0, closes the menu and restores the default
            // speed label.
            mCurrentSpeed = 1.0f;
            mSpeedList.setVisibility(View.GONE);
            mSpeedText.setText(getContext().getString(R.string.multiple_speed));
        }
    }

    @Override
    protected void slideToChangeBrightness(float deltaY) {
        // Every slide gesture first closes the speed menu so it does not stay open over the
        // adjustment.
        hideSpeedList();
        super.slideToChangeBrightness(deltaY);
    }

    @Override
    protected void slideToChangeVolume(float deltaY) {
        hideSpeedList();
        super.slideToChangeVolume(deltaY);
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        hideSpeedList();
        // Live streams cannot be seeked: clearing mNeedSeek cancels the seek that would follow the
        // gesture.
        if (!mIsLive)
            super.slideToChangePosition(deltaX);
        else {
            mNeedSeek = false;
        }
    }

    public void setDuraing(long duraing) {
        // A zero or negative duration hides the label instead of showing a zero time.
        if (duraing <= 0) {
            mTvDuraing.setVisibility(GONE);
        } else {
            mTvDuraing.setVisibility(VISIBLE);
            mTvDuraing.setText(stringForTime((int) duraing));
        }
    }

    public void setDuraingFont(Typeface typeface) {
        mTvDuraing.setTypeface(typeface);
    }

    public void setPlayAmount(int amount) {
        try {
            // A non-positive count hides the label; otherwise the formatted count is followed by
            // the play-count suffix. Any exception from formatting or resources is caught and only
            // printed.
            if (amount <= 0) {
                mTvPlayAmount.setVisibility(GONE);
            } else {
                mTvPlayAmount.setVisibility(VISIBLE);
                mTvPlayAmount.setText(NumUtils.format(getContext(), amount) + getResources().getString(R.string.play_count));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLive() {
        // Live mode hides the seek bar and time labels but keeps their space with INVISIBLE, and
        // shows the refresh button. Nothing here clears the flag again.
        mIsLive = true;
        mBottomProgress.setVisibility(GONE);
        mVideoProgress.setVisibility(INVISIBLE);
        mTotalTime.setVisibility(INVISIBLE);
        mCurrTime.setVisibility(INVISIBLE);
        mRefreshButton.setVisibility(VISIBLE);
    }

    public void setOnClickListener(StandardVideoController.OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void setVideoLongPressListener(VideoLongPressListener listener) {
        this.mVideoLongPressListener = listener;
    }

    /**
     * Notified from onClick before doPauseResume toggles playback: OnStartClick when not playing,
     * onPauseClick when playing.
     */
    public interface OnClickListener {
        /**
         * 点击开始
         */
        void OnStartClick(View v);

        /**
         * 点击暂停
         */
        void onPauseClick(View v);

    }

    /**
     * videoLongPress fires on each long press; cancelVideoLongPress fires whenever the base long
     * press is cancelled, which includes any play-state change other than 8.
     */
    public interface VideoLongPressListener {
        /**
         * 视频长按
         */
        void videoLongPress();

        /**
         * 视频取消长按
         */
        void cancelVideoLongPress();
    }
}
