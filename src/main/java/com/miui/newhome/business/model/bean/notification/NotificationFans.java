/*
 * Fan-message bean that adds two int flags to NotificationBase: whether the user follows the
 * sender, and whether the sender follows the user. getFollowTextId turns the pair into a string
 * resource id for a follow button label.
 */
package com.miui.newhome.business.model.bean.notification;

import com.qxr.feed.R;

/**
 * 粉丝信息
 */

public class NotificationFans extends NotificationBase {
    /**
     * followSender
     * 是否关注了消息的发送者:1:关注,0:未关注
     */
    private int followSender;
    /**
     * Read only through the senderFollowMe() check, which treats any value other than
     * SENDER_NO_FOLLOW_ME (0) as true.
     */
    private int senderFollowMe;

    private static final int FOLLOW_SENDER = 1;
    private static final int NO_FOLLOW_SENDER = 0;
    private static final int SENDER_FOLLOW_ME = 1;
    private static final int SENDER_NO_FOLLOW_ME = 0;

    public int getFollowSender() {
        return followSender;
    }

    /**
     * Not following the sender gives follow_btn_str, whatever senderFollowMe holds. Following with
     * senderFollowMe set gives follow_exchange. Following without it gives tab_followed_str. For
     * example, followSender=1 and senderFollowMe=0 returns tab_followed_str.
     */
    public int getFollowTextId() {
        return isFollowSender() ? senderFollowMe() ? R.string.follow_exchange : R.string.tab_followed_str : R.string.follow_btn_str;
    }

    public int getSenderFollowMe() {
        return senderFollowMe;
    }

    /**
     * Only 0 means not following, so a value such as 2 also counts as following.
     */
    public boolean isFollowSender() {
        return followSender != NO_FOLLOW_SENDER;
    }

    public boolean senderFollowMe() {
        return senderFollowMe != SENDER_NO_FOLLOW_ME;
    }

    public void setFollowSender(int followSender) {
        this.followSender = followSender;
    }

    public void setSenderFollowMe(int senderFollowMe) {
        this.senderFollowMe = senderFollowMe;
    }
}
