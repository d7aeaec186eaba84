/*
 * Wraps a feed item's footer type. Gson maps each JSON string named in @SerializedName to one enum
 * constant, so the wire strings, not the constant names, must match the incoming data.
 */
package com.miui.home.feed.model.bean.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FooterModel implements Serializable {
    public FooterType type;

    public enum FooterType {
        @SerializedName("recomment_footer")
        RECOMMEND_FOOTER,
        @SerializedName("follow_footer")
        FOLLOW_FOOTER,
        @SerializedName("video_footer")
        VIDEO_FOOTER,
        @SerializedName("favor_footer")
        FAVOURITE_FOOTER,
        @SerializedName("FOLLOW_NORMAL")
        FOLLOW_NORMAL,
        @SerializedName("rec_live_footer")
        REC_LIVE_FOOT,
        @SerializedName("NONE")
        NONE
    }
}
