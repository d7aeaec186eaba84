/*
 * Section whose titleVo, a Serializable inner TitleTodayHeader, holds a title and deep link.
 */
package com.miui.home.feed.model.bean.fiction;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.io.Serializable;

public class NovelTitleToday extends HomeBaseModel {
    public TitleTodayHeader titleVo;

    public class TitleTodayHeader implements Serializable {
        public String title;
        public String deepLink;
    }
}
