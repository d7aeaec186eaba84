/*
 * Hosts a video player view with a cover image and a controller, and sizes itself from the video's
 * aspect ratio. initView inflates the layout and builds one looping player configuration.
 * setVideoData must run before playback, since it sets the ratio, loads the cover and background,
 * and hands the URL, configuration and controller to the video view. Playback, mute, full-screen
 * and back-press calls are forwarded to the video view or the controller, most of them guarded
 * against a missing one. onMeasure turns the stored ratio into a height for the measured width,
 * and the playable flag decides whether touches reach the children.
 */
package com.miui.newhome.view.videoview;

import android.content.Context;
import android.graphics.Typeface;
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
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.galterex.pro.config.ExoMediaPlayer;
import com.galterex.pro.config.PlayerOptions;
import com.galterex.pro.listener.VideoViewStateListener;
import com.qxr.feed.R;

import java.util.List;

public class CoverVideoLayout2 extends FrameLayout implements VideoViewStateListener {
    /**
     * Video width divided by height, set only through setRadius; zero means the ratio is unknown
     * and onMeasure falls back to its default height.
     */
    private float mRadius;
    /**
     * Screen scale from setVideoScale; onMeasure treats the value 8 specially when the ratio is at
     * most 0.75.
     */
    private int mScreenScale;
    private NewHomeVideoView mVideoView;
    private PostVideoController mVideoController;
    /**
     * Built once in initView and given to the video view on every setVideoData call.
     */
    private PlayerOptions mConfig;
    /**
     * When false, dispatchTouchEvent drops all touches.
     */
    private boolean mPlayable = true;
    private ImageView mPlayerBg;

    public CoverVideoLayout2(@NonNull Context context) {
        this(context, null);
    }

