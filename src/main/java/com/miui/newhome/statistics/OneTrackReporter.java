/*
 * Sends tracking calls to a tracker chosen by style. trackOneTrack reads the current home feed
 * style, sending 6, 2 and 3 to the feed-specific trackers and any other style to OneTrackUtil.
 * trackOneTrackFinally uses the style the caller passes. Ad events always go to OneTrackUtil. The
 * routing matches the TransmitService stub case for case.
 */
package com.miui.newhome.statistics;

import android.text.TextUtils;

import com.miui.entertain.feed.utils.EntertainTracker;
import com.miui.entertain.feed.utils.KsVideoTracker;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrack;
import com.miui.newhome.base.Settings;
import com.miui.newhome.util.OneTrackUtil;
import com.xiaomi.onetrack.ServiceQualityEvent;

import java.util.List;
import java.util.Map;

public class OneTrackReporter implements OneTrackSink {

    @Override
    public void clearFilter2(int style) {
        // Style 2 flushes pending entertainment events and style 3 clears the video-feed filter;
        // any other style is a no-op.
        switch (style) {
            case 2:
                EntertainTracker.getInstance().flushPendingEvents();
                break;
            case 3:
                EntertainVideoFeedOneTrack.getInstance().clearFilter(style);
                break;
        }
    }

    @Override
    public void trackServiceQualityEvent2(ServiceQualityEvent event) {
        // Without a OneTrack instance in OneTrackUtil nothing is sent, even for style 2, which
        // uses EntertainTracker's own instance.
        if (OneTrackUtil.getOneTrack() == null) {
            return;
        }
        final int curHomeFeedStyle = Settings.getHomeFeedStyle();
        // Only styles 0 and 2 send; styles 3 and 6 drop service-quality events.
        switch (curHomeFeedStyle) {
            case 0:
                OneTrackUtil.getOneTrack().trackServiceQualityEvent(event);
                break;
            case 2:
                EntertainTracker.oneTrack.trackServiceQualityEvent(event);
                break;
        }
    }

    @Override
    public void trackAdOneTrack(String eventName, Map<String, Object> map, List<String> trackUrls) {
        // Ad events ignore the feed style; empty names are dropped.
        if (!TextUtils.isEmpty(eventName)) {
            OneTrackUtil.getInstance().trackAdEvent(eventName, map, trackUrls);
        }
    }

    @Override
    public void trackOneTrack(String eventName, Map<String, Object> map) {
        if (!TextUtils.isEmpty(eventName)) {
            // 按当前首页信息流样式分发埋点
            final int curHomeFeedStyle = Settings.getHomeFeedStyle();
            // Style is read on each call; for example, style 3 also passes the style number on to
            // EntertainVideoFeedOneTrack.
            switch (curHomeFeedStyle) {
                case 6:
                    KsVideoTracker.getInstance().track(eventName, map);
                    break;
                case 2:
                    EntertainTracker.getInstance().trackEvent(eventName, map);
                    break;
                case 3:
                    EntertainVideoFeedOneTrack.getInstance().trackEvent(eventName, map, curHomeFeedStyle);
                    break;
                default:
                    OneTrackUtil.getInstance().trackEvent(eventName, map);
                    break;
            }
        }

    }

    @Override
    public void trackOneTrackFinally(String appId, Map<String, Object> params, int style) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // Styles other than 6, 2, 3 and 0 fall through and drop the event, unlike trackOneTrack,
        // which has a default branch.
        switch (style) {
            case 6:
                KsVideoTracker.getInstance().track(appId, params);
                break;
            case 2:
                EntertainTracker.getInstance().trackEvent(appId, params);
                break;
            case 3:
                EntertainVideoFeedOneTrack.getInstance().trackEvent(appId, params, style);
                break;
            case 0:
                OneTrackUtil.getInstance().trackEvent(appId, params);
                break;
        }
    }

    @Override
    public void trackPlainTextEvent(String eventName, String extra) {

    }
}
