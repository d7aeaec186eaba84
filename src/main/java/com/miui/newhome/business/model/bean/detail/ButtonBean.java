/*
 * Holds the state of one detail-page button. buttonType identifies the button by matching one of
 * the constants here, while like, likeCnt and favorite hold its current state.
 */
package com.miui.newhome.business.model.bean.detail;

public class ButtonBean {
    public static final String LIKE_BUTTON = "like_button";
    public static final String SHARE_WECHAT_BUTTON = "share_wechat_button";
    public static final String SHARE_CIRCLE_BUTTON = "forward_circle_button";
    public static final String SHARE_MOMENT_BUTTON = "share_moment_button";
    public static final String FAVORITE_BUTTON = "favorite_button";
    public static final String SHARE_BUTTON = "share_button";

    /**
     * DocInfo compares this with LIKE_BUTTON and FAVORITE_BUTTON to find the button to update.
     */
    public String buttonType;
    public boolean like;
    public int likeCnt;
    public boolean favorite;
}
