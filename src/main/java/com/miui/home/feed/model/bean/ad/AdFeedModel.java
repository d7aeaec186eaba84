/*
 * Feed entry wrapping one AdModel with the time it was fetched and a lifetime in minutes, used to
 * decide whether the ad is still usable.
 */
package com.miui.home.feed.model.bean.ad;

import com.miui.home.feed.model.bean.base.HomeBaseModel;

public class AdFeedModel extends HomeBaseModel {
    public static final double MINUTE = 60 * 1000d;

    public AdModel adInfoVO;
    public long obtainAdTimeStamp;//获取广告时候的时间戳
    public int expiredTime;//广告有效期，单位分钟

    public boolean isAvailableAd(){
        // A zero or negative time or lifetime means always available. For example, an ad fetched
        // at 1,000,000 ms with 5 minutes stays valid until 1,300,000 ms, exclusive.
        return obtainAdTimeStamp <= 0 || expiredTime <= 0 || (obtainAdTimeStamp + expiredTime * MINUTE - System.currentTimeMillis() > 0);
    }
}
