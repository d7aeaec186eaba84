/*
 * Reports ad events to one or two analytics channels. track2, also reached through track3 and
 * track4, gives each event a fresh random uniqueId and picks the channels from the ad's tracking
 * strategy: the analytics SDK, OneTrackHelper, or both. When both run, injectSource rewrites the
 * monitor URLs separately for each channel, so each copy carries its own source tag and the shared
 * uniqueId.
 */
package com.miui.newhome.ad;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.ad.Parameter;
import com.miui.home.feed.ui.listcomponets.adgame.AdContentInterface;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.statistics.OneTrackHelper;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.MapUtils;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AdTracker {

    static {
        Analytics.getInstance(ApplicationUtil.getApplication()).setDebugOn(false);
        Analytics.getInstance(ApplicationUtil.getApplication()).setBasicMode(BasicModeSettings.INSTANCE.isBasicModeEnabled());
    }

    public static void track4(String eventType, AdContentInterface adContentInterface) {
        track2(eventType, adContentInterface, null, null);
    }

    /**
     * adTrackInfo is a one-item list holding {ex: id}, followed by uniqueId. The caller's params
     * are merged last, so they can replace either key.
     */
    private static void trackOneTrack(String eventType, String id, String uniqueId, Map<String, String> params, List<String> urlList) {
        HashMap<String, Object> common = new HashMap<>(MapUtils.getHashMapWithExpectedSize(4));
        List<HashMap<String, String>> adTrackInfo = new ArrayList<>();
        HashMap<String, String> item = new HashMap<>(MapUtils.getHashMapWithExpectedSize(1));
        item.put("ex", id);
        adTrackInfo.add(item);
        common.put("adTrackInfo", adTrackInfo);
        common.put("uniqueId", uniqueId);
        if (params != null) {
            common.putAll(params);
        }
        // Only VIEW and CLICK are lower-cased, e.g. CLICK becomes click. Other event types pass
        // through unchanged.
        String action;
        if ("VIEW".equals(eventType) || "CLICK".equals(eventType)) {
            action = eventType.toLowerCase();
        } else {
            action = eventType;
        }
        OneTrackHelper.trackAdOneTrack2(action, common, urlList);
    }

    public static void track3(String eventType, AdContentInterface adContentInterface, Map<String, String> params) {
        track2(eventType, adContentInterface, params, null);
    }

    /**
     * Strategy checkdata sends to both channels with the same uniqueId. useonetrack sends only
     * through OneTrackHelper with the URLs untouched. Any other strategy, or a null parameter,
     * sends only through the SDK.
     */
    public static void track2(String type, AdContentInterface adContentInterface, Map<String, String> paramMap, List<String> monitorUrls) {
        Parameter parameter = adContentInterface.getParameter();
        String uniqueId = UUID.randomUUID().toString();
        if (parameter != null) {
            if (TextUtils.equals("checkdata", parameter.getTrackingStrategy())) {
                trackSdk(type, adContentInterface.getId(), uniqueId, paramMap, injectSource(monitorUrls, uniqueId, "sdk"));
                trackOneTrack(type, adContentInterface.getId(), uniqueId, paramMap, injectSource(monitorUrls, uniqueId, "onetrack"));
            } else if (TextUtils.equals("useonetrack", parameter.getTrackingStrategy())) {
                trackOneTrack(type, adContentInterface.getId(), uniqueId, paramMap, monitorUrls);
            } else {
                trackSdk(type, adContentInterface.getId(), uniqueId, paramMap, monitorUrls);
            }
        } else {
            trackSdk(type, adContentInterface.getId(), uniqueId, paramMap, monitorUrls);
        }
    }

    /**
     * Adds ex, uniqueId, every param, and the monitor URLs when present, then tracks the action
     * under AdEventConfig.eventKey.
     */
    private static void trackSdk(String type, String id, String uniqueId, Map<String, String> params, List<String> urlList) {
        AdAction adAction = Actions.newAdAction(type);
        adAction.addParam("ex", id);
        adAction.addParam("uniqueId", uniqueId);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                adAction.addParam(entry.getKey(), entry.getValue());
            }
        }
        if (urlList != null) {
            adAction.addAdMonitor(urlList);
        }
        Analytics.getInstance(ApplicationUtil.getApplication()).getTracker(AdEventConfig.eventKey).track("com.miui.systemAdSolution", adAction);
    }

    /**
     * A null or empty list is returned unchanged. Every source=_ and uniqueId=_ placeholder is
     * replaced, but only in URLs containing the monitor-check host.
     */
    private static List<String> injectSource(List<String> monitorUrls, String uniqueId, String source) {
        if (ListUtil.isEmpty(monitorUrls)) {
            return monitorUrls;
        }
        List<String> result = new ArrayList<>();
        List<String> secondResult = new ArrayList<>();
        // Example: for [A, B] where only B contains the host, sdk gets [A, B with source=sdk] and
        // onetrack gets [B with source=onetrack].
        for (String s : monitorUrls) {
            if (s.contains("monitor-check.ad.example")) { // onetrack监测
                if (s.contains("source=_")) {
                    s = s.replace("source=_", "source=" + source);
                }
                if (s.contains("uniqueId=_")) {
                    s = s.replace("uniqueId=_", "uniqueId=" + uniqueId);
                }
                secondResult.add(s);
            }
            result.add(s);
        }
        if ("sdk".equals(source)) {
            return result;
        }
        return secondResult;
    }

    /**
     * Returns null for a null model or an empty package name. Otherwise returns one entry, keyed
     * app_status when di is true and appStatus when false, with the value installed or
     * notInstalled.
     */
    public static Map<String, String> getInstallStatusParams(AdModel model, boolean di) {
        if(model == null || TextUtils.isEmpty(model.packageName)){
            return null;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(di ? "app_status":"appStatus", AppUtil.isAppInstalled(ApplicationUtil.getApplication(), model.packageName) ? "installed" : "notInstalled");
        return params;
    }
}
