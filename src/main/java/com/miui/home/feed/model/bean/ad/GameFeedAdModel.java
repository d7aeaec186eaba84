/*
 * Feed entry wrapping a single GameAdModel in adGameVo.
 */
package com.miui.home.feed.model.bean.ad;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

public class GameFeedAdModel extends HomeBaseModel {
    public GameAdModel adGameVo;
}
