/*
 * Maps one hot-search entry onto a HomeBaseModel with a fixed recommend-page path and feed-top
 * module, then reports the given event for it.
 */
package com.miui.home.feed.ui.listcomponets.feedTop;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.newhome.statistics.OneTrackEvents;

public class TopHotTrack {
    /**
     * 上报顶部热搜条目的打点事件
     * @param event 事件名
     * @param topModel 热搜条目
     */
    public static void oneTrackReport(String event, HotTabSearchModel topModel) {
        HomeBaseModel model = new HomeBaseModel();
        // The id is the url followed by main_recommend. The position is localIndex minus one, so a
        // localIndex of 1 is reported as position 0.
        model.setId(String.format("%s%s", topModel.url, "main_recommend"));
        model.setUrl(topModel.url);
        model.setTitle(topModel.text);
        model.setOneTrackedItemVO(topModel.oneTrackedItemVO);
        model.path = "main_recommend";
        model.module = "feed_top";
        model.setItemPosition(topModel.localIndex - 1);
        OneTrackEvents.reportEvent(event, model, null);
    }

    private TopHotTrack() {
    }
}
