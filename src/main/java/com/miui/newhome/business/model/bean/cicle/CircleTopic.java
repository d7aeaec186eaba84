/*
 * Holds one circle topic as a serializable bean, with plain accessors for its display fields and
 * two derived reads: a name wrapped in hash signs for display, and a check against the unimportant
 * level. The stored name is never wrapped, so callers use getName for display and getResponseName
 * when they need the raw value.
 */
package com.miui.newhome.business.model.bean.cicle;

import android.text.TextUtils;

import java.io.Serializable;

public class CircleTopic implements Serializable{
    /**
     * Value that isUnimportantTopic compares against; an unset level is 0, so a topic counts as
     * unimportant only when -1 has been set.
     */
    public static final int LEVEL_UNIMPORTANT = -1;

    private String avatar;//头像
    private long contentCount;//社区文章数量
    private int detailPageType = 0;//详情页显示类型
    protected int followerCount;//关注人数
    private String id;
    private int level;
    private String name;
    private String slogan;//话题下面的一句slogan

    public String getAvatar() {
        return avatar;
    }

    public long getContentCount() {
        return contentCount;
    }

    public int getDetailPageType() {
        return detailPageType;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    /**
     * 获取话题topic的名称name，前后会带#号
     */
    public String getName() {
        // A null or empty name gives null rather than "##"; for example "abc" gives "#abc#". The
        // field itself is left unwrapped.
        return TextUtils.isEmpty(name) ? null :  "#" + name + "#";
    }

    /**
     * 获取原始的话题name属性
     */
    public String getResponseName() {
        return name;
    }

    public String getSlogan() {
        return slogan;
    }

    public boolean isUnimportantTopic() {
        return level == LEVEL_UNIMPORTANT;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContentCount(long contentCount) {
        this.contentCount = contentCount;
    }

    public void setDetailPageType(int detailPageType) {
        this.detailPageType = detailPageType;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }
}
