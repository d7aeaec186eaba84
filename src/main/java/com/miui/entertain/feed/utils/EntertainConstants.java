package com.miui.entertain.feed.utils;

import com.qxr.feed.R;

import java.util.HashMap;
import java.util.Map;

public class EntertainConstants {

    /**
     * Maps a home-feed style code to its setting title and icon. Both maps use the same keys, so a new
     * style must be added to both.
     */
    public static class HomeFeedSources {
        public static final Map<Integer, Integer> homeFeedTitles = new HashMap<Integer, Integer>(){
            {
                put(0, R.string.setting_homefeed_normal);
                put(2, R.string.setting_homefeed_entertain);
                put(3, R.string.setting_homefeed_entertain_video_style);
                // Styles 3 and 6 share one icon but keep separate titles.
                put(6, R.string.setting_homefeed_ks_video_style);
            }
        };
        public static final Map<Integer, Integer> homeFeedIcons = new HashMap<Integer, Integer>(){
            {
                put(0, R.drawable.ic_feed_style_normal);
                put(2, R.drawable.ic_entertain_style);
                put(3, R.drawable.ic_entertain_video_style);
                put(6, R.drawable.ic_entertain_video_style);
            }
        };
    }
}
