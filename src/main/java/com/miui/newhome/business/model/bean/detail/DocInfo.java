/*
 * Holds one detail document's data, including its author, game card, banners and a list of action
 * buttons. The update methods change state in place: follow status goes to the author, and like
 * and favourite go to the first matching button. A static converter copies the author and the
 * interaction counts into a new HomeBaseModel.
 */
package com.miui.newhome.business.model.bean.detail;

import com.google.gson.annotations.SerializedName;
import com.miui.home.feed.model.bean.FeedBackModelV2;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.base.OneTrackModel;
import com.miui.home.feed.model.bean.circle.ShareInfoModel;
import com.miui.home.feed.model.bean.follow.AuthorModel;
import com.miui.newhome.business.model.bean.image.Image;

import java.io.Serializable;
import java.util.List;

public class DocInfo implements Serializable {

    public String docId;
    public long publishTime;
    public String title;
    public String videoUrl;
    public long videoDuration;
    public DetailGameInfo miGameVo;
    public String userVerifiedContent;
    public List<Image> imageList;
    public DetailHotBannerInfo hotTopBannerVo;
    public List<String> images;
    public ShareInfoModel shareInfo;
    @SerializedName("bilibiliBannerVo")
    public BiliBannerModel biliBannerVo;

    public OneTrackModel oneTrackedItemVO;

    public Object trackedItem2;

    public String miniVideoAlgSource;

    public String commentUrl;
    public List<String> relatedKeyWords;
    public int commentCnt;
    public int videoPlayCnt;
    public String shareUrl;
    public int foldCount;
    public String category;
    public boolean showComment = true;
    public String subCategory;
    /**
     * Gson fills authorInfo from the JSON key publisherInfo, so renaming the field does not change
     * parsing.
     */
    @SerializedName("publisherInfo")
    public AuthorModel authorInfo = null;
    public boolean customDetailPage;
    public int likeCnt;
    public String cpApi;
    public boolean like;
    public boolean favorite;
    public FeedBackModelV2 feedbackV2;

    public List<ButtonBean> buttons;

    public DetailDownloadInfo downloadVO;

    /**
     * Does nothing when there is no author.
     */
    public void updateFollowStatus(int followStatus) {
        if (authorInfo != null) {
            authorInfo.setFollowStatus(followStatus);
        }
    }

    /**
     * Updates only the first button whose type equals LIKE_BUTTON. A null or empty list changes
     * nothing, and any later duplicate like button keeps its old state.
     */
    public void updatelikeStatus(boolean bLike, int likeCount) {
        if (buttons != null && !buttons.isEmpty()) {
            for (ButtonBean button : buttons) {
                if (ButtonBean.LIKE_BUTTON.equals(button.buttonType)) {
                    button.like = bLike;
                    button.likeCnt = likeCount;
                    break;
                }
            }
        }
    }

    /**
     * Works the same way for FAVORITE_BUTTON: only the first match is updated.
     */
    public void updateFavStatus(boolean bFav) {
        if (buttons != null && !buttons.isEmpty()) {
            for (ButtonBean button : buttons) {
                if (ButtonBean.FAVORITE_BUTTON.equals(button.buttonType)) {
                    button.favorite = bFav;
                    break;
                }
            }
        }
    }

    /**
     * Never returns null; a null docInfo yields a new HomeBaseModel with its default values.
     */
    public static HomeBaseModel convertDocinfoToHomebasemodel(DocInfo docInfo) {
        HomeBaseModel item = new HomeBaseModel();
        if (docInfo == null) return item;
        item.setFollowableRole(docInfo.authorInfo);
        item.setLike(docInfo.like);
        item.setFav(docInfo.favorite);
        item.setCommentCnt(docInfo.commentCnt);
        item.setLikeCnt(docInfo.likeCnt);
        return item;
    }
}
