/*
 * Static constants holding the ids, read from R, of the views in the player's center window:
 * fast-forward, speed, brightness and volume.
 */
package com.galterex.pro.player;

import com.qxr.feed.R;

/**
 * View ids of the player's center window.
 */
public final class ViewIds {
    public static final int fastforward_current = R.id.fastforward_current;
    public static final int fastforward_duraing = R.id.fastforward_duraing;
    public static final int fastforward_progress_bar = R.id.fastforward_progress_bar;
    public static final int lottie_speed_view = R.id.lottie_speed_view;
    public static final int progress_brightness = R.id.progress_brightness;
    public static final int progress_volume = R.id.progress_volume;
    public static final int rl_video_fastforward = R.id.rl_video_fastforward;
    public static final int speed_layout = R.id.speed_layout;

    /**
     * The private constructor keeps the class from being instantiated; only its static fields are
     * used.
     */
    private ViewIds() {
    }
}
