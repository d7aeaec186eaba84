/*
 * Shared followable entity (circle, user or author) that holds identity, follow status, display
 * text and counters; the list and wrapper models in this package use it as their entry type.
 * Identity is type plus id: equals and hashCode read those two fields, while getId falls back to
 * cpAuthorId when id is empty or "0". Follow state is an int with two named values, set directly
 * or through setFollowed. getServerFollowSource translates the stored follow source into the value
 * sent to the server.
 */
package com.miui.home.feed.model.bean.follow;

import android.text.TextUtils;

import java.io.Serializable;

public class FollowAbleModel implements Serializable {
    /**
     * The only two follow states that isFollowed and setFollowed use; any other stored value reads
     * as not followed.
     */
    public final static int STATUS_NOT_FOLLOWED = 0;
    public final static int STATUS_FOLLOWED = 1;

    /**
     * Marker name for a "more" entry; isMore compares name against it. Static fields are never
     * serialized, so transient has no effect here.
     */
    public final transient static String NAME_MORE = "newhome_follow_more";

    /**
     * Raw id; getId may replace it with cpAuthorId, and getLocalId never does.
     */
    protected String id;
    protected String name;
    protected String type;//三种类型：circle（圈子或者作者）、user（用户）、author(作者)
    public String authorType;

    protected int followStatus;
    protected String avatar;
    protected String slogan;
    protected int newsCount;
    protected int videoCount;
    protected int followerCount;

    // whether has update
    protected boolean hasNew;
    // whether has latest newly distribution
    private boolean hasNewTop;

    private String currentDocId;

    private String page;

    protected boolean isMyself = false;
    private AuthInfo authInfo;//认证信息

    private String sequenceId;

    public boolean isFollowAble;

    private String followSource;

    private String cpAuthorId;
    private String cpType;

    public class AuthInfo implements Serializable{
        private String authIcon;
        private String authTag;
        private String authTagIcon;

        public String getAuthIcon() {
            return authIcon;
        }

        public String getAuthTag() {
            return authTag;
        }

        public String getAuthTagIcon() {
            return authTagIcon;
        }

        public void setAuthIcon(String authIcon) {
            this.authIcon = authIcon;
        }

        public void setAuthTag(String authTag) {
            this.authTag = authTag;
        }

        public void setAuthTagIcon(String authTagIcon) {
            this.authTagIcon = authTagIcon;
        }
    }

    public enum TYPE {
        circle, author, user
    }

    /**
     * Transient, so Java serialization skips it and a deserialized copy starts false.
     */
    public transient boolean hasSendedExposeAction = false;

    /**
     * Compares the type and id fields directly, so the cpAuthorId fallback of getId and any
     * getType override play no part; TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if(o == null) return false;
        FollowAbleModel model = (FollowAbleModel) o;
        return TextUtils.equals(type, model.type) && TextUtils.equals(id, model.id);
    }

    /**
     * Uses the same two fields as equals, so equal models hash alike; with both fields null the
     * result is 31 * 0 + 0 = 0.
     */
    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        return 31 * result + (id != null ? id.hashCode() : 0);
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCpAuthorId() {
        return cpAuthorId;
    }

    public String getCpType() {
        return cpType;
    }

    public String getCurrentDocId() {
        return currentDocId;
    }

    public String getFollowSource() {
        return followSource;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    /**
     * Clamps to zero, which also covers a negative value that reached the field without going
     * through setFollowerCount, e.g. -5 returns 0.
     */
    public int getFollowerCount() {
        if (followerCount < 0) {
            return 0;
        }
        return followerCount;
    }

    /**
     * A null, empty or "0" id falls back to cpAuthorId, e.g. id "0" with cpAuthorId "a1" returns
     * "a1"; that fallback may itself be null.
     */
    public String getId() {
        if (!TextUtils.isEmpty(id) && !"0".equals(id)) {
            return id;
        } else {
            return cpAuthorId;
        }
    }

    // 内部使用，避免cpAuthorId的干扰
    public String getLocalId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNewsCount() {
        return newsCount;
    }

    public String getPage() {
        return page;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    /**
     * A null or empty source maps to "list"; for example "content_detail_news" becomes
     * "article_detail".
     */
    public String getServerFollowSource() {
        if (TextUtils.isEmpty(followSource)) {
            return "list";
        }
        switch(followSource) {
            case "content_detail_news": {
                return "article_detail";
            }
            case "content_detail_video":{
                return "video_detail";
            }
            // These three sources all map to the same server value as an empty source.
            case "main_follownew":
            case "main_follow_author_search":
            case "main_follow_author":{
                return "list";
            }
            case "main_follow_author_detail":{
                return "profile";
            }
            case "follow_card":{
                return "list_follow_card_horizon";
            }
            // An unrecognised source is passed through unchanged.
            default:{
                return followSource;
            }
        }
    }

    public String getSlogan() {
        return slogan;
    }

    public String getType() {
        return type;
    }

    public int getVideoCount() {
        return videoCount;
    }

    /**
     * Goes through getType(), so a subclass override such as AuthorModel's decides the answer
     * rather than the field.
     */
    public boolean isAuthor() {
        return TextUtils.equals(getType(), FollowAbleModel.TYPE.author.toString());
    }

    public boolean isCircle() {
        return TextUtils.equals(getType(), FollowAbleModel.TYPE.circle.toString());
    }

    /**
     * Only STATUS_FOLLOWED counts; any other int reads as not followed.
     */
    public boolean isFollowed() {
        return followStatus == STATUS_FOLLOWED;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public boolean isHasNewTop() {
        return hasNewTop;
    }

    /**
     * True only for the placeholder entry whose name equals NAME_MORE, not for a real circle, user
     * or author.
     */
    public boolean isMore() {
        return TextUtils.equals(name, NAME_MORE);
    }

    public boolean isMyself() {
        return isMyself;
    }

    public boolean isUser() {
        return TextUtils.equals(getType(), FollowAbleModel.TYPE.user.toString());
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCpAuthorId(String cpAuthorId) {
        this.cpAuthorId = cpAuthorId;
    }

    public void setCurrentDocId(String currentDocId) {
        this.currentDocId = currentDocId;
    }

    public void setFollowSource(String followSource) {
        this.followSource = followSource;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Maps the boolean onto the two status constants, so after this call followStatus is always 0
     * or 1.
     */
    public void setFollowed(boolean isFollowed) {
        setFollowStatus(isFollowed ? STATUS_FOLLOWED : STATUS_NOT_FOLLOWED);
    }

    /**
     * Negative counts are stored as 0, e.g. -3 becomes 0.
     */
    public void setFollowerCount(int count) {
        if (count < 0) {
            count = 0;
        }
        this.followerCount = count;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public void setHasNewTop(boolean hasNewTop){
        this.hasNewTop = hasNewTop;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMyself(boolean myself) {
        isMyself = myself;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

}
