/*
 * Section whose titleVo holds only a title string.
 */
package com.miui.home.feed.model.bean.fiction;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

public class NovelBottom extends HomeBaseModel {
    public BottomText titleVo;

    public class BottomText {
        public String title;
    }
}
