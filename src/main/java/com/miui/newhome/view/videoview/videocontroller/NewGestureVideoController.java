/*
 * Turns touches on the video controller layer into playback actions. initView installs a touch
 * listener that sends every event to a GestureDetector, whose GestureListener calls the tap,
 * double-tap, long-press and slide hooks. A slide only records a target position, and the seek is
 * made once, on ACTION_UP or ACTION_CANCEL. onDown takes a snapshot of the stream volume and the
 * window brightness. Each scroll then applies the whole movement since the finger went down to
 * that snapshot, so steps don't add up twice. The first scroll of a gesture fixes whether it
 * drives seek, brightness or volume until the next down.
 */
package com.miui.newhome.view.videoview.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.newhome.util.PlayerUtils;
import com.miui.newhome.videoplayer.widget.CenterWindowView;
import com.miui.newhome.videoplayer.widget.StatusView;
import com.miui.newhome.view.videoview.BaseVideoView;

/**
 * 带手势的控制层：单击显示或隐藏控制层，双击暂停或继续，长按倍速播放；
 * 横向滑动调进度，左半边竖向滑动调亮度，右半边竖向滑动调音量，调节时中央显示CenterWindowView
 */
public abstract class NewGestureVideoController extends BaseVideoController {
    /**
     * Speed held during a long press; onCancelLongPress goes back to mCurrentSpeed, not to a fixed
     * 1.0, so a speed set elsewhere survives the press.
     */
    private static final float LONG_PRESS_SPEED = 2.0f;

    protected boolean mIsGestureEnabled = true;
    /**
     * When set, the touch listener returns false before the detector sees the event, so that event
     * triggers no gesture, no pending seek and no long-press release.
     */
    protected boolean mDisableGestureAllFunction;
    /**
     * Set by slideToChangePosition; while true, the next ACTION_UP or ACTION_CANCEL seeks to
     * mSeekPosition and clears it. startFirstPlay also clears it.
     */
    protected boolean mNeedSeek;
    protected boolean isLongPress;
    protected float mCurrentSpeed = 1.0f;
    protected StatusView mStatusView;
    protected CenterWindowView mCenterView;

    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    /**
     * Baselines read in onDown; brightness and volume slides add their total movement to these
     * rather than to the live values.
     */
    private int mStreamVolume;
    private float mBrightness;
    private int mSeekPosition;
    /**
     * True from onDown until the first onScroll of the gesture picks the slide mode.
     */
    private boolean mFirstTouch;
    /**
     * At most one of these three flags is set per gesture, and onDown clears all of them.
     */
    private boolean mChangePosition;
    private boolean mChangeBrightness;
    private boolean mChangeVolume;

    public NewGestureVideoController(@NonNull Context context) {
        super(context);
    }

