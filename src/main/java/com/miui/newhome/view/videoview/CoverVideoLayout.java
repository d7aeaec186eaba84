/*
 * Shows a video with a cover image, sized to the video's aspect ratio, and adds a
 * VideoAdController for tail ads. The layout and controller come from getLayoutId and
 * createVideoController, both called during construction. Subclass overrides of these therefore
 * run before the subclass's own fields are set. setVideoData binds a HomeVideoModel: it sets the
 * width-to-height ratio that onMeasure uses, loads the cover (a separate path for
 * ShortVideoInFeedModel), and passes the URL, id and title to the player. It also hands the model
 * to the ad controller. Pause, resume, stop and release act on both the player and the ad
 * controller, and release also runs when the view is detached.
 */
package com.miui.newhome.view.videoview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.home.feed.model.bean.video.ShortVideoInFeedModel;
import com.miui.newhome.ad.VideoAdController;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.VideoProgressManager;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.galterex.pro.config.ExoMediaPlayer;
import com.galterex.pro.config.PlayerOptions;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

import java.util.List;

/**
 * 带封面的视频播放布局
 */
public class CoverVideoLayout extends FrameLayout implements VideoViewStateListener {

    protected NewHomeVideoView mVideoView;
    public StandardVideoController mVideoController;
    protected VideoAdController mVideoEndAdManager;
    /**
     * When false, dispatchTouchEvent drops all touches before children see them.
     */
    private boolean mPlayable = true;
    private ImageView mPlayerBg;
    /**
     * Video width divided by height. Zero means onMeasure leaves the height to the normal layout
     * rules.
     */
    private float mRadius;
    private HomeVideoModel mData;
    private PlayerOptions mConfig;

    public CoverVideoLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public CoverVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CoverVideoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected int getLayoutId() {
        return R.layout.dk_video_cover_layout;
    }

