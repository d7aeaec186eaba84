/*
 * Feed video view: it puts a texture or surface display inside an inner container and moves that
 * container into the activity's decor view for full screen. initPlayer and retry both call
 * addDisplay, so each new or reset player gets a fresh display view, and release removes it again.
 * Before the first play the shared VideoViewManager records this view, after optionally releasing
 * the previous player. Completion can leave full screen. Raw player states from
 * onOriginalEventInfo go straight to the controller and listeners without changing
 * mCurrentPlayState.
 */
package com.miui.newhome.view.videoview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galterex.pro.listener.VideoViewStateListener;
import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.view.videoview.videocontroller.NewGestureVideoController;

/**
 * 信息流中的视频播放器：TextureView（或按配置用SurfaceView）显示画面，全屏时把画面容器移到Activity的DecorView上，
 * 可按设备方向自动进出全屏
 */
public class NewHomeVideoView extends BaseVideoView {
    /**
     * Holds the display view and, in full screen, the controller as well. This is the view that
     * moves between this layout and the decor view.
     */
    protected FrameLayout mPlayerContainer;
    protected ResizeTextureView mTextureView;
    /**
     * Kept from the first time the texture becomes available, and put back when the TextureView is
     * attached again, so the picture survives a move between parents.
     */
    protected SurfaceTexture mSurfaceTexture;
    protected ResizeSurfaceView mSurfaceView;
    protected boolean mIsFullScreen;
    protected boolean mExitFullScreenModeWhenCompletion = true;
    /**
     * The last scale passed to setScreenScale, applied again on each video size change.
     */
    protected int mCurrentScreenScale;
    protected String mOriginUrl;
    protected String mPath;

    public NewHomeVideoView(@NonNull Context context) {
        this(context, null);
    }

