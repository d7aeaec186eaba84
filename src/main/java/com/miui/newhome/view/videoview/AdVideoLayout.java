/*
 * Frame layout that hosts an ad video. It inflates a NewHomeVideoView and attaches an
 * AdVideoController and a shared PlayerOptions, built to loop, start muted, keep the screen on and
 * cache through an ExoMediaPlayer. setData binds an ad model: it loads the model's URL, headers,
 * id and cover image and installs a fresh AdTrackView. The event-reporting playback methods use
 * whichever model was last bound. Touches are blocked while playable(false) is in effect, and the
 * height can follow the width by a fixed ratio.
 */
package com.miui.newhome.view.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.ad.GameAdModel;
import com.miui.home.feed.ui.listcomponets.adgame.AdContentInterface;
import com.miui.newhome.ad.AdTracker;
import com.miui.newhome.util.AdUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.videoview.component.AdTrackView;
import com.miui.newhome.view.videoview.videocontroller.IControlComponent;
import com.galterex.pro.config.ExoMediaPlayer;
import com.galterex.pro.config.PlayerOptions;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

public class AdVideoLayout extends FrameLayout {

    /**
     * Kept so later calls can change flags on the same options object; setData hands it to the
     * video view again.
     */
    private PlayerOptions mConfig;
    public AdVideoController mVideoController;
    private NewHomeVideoView mVideoView;
    private AdContentInterface mAdModel;
    private boolean mPlayable = true;
    private float mRatioXY;
    /**
     * True once event 5 has been reported for the current run; start() clears it.
     */
    boolean isTracked;

    public AdVideoLayout(Context context) {
        super(context);
        initView();
    }

    public AdVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mVideoView = LayoutInflater.from(getContext())
                .inflate(R.layout.ad_video_cover_layout, this, true)
                .findViewById(R.id.player_view);
        mVideoController = new AdVideoController(getContext());

