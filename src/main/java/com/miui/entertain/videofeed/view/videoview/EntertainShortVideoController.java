/*
 * Drives the overlay of a short-video feed player: setPlayState turns the base controller's
 * numeric play states into show/hide changes on a cover image, a center play icon, a Lottie
 * loading bar at the bottom and a status view with a retry button. Single, double, long-press and
 * down gestures are passed to a TabListener. On each progress tick, setProgress reads the player
 * position and adds up the time watched. It counts a small backward jump as a loop and fires the
 * finish listener, and it reports progress in thousandths. Each state is also kept in
 * childCurrentPlayState, which delayed callbacks, the retry button and doPauseResume read back.
 */
package com.miui.entertain.videofeed.view.videoview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.miui.entertain.videofeed.view.EntertainPlayerStatusView;
import com.miui.newhome.util.ActivityManagerHelper;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DisplayUtil;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.util.PrefNativeUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.videoplayer.widget.StatusView;
import com.miui.newhome.view.videoview.NHBaseVideoController;
import com.qxr.feed.R;

public class EntertainShortVideoController extends NHBaseVideoController {
    /**
     * Position read on the previous setProgress tick, which the next tick measures from; while it
     * is -1, setProgress adds no play time.
     */
    public long mLastPosition;
    //视频时长
    public long mVideoDuration;
    //播放时长
    public long mPlayTime;
    /**
     * Highest value mPlayTime has reached; resetPlayTime does not clear it.
     */
    private long mTotalPlaytime;

    /**
     * Both percents change only on ticks where a progress listener is set and the duration is
     * above zero; getPlayMaxPercent computes its own value and does not read this field.
     */
    public int mPlayMaxPercent;
    public int mPlayCurrentPercent;

    private LottieAnimationView mBottomLoadingView;
    private View mCenterPlayButton;
    protected ImageView mCoverImageView;
    protected TabListener mTabListener;

    private OnSingleTapConfirmed mOnSingleTapConfirmed;
    private OnNetworkTipsShowed mNetworkTipsShowed;

    private VideoPlayFinishListener mVideoPlayFinishListener;

    private VideoPlayingProgressListener mVideoPlayingProgressListener;

    public interface VideoPlayFinishListener {
        void onVideoPlayFinish();
    }

    public interface VideoPlayingProgressListener {
        void onVideoPlaying(int progress);
    }

    /**
     * Copy of the last state given to setPlayState; the retry click also sets it to 0.
     */
    private int childCurrentPlayState;

    /**
     * Only onDoubleTab must be implemented; by default single tap and long press return false and
     * action down does nothing.
     */
    public interface TabListener {
        default boolean onSingleTab() {
            return false;
        }
        boolean onDoubleTab(float x, float y);
        default boolean onLongPress() {
            return false;
        }
        default void onActionDown(float x, float y) {
        }
    }

    public interface OnSingleTapConfirmed {
        void singleTap();
    }

    public interface OnNetworkTipsShowed {
        void showNetworkTips(String tips);
    }


