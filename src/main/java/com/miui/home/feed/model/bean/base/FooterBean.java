/*
 * Builds the display data for a feed item's footer by copying counts, times, title, URL, tag and
 * subject info out of a HomeBaseModel when constructed. The three constructors differ only in
 * where the source name, source icon, publish time and operation tag come from: a followable
 * model, the feed item itself, or explicit arguments. After construction the copied values are
 * snapshots that setters can override. Only isShowActionButton reads the feed item again, to get
 * its page type.
 */
package com.miui.home.feed.model.bean.base;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeSubjectModel;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;

public class FooterBean {
    private HomeBaseModel.OperationTag operationTag;
    private String sourceIcon;

    private String source;

    private long time;

    private int likeCount;

    private int commentCount;

    private String authorName;

    private int recommendLevel;

    private String url;

    private String title;
    private boolean showSource;

    private HomeBaseModel homeBaseModel;

    private long createTime;

    /**
     * Stays 0 unless the feed item is a HomeVideoModel.
     */
    private int videoPlayCnt;

    private HomeSubjectModel.SubjectInfo subjectInfo;

    /**
     * Defaults to true. A constructor turns it off only when the item's feedbackV2 asks to hide
     * the action button, and isShowActionButton adds further checks on top.
     */
    private boolean showActionButton = true;

    /**
     * Delegates to the operation tag, so it needs one to be set; getTagText and getTextColor have
     * the same requirement.
     */
    public String getTagBackgroundColor() {
        return operationTag.getBackgroundColor();
    }

    public String getTagText() {
        return operationTag.getText();
    }

    public String getTextColor() {
        return operationTag.getTextColor();
    }

    /**
     * Takes the source name and icon from the followable model, and both stay null when
     * followAbleModel is null. homeBaseModel must be non-null because every other field is read
     * from it.
     */
    public FooterBean(HomeBaseModel homeBaseModel, FollowAbleModel followAbleModel) {
        this.homeBaseModel = homeBaseModel;
        if (followAbleModel != null) {
            this.sourceIcon = followAbleModel.getAvatar();
            this.source = followAbleModel.getName();
        }
        this.time = homeBaseModel.getPublishTime();
        this.operationTag = homeBaseModel.getOperationTag();
        this.likeCount = homeBaseModel.getLikeCnt();
        this.commentCount = homeBaseModel.getCommentCnt();
        // The author name becomes null when the item has no followable role, instead of failing.
        this.authorName = homeBaseModel.getFollowableRole() == null ? null : homeBaseModel.getFollowableRole().getName();
        this.recommendLevel = homeBaseModel.getRecommendLevel();
        this.url = homeBaseModel.getUrl();
        this.title = homeBaseModel.getTitle();
        this.showSource = homeBaseModel.isShowSource();
        this.createTime = homeBaseModel.getCreateTime();
        // Play count exists only on video items; other items keep 0.
        if (homeBaseModel instanceof HomeVideoModel) {
            this.videoPlayCnt = ((HomeVideoModel) homeBaseModel).getVideoPlayCnt();
        }
        this.subjectInfo = homeBaseModel.subjectInfo;
        // Without feedbackV2 the default true is kept; when feedbackV2 says hide, the value
        // becomes false.
        if (homeBaseModel.getFeedbackV2() != null) {
            this.showActionButton = !homeBaseModel.getFeedbackV2().isHideActionButton();
        }
    }

