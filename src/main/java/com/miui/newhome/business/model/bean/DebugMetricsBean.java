/*
 * A HashMap from string keys to DebugBean, where each DebugBean groups three DebugItem counter
 * sets for today, realtime and total feature statistics; the classes carry data only.
 */
package com.miui.newhome.business.model.bean;

import java.io.Serializable;
import java.util.HashMap;

public class DebugMetricsBean extends HashMap<String, DebugMetricsBean.DebugBean> implements Serializable {

    public static class DebugBean implements Serializable {
        public DebugItem todayFeatureStats;
        public DebugItem realtimeFeatureStats;
        public DebugItem totalFeatureStats;
    }

    /**
     * DebugItem is an inner, non-static class, so each instance belongs to an enclosing
     * DebugMetricsBean and is created through one.
     */
    public class DebugItem implements Serializable {
        public int viewNum;
        public int duration;
        public int commentNum;
        public int likeNum;
        public int collectionNum;
        public int shareNum;
        public int exposeNum;
        public int clickNum;
        public float clickRate;
        public int completeExpose;
        public int completeClick;
        public int dislikeTotalNum;
        public float dislikeTotalRate;
        public int dislikePoorQualityNum;
        public float dislikePoorQualityRate;
        public int dislikePornNum;
        public float dislikePornRate;
        public int dislikeClickBaitNum;
        public float dislikeClickBaitRate;

    }
}