    public EntertainShortVideoController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.entertain_layout_short_video_controller;
    }

    @Override
    protected void initView() {
        super.initView();

        // Replaces any status view the base set up; it is not added to this layout here, and the
        // state-13 branch attaches it.
        mStatusView = new EntertainPlayerStatusView(getContext());
        mBottomLoadingView = mControllerView.findViewById(R.id.bottom_loading);
        mCoverImageView = mControllerView.findViewById(R.id.cover);
        mCenterPlayButton = mControllerView.findViewById(R.id.v_play_icon);

        // Set after super.initView so the controller starts shown, unlocked and with gestures on,
        // whatever the base left.
        mShowing = true;
        mDisableGestureAllFunction = false;
        mIsLocked = false;

        mCenterPlayButton.setVisibility(GONE);
        //底部loading
        mBottomLoadingView.setAnimation("entertain_video_bottom_loading.json");
        // Restart with infinite repeats so the bar loops until a state hides it.
        mBottomLoadingView.setRepeatMode(LottieDrawable.RESTART);
        mBottomLoadingView.setRepeatCount(LottieDrawable.INFINITE);

        // Bottom margin for the loading view: only when the height/width ratio is 1
        // and the app is not running in the "com.qxr.feed" process
        int bottomMargin = DisplayUtil.getAbsolutelyScreenHeight() / DisplayUtil.getAbsolutelyScreenWidth()
                != 1 || TextUtils.equals(ActivityManagerHelper.getProcessName(
                        ApplicationUtil.getApplication().getApplicationContext()),
                "com.qxr.feed") ? 0 : 1;
        // The division is on integers: a 2400 by 1080 screen gives 2, so the margin is 0; a 1200
        // by 1080 screen gives 1, and outside that process it gets the dimension.
        addMarginBottom(bottomMargin != 0 ?
                getResources().getDimensionPixelSize(R.dimen.dp_43_33) : 0);
    }

    public void addMarginBottom(int bottomMargin) {
        if (mBottomLoadingView != null) {
            // The cast expects margin layout params; the null check makes the call do nothing
            // until initView has found the view.
            MarginLayoutParams params = (MarginLayoutParams) mBottomLoadingView.getLayoutParams();
            params.bottomMargin = bottomMargin;
            mBottomLoadingView.setLayoutParams(params);
        }
    }

    @Override
    public void singleTapConfirmed() {
        // With no TabListener nothing runs, not even mOnSingleTapConfirmed; if onSingleTab returns
        // true, the tap is consumed there.
        if (mTabListener != null) {
            if (mTabListener.onSingleTab()) {
                return;
            }
            if (isPlayingState()) {
                hasClickedPlayOrPause = true;
            }


            if (mOnSingleTapConfirmed != null) {
                mOnSingleTapConfirmed.singleTap();
            }
        }
    }

    @Override
    public void doubleTab(float x, float y) {
        if (mTabListener != null) {
            // The boolean the listener returns is ignored here, as it is in longPress.
            mTabListener.onDoubleTab(x, y);
        }
    }

    @Override
    public void actionDown(float x, float y) {
        if (mTabListener != null) {
            mTabListener.onActionDown(x, y);
        }
    }

    @Override
    public void longPress() {
        if (mTabListener != null) {
            mTabListener.onLongPress();
        }
    }

    private void showNetworkTips() {
        // The flag is written only when a listener is set, so the tip shows once per stored flag;
        // with no listener, each later state-3 entry checks again. The listener is called from
        // inside the background task.
        if (PlayerUtils.getNetworkType(getContext()) == 4 &&
                !PrefNativeUtil.getBoolean(getContext(), "key_video_view_show_mobile_tips", false)) {
            if (mNetworkTipsShowed != null) {
                PrefNativeUtil.setBoolean(getContext(), "key_video_view_show_mobile_tips", true);
                mNetworkTipsShowed.showNetworkTips("当前为非WiFi环境\n请注意流量消耗");
            }
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        Log.d(EntertainShortVideoController.class.getName(), "setPlayState: "+playState);
        // Recorded before the switch, so the delayed lambdas below compare against the newest
        // state.
        childCurrentPlayState = playState;
        switch (playState) {
            case -1:
                if (mCenterPlayButton != null) {
                    mCenterPlayButton.setVisibility(GONE);
                }
                // The cover and loading views are used without null checks, so setPlayState needs
                // initView to have run first; only the center button is checked.
                mCoverImageView.setVisibility(GONE);
                mBottomLoadingView.setVisibility(GONE);
                break;
            case 0:
                mCoverImageView.setVisibility(VISIBLE);
                if (mCenterPlayButton != null) {
                    mCenterPlayButton.setVisibility(GONE);
                }
                break;
            case 1:
                if (mCenterPlayButton != null) {
                    mCenterPlayButton.setVisibility(GONE);
                }
                break;
            case 2:
                mBottomLoadingView.setVisibility(GONE);
                break;
            case 3:
                // playing: start progress updates and hide cover and play button
                ThreadDispatcher.getInstance().runInBackground(() -> showNetworkTips());
                post(mShowProgress);
                mCoverImageView.setVisibility(GONE);
                if (mCenterPlayButton != null) {
                    mCenterPlayButton.setVisibility(GONE);
                }
                break;
            case 4:
                if (mCenterPlayButton != null) {
                    mCenterPlayButton.setVisibility(VISIBLE);
                }
                break;
            case 5:
                mCoverImageView.setVisibility(VISIBLE);
                break;
            case 6:
                // show the bottom loading only if the state is still 6 after the delay
                LottieAnimationView loadingView = mBottomLoadingView;
                // The bar turns visible but transparent at once, so the animation is already
                // running; if state 6 passes within 800, it never shows. It stays visible at alpha
                // 0 until a state such as -1, 2, 7 or 13 hides it.
                loadingView.setAlpha(0f);
                loadingView.setVisibility(VISIBLE);
                playBottomLoading();
                postDelayed(() -> {
                    if (childCurrentPlayState == 6
                    ) {
                        loadingView.setAlpha(1f);
                    }
                }, 800);
                break;
            case 7:
                mBottomLoadingView.setVisibility(GONE);
                break;
            case 8:
                if (mMediaPlayer != null) {
                    // The duration is taken here, and setProgress also refreshes it whenever the
                    // player reports a positive value.
                    mVideoDuration = mMediaPlayer.getDuration();
                }
                break;
            case 13:
                // error: show the status view with a retry button
                if (mCenterPlayButton != null) {
                    mCenterPlayButton.setVisibility(GONE);
                }
                mCoverImageView.setVisibility(GONE);
                mBottomLoadingView.setVisibility(GONE);
                if (mStatusView != null && mStatusView.getVisibility() != VISIBLE) {
                    mStatusView.setVisibility(VISIBLE);
                }
                mStatusView.setButtonTextAndAction(getResources().getString(R.string.dkplayer_retry),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideStatusView();
                                // Both state copies are set to 0 before doPauseResume, so the
                                // override sees 0 and shows the delayed loading bar.
                                childCurrentPlayState = 0;
                                mCurrentPlayState = 0;
                                doPauseResume();
                            }
                        });
                Log.e("EntertainShortVideoController", "mStatusView show");

                // re-attach the status view as the first child if it is not there
                if (!(getChildAt(0) instanceof StatusView)) {
                    postDelayed(() -> {
                        if (mStatusView != null) {
                            ViewParent viewParent = mStatusView.getParent();
                            if (viewParent != null && viewParent instanceof FrameLayout) {
                                Log.d("EntertainShortVideoController", "removeView");
                                ((FrameLayout) viewParent).removeView(mStatusView);
                            }
                            addView(mStatusView, 0);
                            mStatusView.setVisibility(VISIBLE);
                            Log.d("EntertainShortVideoController", "addView");

                        }
                    }, 10);

                }
                break;
            default:
                break;
        }
    }

    private void playBottomLoading() {
        mBottomLoadingView.playAnimation();
    }

    @Override
    protected int setProgress() {
        // The base result is dropped: this returns 0 with no player and 900 otherwise.
        super.setProgress();
        if (mMediaPlayer == null) {
            return 0;
        }
        long position = mMediaPlayer.getCurrentPosition();
        int currentState = mMediaPlayer.getCurrentState();
        // A negative position or player state 0 reuses the last position, so that tick adds
        // nothing.
        if (position < 0 || currentState == 0) {
            position = mLastPosition;
        }
        int value = (int) mMediaPlayer.getDuration();
        // Only a positive duration replaces the stored one, so a 0 from the player keeps the last
        // known value.
        if (value > 0) {
            mVideoDuration = value;
        }

        if (mLastPosition != -1) {
            if (position >= mLastPosition) {
                long delPosition = position - mLastPosition;
                // A forward jump over 1100 is taken as a seek: 2000 to 2900 adds 900, but 2000 to
                // 9000 adds 0.
                if (delPosition > 1100L) {
                    delPosition = 0;
                }
                mPlayTime = mPlayTime + delPosition;
            } else {
                // A backward move is measured across the end: with duration 10000, 9500 to 300
                // gives 800, which counts as a loop and fires the finish listener. 6000 to 1000
                // gives 5000, which is ignored.
                long delPosition = mVideoDuration - mLastPosition + position;
                if (delPosition < 1100L) {
                    mPlayTime = mPlayTime + delPosition;
                    if (mVideoPlayFinishListener != null) {
                        mVideoPlayFinishListener.onVideoPlayFinish();
                    }
                }
            }
            if (mTotalPlaytime < mPlayTime) {
                mTotalPlaytime = mPlayTime;
            }
        }
        // Stored even when no time was added, so the next tick measures from here.
        mLastPosition = position;
        if (mVideoPlayingProgressListener != null && mVideoDuration > 0) {
            mPlayCurrentPercent = (int) (position * 100d / mVideoDuration);
            if (mPlayCurrentPercent > mPlayMaxPercent) {
                mPlayMaxPercent = mPlayCurrentPercent;
            }
            // In thousandths: 2500 of 10000 gives 250, while the percent field gets 25.
            int progress = (int) (((position * 1d) / mVideoDuration) * 1000d);
            mVideoPlayingProgressListener.onVideoPlaying(progress);
        }
        return 900;
    }

    public boolean isPlayerErrorStatusViewVisible() {
        // Assumes initView has created mStatusView.
        return mStatusView.getVisibility() == VISIBLE;
    }

    public long getCurrentPosition() {
        if (mMediaPlayer != null) {
            // Returns 0 with no player; unlike setProgress, it never falls back to mLastPosition.
            return mMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public void setOnSingleTapConfirmed(OnSingleTapConfirmed onSingleTapConfirmed) {
        this.mOnSingleTapConfirmed = onSingleTapConfirmed;
    }

    public long getVideoDuration() {
        return mVideoDuration;
    }

    public long getPlayTime() {
        return mPlayTime;
    }

    public int getCurrentPlayState() {
        return childCurrentPlayState;
    }

    public void setOnNetworkTipsShowed(OnNetworkTipsShowed networkTipsShowed) {
        this.mNetworkTipsShowed = networkTipsShowed;
    }

    public void resetPlayTime() {
        // mLastPosition becomes 0, not -1, so the next tick still adds the distance from 0: a
        // first position of 700 adds 700. mTotalPlaytime and the percent fields are kept.
        mPlayTime = 0;
        mVideoDuration = 0;
        mLastPosition = 0;
    }

    public int getPlayMaxPercent() {
        // Uses the time added up, not the position: 3000 of 12000 gives 25. Loops can push it past
        // the duration, where it stays at 100; with both at 0 it also returns 100, before any
        // division.
        if (mPlayTime >= mVideoDuration) {
            return 100;
        } else {
            return (int) (mPlayTime * 100 / mVideoDuration);
        }
    }

    public void setVideoPlayFinishListener(VideoPlayFinishListener videoPlayFinishListener) {
        this.mVideoPlayFinishListener = videoPlayFinishListener;
    }

    public void setVideoPlayingProgressListener(VideoPlayingProgressListener videoPlayingProgressListener) {
        this.mVideoPlayingProgressListener = videoPlayingProgressListener;
    }

    public void setTabListener(TabListener tabListener) {
        this.mTabListener = tabListener;
    }

    @Override
    public void doPauseResume() {
        // The state is checked before delegating, so the bar shows when play starts again from
        // state 0.
        if (childCurrentPlayState == 0){
            playBottomLoadingDelayed();
        }
        super.doPauseResume();
    }

    public void playBottomLoadingDelayed() {
        // Like state 6, but after 500 the bar becomes opaque even if the state has changed.
        LottieAnimationView loadingView = mBottomLoadingView;
        loadingView.setAlpha(0f);
        loadingView.setVisibility(VISIBLE);
        playBottomLoading();
        postDelayed(() -> loadingView.setAlpha(1f), 500);
    }


}
