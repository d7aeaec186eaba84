/*
 * Drives the overlay of a feed video player. On each state code passed to setPlayState it switches
 * a cover image, a loading spinner and a center play icon. On each tick of setProgress it adds up
 * watched time, keeps the furthest position reached and reports per-mille progress. Gestures are
 * forwarded to a TabListener, and a single tap toggles playback only when that listener declines
 * it. Callers read getPlayTime, getVideoDuration and getMaxPercent. The tallies behind these start
 * over only through resetPlayTime and resetMaxPercent.
 */
package com.miui.newhome.view.videoview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qxr.feed.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ShortVideoController extends NHBaseVideoController {
    private ProgressBar mLoadingProgress;
    protected ImageView mCoverImageView;
    private View mCenterPlayButton;
    protected TabListener mTabListener;
    protected VideoPlayFinishListener mVideoPlayFinishListener;

    /**
     * Furthest playback position reached, in milliseconds despite the name; getMaxPercent turns it
     * into a percentage of videoLenght.
     */
    private long maxPercent = 0;   //最大进度
    /**
     * Duration read when state 3 arrives; it stays zero until then, which makes getMaxPercent
     * return 1.
     */
    private long videoLenght = 0;

    /**
     * resetPlayTime sets this to 0; setProgress skips the watched-time step only while it holds
     * -1.
     */
    public long mLastPosition;  //最后一次记录进度位置
    public long mVideoDuration;     //播放总时长
    public long mPlayTime;       //播放时长

    /**
     * When false, the cover image is not shown again on state 5.
     */
    private boolean isCompletedNeedCover = true;

    private VideoPlayingProgressListener mVideoPlayingProgressListener;

    /**
     * One-shot flag set by setRepeated; the next state 6 clears it and skips showing the loading
     * spinner that one time.
     */
    private boolean isRepeated = false;


    public ShortVideoController(@NonNull Context context) {
        super(context);
    }

    public ShortVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ShortVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCompletedNeedCover(boolean completedNeedCover) {
        isCompletedNeedCover = completedNeedCover;
    }

    public void setVideoPlayingProgressListener(VideoPlayingProgressListener videoPlayingProgressListener) {
        mVideoPlayingProgressListener = videoPlayingProgressListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_short_video_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mLoadingProgress = mControllerView.findViewById(R.id.loading);
        mCoverImageView = mControllerView.findViewById(R.id.cover);
        mCenterPlayButton = mControllerView.findViewById(R.id.v_play_icon);

        // These base-class flags are set here so the controller starts shown, unlocked and with
        // gestures enabled.
        mShowing = true;
        mDisableGestureAllFunction = false;
        mIsLocked = false;
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Any non-zero current position beyond the stored maximum raises maxPercent, so every
        // state change also records progress.
        if (mMediaPlayer != null && mMediaPlayer.getCurrentPosition() != 0 && maxPercent < mMediaPlayer.getCurrentPosition()) {
            maxPercent = mMediaPlayer.getCurrentPosition();
        }
        switch (playState) {
            case 0:
                mCoverImageView.setVisibility(VISIBLE);
                break;
            case 3:
                videoLenght = mMediaPlayer.getDuration();
                post(mShowProgress);
                mLoadingProgress.setVisibility(GONE);
                mCoverImageView.setVisibility(GONE);
                if (mCenterPlayButton != null) {
                    mCenterPlayButton.setVisibility(GONE);
                }
                break;
            case 1:
                // The spinner is made visible but fully transparent, and the animator sets alpha
                // to 1 only after a 250 ms delay, so it is seen after a quarter second; a state 2
                // or 7 arriving sooner hides it first.
                ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mLoadingProgress, "alpha", 1f, 1f);
                mLoadingProgress.setVisibility(VISIBLE);
                mLoadingProgress.setAlpha(0f);
                mAnimator.setDuration(1);
                mAnimator.setStartDelay(250);
                mAnimator.start();
                break;
            case 2:
                mLoadingProgress.setVisibility(GONE);
                break;
            case 4:
                if (mCenterPlayButton != null) {
                    mCenterPlayButton.setVisibility(VISIBLE);
                }
                break;
            case -1:
                mCoverImageView.setVisibility(GONE);
                mLoadingProgress.setVisibility(GONE);
                break;
            case 5:
                // Pinning maxPercent to the full length makes getMaxPercent return exactly 100
                // after this state.
                maxPercent = videoLenght;
                if (isCompletedNeedCover) {
                    mCoverImageView.setVisibility(VISIBLE);
                }
                break;
            case 6:
                if (isRepeated) {
                    isRepeated = false;
                } else {
                    mLoadingProgress.setVisibility(VISIBLE);
                }
                break;
            case 7:
                mLoadingProgress.setVisibility(GONE);
                break;
            case 13:
                mCoverImageView.setVisibility(GONE);
                mLoadingProgress.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected int setProgress() {
        super.setProgress();
        if (mMediaPlayer == null) {
            return 0;
        }

        long position = mMediaPlayer.getCurrentPosition();
        // A negative position from the player falls back to the previous one, so the step computed
        // below is zero.
        if (position < 0) {
            position = mLastPosition;
        }

        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mVideoDuration = (int) mMediaPlayer.getDuration();
        }

        if (maxPercent < position) {
            maxPercent = position;
        }

        // A forward step of up to 1100 ms is added to mPlayTime, and a bigger jump such as 5000 to
        // 9000 adds nothing. A backward step counts as a wrap: with duration 15000, last 14500 and
        // position 300 the gap is 800, which is added and fires the finish listener unless this is
        // a ShortStandardVideoController. A gap of 1100 or more adds nothing.
        if (mLastPosition != -1) {//非首次进度刷新
            if (position >= mLastPosition) {//未循环
                long playTime = position - mLastPosition;
                if (playTime > 1100) {
                    playTime = 0;
                }
                mPlayTime += playTime;
            } else {//循环
                long playTime = mVideoDuration - mLastPosition + position;
                if (playTime < 1100) {
                    mPlayTime += playTime;
                    if (mVideoPlayFinishListener != null && !(this instanceof ShortStandardVideoController)) {
                        mVideoPlayFinishListener.onVideoPlayFinish();
                    }
                }
            }
        }

        mLastPosition = position;

        // Within the final 2000 ms, for example position 13500 of 15000, orientation events are
        // turned off on the player.
        if (mVideoDuration > 0 && (mVideoDuration - mLastPosition) <= 2000 && mMediaPlayer != null) {
            mMediaPlayer.setOrientationEventListenerEnable(false);
        }

        if (mVideoDuration > 0 && mVideoPlayingProgressListener != null) {
            // Reports per-mille progress: position 4500 of 15000 gives 300.
            mVideoPlayingProgressListener.onVideoPlaying((int) (position * 1.0d / mVideoDuration * 1000.0d));
        }
        return 900;
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void resetMaxPercent() {
        maxPercent = 0;
    }

    public long getMaxPercent() {
        // Returns 1 until a duration is known, and 100 once state 5 has pinned maxPercent to it.
        // Otherwise the ratio is cut to at most two decimals and scaled, with 1 as the floor: 7400
        // of 15000 gives 0.49333, formatted as 0.49, so 49 is returned.
        if (videoLenght == 0) {
            return 1;
        }
        if (maxPercent == videoLenght) {
            return 100;
        }
        if (maxPercent == 0 && mMediaPlayer != null && mMediaPlayer.getCurrentPosition() != 0) {
            maxPercent = mMediaPlayer.getCurrentPosition();
        }
        if (mMediaPlayer != null && mMediaPlayer.getCurrentPosition() != 0 && maxPercent < mMediaPlayer.getCurrentPosition()) {
            maxPercent = mMediaPlayer.getCurrentPosition();
        }
        DecimalFormat df = new DecimalFormat("#.##");
        // The separator is fixed to '.' because Double.parseDouble accepts only that, while a
        // locale default could be a comma.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        double percent = Double.parseDouble(df.format(maxPercent * 1.0d / videoLenght));
        return Math.max((long) (percent * 100), 1);
    }

    @Override
    public void singleTapConfirmed() {
        // Without a listener a tap does nothing. With one, the tap toggles playback only when
        // onSingleTab returns false, and it first marks hasClickedPlayOrPause if the video is
        // playing.
        if (mTabListener != null && !mTabListener.onSingleTab()) {
            if (isPlayingState()) {
                hasClickedPlayOrPause = true;
            }
            doPauseResume();
        }
    }

    @Override
    public void longPress() {
        // The base long-press handling runs only in full screen; the listener is told in both
        // cases.
        if (mMediaPlayer != null && mMediaPlayer.isFullScreen()) {
            super.longPress();
        }
        if (mTabListener != null) {
            mTabListener.onLongPress();
        }
    }

    @Override
    public void actionDown(float x, float y) {
        if (mTabListener != null) {
            mTabListener.onActionDown(x, y);
        }
    }

    @Override
    public void doubleTab(float x, float y) {
        if (mTabListener != null) {
            mTabListener.onDoubleTab(x, y);
        }
    }

    public interface VideoPlayFinishListener {
        void onVideoPlayFinish();
    }

    public interface VideoPlayingProgressListener {
        void onVideoPlaying(int progress);
    }

    public void setVideoPlayFinishListener(VideoPlayFinishListener videoPlayFinishListener) {
        this.mVideoPlayFinishListener = videoPlayFinishListener;
    }

    /**
     * Clears the watched-time tallies; mVideoDuration is filled again on the next tick during
     * playback. maxPercent is left untouched.
     */
    public void resetPlayTime() {
        mPlayTime = 0;
        mVideoDuration = 0;
        mLastPosition = 0;
    }

    public long getPlayTime() {
        return  mPlayTime;
    }

    public long getVideoDuration() {
        return  mVideoDuration;
    }

    public void setRepeated(boolean repeated) {
        isRepeated = repeated;
    }

    public interface TabListener {
        /**
         * Only onDoubleTab must be implemented; the default onSingleTab returns false, so single
         * taps toggle playback.
         */
        default boolean onSingleTab() {return false;}
        boolean onDoubleTab(float x, float y);
        default void onActionDown(float x, float y) {}
        default boolean onLongPress() {return false;}

    }

    public void setTabListener(TabListener listener) {
        mTabListener = listener;
    }

}
