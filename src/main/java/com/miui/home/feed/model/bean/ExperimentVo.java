/*
 * Holds experiment assignments as a map from key to integer value, plus new and old experiment id
 * strings. The constants are key strings for that map, which ConfigEveryDayResponse.getExperiment
 * looks up, returning 0 for absent keys.
 */
package com.miui.home.feed.model.bean;

import java.io.Serializable;
import java.util.Map;

public class ExperimentVo implements Serializable {
    public static final String AD_BOTTOM_STYLE_TYPE = "adBottomStyleType";
    public static final String BANNER_STYLE_OPTIMIZE = "bannerStyleOptimize";
    /**
     * The constant name and its value differ; map lookups use the string "videoBasicScore".
     */
    public static final String EXP_SETTING_PULL_TO_HOME = "videoBasicScore";
    public static final String FEEDS_LIST_STYLE_OPTIMIZE = "feedsListStyleOptimize";
    public static final String MINI_VIDEO_AD_STYLE = "miniVideoAdStyle";
    public static final String MINI_VIDEO_AD_TEST = "newsIndexExperiment";
    public static final String MINI_VIDEO_RETRIEVAL = "miniVideoRetrieval";
    public static final String TT_LIVE_STREAM = "ttLiveStream";
    /**
     * Stored and returned by reference, so changes made through the returned map are visible to
     * every holder of this object.
     */
    private Map<String, Integer> experimentMap;
    private String newEid;
    private String oldEid;

    public Map<String, Integer> getExperimentMap() {
        return this.experimentMap;
    }

    public String getNewEid() {
        return this.newEid;
    }

    public String getOldEid() {
        return this.oldEid;
    }

    public void setExperimentMap(Map<String, Integer> experimentMap) {
        this.experimentMap = experimentMap;
    }

    public void setNewEid(String newEid) {
        this.newEid = newEid;
    }

    public void setOldEid(String oldEid) {
        this.oldEid = oldEid;
    }
}
