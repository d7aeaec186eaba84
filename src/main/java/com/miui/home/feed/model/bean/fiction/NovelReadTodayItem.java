/*
 * Section listing NovelBook entries in detailVoList, shaped like NovelHotBook.
 */
package com.miui.home.feed.model.bean.fiction;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.util.List;

public class NovelReadTodayItem extends HomeBaseModel {
    public List<NovelBook> detailVoList;
}