    /**
     * Takes the source icon from the item's footerIcon field and the source name from getSource,
     * and fills the rest as the first constructor does.
     */
    public FooterBean(HomeBaseModel homeBaseModel) {
        this.homeBaseModel = homeBaseModel;
        this.sourceIcon = homeBaseModel.footerIcon;
        this.source = homeBaseModel.getSource();
        this.time = homeBaseModel.getPublishTime();
        this.operationTag = homeBaseModel.getOperationTag();
        this.likeCount = homeBaseModel.getLikeCnt();
        this.commentCount = homeBaseModel.getCommentCnt();
        this.authorName = homeBaseModel.getFollowableRole() == null ? null : homeBaseModel.getFollowableRole().getName();
        this.recommendLevel = homeBaseModel.getRecommendLevel();
        this.url = homeBaseModel.getUrl();
        this.title = homeBaseModel.getTitle();
        this.showSource = homeBaseModel.isShowSource();
        this.createTime = homeBaseModel.getCreateTime();
        if (homeBaseModel instanceof HomeVideoModel) {
            this.videoPlayCnt = ((HomeVideoModel) homeBaseModel).getVideoPlayCnt();
        }
        this.subjectInfo = homeBaseModel.subjectInfo;
        if (homeBaseModel.getFeedbackV2() != null) {
            this.showActionButton = !homeBaseModel.getFeedbackV2().isHideActionButton();
        }
    }

    /**
     * The caller supplies source, icon, time and operation tag, which replace the values the other
     * constructors read from homeBaseModel; everything else is copied the same way.
     */
    public FooterBean(HomeBaseModel homeBaseModel, String sourceIcon, String source, long time, HomeBaseModel.OperationTag operationTag) {
        this.homeBaseModel = homeBaseModel;
        this.sourceIcon = sourceIcon;
        this.source = source;
        this.time = time;
        this.operationTag = operationTag;
        this.likeCount = homeBaseModel.getLikeCnt();
        this.commentCount = homeBaseModel.getCommentCnt();
        this.authorName = homeBaseModel.getFollowableRole() == null ? null : homeBaseModel.getFollowableRole().getName();
        this.recommendLevel = homeBaseModel.getRecommendLevel();
        this.url = homeBaseModel.getUrl();
        this.title = homeBaseModel.getTitle();
        this.showSource = homeBaseModel.isShowSource();
        this.createTime = homeBaseModel.getCreateTime();
        if (homeBaseModel instanceof HomeVideoModel) {
            this.videoPlayCnt = ((HomeVideoModel) homeBaseModel).getVideoPlayCnt();
        }
        this.subjectInfo = homeBaseModel.subjectInfo;
        if (homeBaseModel.getFeedbackV2() != null) {
            this.showActionButton = !homeBaseModel.getFeedbackV2().isHideActionButton();
        }
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public HomeBaseModel getHomeBaseModel() {
        return this.homeBaseModel;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public HomeBaseModel.OperationTag getOperationTag() {
        return this.operationTag;
    }

    public int getRecommendLevel() {
        return this.recommendLevel;
    }

    public String getSource() {
        return this.source;
    }

    public String getSourceIcon() {
        return this.sourceIcon;
    }

    public HomeSubjectModel.SubjectInfo getSubjectInfo() {
        return this.subjectInfo;
    }

    public long getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public int getVideoPlayCnt() {
        return this.videoPlayCnt;
    }

    /**
     * True only when the stored flag is set, a feed item is attached and its page type is not
     * "page_follow". For example, flag true with page type "page_follow" gives false, flag true
     * with any other page type gives true, and after setHomeBaseModel(null) it gives false.
     */
    public boolean isShowActionButton() {
        HomeBaseModel homeBaseModel;
        return this.showActionButton && (homeBaseModel = this.homeBaseModel) != null && !"page_follow".equals(homeBaseModel.getPageType());
    }

    public boolean isShowSource() {
        return this.showSource;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Changes the item that isShowActionButton checks, but does not copy any footer fields from it
     * again.
     */
    public void setHomeBaseModel(HomeBaseModel homeBaseModel) {
        this.homeBaseModel = homeBaseModel;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setOperationTag(HomeBaseModel.OperationTag operationTag) {
        this.operationTag = operationTag;
    }

    public void setRecommendLevel(int recommendLevel) {
        this.recommendLevel = recommendLevel;
    }

    public void setShowActionButton(boolean showActionButton) {
        this.showActionButton = showActionButton;
    }

    public void setShowSource(boolean showSource) {
        this.showSource = showSource;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public void setSubjectInfo(HomeSubjectModel.SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoPlayCnt(int videoPlayCnt) {
        this.videoPlayCnt = videoPlayCnt;
    }
}
