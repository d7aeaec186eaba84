/*
 * Video feed model adding an isFirstItem flag, false until callers set it.
 */
package com.miui.home.feed.model.bean.video;

import com.miui.home.feed.model.bean.recommend.HomeVideoModel;

public class VideoFeedModel extends HomeVideoModel {
    public boolean isFirstItem = false;
}
