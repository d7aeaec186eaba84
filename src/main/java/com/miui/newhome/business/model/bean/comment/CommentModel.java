/*
 * Holds one comment as a serializable bean. Replies nest as further CommentModel instances, and
 * the source fields describe the comment this one answers. Three flags hold client-side state:
 * whether exposure was reported, and whether a like or an unlike was done. toString prints every
 * field.
 */
package com.miui.newhome.business.model.bean.comment;

import com.miui.newhome.business.model.bean.image.Image;

import java.io.Serializable;
import java.util.List;

public class CommentModel implements Serializable {

    //评论人
    public static final String TYPE_USER = "user";
    //作者
    public static final String TYPE_AUTHOR = "author";

    public String authorAvatarUrl;
    public String authorName;
    public String authorUserId;
    public String authorUserMccId;
    public long createTime;
    public String docId;
    public boolean featured;
    public boolean myComment;
    public int replyCount;
    public String reviewId;
    public int supportNum;
    public boolean supported;
    public String textCommentContent;
    /**
     * Each reply is a full CommentModel, so a reply list can hold replies of its own, and toString
     * walks the whole tree.
     */
    public List<CommentModel> reply;
    public List<Image> images;
    public String sourceContentDocuments;
    public String sourceUserName; // 原评论用户名字
    public String sourceReviewId; // 原评论ReviewId，如果是null，则代表正文评论
    public String sourceUserId; // 原评论用户userId
    public List<Image> sourceImages; // 原评论配图
    public boolean top;
    /**
     * AuthInfo is a non-static inner class, so each instance belongs to an enclosing CommentModel.
     */
    public AuthInfo authInfo;

    public boolean hasExpose; //是否已上报展示

    public boolean hasDoLike;

    public boolean hasCancelLike;


    /**
     * List fields print through their own toString, so nested replies and images expand inline and
     * a deep reply tree yields a long string.
     */
    @Override
    public String toString() {
        return "CommentModel{" +
                "authorAvatarUrl='" + authorAvatarUrl + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorUserId='" + authorUserId + '\'' +
                ", authorUserMccId='" + authorUserMccId + '\'' +
                ", createTime=" + createTime +
                ", docId='" + docId + '\'' +
                ", featured=" + featured +
                ", myComment=" + myComment +
                ", replyCount=" + replyCount +
                ", reviewId='" + reviewId + '\'' +
                ", supportNum=" + supportNum +
                ", supported=" + supported +
                ", textCommentContent='" + textCommentContent + '\'' +
                ", reply=" + reply +
                ", images=" + images +
                ", sourceContentDocuments='" + sourceContentDocuments + '\'' +
                ", sourceUserName='" + sourceUserName + '\'' +
                ", sourceReviewId='" + sourceReviewId + '\'' +
                ", sourceUserId='" + sourceUserId + '\'' +
                ", sourceImages=" + sourceImages +
                ", top=" + top +
                ", authInfo=" + authInfo +
                ", hasExpose=" + hasExpose +
                ", hasDoLike=" + hasDoLike +
                ", hasCancelLike=" + hasCancelLike +
                '}';
    }

    /**
     * Because this inner class is not static, creating one directly needs an enclosing
     * CommentModel instance. It holds an authentication icon and tag strings behind plain
     * accessors.
     */
    public class AuthInfo implements Serializable {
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
}
