/*
 * Holds two strings attached to an ad, its tracking strategy and its DSP type, with named
 * constants for known values. AdModel.isBrandDsp treats a dspType equal to "brand" as a brand ad,
 * and any other value, including null, as not brand.
 */
package com.miui.home.feed.model.bean.ad;

import java.io.Serializable;

public class Parameter implements Serializable {

    public static final String STRATEGY_CHECK_DATA = "checkdata";
    public static final String STRATEGY_USER_ONE_TRACK = "useonetrack";

    public static final String DSP_TYPE_BRAND = "brand";

    private String trackingStrategy;
    private String dspType;

    public String getDspType() {
        return dspType;
    }

    public String getTrackingStrategy() {
        return trackingStrategy;
    }

    public void setDspType(String dspType) {
        this.dspType = dspType;
    }

    public void setTrackingStrategy(String trackingStrategy) {
        this.trackingStrategy = trackingStrategy;
    }

}
