/*
 * Section holding its NovelBook entries in detailVoList, like NovelBookTag.
 */
package com.miui.home.feed.model.bean.fiction;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.util.List;

public class NovelHotBook extends HomeBaseModel {

    public List<NovelBook> detailVoList;
}
