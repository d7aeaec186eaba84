/*
 * Video controller for ad videos that shows a cover image, a play button and a loading spinner
 * according to the player state, and reports ad playback events. The play button and, once a
 * listener is set, a click on the whole view start playback, track event 3 for AdModel ads and
 * notify the OnPlayerButtonClickListener. setProgress runs on each progress tick and adds up the
 * time watched across loops. It calls the VideoPlayFinishListener each time the position falls
 * back below the previous one.
 */
package com.miui.newhome.view.videoview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.ui.listcomponets.adgame.AdContentInterface;
import com.miui.newhome.util.AdUtil;
import com.miui.newhome.view.SmartCenterCorpImageView;
import com.galterex.pro.anim.AnimConfig;
import com.qxr.feed.R;

public class AdVideoController extends NHBaseVideoController implements View.OnClickListener {
    public OnPlayerButtonClickListener listener;
    private Button mPlayButton;
    private ProgressBar mLoadingProgress;
    private AdContentInterface mAdmodel;
    public ImageView mCoverImageView;
    /**
     * Position seen on the previous progress tick. mVideoDuration and mPlayTime use the same units
     * as the player's positions.
     */
    public long mLastPosition;
    public long mVideoDuration;
    public long mPlayTime;
    private VideoPlayFinishListener mVideoPlayFinishListener;

    public AdVideoController(@NonNull Context context) {
        super(context);
    }

    public AdVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ad_video_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mDisableGestureAllFunction = true;
        mCoverImageView = mControllerView.findViewById(R.id.cover);
        //广告不需要开启智能裁剪功能
        if (mCoverImageView instanceof SmartCenterCorpImageView) {
            ((SmartCenterCorpImageView) mCoverImageView).setSmartCenterCorpEnable(false);
        }
        mPlayButton = mControllerView.findViewById(R.id.play_button);
        miuix.animation.a.a(new View[]{}).a().b(mPlayButton, new AnimConfig[0]);
        mLoadingProgress = mControllerView.findViewById(R.id.loading);
        // Toggles rather than starts, so a tap while playing pauses, yet it still tracks event 3
        // and notifies the listener.
        mPlayButton.setOnClickListener(v -> {
            doPauseResume();
            if (mAdmodel instanceof AdModel) {
                AdUtil.trackVideoEvent(3, (AdModel) mAdmodel);
            }
            if (listener != null) {
                listener.onPlay(v);
            }
        });
        mShowing = true;
    }

    /**
     * Left empty so a confirmed single tap has no effect in this controller.
     */
    @Override
    public void singleTapConfirmed() {

    }

    @Override
    public void onClick(View v) {
        // Always starts the player, unlike the play button, so clicking the view while playing
        // does not pause it.
        mMediaPlayer.start();
        if (mAdmodel instanceof AdModel) {
            AdUtil.trackVideoEvent(3, (AdModel) mAdmodel);
        }
        if (listener != null) {
            listener.onPlay(v);
        }
    }

    /**
     * Only shows the play button; the cover and spinner keep their current visibility.
     */
    public void reset() {
        mPlayButton.setVisibility(VISIBLE);
    }

    public void setAdModel(AdContentInterface mAdModel) {
        this.mAdmodel = mAdModel;
    }

    public void setOnPlayerButtonClickListener(OnPlayerButtonClickListener listener) {
        // The controller becomes its own click listener, so onClick fires only after this call.
        setOnClickListener(this);
        this.listener = listener;
    }

    public interface OnPlayerButtonClickListener {
        void onPlay(View v);
    }

    public interface VideoPlayFinishListener {
        void onVideoPlayFinish();
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case 3:
                mCoverImageView.setVisibility(GONE);
                mPlayButton.setVisibility(GONE);
                mLoadingProgress.setVisibility(GONE);
                post(mShowProgress);
                break;
            case -1:
                mCoverImageView.setVisibility(GONE);
                mLoadingProgress.setVisibility(GONE);
                mPlayButton.setVisibility(GONE);
                break;
            case 0:
                mLoadingProgress.setVisibility(GONE);
                mCoverImageView.setVisibility(VISIBLE);
                mPlayButton.setVisibility(VISIBLE);
                break;
            case 4:
                mLoadingProgress.setVisibility(GONE);
                mPlayButton.setVisibility(VISIBLE);
                break;
            case 1:
                // The spinner replaces a visible play button but starts transparent. The 1 ms
                // animation to alpha 1 begins after 250 ms, so if a state change hides the spinner
                // sooner, it is never seen.
                if (mPlayButton.getVisibility() == VISIBLE) {
                    mPlayButton.setVisibility(GONE);
                    mLoadingProgress.setVisibility(VISIBLE);
                    mLoadingProgress.setAlpha(0);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mLoadingProgress, "alpha", 1, 1);
                    animator.setDuration(1);
                    animator.setStartDelay(250);
                    animator.start();
                }
                break;
            case 5:
                mLoadingProgress.setVisibility(GONE);
                mCoverImageView.setVisibility(VISIBLE);
                break;
            case 6:
                mPlayButton.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected int setProgress() {
        // The base result is ignored; this override returns its own value.
        super.setProgress();
        // Without a player, nothing is counted and 0 is returned instead of the 900 below.
        if (mMediaPlayer == null) {
            return 0;
        }
        if (mMediaPlayer == null) {
            return 0;
        }

        long position = mMediaPlayer.getCurrentPosition();

        // A negative position reuses the previous one, giving a zero delta on this tick.
        if (position < 0) {
            position = mLastPosition;
        }

        mVideoDuration = (int) mMediaPlayer.getDuration();

        // If a caller sets this to -1, the next tick only records the position.
        if (mLastPosition != -1) {
            // A smaller position means the loop wrapped. For example, duration 15000, last 14500
            // and now 400 add 500 + 400 = 900 and fire the finish listener.
            if (position >= mLastPosition) {
                //正常播放时，记录播放时间
                long deltaTime = position - mLastPosition;
                // Gaps over 1100 are dropped as jumps. With last 5000, a position of 5900 adds
                // 900, while a position of 9000 adds nothing.
                mPlayTime += deltaTime <= 1100 ? deltaTime : 0;
            } else {
                //一次循环播放结束，计算播放剩余的时间
                mPlayTime += mVideoDuration - mLastPosition;
                //一次循环播放开始，计算播放的时间
                mPlayTime += position;
                //上报视频播放完成的曝光
                if (mVideoPlayFinishListener != null)
                    mVideoPlayFinishListener.onVideoPlayFinish();
            }
        }
        mLastPosition = position;
        return 900;
    }

    public void setVideoPlayFinishListener(VideoPlayFinishListener listener) {
        mVideoPlayFinishListener = listener;
    }

}
