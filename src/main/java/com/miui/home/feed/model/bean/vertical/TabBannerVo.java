/*
 * Serializable group of three TabOperationVo lists (banners, icons and tags), each kept by
 * reference and null until its setter runs.
 */
package com.miui.home.feed.model.bean.vertical;

import java.io.Serializable;
import java.util.List;

public class TabBannerVo implements Serializable {

    /**
     * Each list is stored as passed, so callers reading it must handle null or empty lists.
     */
    private List<TabOperationVo> banners;
    private List<TabOperationVo> icons;
    private List<TabOperationVo> tags;

    public List<TabOperationVo> getBanners() {
        return banners;
    }

    public List<TabOperationVo> getIcons() {
        return icons;
    }

    public List<TabOperationVo> getTags() {
        return tags;
    }

    public void setBanners(List<TabOperationVo> banners) {
        this.banners = banners;
    }

    public void setIcons(List<TabOperationVo> icons) {
        this.icons = icons;
    }

    public void setTags(List<TabOperationVo> tags) {
        this.tags = tags;
    }
}
