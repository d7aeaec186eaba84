/*
 * Section holding its NovelBook entries in detailVoList.
 */
package com.miui.home.feed.model.bean.fiction;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.util.List;

public class NovelBookTag extends HomeBaseModel {
    public List<NovelBook> detailVoList;
}
