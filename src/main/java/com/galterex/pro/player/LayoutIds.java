package com.galterex.pro.player;

import com.qxr.feed.R;

/**
 * Layouts of the player's center window.
 */
public final class LayoutIds {
    public static final int dkplayer_layout_center_window_new = R.layout.dkplayer_layout_center_window_new;

    private LayoutIds() {
    }
}
