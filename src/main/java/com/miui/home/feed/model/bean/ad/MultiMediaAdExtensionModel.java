/*
 * Holds timer-based tracking data for a multimedia ad: a list of integer points and a map from
 * string keys to lists of monitor URLs. The getters return the stored references as they are, and
 * both are null until set.
 */
package com.miui.home.feed.model.bean.ad;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MultiMediaAdExtensionModel implements Serializable {
    private Map<String, List<String>> timerMonitorUrls;
    private List<Integer> timerPointList;

    public Map<String, List<String>> getTimerMonitorUrls() {
        return timerMonitorUrls;
    }

    public List<Integer> getTimerPointList() {
        return timerPointList;
    }

    public void setTimerMonitorUrls(Map<String, List<String>> timerMonitorUrls) {
        this.timerMonitorUrls = timerMonitorUrls;
    }

    public void setTimerPointList(List<Integer> timerPointList) {
        this.timerPointList = timerPointList;
    }

}
