/*
 * Vertical tab feed model holding one TabBannerVo, plus a public isFirst flag that callers set
 * directly.
 */
package com.miui.home.feed.model.bean.vertical;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

public class VerticalViewModel extends HomeBaseModel {
    public boolean isFirst;

    public TabBannerVo getTabBannerVo() {
        return tabBannerVo;
    }

    public void setTabBannerVo(TabBannerVo tabBannerVo) {
        this.tabBannerVo = tabBannerVo;
    }

    private TabBannerVo tabBannerVo;
}