    public CoverVideoLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverVideoLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // The inflated layout is attached to this view, so player_view and iv_player_bg are
        // children found through it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dk_video_cover_layout2, this, true);
        mVideoView = view.findViewById(R.id.player_view);
        mPlayerBg = view.findViewById(R.id.iv_player_bg);
        mVideoController = new PostVideoController(getContext());
        // Looping, low latency, keep-screen-on and an ExoMediaPlayer instance are all fixed here;
        // later calls only reuse mConfig.
        PlayerOptions.OptionsBuilder builder = new PlayerOptions.OptionsBuilder();
        builder.withLooping();
        builder.withLowLatency();
        builder.withKeepScreenOn();
        ExoMediaPlayer player = new ExoMediaPlayer(getContext());
        builder.withPlayer(player);
        mConfig = builder.build();
    }

    private void setRadius(float radius) {
        // Zero or negative ratios collapse to 0 so onMeasure uses its default height.
        if (radius <= 0) {
            mRadius = 0;
        } else {
            mRadius = radius;
        }
    }

    public void addOnVideoStateChangeListener(VideoViewStateListener listener) {
        // The existence check keeps repeated setVideoData calls, which re-add this layout each
        // time, from registering the same listener twice.
        if (mVideoView != null && !mVideoView.isOnVideoViewStateChangeListenerExists(listener)) {
            mVideoView.addOnVideoViewStateChangeListener(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without dispatching means no child sees the event and it is reported
        // unhandled, so the parent can act on it.
        if (mPlayable) {
            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void doStartStopFullScreen() {
        if (mVideoView != null) {
            mVideoView.startStopFullScreen();
        }
    }

    public int getCurrentPlayState() {
        if (mVideoView != null) {
            return mVideoView.getCurrentPlayState();
        }
        return -1;
    }

    public boolean isFullScreen() {
        if (mVideoView != null) {
            return mVideoView.isFullScreen();
        }
        return false;
    }

    public boolean isPlaying() {
        if (mVideoView != null) {
            return mVideoView.isPlaying();
        }
        return false;
    }

    public boolean onBackPressed() {
        if (mVideoController != null) {
            return mVideoController.onBackPressed();
        }
        return false;
    }

    /**
     * Width comes from the parent spec and height from mRadius, then both are passed on as
     * EXACTLY. For width 1080: ratio 0 gives 0.56 × 1080 = 604; ratio 1.0 gives 1080; ratio 1.2
     * gives 0.75 × 1080 = 810; ratio 1.78 gives 1080 × 9 / 16 = 607.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height;
        if (mRadius <= 0) {
            height = (int) (.56f * width);
        } else if (mScreenScale == 8 && mRadius <= 0.75f) {
            height = width;
        } else if (mRadius <= 0.5625 || mRadius <= 1.0f) {
            height = width;
        } else if (mRadius <= 1.333333) {
            height = (int) (0.75f * width);
        } else if (mRadius <= 1.777778) {
            height = (int) (width * 9 / 16f);
        } else if (mRadius <= 2.39) {
            height = (int) (width * 9 / 16f);
        } else {
            height = (int) (width * 9 / 16f);
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    public void playVideo() {
        if (mVideoController != null) {
            mVideoController.playVideo();
        }
    }

    public void playable(boolean playable) {
        mPlayable = playable;
    }

    public void release() {
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    public void removeOnVideoStateChangeListener(VideoViewStateListener listener) {
        if (mVideoView != null) {
            mVideoView.removeOnVideoViewStateChangeListener(listener);
        }
    }

    public void resume() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    public void setController(PostVideoController.IPostVideoController action) {
        mVideoController.setController(action);
    }

    public void setGuestureEnable(boolean enable) {
        mVideoController.setNormalGestureEnable(enable);
    }

    public void setMute(boolean b) {

        // Mute goes to both the video view and the controller so their mute states agree.
        if (mVideoView != null) {
            mVideoView.setMute(b);
        }
        if (mVideoController != null) {
            mVideoController.setMute(b);
        }
    }

    /**
     * Relies on mVideoController, mVideoView and mPlayerBg set up by initView; the controller's
     * thumb must be an ImageViewKK or the casts here and in setVideoScale throw
     * ClassCastException.
     */
    public void setVideoData(final HomeVideoModel model) {
        // Both sides must be positive to form a ratio; for 1920 by 1080, mRadius becomes about
        // 1.778.
        if (model.getWidth() > 0 && model.getHeight() > 0) {
            setRadius(model.getWidth() * 1.0f / model.getHeight());
        } else {
            setRadius(0f);
        }
        final List<Image> images = model.getImages();
        // The thumb gets the image size before any load so its own onMeasure can size it by that
        // ratio.
        if (images != null && !images.isEmpty() && images.size() > 0) {
            ((ImageViewKK) mVideoController.getThumb()).setImageSize(model.getWidth(), model.getHeight());
            // post defers the image loads to the view's message queue, after the current call
            // returns.
            post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.loadImageCustomScale(getContext(), images.get(0).url, mVideoController.getThumb());
                    ImageLoader.loadImageCustomScale(getContext(), images.get(0).url, mVideoController.getThumb());
                    // For ratios of 2.39 and wider the background is only the colour resource;
                    // otherwise the cover image is loaded into it along with that colour.
                    if (mRadius >= 2.39) {
                        ImageLoader.loadImage(getContext(), R.color.black_no_dark, mPlayerBg);
                    } else {
                        ImageLoader.loadImage(getContext(), images.get(0).url, R.color.black_no_dark, mPlayerBg, true);
                    }
                }
            });
        } else {
            // Without images the thumb and background are cleared so no earlier image remains.
            mVideoController.getThumb().setImageDrawable(null);
            if (mVideoController.getThumb() != null) {
                mVideoController.getThumb().setImageDrawable(null);
            }
            mPlayerBg.setImageDrawable(null);
        }

        mVideoView.setPlayerConfig(mConfig);
        mVideoView.setUrl(model.getVideoUrl(), NHVideoPlayerHelper.getInstance().getHeader(model.getVideoUrl()));
        mVideoView.setTag(model);
        mVideoView.setVideoId(model.getId());
        mVideoView.setTitle(model.getTitle());
        mVideoView.setVideoController(mVideoController);

        addOnVideoStateChangeListener(this);
        // The 1000L factor makes the product long, so large durations cannot overflow int.
        mVideoController.setDuraing(model.getDuration() * 1000L);
        // If the font cannot be loaded the exception is swallowed and both time labels keep their
        // current font.
        try {
            Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.mitype_demibold);
            mVideoController.setDuraingFont(typeface);
            mVideoController.setCurrTimeFont(typeface);
        } catch (Exception e) {
        }
        mVideoController.setTag(model);
        // Gestures start disabled for every newly bound video.
        setGuestureEnable(false);
    }

    public void setVideoScale(int scale) {
        // Stored for onMeasure and passed to the thumb for its own measuring; nothing here
        // requests a new layout.
        mScreenScale = scale;
        if (mVideoView != null) {
            mVideoView.setScreenScale(scale);
            ((ImageViewKK) mVideoController.getThumb()).setScreenScale(scale);
        }
    }

    public void setVideoSingleTapListener(PostVideoController.SingleTapListener singleTapListener) {
        mVideoController.setSingleTapListener(singleTapListener);
    }

    public void start() {
        // doPauseResume toggles, so the isPlaying check keeps start from pausing a running video.
        if (mVideoController != null && !isPlaying()) {
            mVideoController.doPauseResume();
        }
    }

    public void stop() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    @Override
    public void onPlayStateChanged(int playState, String url) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }
}
