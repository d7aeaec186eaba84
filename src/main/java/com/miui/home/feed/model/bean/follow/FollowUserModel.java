/*
 * Post item in the follow feed that also serves as a short-video list entry. It uses its text as
 * the video title and the video cover as the thumbnail. It can embed another FollowUserModel or a
 * forwarded content model, and it carries circle info read from JSON key circleInfo and a circle
 * topic. Display flags, an online state, and progress and sending values round it out, and nothing
 * in the class links them.
 */
package com.miui.home.feed.model.bean.follow;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.miui.home.feed.model.bean.CircleVideo;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.forward.ForwardCpContentModel;
import com.miui.home.feed.ui.listcomponets.shortvideolist.ShortVideoItemModel;
import com.miui.newhome.business.model.bean.cicle.CircleTopic;
import com.miui.newhome.business.model.bean.comment.CommentModel;

public class FollowUserModel extends HomeBaseModel implements ShortVideoItemModel {
    private String text;
    private CircleTopic circleTopicVo;
    /**
     * Same type as the enclosing model, so a forwarded post can itself hold a forwarded post.
     */
    private FollowUserModel forwardUserContent;
    private ForwardCpContentModel forwardCpContent;
    /**
     * Defaults to true, like showCircle, so both show unless a setter turns them off.
     */
    private boolean showFollowButtun = true;

    public String contentSource;

    /**
     * Read from JSON key circleInfo; the setter is named setmCircleModel.
     */
    @SerializedName("circleInfo")
    private FollowAbleModel mCircleModel;
    private boolean showCircle = true;
    public CommentModel comment;

    /**
     * Starts at 0; only -1 makes isDeleted true.
     */
    private int online = 0;
    public CircleVideo videoInfo;

    public String forwardCpDocId;

    private int progress;
    private boolean sending;

    public boolean atDetailPage;


    public int opRecomType;

    public FollowAbleModel getCircleModel() {
        return mCircleModel;
    }

    public CircleTopic getCircleTopicVo() {
        return circleTopicVo;
    }

    public ForwardCpContentModel getForwardCpContent() {
        return forwardCpContent;
    }

    public FollowUserModel getForwardUserContent() {
        return forwardUserContent;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Returns null when videoInfo is absent rather than failing.
     */
    @Override
    public String getShortVideoItemThumb() {
        return videoInfo != null ? videoInfo.coverUrl : null;
    }

    /**
     * The title is the post text, so a null text gives a null title.
     */
    @Override
    public String getShortVideoItemTitle() {
        return getText();
    }

    public String getText() {
        return text;
    }

    @Override
    public String getViewType() {
        return viewType;
    }

    public boolean isDeleted() {
        return online == -1;
    }

    public boolean isSending() {
        return sending;
    }

    public boolean isShowCircle() {
        return showCircle;
    }

    public boolean isShowFollowButtun() {
        return showFollowButtun;
    }

    public void setCircleTopicVo(CircleTopic circleTopicVo) {
        this.circleTopicVo = circleTopicVo;
    }

    public void setForwardCpContent(ForwardCpContentModel forwardCpContent) {
        this.forwardCpContent = forwardCpContent;
    }

    public void setForwardUserContent(FollowUserModel forwardUserContent) {
        this.forwardUserContent = forwardUserContent;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }

    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }

    public void setShowFollowButtun(boolean showFollowButtun) {
        this.showFollowButtun = showFollowButtun;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setmCircleModel(FollowAbleModel mCircleModel) {
        this.mCircleModel = mCircleModel;
    }

    /**
     * True only when the inherited viewType is exactly "follow_item_circle".
     */
    @Override
    public boolean showMask() {
        return TextUtils.equals(viewType, "follow_item_circle");
    }

    /**
     * Prints only text and the inherited trackedItem2, not the nested or forwarded content.
     */
    @Override
    public String toString() {
        return "FollowUserModel{" +
                "text='" + text + '\'' +
                ", trackedItem2=" + trackedItem2 +
                '}';
    }
}
