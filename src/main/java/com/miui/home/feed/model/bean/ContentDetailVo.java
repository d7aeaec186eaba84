/*
 * Describes one piece of content for a detail view: its type, title, image, publish time,
 * publisher, video data, share data, feedback state, star settings, and a nested counter object
 * for comments and likes. Each part is a nested static Serializable class held by reference, so a
 * section that was never set is simply null. The counter class keeps its comment and like counts
 * from going negative: the one-step change helpers go through the setters, and the setters clamp
 * any negative value to zero.
 */
package com.miui.home.feed.model.bean;

import java.io.Serializable;
import java.util.List;

public class ContentDetailVo implements Serializable {
    /**
     * Expected values of contentType; nothing in this class checks contentType against them.
     */
    public static final String TYPE_MINI_VIDEO = "MINIVIDEO";
    public static final String TYPE_NEWS = "NEWS";
    public static final String TYPE_VIDEO = "VIDEO";
    /**
     * Exposed through getDocId and setDocId rather than accessors named after the field.
     */
    private String bizDocId;
    private ContentDetailStatusVo contentDetailStatusVo;
    /**
     * Public, unlike the other fields, and it has no accessors, so callers read and write it
     * directly.
     */
    public ContentStar contentStarsVo;
    private String contentType;
    private FeedBackInfo feedback;
    private String image;
    private long publishTime;
    private PublisherInfo publisher;
    private ShareInfo shareInfo;
    private String title;
    private String userVerifiedContent;
    private VideoInfo video;
    private String webUrl;

    /**
     * Mutable interaction state for one item. favorite, hasSensitiveWord and like are
     * package-private, so code in the same package can change them without using the setters.
     */
    public static class ContentDetailStatusVo implements Serializable {
        private int commentCount;
        boolean favorite;
        boolean hasSensitiveWord;
        boolean like;
        private int likeCount;

        /**
         * Adds or removes one comment through setCommentCount. A decrement from 0 computes -1,
         * which the setter clamps back to 0. An increment at Integer.MAX_VALUE wraps to a negative
         * number and also ends up as 0.
         */
        public void changeCommentNum(boolean numPlus) {
            if (numPlus) {
                setCommentCount(this.commentCount + 1);
            } else {
                setCommentCount(this.commentCount - 1);
            }
        }

        /**
         * Same one-step change for likes: false on a count of 3 leaves 2, and false on 0 leaves 0.
         */
        public void changeLikeNum(boolean numPlus) {
            if (numPlus) {
                setLikeCount(this.likeCount + 1);
            } else {
                setLikeCount(this.likeCount - 1);
            }
        }

        public int getCommentCount() {
            return this.commentCount;
        }

        public int getLikeCount() {
            return this.likeCount;
        }

        public boolean isFavorite() {
            return this.favorite;
        }

        public boolean isHasSensitiveWord() {
            return this.hasSensitiveWord;
        }

        public boolean isLike() {
            return this.like;
        }

        /**
         * Clamps negative input to 0, so -5 is stored as 0. Counts that pass through this setter
         * or changeCommentNum therefore cannot go below zero.
         */
        public void setCommentCount(int commentCount) {
            if (commentCount < 0) {
                this.commentCount = 0;
            } else {
                this.commentCount = commentCount;
            }
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public void setHasSensitiveWord(boolean hasSensitiveWord) {
            this.hasSensitiveWord = hasSensitiveWord;
        }

        public void setLike(boolean like) {
            this.like = like;
        }

        /**
         * Same clamping as setCommentCount, applied to the like count; -1 is stored as 0.
         */
        public void setLikeCount(int likeCount) {
            if (likeCount < 0) {
                this.likeCount = 0;
            } else {
                this.likeCount = likeCount;
            }
        }
    }

    /**
     * Share title and url, stored exactly as given.
     */
    public static class ShareInfo implements Serializable {
        private String shareTitle;
        private String shareUrl;

        public String getShareTitle() {
            return this.shareTitle;
        }

        public String getShareUrl() {
            return this.shareUrl;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }

    public static class FeedBackInfo implements Serializable {
        private boolean dislike;

        public boolean isDislike() {
            return this.dislike;
        }

        public void setDislike(boolean dislike) {
            this.dislike = dislike;
        }
    }

    /**
     * Video metadata as an id, urls and two int counters; no method here converts or checks them.
     */
    public static class VideoInfo implements Serializable {
        private String id;
        private String imageUrl;
        private int videoDuration;
        private int videoPlayCount;
        private String videoUrl;

        public String getId() {
            return this.id;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public int getVideoDuration() {
            return this.videoDuration;
        }

        public int getVideoPlayCount() {
            return this.videoPlayCount;
        }

        public String getVideoUrl() {
            return this.videoUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setVideoDuration(int videoDuration) {
            this.videoDuration = videoDuration;
        }

        public void setVideoPlayCount(int videoPlayCount) {
            this.videoPlayCount = videoPlayCount;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * Public fields with no accessors; showStars and the two level lists are read and written
     * directly.
     */
    public static class ContentStar implements Serializable {
        public List<String> lowLevel;
        public List<String> midLevel;
        public boolean showStars;
    }

    public static class PublisherInfo implements Serializable {
        private String avatarUrl;
        private String id;
        private String name;

        public String getAvatarUrl() {
            return this.avatarUrl;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public ContentDetailStatusVo getContentDetailStatusVo() {
        return this.contentDetailStatusVo;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getDocId() {
        return this.bizDocId;
    }

    public FeedBackInfo getFeedback() {
        return this.feedback;
    }

    public String getImage() {
        return this.image;
    }

    public long getPublishTime() {
        return this.publishTime;
    }

    public PublisherInfo getPublisher() {
        return this.publisher;
    }

    public ShareInfo getShareInfo() {
        return this.shareInfo;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUserVerifiedContent() {
        return this.userVerifiedContent;
    }

    public VideoInfo getVideo() {
        return this.video;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    public void setContentDetailStatusVo(ContentDetailStatusVo contentDetailStatusVo) {
        this.contentDetailStatusVo = contentDetailStatusVo;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDocId(String bizDocId) {
        this.bizDocId = bizDocId;
    }

    public void setFeedback(FeedBackInfo feedBackInfo) {
        this.feedback = feedBackInfo;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setPublisher(PublisherInfo publisherInfo) {
        this.publisher = publisherInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserVerifiedContent(String userVerifiedContent) {
        this.userVerifiedContent = userVerifiedContent;
    }

    public void setVideo(VideoInfo videoInfo) {
        this.video = videoInfo;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
