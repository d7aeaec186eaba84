/*
 * Holds festival activity data as a three-level tree: one FestivalActivityVO with timing and lunar
 * date, a list of ActivityRows, and inside each row a list of Activities, each with an action,
 * banner, title and link.
 */
package com.miui.home.feed.model.bean;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 春节热点
 */
public class SpringFestivalModel extends HomeBaseModel {

    public FestivalActivityVO festivalActivityVO;

    public class FestivalActivityVO implements Serializable {

        public String timing;
        public String lunarDate;
        public List<ActivityRows> activityRows;

    }

    public class ActivityRows implements Serializable {
        public List<Activities> activities;
    }

    public class Activities implements Serializable {

        public String action;
        public String banner;
        public String title;
        public String activityUrl;
    }

}
