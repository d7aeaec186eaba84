/*
 * Exposes a bound service whose binder stub takes tracking, login and web-preload requests and
 * hands each one to in-process helpers. Most tracking calls pick a tracker by home feed style: 6,
 * 2 and 3 go to three separate feed trackers and any other style goes to OneTrackUtil. The Finally
 * variant uses the style the caller passes and drops unknown ones. The stub keeps no fields, so it
 * holds no state between calls.
 */
package com.miui.newhome.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.miui.entertain.feed.utils.EntertainTracker;
import com.miui.entertain.feed.utils.KsVideoTracker;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrack;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.PushManager;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.statistics.OneTrackHelper;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.OneTrackUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.webview.WebViewPreload;
import com.galterex.pro.ipc.TransmitInterface;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.ServiceQualityEvent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransmitService extends Service {
    private static final String TAG = "TransmitService";

    /**
     * A single stub, built with the service and handed out by onBind.
     */
    private TransmitInterface.TransmitStub mBinder = new TransmitInterface.TransmitStub() {

        @Override
        public void notifyFeedShowState(boolean isMainFeed, boolean isShowing) {

        }

        @Override
        public void loginSuccess() {
            // Refreshes the network session and runs push setup first, then, only when running
            // outside the main process, passes the login on through RemoteCallHelper.
            NetApi.refreshSession(null);
            PushManager.initPushIfMainProcess();
            if (!AppUtil.isMainProcess()) {
                RemoteCallHelper.getInstance().loginSuccess();
            }
        }

        @Override
        public void trackOneTrack(String eventName, Map map) {
            // Empty or null names are ignored. The style is read at call time, so an event sent
            // right after the style changes goes to the new tracker. For example, style 3 passes
            // the event and the style number to EntertainVideoFeedOneTrack, while style 0 or 5
            // falls through to OneTrackUtil.
            if (!TextUtils.isEmpty(eventName)) {
                // 按当前首页信息流样式分发埋点
                final int curHomeFeedStyle = Settings.getHomeFeedStyle();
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
        public void trackAdOneTrack(String eventName, Map map, List trackUrls) {
            // Ad events skip the style routing and always go to OneTrackUtil, carrying the track
            // URL list with them; empty names are dropped.
            if (!TextUtils.isEmpty(eventName)) {
                OneTrackUtil.getInstance().trackAdEvent(eventName, map, trackUrls);
            }
        }

        @Override
        public void trackEntertainFilters(int style) {
            // Only styles 2 and 3 do anything: 2 flushes pending entertainment events and 3 clears
            // the video-feed filter. Other values are ignored.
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
        public void trackNetAvaliable(String extra) {
            // Absent JSON fields take the opt defaults (empty string or 0). resulttype must match
            // a ResultType constant name exactly, because Enum.valueOf throws otherwise. Malformed
            // JSON, a null string and that throw are all caught here, so in those cases no event
            // is sent.
            try {
                JSONObject netExtra = new JSONObject(extra);
                ServiceQualityEvent exceptionEvent = new ServiceQualityEvent.Builder()
                        .setScheme(netExtra.optString("scheme"))
                        .setHost(netExtra.optString("host"))
                        .setPort(netExtra.optInt("port"))
                        .setPath(netExtra.optString("path"))
                        .setDuration(netExtra.optLong("duration"))
                        .setRequestTimestamp(netExtra.optLong("requesttimestamp"))
                        .setResultType(ServiceQualityEvent.ResultType
                                .valueOf(netExtra.optString("resulttype")))
                        .setResponseCode(netExtra.optInt("responsecode"))
                        .setStatusCode(netExtra.optInt("statuscode"))
                        .setExceptionTag(netExtra.optString("exceptiontag"))
                        .build();
                OneTrackHelper.trackServiceQuality(exceptionEvent);
            } catch (Exception e) {

            }
        }

        @Override
        public void trackOneTrackFinally(String appId, Map params, int style) {
            if (TextUtils.isEmpty(appId)) {
                return;
            }
            // Unlike trackOneTrack, the style comes from the caller and there is no default
            // branch. Only 6, 2, 3 and 0 send, so style 5 drops the event without notice.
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

        @Override
        public void prerenderUrls(String[] urls) {

        }

        @Override
        public void prefetchUrls(String[] urls) {

        }

        @Override
        public void preloadUrls(String[] urls) {
            // Android requires WebView work on the main thread, so the preload is posted there
            // instead of running on the thread that delivered the call.
            ThreadDispatcher.getInstance().postToMainThread(() -> WebViewPreload.preload(urls));
        }

        @Override
        public void setDebugModeEnabled(boolean enabled) {
            OneTrack.setDebugMode(enabled);
        }

        @Override
        public void trackSensorData(String type, String data) {

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same stub instance.
        return mBinder;
    }
}
