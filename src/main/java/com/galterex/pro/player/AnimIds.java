package com.galterex.pro.player;

import com.qxr.feed.R;

/**
 * Animations of the player's center window.
 */
public final class AnimIds {
    public static final int dkplayer_anim_center_view = R.anim.dkplayer_anim_center_view;

    private AnimIds() {
    }
}
