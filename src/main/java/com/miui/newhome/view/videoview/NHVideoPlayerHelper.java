/*
 * Holds process-wide video helpers: the request headers for a video URL and the stored time the
 * traffic tip was last shown. NHBaseVideoController reads and writes that time through the lazily
 * created single instance.
 */
package com.miui.newhome.view.videoview;

import android.text.TextUtils;

import com.miui.newhome.config.Constants;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class NHVideoPlayerHelper {

    /**
     * Resets the stored tip time to 0 under any of the three process conditions. This lets the tip
     * appear again on the first eligible call after the instance is created.
     */
    private NHVideoPlayerHelper() {
        if ((AppUtil.isDecoupled() && AppUtil.isFeedProcess())
                || (!AppUtil.isDecoupled())
                || (Constants.IS_XINRE)) {
            saveShowTipTime(0);
        }
    }

    private final String KEY_NH_VIDEO_SHOW_TRAFFIC_TIME = "key_nh_video_show_traffic_time";

    private static NHVideoPlayerHelper mInstance;

    /**
     * Returns a referer header equal to the URL itself unless the URL is empty or starts with
     * either of the two CDN prefixes, in which case it returns null.
     */
    public Map<String, String> getHeader(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl) && (!videoUrl.startsWith("http://static.video-cdn.example") && !videoUrl.startsWith("https://static.video-cdn.example"))) {
            Map<String, String> headers = new HashMap<>();
            headers.put(NetApi.refererHeader, videoUrl);
            return headers;
        }
        return null;
    }

    private void addShowTipTime(long time) {
        PreferenceUtil.getGlobalInstance().setLong(KEY_NH_VIDEO_SHOW_TRAFFIC_TIME, time);
    }

    public long getShowTipTime() {
        return PreferenceUtil.getGlobalInstance().getLong(KEY_NH_VIDEO_SHOW_TRAFFIC_TIME, 0);
    }


    public void saveShowTipTime(long time) {
        addShowTipTime(time);
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public synchronized static NHVideoPlayerHelper getInstance() {
        if (null == mInstance) {
            mInstance = new NHVideoPlayerHelper();
        }
        return mInstance;
    }
}
