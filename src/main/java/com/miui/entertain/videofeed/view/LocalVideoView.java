/*
 * Plays video in a FrameLayout container that holds either a SurfaceView or a TextureView, chosen
 * by mPlayerConfig.useSurfaceView when initPlayer runs. Full screen works by moving that container
 * out of this view and into the activity's decor view, then back again. The system bars, the
 * screen-on flag and the window brightness are changed along with the move. State changes go to
 * the video controller first and then to each registered VideoViewStateListener. A SurfaceTexture
 * is kept while the TextureView is detached, so the same surface can be reattached after the
 * container is moved.
 */
package com.miui.entertain.videofeed.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.VideoProgressManager;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.view.videoview.BaseVideoView;
import com.miui.newhome.view.videoview.ResizeSurfaceView;
import com.miui.newhome.view.videoview.ResizeTextureView;
import com.miui.newhome.view.videoview.videocontroller.BaseVideoController;
import com.galterex.pro.listener.VideoViewStateListener;

import java.util.List;

/**
 * 全屏逻辑接管到该view
 */

public class LocalVideoView extends BaseVideoView {

    /**
     * The display view sits inside this container, and full screen moves this container, not this
     * view.
     */
    protected FrameLayout mPlayerContainer;
    protected ResizeTextureView mTextureView;
    /**
     * Held from the first onSurfaceTextureAvailable until the display is rebuilt or release()
     * runs; while it is non-null it is put back on the TextureView each time the view reattaches.
     */
    protected SurfaceTexture mSurfaceTexture;
    protected ResizeSurfaceView mSurfaceView;

    /**
     * Guards startFullScreen and stopFullScreen, so each one acts only when called from the
     * opposite state.
     */
    protected boolean mIsFullScreen; //是否全屏
    protected boolean mExitFullScreenModeWhenCompletion = true; //全屏时播放完成，是否退出全屏

    /**
     * The SCREEN_SCALE_* values are passed to setScreenScale and on to the resize views;
     * mCurrentScreenScale is applied again whenever the video size changes.
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;

    protected int mCurrentScreenScale = SCREEN_SCALE_DEFAULT;

    /**
     * Holds width then height; both stay 0 until the first onVideoSizeChanged.
     */
    protected int[] mVideoSize = {0, 0};

    //16:9
    public static final int SCREEN_SCALE_16_9 = 1;

    //4:3
    public static final int SCREEN_SCALE_4_3 = 2;

    //撑满整个view
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;

    //原始比例
    public static final int SCREEN_SCALE_ORIGINAL = 4;

    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public static final int SCREEN_SCALE_SMART_CENTER_CROP = 6;

    public static final int SCREEN_SCALE_KK = 7;
    public static final int SCREEN_SCALE_KK2 = 8;
    /**
     * Third condition, after mIsFullScreen and mExitFullScreenModeWhenCompletion, for leaving full
     * screen in onCompletion.
     */
    public boolean isLoop = true;

    private static final String TAG = "NewHomeVideoView";

    public LocalVideoView(@NonNull Context context) {
        this(context, null);
    }

