package com.miui.home.feed.model.bean.ad;

import com.miui.newhome.component.banner.IAutoScrollPagerModel;

/**
 * One picture of a banner ad. Its time on screen is the ad's, given to the pager as a whole.
 */
public class AdBannerPicModel implements IAutoScrollPagerModel {

    private String picUrl;

    public AdBannerPicModel(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public int getIntervalInMillis() {
        return 0;
    }
}
