/*
 * Wraps a header type read by Gson, which maps each JSON string in @SerializedName to its enum
 * constant. The constants and wire strings are the same as FooterModel's footer types, except that
 * rec_live_footer is absent.
 */
package com.miui.home.feed.model.bean.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HeaderModel implements Serializable {
    public HeaderType type;

    public enum HeaderType {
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
        @SerializedName("NONE")
        NONE
    }
}
