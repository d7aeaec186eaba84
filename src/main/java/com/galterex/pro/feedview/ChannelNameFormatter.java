/*
 * Turns a source code and a channel group id into a prefixed label: source 0 gives "main_" plus
 * the id, source 1 gives "video_" plus the id, a few ids are renamed first, and any other source
 * gives null.
 */
package com.galterex.pro.feedview;

import android.text.TextUtils;

public class ChannelNameFormatter {
    public static String formatChannelName(int newsStockSource, String channelGroupId) {
        // A null or empty id returns "" before the source is checked, so even an unknown source
        // gets "" here rather than null.
        if (TextUtils.isEmpty(channelGroupId)) {
            return "";
        }
        switch (newsStockSource) {
            case 0:
                String formattedName = channelGroupId;
                if (formattedName.equals("olympics_2021")) {
                    formattedName = "olympic";
                } else if (channelGroupId.equals("hotsoon_video")) {
                    formattedName = "minivideo";
                } else if (formattedName.equals("mivideo")) {
                    formattedName = "movie";
                }
                return "main_" + formattedName;
            case 1:
                String formattedVideoName = channelGroupId;
                if (formattedVideoName.equals("hotsoon_video")) {
                    formattedVideoName = "minivideo";
                } else if (formattedVideoName.contains("_video")) {
                    formattedVideoName = formattedVideoName.replace("_video", "");
                }
                return "video_" + formattedVideoName;
            default:
                return null;
        }
    }
}
