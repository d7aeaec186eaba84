/*
 * Feed item carrying a list of hot-top search entries together with a hash string.
 */
package com.miui.home.feed.model.bean;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;

import java.util.List;

public class WeiBoChannelModel extends HomeBaseModel {
    public List<HotTabSearchModel> hotTopItemVoList;
    public String hash;
}
