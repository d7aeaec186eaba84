/*
 * Keeps the entertain feed's sound settings in local preferences through PreferenceUtil. Each
 * getter and setter pair shares one private key. Getters fall back to false, other or 0 when
 * nothing has been stored yet.
 */
package com.miui.entertain.videofeed.utils;

import android.content.Context;

import com.miui.newhome.util.PreferenceUtil;

public class EntertainVoicePreference {
    public static final long MILLIS_IN_FUTURE = 3000;
    /**
     * These are the values expected by setVoiceOpenStyle. It stores any string it is given;
     * getVoiceOpenStyle returns other until a value is set.
     */
    public static final String OPEN_TYPE_VIDEO_SLIDE = "video_slide";
    public static final String OPEN_TYPE_ICON_CLICK = "icon";
    public static final String OPEN_TYPE_OTHER = "other";
    public static final String OPEN_TYPE_VOLUME_KEYS = "volume_keys";
    public static final String OPEN_TYPE_AUTO_OPEN = "auto_open";
    private static final String KEY_ENTERTAIN_VOICE_OPEN = "key_entertain_voice_open";
    private static final String KEY_ENTERTAIN_VOICE_OPEN_TYPE = "key_entertain_voice_open_type";
    private static final String KEY_ENTERTAIN_SHOW_VOICE_OPEN_COUNTDOWN = "key_entertain_show_voice_count_down";
    private static final String KEY_ENTERTAIN_MULTI_TASK_LIKE_PLAY_PAGE = "key_entertain_multitask_like_play_page";
    private static final String KEY_ENTERTAIN_SOUND_ICON_CLICK = "key_entertain_sound_icon_click";
    private static final String KEY_ENTERTAIN_SYSTEM_VOLUME = "key_entertain_system_volume";

    /**
     * Sound counts as off until setVoiceState(true) has been stored.
     */
    public static boolean getVoiceState(Context context) {
        return PreferenceUtil.getLocalInstance().getBoolean(KEY_ENTERTAIN_VOICE_OPEN, false);
    }

    public static void setVoiceState(Context context, boolean open) {
        PreferenceUtil.getLocalInstance().setBoolean(KEY_ENTERTAIN_VOICE_OPEN, open);
    }

    public static boolean isShowVoiceOpenAnim() {
        return PreferenceUtil.getLocalInstance().getBoolean(KEY_ENTERTAIN_SHOW_VOICE_OPEN_COUNTDOWN, false);
    }

    /**
     * The flag is stored as passed and read back by isShowVoiceOpenAnim under the countdown key.
     */
    public static void setShowVoiceOpenAnim(boolean isEnd) {
        PreferenceUtil.getLocalInstance().setBoolean(KEY_ENTERTAIN_SHOW_VOICE_OPEN_COUNTDOWN, isEnd);
    }

    public static boolean isMultiEnterTaskLikePlay() {
        return PreferenceUtil.getLocalInstance().getBoolean(KEY_ENTERTAIN_MULTI_TASK_LIKE_PLAY_PAGE, false);
    }

    public static void setMultiEnterTaskLikePlay(boolean isMultiEnter) {
        PreferenceUtil.getLocalInstance().setBoolean(KEY_ENTERTAIN_MULTI_TASK_LIKE_PLAY_PAGE, isMultiEnter);
    }

    public static boolean isSoundClickedOpenIcon() {
        return PreferenceUtil.getLocalInstance().getBoolean(KEY_ENTERTAIN_SOUND_ICON_CLICK, false);
    }

    public static void setSoundClickedOpenIcon(boolean isSoundOpen) {
        PreferenceUtil.getLocalInstance().setBoolean(KEY_ENTERTAIN_SOUND_ICON_CLICK, isSoundOpen);
    }

    public static String getVoiceOpenStyle(Context context) {
        return PreferenceUtil.getLocalInstance().getString(KEY_ENTERTAIN_VOICE_OPEN_TYPE, OPEN_TYPE_OTHER);
    }

    public static void setVoiceOpenStyle(Context context, String type) {
        PreferenceUtil.getLocalInstance().setString(KEY_ENTERTAIN_VOICE_OPEN_TYPE, type);
    }

    /**
     * Returns true when the stored volume is 0 or was never set. For example, after
     * setSystemVolume(5) it returns false, and any non-zero value, including a negative one,
     * counts as not muted.
     */
    public static boolean isSystemVolumeMute() {
        return PreferenceUtil.getLocalInstance().getInt(KEY_ENTERTAIN_SYSTEM_VOLUME, 0) == 0;
    }

    public static void setSystemVolume(int volume) {
        PreferenceUtil.getLocalInstance().setInt(KEY_ENTERTAIN_SYSTEM_VOLUME, volume);
    }

}