    public LocalVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from the constructor, so the container exists before initPlayer adds a display view to
     * it.
     */
    protected void initView() {
        mPlayerContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mPlayerContainer, params);
    }

    @Override
    protected void initPlayer() {
        // The base class sets up the player first; the display callbacks below then hand their
        // surface or holder to mMediaPlayer.
        super.initPlayer();
        addDisplay();
    }

    /**
     * Also called by retry, which rebuilds the display before preparing again.
     */
    protected void addDisplay() {
        if (mPlayerConfig.useSurfaceView) {
            addSurfaceView();
        } else {
            addTextureView();
        }
    }

    private void addTextureView() {
        // The old texture is released and cleared so the new view's first availability callback
        // takes the else branch and gives the player a fresh Surface.
        mPlayerContainer.removeView(mTextureView);
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mTextureView = new ResizeTextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                LogUtil.d(TAG, "onSurfaceTextureAvailable() called with: surfaceTexture = [" + surfaceTexture + "], width = [" + width + "], height = [" + height + "]");
                // On a later attach, for example after the container moves into the decor view,
                // the retained texture is put back, so the player keeps drawing into the Surface
                // it already has.
                if (mSurfaceTexture != null) {
                    mTextureView.setSurfaceTexture(mSurfaceTexture);
                } else {
                    mSurfaceTexture = surfaceTexture;
                    mMediaPlayer.setSurface(new Surface(surfaceTexture));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                LogUtil.d(TAG, "onSurfaceTextureDestroyed() called with: mSurfaceTexture = " + (mSurfaceTexture == null));
                // Returning false while a texture is held stops TextureView from releasing it,
                // which is what makes reattaching possible; once release() has cleared the field,
                // true lets the framework free it.
                return mSurfaceTexture == null;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Index 0 puts the display beneath any other children of the container.
        mPlayerContainer.addView(mTextureView, 0, params);
    }

    private void addSurfaceView() {
        mPlayerContainer.removeView(mSurfaceView);
        mSurfaceView = new ResizeSurfaceView(getContext());
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                // The holder is handed over on every surfaceChanged; the null check covers a
                // callback that arrives while no player exists.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(surfaceHolder);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
        mSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mPlayerContainer.addView(mSurfaceView, 0, params);
    }

    @Override
    protected void startFirstPlay() {
        // The shared player is released before the network check, so it is released even when
        // checkNetwork stops the start.
        if (mPlayerConfig.releasePreviousPlayer) {
            VideoViewManager.instance().releaseVideoPlayer();
        }

        // Here checkNetwork always returns false, so playback goes on; a subclass that returns
        // true ends startFirstPlay before the base class starts anything.
        if (checkNetwork()) {
            return;
        }
        super.startFirstPlay();
    }

    protected boolean checkNetwork() {
        return false;
    }


    @Override
    public void startFullScreen() {
        if (mIsFullScreen) return;

        ViewGroup decorView = getDecorView();
        if (decorView == null) {
            return;
        }
        LogUtil.i("newHomeVideo", " startFullScreen decorView.getWidth() = " + decorView.getWidth() + " decorView.getHeight() = " + decorView.getHeight());
        mIsFullScreen = true;
        hideSysBar(decorView);
        // A view can have only one parent, so the container must leave this view before it is
        // added to the decor view, or addView would throw.
        removeView(mPlayerContainer);

        decorView.addView(mPlayerContainer);
        // The screen is kept on while in full screen, whatever the play state.
        keepScreenOn(true);

        // 全屏状态
        setPlayerState(11);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        if (mVideoController != null) {
            mVideoController.startFullScreen();
        }
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public void stopFullScreen() {
        if (!mIsFullScreen) return;
        ViewGroup decorView = getDecorView();
        if (decorView == null) return;
        LogUtil.i("newHomeVideo", "decorView.getWidth() = " + decorView.getWidth() + "stopFullScreen decorView.getHeight() = " + decorView.getHeight());
        mIsFullScreen = false;
        showSysBar(decorView);
        // This is the reverse of the reparenting in startFullScreen, in the same remove-then-add
        // order.
        decorView.removeView(mPlayerContainer);
        addView(mPlayerContainer);
        // Outside full screen, screen-on follows playback.
        if (isPlaying()) {
            keepScreenOn(true);
        } else {
            keepScreenOn(false);
        }

        mPlayerContainer.setBackgroundColor(Color.TRANSPARENT);

        // 普通状态
        setPlayerState(10);
        // -1 scaled by 1/255 gives a negative brightness, which the window treats as "use the
        // preferred brightness", so any override made in full screen is dropped.
        setBrightness(getActivity(), -1);
        if (mVideoController != null) {
            mVideoController.stopFullScreen();
        }

        // Orientation is reset to portrait each time full screen ends.
        mCurrentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    }

    /**
     * The controller's context is tried first, then this view's own; the result can be null when
     * neither leads to an Activity.
     */
    protected Activity getActivity() {
        Activity activity = null;
        if (mVideoController != null) {
            activity = PlayerUtils.scanForActivity(mVideoController.getContext());
        }
        if (activity == null) {
            activity = PlayerUtils.scanForActivity(getContext());
        }
        return activity;
    }

    protected ViewGroup getDecorView() {
        Activity activity = getActivity();
        if (activity == null) return null;
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    private void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0–255 onto 0–1; for example, 255 gives 1.0 and 128 gives about 0.50.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

    private void showSysBar(ViewGroup decorView) {
        int uiOptions = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Only the two flags set by hideSysBar are cleared; other visibility bits are kept.
            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(uiOptions);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void hideSysBar(ViewGroup decorView) {
        int uiOptions = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // With IMMERSIVE_STICKY, a swipe shows the bars for a moment and they then hide again
            // without clearing the flags.
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(uiOptions);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    protected void keepScreenOn(boolean on) {
        super.keepScreenOn(on);
        // The container is set as well, because in full screen it hangs under the decor view
        // rather than under this view.
        mPlayerContainer.setKeepScreenOn(on);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // All three flags must hold; otherwise the view stays in full screen after completion.
        if (mIsFullScreen && mExitFullScreenModeWhenCompletion && isLoop) {
            startStopFullScreen();
        }
    }

    /**
     * 设置播放完成时退出全屏
     */
    @Override
    public void setExitFullScreenWhenCompletion(boolean exit) {
        mExitFullScreenModeWhenCompletion = exit;
    }

    @Override
    public void release() {
        // One try covers every step, so an exception in super.release() skips detaching the views
        // and releasing the texture.
        try {
            super.release();
            mPlayerContainer.removeView(mTextureView);
            mPlayerContainer.removeView(mSurfaceView);
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMirrorRotation(boolean enable) {
        if (mTextureView != null) {
            // A scaleX of -1 flips the picture horizontally; only the TextureView path is
            // affected.
            mTextureView.setScaleX(enable ? -1 : 1);
        }
    }

    public Bitmap doScreenShot() {
        // Returns null when no TextureView has been created, as on the SurfaceView path.
        return mTextureView != null ? mTextureView.getBitmap() : null;
    }

    @Override
    public void retry() {
        addDisplay();
        // The display is rebuilt first so the new prepare gets a new surface or holder.
        startPrepare(true);
    }

    @Override
    public void setScreenScale(int screenScale) {
        // The field is updated at once, so onVideoSizeChanged uses the new scale even before the
        // posted task runs.
        mCurrentScreenScale = screenScale;
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            // The SurfaceView is checked first; the TextureView is used only when no SurfaceView
            // exists.
            if (mSurfaceView != null) {
                mSurfaceView.setScreenScale(screenScale);
            } else if (mTextureView != null) {
                mTextureView.setScreenScale(screenScale);
            }
        });
    }

    @Override
    public void setPlayState(int playState, String fromTag) {
        // The state is stored, then sent to the controller, then to each listener in list order.
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        if (mOnVideoViewStateChangeListeners != null) {
            for (VideoViewStateListener listener : mOnVideoViewStateChangeListeners) {
                listener.onPlayStateChanged(playState, fromTag);
            }
        }
    }

    @Override
    protected void setPlayerState(int normal) {
        // Same order as setPlayState: store, then controller, then each listener.
        mCurrentPlayerState = normal;
        if (mVideoController != null) {
            mVideoController.setPlayerState(normal);
        }
        if (mOnVideoViewStateChangeListeners != null) {
            for (VideoViewStateListener listener : mOnVideoViewStateChangeListeners) {
                listener.onPlayerStateChanged(normal);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        mVideoSize[0] = videoWidth;
        mVideoSize[1] = videoHeight;
        // The scale is applied before the size, so the resize view sizes itself with the current
        // mode.
        if (mPlayerConfig.useSurfaceView) {
            mSurfaceView.setScreenScale(mCurrentScreenScale);
            mSurfaceView.setVideoSize(videoWidth, videoHeight);
        } else {
            mTextureView.setScreenScale(mCurrentScreenScale);
            mTextureView.setVideoSize(videoWidth, videoHeight);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // 视频旋转角度变化
        if (what == 10001) {
            if (mTextureView != null) {
                // extra is passed straight to setRotation as degrees.
                mTextureView.setRotation(extra);
            }

        }
    }

    /**
     * 强制暂停播放
     */
    public void pauseAnyWay() {
        // Does nothing when no player exists, so no progress is saved and the screen-on flag is
        // left as it is.
        if (mMediaPlayer == null) return;
        if (mVideoController != null) {
            mVideoController.userCurrentAction = 1003;
        }
        mMediaPlayer.pause();
        // 暂停状态
        setPlayState(4, "pause");

        if (mPlayerConfig.enableSaveProgress) {
            // With progress saving on, the current position is stored as both the resume point and
            // the maximum progress for this video id.
            VideoProgressManager.getInstance().add(getVideoId(), mCurrentPosition);
            VideoProgressManager.getInstance().addMaxProgress(getVideoId(), mCurrentPosition);
        }

        keepScreenOn(false);
    }
}