    public NewHomeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewHomeVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created once here and reused for the whole life of the view.
        mPlayerContainer = new FrameLayout(getContext());
        addView(mPlayerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 视频所在页面的原始地址
     */
    public void setOriginUrl(String originUrl) {
        mOriginUrl = originUrl;
    }

    /**
     * 打点用的页面路径
     */
    public void setPath(String path) {
        mPath = path;
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        // The display is added after the player exists, so the surface callbacks have a player to
        // hand the surface to.
        addDisplay();
    }

    protected void addDisplay() {
        if (mPlayerConfig.useSurfaceView) {
            addSurfaceView();
        } else {
            addTextureView();
        }
    }

    private void addTextureView() {
        // The old TextureView is dropped and any kept texture released, so the new view starts
        // from the surface it is given.
        mPlayerContainer.removeView(mTextureView);
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mTextureView = new ResizeTextureView(getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                // A kept texture is put back instead of adopting the new one. This happens when
                // the TextureView is attached again, such as when the container moves into or out
                // of the decor view.
                if (mSurfaceTexture != null) {
                    mTextureView.setSurfaceTexture(mSurfaceTexture);
                } else if (mMediaPlayer != null) {
                    // On first availability the texture is kept and the player gets a Surface
                    // wrapping it. If there is no player yet, nothing is kept.
                    mSurfaceTexture = surfaceTexture;
                    mMediaPlayer.setSurface(new Surface(surfaceTexture));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // Returning false while a texture is kept tells TextureView not to release it.
                // Once release has cleared the field, returning true lets the system release it.
                return mSurfaceTexture == null;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
        // Index 0 places the display below anything else in the container, such as the controller
        // in full screen.
        mPlayerContainer.addView(mTextureView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void addSurfaceView() {
        mPlayerContainer.removeView(mSurfaceView);
        mSurfaceView = new ResizeSurfaceView(getContext());
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                // The holder is given to the player on each surfaceChanged, which follows
                // surfaceCreated, so size changes reach the player too.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            }
        });
        mSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        mPlayerContainer.addView(mSurfaceView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    protected void startFirstPlay() {
        // With this option set, the previously registered player is released first.
        if (mPlayerConfig.releasePreviousPlayer) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
        // A true result stops here, before the manager or the player is touched.
        if (checkNetwork()) {
            return;
        }
        VideoViewManager.instance().setCurrentVideoPlayer(this, mUrl, mOriginUrl);
        super.startFirstPlay();
    }

    /**
     * 移动网络下需要先提示用户时返回true，此时不开始播放
     */
    protected boolean checkNetwork() {
        return false;
    }

    /**
     * 停止播放并释放播放器，下次从头播放
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // The player is stopped before release. The zeroing below overrides the position that
            // release saved, so the next start begins at 0.
            mMediaPlayer.stop();
        }
        release();
        mCurrentPosition = 0;
    }

    @Override
    public void release() {
        super.release();
        // Both display views are removed, so the next initPlayer or retry builds a new one.
        // Clearing mSurfaceTexture lets the destroyed callback return true.
        mPlayerContainer.removeView(mTextureView);
        mPlayerContainer.removeView(mSurfaceView);
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    @Override
    public void retry() {
        // A fresh display view is added before the reset prepare, so the player gets a new surface
        // through the callbacks.
        addDisplay();
        startPrepare(true);
    }

    @Override
    public void startFullScreen() {
        ViewGroup decorView = getDecorView();
        // Does nothing when already in full screen or when no activity can be found.
        if (mIsFullScreen || decorView == null) {
            return;
        }
        mIsFullScreen = true;
        // The container and its display are moved rather than rebuilt. The kept SurfaceTexture is
        // reattached when the TextureView becomes available again in the decor view.
        removeView(mPlayerContainer);
        decorView.addView(mPlayerContainer);
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        if (mVideoController != null) {
            // The controller follows the container, so it stays on top of the full-screen picture.
            removeView(mVideoController);
            mPlayerContainer.addView(mVideoController);
        }
        // getActivity cannot be null here, since getDecorView already found an activity.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        keepScreenOn(true);
        setPlayerState(PLAYER_FULL_SCREEN);
        if (mVideoController != null) {
            mVideoController.startFullScreen();
        }
    }

    @Override
    public void stopFullScreen() {
        ViewGroup decorView = getDecorView();
        if (!mIsFullScreen || decorView == null) {
            return;
        }
        // Undoes startFullScreen in reverse: the controller leaves the container before the
        // container returns to this view.
        mIsFullScreen = false;
        if (mVideoController != null) {
            mPlayerContainer.removeView(mVideoController);
        }
        decorView.removeView(mPlayerContainer);
        // Index 0 puts the container back below the controller, which is added again after it.
        addView(mPlayerContainer, 0);
        if (mVideoController != null) {
            addView(mVideoController);
        }
        mPlayerContainer.setBackgroundColor(Color.TRANSPARENT);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The screen stays on only if playback is still running.
        keepScreenOn(isPlaying());
        // Resetting the requested orientation lets the device-angle logic enter full screen again
        // on the next landscape turn.
        mCurrentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setPlayerState(PLAYER_NORMAL);
        if (mVideoController != null) {
            mVideoController.stopFullScreen();
        }
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public void setExitFullScreenWhenCompletion(boolean exit) {
        mExitFullScreenModeWhenCompletion = exit;
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Only leaves full screen when the option is on; the base state change has already been
        // sent.
        if (mIsFullScreen && mExitFullScreenModeWhenCompletion) {
            stopFullScreen();
        }
    }

    protected Activity getActivity() {
        // Tries the controller's context first, then this view's own, and returns null when
        // neither leads to an activity.
        Activity activity = null;
        if (mVideoController != null) {
            activity = PlayerUtils.scanForActivity(mVideoController.getContext());
        }
        return activity != null ? activity : PlayerUtils.scanForActivity(getContext());
    }

    protected ViewGroup getDecorView() {
        Activity activity = getActivity();
        return activity == null ? null : (ViewGroup) activity.getWindow().getDecorView();
    }

    @Override
    protected void keepScreenOn(boolean on) {
        super.keepScreenOn(on);
        // The container needs the flag as well, since in full screen it is no longer inside this
        // view.
        mPlayerContainer.setKeepScreenOn(on);
    }

    @Override
    public void setScreenScale(int screenScale) {
        mCurrentScreenScale = screenScale;
        // Only one display is updated, and a surface view takes priority when both exist.
        if (mSurfaceView != null) {
            mSurfaceView.setScreenScale(screenScale);
        } else if (mTextureView != null) {
            mTextureView.setScreenScale(screenScale);
        }
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        // Each size change applies the stored scale again before passing on the new video size.
        if (mPlayerConfig.useSurfaceView && mSurfaceView != null) {
            mSurfaceView.setScreenScale(mCurrentScreenScale);
            mSurfaceView.setVideoSize(videoWidth, videoHeight);
        } else if (mTextureView != null) {
            mTextureView.setScreenScale(mCurrentScreenScale);
            mTextureView.setVideoSize(videoWidth, videoHeight);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // 视频旋转角度
        if (what == 10001 && mTextureView != null) {
            mTextureView.setRotation(extra);
        }
    }

    /**
     * 播放器上报的原始状态（-333缓冲中，-444就绪），不改变当前播放状态
     */
    @Override
    public void onOriginalEventInfo(boolean playWhenReady, int state) {
        setOriginPlayState(state);
    }

    protected void setOriginPlayState(int playState) {
        // Unlike setPlayState, mCurrentPlayState is not updated, so start, pause and resume ignore
        // these values. Listeners receive an empty tag.
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        for (VideoViewStateListener listener : mOnVideoViewStateChangeListeners) {
            listener.onPlayStateChanged(playState, "");
        }
    }

    /**
     * 用户是否点过返回竖屏；点过后不再随设备转到横屏自动进入全屏
     */
    public boolean isClickPortrait() {
        return mIsUserClick;
    }

    public void showStartPlayButton() {
        // Only this controller type has a start button; with any other controller the call does
        // nothing.
        if (mVideoController instanceof NewGestureVideoController) {
            ((NewGestureVideoController) mVideoController).showStartPlayButton();
        }
    }
}