    /**
     * The player gets looping, low-latency, keep-screen-on options on an ExoMediaPlayer. The ad
     * controller is registered as a control component last, after the controller is attached to
     * the player.
     */
    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        mVideoView = root.findViewById(R.id.player_view);
        mPlayerBg = root.findViewById(R.id.iv_player_bg);
        mVideoController = createVideoController();
        PlayerOptions.OptionsBuilder builder = new PlayerOptions.OptionsBuilder();
        builder.withLooping();
        builder.withLowLatency();
        builder.withKeepScreenOn();
        builder.withPlayer(new ExoMediaPlayer(getContext()));
        mConfig = builder.build();
        mVideoView.setPlayerConfig(mConfig);
        mVideoView.setVideoController(mVideoController);
        // If the font fails to load, the exception is swallowed and the controller keeps its
        // default font.
        try {
            Typeface mitypeMedium = ResourcesCompat.getFont(getContext(), R.font.mitype_demibold);
            mVideoController.setDuraingFont(mitypeMedium);
        } catch (Exception e) {
        }
        mVideoEndAdManager = new VideoAdController(getContext());
        mVideoController.addControlComponent(mVideoEndAdManager);
    }

    /**
     * Negative or zero ratios become 0, which turns off aspect-ratio sizing in onMeasure.
     */
    private void setRadius(float radius) {
        if (radius <= 0) {
            mRadius = 0;
        } else {
            mRadius = radius;
        }
    }

    public void addOnVideoStateChangeListener(VideoViewStateListener videoViewStateListener) {
        if (mVideoView != null && !mVideoView.isOnVideoViewStateChangeListenerExists(videoViewStateListener)) {
            mVideoView.addOnVideoViewStateChangeListener(videoViewStateListener);
        }
    }

    protected StandardVideoController createVideoController() {
        return new StandardVideoController(getContext());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 不可播放时,不响应触摸事件
        if (mPlayable) {
            return super.dispatchTouchEvent(ev);
        }
        return false;
    }

    public void doStartStopFullScreen() {
        if (mVideoView != null) {
            mVideoView.startStopFullScreen();
        }
    }

    public ImageView getCoverImageView() {
        return mVideoController.getThumb();
    }

    public long getCurrentPosition() {
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    public long getMaxVideoProgress() {
        // Looks up the highest recorded progress for the current video id in the shared
        // VideoProgressManager. Returns 0 when there is no player view.
        return mVideoView != null ? VideoProgressManager.getInstance().getMaxProgress(mVideoView.getVideoId()) : 0;
    }

    public void hideFullScreenButton() {
        if (mVideoController != null) {
            mVideoController.hideFullScreenButton();
        }
    }

    public void isFromVideoImmersion(boolean isFromImmersion) {
        if (mVideoEndAdManager != null) {
            mVideoEndAdManager.enableFromModule(isFromImmersion);
        }
    }

    public boolean isFullScreen() {
        return mVideoView != null ? mVideoView.isFullScreen() : false;
    }

    public boolean isPlaying() {
        return mVideoView != null ? mVideoView.isPlaying() : false;
    }

    public boolean onBackPressed() {
        return mVideoController != null ? mVideoController.onBackPressed() : false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing on detach stops both the player and any tail ad once the view leaves the
        // window.
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onPlayStateChanged(int playState, String msg) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the spec and the height is forced to width / mRadius, EXACTLY. For
        // example, width 1080 with ratio 1.777 gives (int) 607.7 = 607.
        if (mRadius > 0) {
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / mRadius), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
        // Pausing the ad controller as well keeps a tail ad from running while the video is
        // paused.
        mVideoEndAdManager.pause();
    }

    public void playable(boolean playable) {
        mPlayable = playable;
    }

    public void release() {
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (mVideoEndAdManager != null) {
            mVideoEndAdManager.stopAd();
        }
    }

    public void removeOnVideoStateChangeListener(VideoViewStateListener videoViewStateListener) {
        if (mVideoView != null) {
            mVideoView.removeOnVideoViewStateChangeListener(videoViewStateListener);
        }
    }

    /**
     * 移除尾部广告
     */
    public void removeTailAd() {
        // Only non-template ads are stopped here. Template ads are left alone, and they are the
        // only ones startAdVideo restarts.
        if (mVideoEndAdManager != null && !mVideoEndAdManager.isTemplateAd()) {
            mVideoEndAdManager.stopAd();
        }
    }

    public void resume() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
        mVideoEndAdManager.resume();
    }

    public void setAdEventCallBack(VideoAdController.AdStateListener listener) {
        if (mVideoEndAdManager != null) {
            mVideoEndAdManager.setListener(listener);
        }
    }

    public void setCp(String cp) {
        // Null or empty cp is ignored. Otherwise mData must already be set by setVideoData,
        // because the value is written onto the model.
        if (TextUtils.isEmpty(cp)) {
            return;
        }
        mData.setCp(cp);
        mVideoController.setTag(R.id.key_tag_ad_cp_api, cp);
    }

    public void setGuestureEnable(boolean guestureEnable) {
        mVideoController.setNormalGestureEnable(guestureEnable);
    }

    public void setMute(boolean isMute) {
        if (mVideoView != null) {
            mVideoView.setMute(isMute);
        }
    }

    public void setPath(String path) {
        mVideoView.setPath(path);
    }

    public void setThumbImage(String cover) {
        // Loads the cover URL into the controller's thumb image view.
        ImageLoader.loadImage(getContext(), cover, mVideoController.getThumb());
        ImageLoader.loadImage(getContext(), cover, mVideoController.getThumb());
    }

    public void setTopTitle(String title) {
        mVideoController.setTopTitle(title);
    }

    public void setVideoData(HomeVideoModel model) {
        mData = model;
        if (model.getWidth() > 0 && model.getHeight() > 0) {
            // For example, 1920 x 1080 gives a ratio of about 1.78. A missing or non-positive
            // dimension falls back to 0 below.
            float radius = (float) model.getWidth() / (float) model.getHeight();
            setRadius(radius);
        } else {
            setRadius(0);
        }
        List<Image> images = model.getImages();
        if (model instanceof ShortVideoInFeedModel) {
            mPlayerBg.setVisibility(VISIBLE);
            if (images != null && !images.isEmpty()) {
                // The load is posted to run later on the UI thread. The thumb must be an
                // ImageViewKK, or the cast throws.
                post(() -> {
                    ((ImageViewKK) mVideoController.getThumb()).setImageSize(model.getWidth(), model.getHeight());
                    // Skipped when the context is already destroyed, so no load is started for a
                    // dead screen.
                    if (!ImageLoader.checkContextDestroy(getContext())) {
                        ImageLoader.loadImageCustomScale(getContext(), images.get(0).url, mVideoController.getThumb());
                        ImageLoader.loadImageCustomScale(getContext(), images.get(0).url, mVideoController.getThumb());
                        // At a ratio of 2.39 or more, the background is plain white. Otherwise it
                        // is loaded from the first cover image, with R.color.white also passed.
                        if (mRadius >= 2.39) {
                            ImageLoader.loadImage(getContext(), R.color.white, mPlayerBg);
                        } else {
                            ImageLoader.loadImage(getContext(), images.get(0).url, R.color.white, mPlayerBg, true);
                        }
                    }
                });
            }
        } else {
            if (images != null && !images.isEmpty()) {
                setThumbImage(images.get(0).url);
            } else {//清空封面
                mVideoController.getThumb().setImageDrawable(null);
            }
        }
        // Headers come from NHVideoPlayerHelper for this URL. Unlike CircleVideoLayout, the video
        // id here is the model id, not the URL.
        mVideoView.setUrl(model.getVideoUrl(), NHVideoPlayerHelper.getInstance().getHeader(model.getVideoUrl()));
        mVideoView.setOriginUrl(model.getVideoUrl());
        mVideoView.setTag(model);
        mVideoView.setVideoId(model.getId());
        mVideoView.setTitle(model.getTitle());
        // Registers this layout as a listener; the existence check stops rebinding from adding it
        // twice.
        addOnVideoStateChangeListener(this);
        mVideoController.setLockVisiable(false);
        // Multiplied by 1000 as a long, so 90 becomes 90000 and large values cannot overflow int.
        mVideoController.setDuraing(model.getDuration() * 1000L);
        mVideoController.setPlayAmount(model.getVideoPlayCnt());
        mVideoController.setTag(model);
        // Gestures are turned off again for each newly bound video.
        setGuestureEnable(false);
        mVideoEndAdManager.setModel(model);
        // Stopping right after setting the model clears any tail ad left from an earlier binding.
        mVideoEndAdManager.stopAd();
    }

    public void setVideoScale(int videoScale) {
        if (mVideoView != null) {
            mVideoView.setScreenScale(videoScale);
        }
    }

    public void start() {
        // Toggles only when not playing, so a call during playback does not pause.
        if (mVideoController != null && !isPlaying()) {
            mVideoController.doPauseResume();
        }
    }

    public void startAdVideo() {
        // Has no effect unless the current ad is a template ad.
        if (mVideoEndAdManager != null && mVideoEndAdManager.isTemplateAd()) {
            mVideoEndAdManager.restartAd();
        }
    }

    public void stop() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        if (mVideoEndAdManager != null) {
            mVideoEndAdManager.stopAd();
        }
    }

    /**
     * Overload that accepts styled text for the controller's top title.
     */
    public void setTopTitle(CharSequence topTitle) {
        mVideoController.setTopTitle(topTitle);
    }
}
