/*
 * Chooses which visible feed item's video to auto-play in a CommonRecyclerViewAdapter. The shorter
 * overloads fill defaults of zero headers, zero margins and the "wifi" type, then all reach the
 * five-argument method. That method optionally requires Wi-Fi, maps adapter positions to data
 * indexes by subtracting headers, scans the visible range bottom-up measuring how much of each
 * video player is on screen, and calls playVideo on the item with the largest share.
 */
package com.miui.newhome.util;

import android.text.TextUtils;
import android.view.View;

import com.miui.home.feed.ui.listcomponets.circle.IPostVideo;
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter;
import com.xiaomi.feed.core.vo.BaseViewObject;

public class VideoUtil {

    /**
     * Compared by toString against the type string: "wifi" demands a Wi-Fi connection, while
     * "bothWifiAndMobile" or any other string skips that check.
     */
    public enum TYPE {
        wifi,
        bothWifiAndMobile
    }

    public static void autoPlayVideo(CommonRecyclerViewAdapter adapter, String type) {
        autoPlayVideo(adapter, 0, type);
    }

    public static void autoPlayVideo(CommonRecyclerViewAdapter adapter, int headerViewCount) {
        autoPlayVideo(adapter, headerViewCount, TYPE.wifi.toString());
    }

    public static void autoPlayVideo(CommonRecyclerViewAdapter adapter, int headerViewCount, String type) {
        autoPlayVideo(adapter, headerViewCount, 0, 0, type);
    }

    public static void autoPlayVideo(CommonRecyclerViewAdapter adapter, int headerViewCount, int topMargin, int botMargin) {
        autoPlayVideo(adapter, headerViewCount, topMargin, botMargin, TYPE.wifi.toString());
    }

    public static void autoPlayVideo(CommonRecyclerViewAdapter adapter, int headerViewCount, int topMargin, int botMargin, String type) {
        if (TextUtils.equals(TYPE.wifi.toString(), type)) {
            if (!NetworkUtil.getSavedNetWorkStatus().isWifiConnected()) return;
        }
        if (adapter == null || adapter.getDataList().isEmpty() || adapter.getDataList().get(0) == null) {
            return;
        }

        int startIndex = adapter.getFirstVisibleItemIndex();
        int endIndex = adapter.getLastVisibleItemIndex();

        // The start index is shifted only when above 0, so index 0 stays 0 while the end is always
        // shifted. Example: one header with positions 0 to 4 visible scans data indexes 0 to 3.
        if (headerViewCount > 0 && startIndex > 0) {
            startIndex = startIndex - headerViewCount;
        }
        if (headerViewCount > 0) {
            endIndex = endIndex - headerViewCount;
        }
        // Example: one header and only position 0 visible gives start 0 and end -1, so the scan is
        // narrowed to index 0.
        if (endIndex == -1 && startIndex != -1) {
            endIndex = startIndex;
        }

        int playIndex = -1;
        float maxPercent = 0;
        // The strict greater-than means that on a tie the item nearer the end, found first, keeps
        // the spot, and a player with 0 visible never wins because maxPercent starts at 0.
        for (int i = endIndex; i >= startIndex; i--) {
            BaseViewObject baseViewObject = adapter.getViewObject(i);
            if (!(baseViewObject instanceof IPostVideo)) continue;
            if (!((IPostVideo)baseViewObject).isVideoPost()) continue;

            IPostVideo postVideo = (IPostVideo)baseViewObject;
            View view = postVideo.getVideoPlayer();

            float viewPercent;
            // Only the first and last rows can sit under the top or bottom bars, so the margins
            // are applied just to them; when start equals end only the top margin is used.
            if (i == startIndex) {
                viewPercent = ViewUtil.getViewShowByPercent(view, topMargin, 0);
            } else if (i == endIndex) {
                viewPercent = ViewUtil.getViewShowByPercent(view, 0, botMargin);
            } else {
                viewPercent = ViewUtil.getViewShowByPercent(view);
            }
            if (viewPercent > maxPercent) {
                maxPercent = viewPercent;
                playIndex = i;
            }
        }
        if (playIndex > -1) {
            BaseViewObject baseViewObject = adapter.getViewObject(playIndex);
            if (baseViewObject instanceof IPostVideo) {
                if (((IPostVideo)baseViewObject).isVideoPost()) {
                    IPostVideo postVideo = (IPostVideo)baseViewObject;
                    postVideo.playVideo();
                }
            }
        }
    }
}