        PlayerOptions.OptionsBuilder builder = new PlayerOptions.OptionsBuilder();
        builder.withLooping();
        builder.withKeepScreenOn();
        builder.withMuted();
        builder.withCache();
        builder.withPlayer(new ExoMediaPlayer(getContext()));
        mConfig = builder.build();
        mVideoView.setPlayerConfig(mConfig);
        mVideoView.setVideoController(mVideoController);
    }

    public void addControlComponent(IControlComponent component) {
        if (mVideoController != null) {
            mVideoController.addControlComponent(component);
        }
    }


    public void addOnVideoViewStateChangeListener(VideoViewStateListener l) {
        if (mVideoView != null) {
            mVideoView.addOnVideoViewStateChangeListener(l);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When not playable, no child receives the touch and it is reported as not handled.
        if (mPlayable) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    public long getCurrentPosition() {
        if (mVideoView != null) {
            return mVideoView.getCurrentPosition();
        }
        return 0;
    }

    public long getVideoDuration() {
        if (mVideoView != null) {
            return mVideoView.getDuration();
        }

        return 0;
    }

    public boolean isPlaying() {
        if (mVideoView != null) {
            return mVideoView.isPlaying();
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        // A ratio above zero fixes the height to width times ratio. For example, width 1080 with
        // ratio 0.5625 gives an exact height of 607.
        if (mRatioXY <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (mRatioXY > 0) {
            width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            height = (int) (width * mRatioXY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void pause() {
        if (mVideoView != null) {
            // Checked before pausing, so event 4 is only sent when the video was actually playing.
            if (isPlaying() && mAdModel instanceof AdModel) {
                AdUtil.trackVideoEvent(4, (AdModel) mAdModel);
            }
            mVideoView.pause();
            // The position after pausing is saved in local preferences under
            // key_video_ad_position.
            PreferenceUtil.getLocalInstance().setLong("key_video_ad_position", mVideoView.getCurrentPosition());
        }
    }

    public void playable(boolean playable) {
        mPlayable = playable;
    }

    public void release() {
        if (mVideoView != null) {
            mVideoView.release();
            if (mAdModel instanceof AdModel) {
                AdUtil.trackVideoEvent(0, (AdModel) mAdModel);
            }
        }
    }

    public void resume() {
        if (mVideoView != null) {
            mVideoView.resume();
            // Unlike the other events, this one is sent for any model type, not only AdModel.
            AdTracker.track4("VIDEO_RESUME", mAdModel);
        }
    }

    public void savingProgress(boolean savingProgress) {
        // Only changes the keepScreenOn flag of the stored options.
        mConfig.keepScreenOn = savingProgress;
    }

    public void seekTo(long time) {
        if (mVideoView != null) {
            mVideoView.seekTo(time);
        }
    }

    public void setData(AdContentInterface model) {
        // Defaults to a stroked cover and to using the model's cover URL.
        setData(model, true);
    }

    public void setLoop(boolean loop) {
        mConfig.looping = loop;
    }

    public void setMute(boolean mute) {
        if (mVideoView != null) {
            mVideoView.setMute(mute);
        }
    }

    public void setRatioXY(float ratioXY) {
        mRatioXY = ratioXY;
        requestLayout();
    }

    public void setScreenScale(int scaleType) {
        mVideoView.setScreenScale(scaleType);
    }

    public void start() {
        // doPauseResume toggles, so the isPlaying guard keeps this call from pausing. Clearing
        // isTracked lets the next loop end report event 5 again.
        if (mVideoController != null && !isPlaying()) {
            mVideoController.doPauseResume();
            isTracked = false;
            if (mAdModel instanceof AdModel) {
                AdUtil.trackVideoEvent(3, (AdModel) mAdModel);
            }
        }
    }

    public void stop() {
        if (mVideoView != null) {
            // Event 0 is only sent if the video was playing, whereas release() sends it whenever
            // the model is an AdModel.
            if (isPlaying() && mAdModel instanceof AdModel) {
                AdUtil.trackVideoEvent(0, (AdModel) mAdModel);
            }
            mVideoView.stopPlayback();
        }
    }

    public void setData(AdContentInterface model, boolean needStroke) {
        setData(model, needStroke, true);
    }

    public void setData(AdContentInterface model, boolean needStroke, boolean needUseCoverUrl) {
        this.mAdModel = model;
        if (model.getVideoUrl().contains("")) {
            mConfig.muted = false;
            mVideoView.setPlayerConfig(mConfig);
        }
        // Request headers for the URL come from NHVideoPlayerHelper.
        mVideoView.setUrl(model.getVideoUrl(), NHVideoPlayerHelper.getInstance().getHeader(model.getVideoUrl()));
        mVideoView.setVideoId(model.getId());
        // Shows the play button again for the new model.
        mVideoController.reset();
        // ad type 1010 always loads a cover; others only when asked and a cover URL exists
        if (model.getAdType() == 1010
                || (needUseCoverUrl && model.getImageUrls() != null && model.getImageUrls().size() > 0)) {
            // Any model that is not an AdModel is read as a GameAdModel and uses its videoPic.
            String uri;
            if (model instanceof AdModel) {
                uri = model.getImageUrls().get(0);
            } else {
                uri = ((GameAdModel) model).videoPic;
            }
            // needStroke picks the round, stroked loader over the plain one; both load into the
            // controller's cover view.
            if (needStroke) {
                ImageLoader.loadRoundImageWithStroke(getContext(), uri, mVideoController.mCoverImageView);
            } else {
                ImageLoader.loadImage(getContext(), uri, mVideoController.mCoverImageView);
            }
        }
        // Old components are removed first so repeated setData calls do not stack AdTrackView
        // instances.
        mVideoController.removeAllControlComponent();
        AdTrackView trackView = new AdTrackView(getContext());
        trackView.setAdModel(model);
        mVideoController.addControlComponent(trackView);
        mVideoController.setAdModel(mAdModel);
        // Reports event 5 at most once between start() calls, however many loops finish.
        mVideoController.setVideoPlayFinishListener(() -> {
            if (!isTracked) {
                if (mAdModel instanceof AdModel) {
                    AdUtil.trackVideoEvent(5, (AdModel) mAdModel);
                }
                isTracked = true;
            }
        });
    }
}
