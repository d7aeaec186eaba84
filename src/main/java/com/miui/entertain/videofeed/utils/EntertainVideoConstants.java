/*
 * Holds one string key constant; the private constructor blocks instantiation.
 */
package com.miui.entertain.videofeed.utils;

public class EntertainVideoConstants {
    public static final String KEY_ENTERTAIN_GUIDE_FIRST_SHOW = "key_entertain_guide_first_show";

    private EntertainVideoConstants() {
    }
}
