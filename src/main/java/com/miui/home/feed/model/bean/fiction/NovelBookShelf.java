/*
 * Shelf section whose titleVo carries a title and deep link, on top of HomeBaseModel.
 */
package com.miui.home.feed.model.bean.fiction;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.io.Serializable;

public class NovelBookShelf extends HomeBaseModel {
    public HeaderText titleVo;

    public class HeaderText implements Serializable {
        public String title;
        public String deepLink;
    }
}
