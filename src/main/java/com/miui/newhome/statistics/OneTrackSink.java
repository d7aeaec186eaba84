/*
 * Declares the tracking entry points OneTrackReporter implements: filter clearing, service-quality
 * events, ad events, style-routed events, events for an explicit style, and plain-text events.
 */
package com.miui.newhome.statistics;

import com.xiaomi.onetrack.ServiceQualityEvent;

import java.util.List;
import java.util.Map;

public interface OneTrackSink {

    void clearFilter2(int style);

    void trackServiceQualityEvent2(ServiceQualityEvent event);

    void trackAdOneTrack(String eventName, Map<String, Object> map, List<String> trackUrls);

    void trackOneTrack(String eventName, Map<String, Object> map);

    void trackOneTrackFinally(String appId, Map<String, Object> params, int style);

    void trackPlainTextEvent(String eventName, String paramsJson);
}
