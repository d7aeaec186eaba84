/*
 * Static constants holding the two volume drawable ids from R, one for the muted icon and one for
 * the unmuted one.
 */
package com.galterex.pro.player;

import com.qxr.feed.R;

/**
 * Drawables of the player's center window.
 */
public final class DrawableIds {
    public static final int dkplayer_volume_off_white = R.drawable.dkplayer_volume_off_white;
    public static final int dkplayer_volume_up_white = R.drawable.dkplayer_volume_up_white;

    private DrawableIds() {
    }
}
