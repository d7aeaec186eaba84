/*
 * Section whose titleVo carries a title and deep link; HeaderText is a non-static inner class.
 */
package com.miui.home.feed.model.bean.fiction;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

import java.io.Serializable;

public class NovelHeader extends HomeBaseModel {
    public HeaderText titleVo;

    public class HeaderText implements Serializable {
        public String title;
        public String deepLink;
    }

}