    public NewGestureVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewGestureVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mStatusView = new StatusView(getContext());
        mCenterView = new CenterWindowView(getContext());
        mCenterView.setVisibility(GONE);
        // Added once and centred; it stays GONE until a slide or a long press shows it.
        addView(mCenterView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
        setOnTouchListener((v, event) -> {
            if (mDisableGestureAllFunction) {
                return false;
            }
            boolean handled = mGestureDetector.onTouchEvent(event);
            int action = event.getAction();
            // Release or cancel ends the gesture: the centre view hides, a pending seek goes to
            // the player, and a held long press drops back to the normal speed.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                hideCenterView();
                if (mNeedSeek && mMediaPlayer != null) {
                    mMediaPlayer.seekTo(mSeekPosition);
                    mNeedSeek = false;
                }
                if (isLongPress) {
                    onCancelLongPress();
                }
            }
            // onDown returns true, so the detector reports the down as handled and the view keeps
            // receiving the rest of the gesture.
            return handled;
        });
    }

    public void hideCenterView() {
        if (mCenterView != null && mCenterView.getVisibility() == VISIBLE) {
            mCenterView.setVisibility(GONE);
        }
    }

    @Override
    public void startFirstPlay() {
        hideCenterView();
        // A new first play drops any seek chosen before it, so the next release doesn't jump.
        mNeedSeek = false;
    }

    /**
     * 单击：切换控制层的显示
     */
    public void singleTapConfirmed() {
        // mTapEnable off leaves the controller layer as it is.
        if (!mTapEnable) {
            return;
        }
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }

    public void actionDown(float x, float y) {
    }

    public void doubleTab(float x, float y) {
        // Ignored while the controller is locked.
        if (!mIsLocked) {
            doPauseResume();
        }
    }

    /**
     * 长按：播放中按LONG_PRESS_SPEED倍速播放，松手后恢复
     */
    public void longPress() {
        // Only a playing, unlocked player speeds up; otherwise isLongPress stays false and the
        // release does nothing extra.
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying() || mIsLocked) {
            return;
        }
        isLongPress = true;
        mMediaPlayer.setSpeed(LONG_PRESS_SPEED);
        mCenterView.setVisibility(VISIBLE);
        mCenterView.showSpeed();
    }

    protected void onCancelLongPress() {
        // Returns early unless a long press is active, so repeated calls change nothing.
        if (!isLongPress) {
            return;
        }
        isLongPress = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(mCurrentSpeed);
        }
        mCenterView.hideSpeed();
        hideCenterView();
    }

    /**
     * @param deltaX 手指横向移动的距离，向右为正；滑过整个控制层对应整段视频
     */
    protected void slideToChangePosition(float deltaX) {
        if (mMediaPlayer == null) {
            return;
        }
        int width = getMeasuredWidth();
        int duration = (int) mMediaPlayer.getDuration();
        int position = (int) mMediaPlayer.getCurrentPosition();
        // Example: width 1000, duration 600000, position 120000 and deltaX 250 give 250 / 1000 *
        // 600000 + 120000 = 270000. Math.max(width, 1) avoids dividing by zero before layout.
        int newPosition = (int) (deltaX / Math.max(width, 1) * duration + position);
        // Clamped to 0..duration, so a long drag past either edge stops at the start or at the
        // end.
        newPosition = Math.max(0, Math.min(newPosition, duration));
        mCenterView.setVisibility(VISIBLE);
        mCenterView.showFastForward(newPosition, duration);
        // Only remembered here; the touch listener seeks on release.
        mSeekPosition = newPosition;
        mNeedSeek = true;
    }

    /**
     * @param deltaY 手指竖向移动的距离，向上为正；滑过整个控制层高度对应亮度从0到1
     */
    protected void slideToChangeBrightness(float deltaY) {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Brightness is a window attribute, so with no Activity the slide does nothing.
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Example: mBrightness 0.5, height 800 and deltaY 200 give 0.5 + 200 / 800 = 0.75.
        float brightness = mBrightness + deltaY / Math.max(getMeasuredHeight(), 1);
        brightness = Math.max(0.01f, Math.min(brightness, 1.0f));
        // Clamped to 0.01..1.0 and set on this window only, which overrides the system brightness
        // for it.
        attributes.screenBrightness = brightness;
        activity.getWindow().setAttributes(attributes);
        mCenterView.setVisibility(VISIBLE);
        // Shown as a percentage, so 0.75 shows as 75.
        mCenterView.setBrightness(brightness * 100);
    }

    /**
     * @param deltaY 手指竖向移动的距离，向上为正；滑过整个控制层高度对应音量从0到最大
     */
    protected void slideToChangeVolume(float deltaY) {
        if (mAudioManager == null) {
            return;
        }
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: mStreamVolume 5, maximum 15, height 900 and deltaY 300 give 5 + 300 / 900 * 15
        // = 10.
        float volume = mStreamVolume + deltaY / Math.max(getMeasuredHeight(), 1) * maxVolume;
        volume = Math.max(0, Math.min(volume, maxVolume));
        // Flags 0 sets the volume without the system volume panel. The cast truncates, so 10.9
        // sets 10.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
        mCenterView.setVisibility(VISIBLE);
        // The zero check keeps a stream with no volume steps from showing 0 / 0 as NaN.
        mCenterView.setVolume(maxVolume == 0 ? 0 : volume / maxVolume * 100);
    }

    /**
     * 出错或需要用户确认时，在控制层底部显示状态视图
     *
     * @return 状态视图是否由本次调用显示
     */
    public boolean showStatusView() {
        if (mStatusView == null) {
            return false;
        }
        if (mStatusView.getParent() == null) {
            // Added on the first show at index 0, so it is drawn beneath the views added before it
            // while filling the controller.
            addView(mStatusView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mStatusView.getVisibility() == VISIBLE) {
            // An already visible view returns false, so the caller can tell a fresh show from a
            // repeated one.
            return false;
        }
        mStatusView.setVisibility(VISIBLE);
        return true;
    }

    public void hideStatusView() {
        if (mStatusView != null) {
            mStatusView.setVisibility(GONE);
        }
    }

    /**
     * 隐藏状态视图，返回它之前是否在显示
     */
    protected boolean hideStatusViewVisibleStartPlayButton() {
        // Read before hiding, because hideStatusView always sets GONE.
        boolean visible = mStatusView != null && mStatusView.getVisibility() == VISIBLE;
        hideStatusView();
        return visible;
    }

    public void showStartPlayButton() {
    }

    protected void hideStartPlayButton() {
    }

    public void onCompletion() {
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Each new touch starts a fresh gesture: the mode flags are cleared and the volume and
            // brightness baselines are captured.
            mFirstTouch = true;
            mChangePosition = false;
            mChangeBrightness = false;
            mChangeVolume = false;
            if (mAudioManager != null) {
                mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            Activity activity = PlayerUtils.scanForActivity(getContext());
            mBrightness = activity == null ? 0.5f : activity.getWindow().getAttributes().screenBrightness;
            // A negative screenBrightness means the window follows the system setting
            // (BRIGHTNESS_OVERRIDE_NONE is -1), so 0.5 is used as the starting point.
            if (mBrightness < 0) {
                mBrightness = 0.5f;
            }
            actionDown(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            singleTapConfirmed();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doubleTab(e.getX(), e.getY());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            longPress();
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Slides are ignored when there is no down event, when gestures are turned off, or
            // while the controller is locked.
            if (e1 == null || !mIsGestureEnabled || mIsLocked) {
                return false;
            }
            float deltaX = e2.getX() - e1.getX();
            // Screen Y grows downward, so e1 minus e2 makes an upward slide positive.
            float deltaY = e1.getY() - e2.getY();
            if (mFirstTouch) {
                // distanceX and distanceY cover only the step since the previous scroll event, so
                // the mode rests on that first step, and a tie counts as horizontal. A vertical
                // first step at x 700 of width 1000 lands on the right half and drives volume.
                mChangePosition = Math.abs(distanceX) >= Math.abs(distanceY);
                if (!mChangePosition) {
                    if (e2.getX() > getMeasuredWidth() / 2f) {
                        mChangeVolume = true;
                    } else {
                        mChangeBrightness = true;
                    }
                }
                mFirstTouch = false;
            }
            if (mChangePosition) {
                slideToChangePosition(deltaX);
            } else if (mChangeBrightness) {
                slideToChangeBrightness(deltaY);
            } else if (mChangeVolume) {
                slideToChangeVolume(deltaY);
            }
            return true;
        }
    }

    /**
     * 播放完成时另外回调onCompletion
     */
    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // Every other state goes only to the base class.
        if (playState == BaseVideoView.STATE_PLAYBACK_COMPLETED) {
            onCompletion();
        }
    }
}
