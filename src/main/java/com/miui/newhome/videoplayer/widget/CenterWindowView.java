/*
 * A centered overlay for the video player that shows one of four panels at a time: volume,
 * brightness, seek progress, or the speed-up animation. Each show or set method makes its own
 * panel visible and hides the other three, so callers only choose which panel to update. Views are
 * inflated and looked up once in the constructor, which also sets up the speed animation. Hiding
 * the whole view plays an exit animation, and the seek panel hides itself three seconds after it
 * appears.
 */
package com.miui.newhome.videoplayer.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.galterex.pro.player.AnimIds;
import com.galterex.pro.player.DrawableIds;
import com.galterex.pro.player.LayoutIds;
import com.galterex.pro.player.ViewIds;

import java.util.Formatter;
import java.util.Locale;

/**
 * 视频播放器中央小窗口
 * 音量调节，亮度调节，快进快退，加速播放
 */

public class CenterWindowView extends LinearLayout {

    private CircleProgressView volumeProgress, brightnessProgress;

    private RelativeLayout fastForwardLayout;

    private TextView fastForwardDuration, fastForwardCurrent;

    private ProgressBar fastForwardProgress;

    private RelativeLayout speedLayout;

    private LottieAnimationView speedAnimation;

    public CenterWindowView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as the root attaches the layout here, so the returned view is this
        // container.
        View view = inflater.inflate(LayoutIds.dkplayer_layout_center_window_new, this);
        volumeProgress = view.findViewById(ViewIds.progress_volume);
        brightnessProgress = view.findViewById(ViewIds.progress_brightness);

        fastForwardLayout = view.findViewById(ViewIds.rl_video_fastforward);
        fastForwardDuration = fastForwardLayout.findViewById(ViewIds.fastforward_duraing);
        fastForwardCurrent = fastForwardLayout.findViewById(ViewIds.fastforward_current);
        fastForwardProgress = fastForwardLayout.findViewById(ViewIds.fastforward_progress_bar);
        speedLayout = view.findViewById(ViewIds.speed_layout);
        speedAnimation = view.findViewById(ViewIds.lottie_speed_view);
        //长按加速播放的动图
        speedAnimation.setImageAssetsFolder("images");
        // Lottie loads frame images from the images asset folder and the animation from data.json
        // in assets.
        speedAnimation.setAnimation("data.json");
    }

    public void showSpeed() {		//长按加速播放时出现该视图
        speedLayout.setVisibility(VISIBLE);
        brightnessProgress.setVisibility(GONE);
        fastForwardLayout.setVisibility(GONE);
        volumeProgress.setVisibility(GONE);
        // The animation loops until hideSpeed cancels it.
        speedAnimation.loop(true);
        speedAnimation.playAnimation();
    }

    public void setBrightness(float progress) {
        if (brightnessProgress == null) {
            return;
        }
        if (brightnessProgress.getVisibility() != VISIBLE) {
            brightnessProgress.setVisibility(VISIBLE);
        }
        if (fastForwardLayout.getVisibility() == VISIBLE) {
            fastForwardLayout.setVisibility(GONE);
        }
        if (volumeProgress.getVisibility() == VISIBLE) {
            volumeProgress.setVisibility(GONE);
        }
        if (speedLayout.getVisibility() == VISIBLE) {
            speedLayout.setVisibility(GONE);
        }
        brightnessProgress.setProgress(progress);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Either hidden state, GONE or INVISIBLE, starts the exit animation after the new
        // visibility is applied; making the view visible starts none.
        if (visibility != VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), AnimIds.dkplayer_anim_center_view);
            this.startAnimation(animation);
        }
    }

    public void setVolume(float progress) {
        if (volumeProgress == null) {
            return;
        }
        if (volumeProgress.getVisibility() != VISIBLE) {
            volumeProgress.setVisibility(VISIBLE);
        }
        if (fastForwardLayout.getVisibility() == VISIBLE) {
            fastForwardLayout.setVisibility(GONE);
        }
        if (brightnessProgress.getVisibility() == VISIBLE) {
            brightnessProgress.setVisibility(GONE);
        }
        if (speedLayout.getVisibility() == VISIBLE) {
            speedLayout.setVisibility(GONE);
        }
        volumeProgress.setProgress(progress);
        // Zero or negative progress switches the icon to the muted one, and any positive value
        // uses the volume-up icon.
        if (progress <= 0) {
            volumeProgress.setAttributeResourceId(DrawableIds.dkplayer_volume_off_white);
        } else {
            volumeProgress.setAttributeResourceId(DrawableIds.dkplayer_volume_up_white);
        }
    }

    public void hideSpeed() {
        // Hides all four panels, not just the speed one, and stops the looping animation.
        speedLayout.setVisibility(GONE);
        brightnessProgress.setVisibility(GONE);
        fastForwardLayout.setVisibility(GONE);
        volumeProgress.setVisibility(GONE);
        speedAnimation.cancelAnimation();
    }

    public void showFastForward(int duration, int allDuration) {
        // A non-positive total is rejected here, before the percentage division below.
        if (fastForwardLayout == null || allDuration <= 0) {
            return;
        }
        // The three-second hide is scheduled only when the panel turns visible. Repeated calls
        // while it is showing do not extend it, so the panel hides three seconds after it first
        // appears.
        if (fastForwardLayout.getVisibility() != VISIBLE) {
            fastForwardLayout.setVisibility(VISIBLE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The hide is skipped when the context is not an Activity or the Activity is
                    // already destroyed.
                    if(getContext() instanceof Activity && !((Activity) getContext()).isDestroyed()) {
                        fastForwardLayout.setVisibility(GONE);
                    }
                }
            }, 3000);
        }
        if (volumeProgress.getVisibility() == VISIBLE) {
            volumeProgress.setVisibility(GONE);
        }
        if (brightnessProgress.getVisibility() == VISIBLE) {
            brightnessProgress.setVisibility(GONE);
        }
        if (speedLayout.getVisibility() == VISIBLE) {
            speedLayout.setVisibility(GONE);
        }

        fastForwardCurrent.setText(formatTime(duration));
        fastForwardDuration.setText("/" + formatTime(allDuration));
        // Integer percentage: 45000 ms of 180000 ms gives 4500000 / 180000 = 25.
        fastForwardProgress.setProgress(duration * 100 / allDuration);
    }

    /**
     * Milliseconds are truncated to whole seconds, and hours appear only when non-zero. Example:
     * 3725000 ms is 3725 s, which gives 1:02:05, while 65000 ms gives 01:05.
     */
    protected String formatTime(int timeMs) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }
}
