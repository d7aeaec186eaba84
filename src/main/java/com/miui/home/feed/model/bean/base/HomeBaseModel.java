/*
 * Defines the common data model for a home-feed item: a large Gson-mapped bean holding identity,
 * display, counter, publisher, tracking and list-position data, plus two small nested value types.
 * Most members are plain accessors, but a few derive values. getRecommendType and getTrackedItem
 * both read trackedItem2, which may be a JSON string or any other object. getQueryParameter parses
 * the action URI, and isNeedRequestFollow uses it. getFollowableRole never returns null, while
 * getFollowableRoleV2 exposes the raw field. copy() makes a shallow field-by-field clone, so
 * lists, maps and nested models stay shared with the original.
 */
package com.miui.home.feed.model.bean.base;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.miui.entertain.feed.utils.GsonProvider;
import com.miui.home.feed.model.bean.FeedBackModelV2;
import com.miui.home.feed.model.bean.circle.ShareInfoModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.recommend.HomeSubjectModel;
import com.miui.home.feed.model.bean.recommend.Topic;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.statistics.OneTrackEvents;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeBaseModel implements java.io.Serializable, Cloneable {
    public boolean detailPageDisplayMiniVideo;

    public static final String ITEM_TYPE_FOLLOW = "follow";
    public static final String ITEM_TYPE_RECOMMENT = "recommend";

    private String id;
    @SerializedName("like") private boolean isLike = false;
    private boolean isFav = false;
    private boolean isSub = false;
    private long createTime;
    //时间戳
    private long publishTime;
    //最后一次刷新时间
    private long lastRefreshTime;
    @SerializedName("cpApi") private String cp;
    /**
     * Structured tracking attributes, kept apart from the untyped trackedItem2 payload that
     * getTrackedItem turns into JSON.
     */
    private OneTrackModel oneTrackedItemVO;
    private Map<String, String> rankedTagsMap;
    private String category;
    private String subCategory;
    private String action;
    private String actionType;
    private String url;
    private String videoDeeplink;
    @SerializedName("imageList") private List<Image> images;
    public String title;
    private HeaderModel header;
    private FooterModel footer;
    private ShareInfoModel shareInfo;
    @SerializedName("publisherInfo") private FollowAbleModel followableRole;
    private FeedBackModelV2 feedbackV2;
    private String cardTitle;
    private String cardImgUrl;
    private int forwardCnt;    //转发数
    private int commentCnt;    //评论数
    public String contentText;
    private Topic topicInfo;
    private int likeCnt;
    private String candidateKey;
    private int cardId;
    private String pageType;    //页面类型
    public int recommendLevel;

    public int opRecomLevel;    //运营操作等级

    private String sequenceId;    //推荐编号
    private int sourceLevel;
    private OperationTag operationTag;

    public String muiscUrl;
    private String newCategory;
    private String newSubCategory;
    private String cardType;
    public String fromPath;
    private String source;
    private String trackExt;
    private int bannerCardId;
    private int bannerCardItemPosition;
    private String bannerCardStyle;
    private String cardInfoPosition;
    private String commentUrl;//评论地址
    @SerializedName("itemFollowType") private String itemType;
    private String cardName;
    public String viewType;

    private String recommendType;
    private String subjectId;    //议题id
    public HomeSubjectModel.SubjectInfo subjectInfo;
    private int subjectPosition;
    private String subjectName ;
    private String contentSourceType;

    public String module;
    public String fromModule;
    public String packageName;
    private boolean showNoLine;
    private boolean top;
    private int exposePosition;
    private int maxPrecent;

    public ZhihuInfo zhiHuItemVo;
    private String updateTime;
    private int pageNumber;
    private String itemFromId;
    /**
     * Starts at -1 and keeps that value unless it is set or present in the JSON, so an unset
     * origin position differs from a real position 0.
     */
    private int itemFromPosition = -1;
    private String itemRootId;
    private String topTabInterface;
    private int itemPosition;
    /**
     * Untyped tracking payload: either a JSON string or any object Gson can serialize.
     * getTrackedItem converts either form to a JSONObject, but getRecommendType reads its itemType
     * key only in the string form.
     */
    public Object trackedItem2;
    private int itemOrder = -1;//当前Item在列表中的位置
    private String itemReturnType;


    public String getCommentUrl() {
        return commentUrl;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public String getCardInfoPosition() {
        return cardInfoPosition;
    }

    public void setCardInfoPosition(String cardInfoPosition) {
        this.cardInfoPosition = cardInfoPosition;
    }

    public int getBannerCardId() {
        return bannerCardId;
    }

    public void setBannerCardId(int bannerCardId) {
        this.bannerCardId = bannerCardId;
    }

    public int getBannerCardItemPosition() {
        return bannerCardItemPosition;
    }

    public void setBannerCardItemPosition(int bannerCardItemPosition) {
        this.bannerCardItemPosition = bannerCardItemPosition;
    }

    public String getBannerCardStyle() {
        return bannerCardStyle;
    }

    public void setBannerCardStyle(String bannerCardStyle) {
        this.bannerCardStyle = bannerCardStyle;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTrackExt() {
        return trackExt;
    }

    public void setTrackExt(String trackExt) {
        this.trackExt = trackExt;
    }

    public OperationTag getOperationTag() {
        return operationTag;
    }

    public void setOperationTag(OperationTag operationTag) {
        this.operationTag = operationTag;
    }

    public int getForwardCnt() {
        return forwardCnt;
    }

    public void setForwardCnt(int forwardCnt) {
        this.forwardCnt = forwardCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public int getRecommendLevel() {
        return recommendLevel;
    }

    public void setRecommendLevel(int recommendLevel) {
        this.recommendLevel = recommendLevel;
    }

    public String getRecommendType() {
        try {
            // Parses only while recommendType is null or empty and the payload is a String. The
            // value found is cached in the field, so later calls skip parsing.
            if (TextUtils.isEmpty(recommendType) && trackedItem2 instanceof String) {
                JSONObject jsonObject = new JSONObject(trackedItem2.toString());
                // getString throws JSONException when itemType is absent; the catch then leaves
                // recommendType unchanged, and the next call parses again. Example: with payload
                // {"itemType":"video"} and recommendType null, the method stores "video" and
                // returns it.
                recommendType = jsonObject.getString("itemType");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getSubjectPosition() {
        return subjectPosition;
    }

    public void setSubjectPosition(int subjectPosition) {
        this.subjectPosition = subjectPosition;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getSourceLevel() {
        return sourceLevel;
    }

    public void setSourceLevel(int sourceLevel) {
        this.sourceLevel = sourceLevel;
    }

    public String getNewCategory() {
        return newCategory;
    }

    public void setNewCategory(String newCategory) {
        this.newCategory = newCategory;
    }

    public String getNewSubCategory() {
        return newSubCategory;
    }

    public void setNewSubCategory(String newSubCategory) {
        this.newSubCategory = newSubCategory;
    }

    /**
     * Never returns null; an unset card type reads as "", so callers can compare or switch on it
     * without a null check.
     */
    public String getCardType() {
        return cardType == null ? "" : cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public boolean isShowNoLine() {
        return showNoLine;
    }

    public void setShowNoLine(boolean showNoLine) {
        this.showNoLine = showNoLine;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getCandidateKey() {
        return candidateKey;
    }

    public void setCandidateKey(String candidateKey) {
        this.candidateKey = candidateKey;
    }

    public int getExposePosition() {
        return exposePosition;
    }

    public void setExposePosition(int exposePosition) {
        this.exposePosition = exposePosition;
    }

    public int getMaxPrecent() {
        return maxPrecent;
    }

    public void setMaxPrecent(int maxPrecent) {
        this.maxPrecent = maxPrecent;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * cardId, cardTitle, cardImgUrl, topTabInterface and updateTime have no setters. Outside this
     * class they are filled only reflectively, for example by Gson, or carried over by copy().
     */
    public int getCardId() {
        return cardId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public OneTrackModel getOneTrackedItemVO() {
        return oneTrackedItemVO;
    }

    public void setOneTrackedItemVO(OneTrackModel oneTrackedItemVO) {
        this.oneTrackedItemVO = oneTrackedItemVO;
    }

    public Map<String, String> getRankedTagsMap() {
        return rankedTagsMap;
    }

    public void setRankedTagsMap(Map<String, String> rankedTagsMap) {
        this.rankedTagsMap = rankedTagsMap;
    }

    /**
     * loadCSR has no setter, so it stays false unless deserialization fills it.
     */
    public boolean isLoadCSR() {
        return loadCSR;
    }

    private boolean loadCSR;

    public String traceId;
    public String path;
    public String footerIcon;

    /**
     * Object.clone copies every field as it stands. Primitives and strings are independent in the
     * copy, but images, rankedTagsMap, header, footer and the other nested models are the same
     * instances. Returns null only if super.clone throws, which Object.clone does not do for a
     * class that implements Cloneable.
     */
    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Public typed wrapper around the protected clone. The copy also carries the hasSended* flags
     * and the position fields, so it starts in the same state as its source.
     */
    public HomeBaseModel copy() {
        return (HomeBaseModel) clone();
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getQueryParameter(String key) {
        if (!TextUtils.isEmpty(action)) {
            Uri uri = Uri.parse(action);
            if (uri != null) {
                return uri.getQueryParameter(key);
            }
        }
        return null;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * 获取Header
     */
    public HeaderModel getHeader() {
        return header;
    }

    public void setHeader(HeaderModel header) {
        this.header = header;
    }

    public FooterModel getFooter() {
        return footer;
    }

    public void setFooter(FooterModel footer) {
        this.footer = footer;
    }

    public ShareInfoModel getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoModel shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Topic getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(Topic topicInfo) {
        this.topicInfo = topicInfo;
    }

    /**
     * 未设置时返回一个新的空对象，不会为null
     */
    public FollowAbleModel getFollowableRole() {
        // The fallback is a new instance on each call and is not stored, so changes made to it are
        // lost; use setFollowableRole to attach a publisher.
        if (followableRole != null) {
            return followableRole;
        }
        return new FollowAbleModel();
    }

    /**
     * 返回原始字段，可能为null
     */
    public FollowAbleModel getFollowableRoleV2() {
        return followableRole;
    }

    public void setFollowableRole(FollowAbleModel followableRole) {
        this.followableRole = followableRole;
    }

    public FeedBackModelV2 getFeedbackV2() {
        return feedbackV2;
    }

    public void setFeedbackV2(FeedBackModelV2 feedbackV2) {
        this.feedbackV2 = feedbackV2;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardImgUrl() {
        return cardImgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoDeeplink() {
        return videoDeeplink;
    }

    public void setVideoDeeplink(String videoDeeplink) {
        this.videoDeeplink = videoDeeplink;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public boolean isSub() {
        return isSub;
    }

    public void setSub(boolean sub) {
        isSub = sub;
    }

    public boolean isShowMarginBottom() {
        return showMarginBottom;
    }

    public void setShowMarginBottom(boolean showMarginBottom) {
        this.showMarginBottom = showMarginBottom;
    }

    private boolean showMarginBottom;

    /**
     * Per-item flags that all start false, for callers to set once the matching click, expose,
     * like or favourite event has been sent. Nothing in this class reads or resets them.
     */
    public boolean hasSendedClickAction = false;
    public boolean hasSendedExposeAction = false;
    public boolean hasSendedLikeAction = false;
    public boolean hasSendedFavAction = false;

    /**
     * Always false at this level; subclasses can override it.
     */
    public boolean showMask() {
        return false;
    }

    public boolean isShowNewUIStyle() {
        return showNewUIStyle;
    }

    public void setShowNewUIStyle(boolean showNewUIStyle) {
        this.showNewUIStyle = showNewUIStyle;
    }

    private boolean showNewUIStyle;
    private String userName;
    private String userImageUrl;
    private String userDesc;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    @Override
    public String toString() {
        // Prints only the title, so two different items with the same title print the same.
        return "HomeBaseModel{" +
                "title='" + title + '\'' +
                '}';
    }

    /**
     * Defaults to true, both for new instances and for JSON without this key.
     */
    private boolean showSource = true;

    public boolean isShowSource() {
        return showSource;
    }

    public void setShowSource(boolean showSource) {
        this.showSource = showSource;
    }

    public int getItemOrder() {
        return itemOrder;
    }

    public void setItemOrder(int itemOrder) {
        this.itemOrder = itemOrder;
    }

    public String getItemReturnType() {
        return itemReturnType;
    }

    public void setItemReturnType(String itemReturnType) {
        this.itemReturnType = itemReturnType;
    }

    /**
     * Serializable holder for questionId, referenced by zhiHuItemVo.
     */
    public static class ZhihuInfo implements Serializable {
        public String questionId;
    }

    /**
     * Serializable tag display data attached through operationTag. The colours are kept as strings
     * and are not parsed anywhere in this class.
     */
    public static class OperationTag implements Serializable {

        /** tag操作行为，例如跳转 */
        private String action;
        /** 标签底层颜色 */
        private String backgroundColor;
        /** 标签文字 */
        private String text;
        /** 标签文字颜色 */
        private String textColor;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }
    }

    /**
     * Builds a fresh JSONObject on each call, so edits to the result do not change trackedItem2. A
     * string is parsed directly. Any other object is serialized with the shared Gson instance and
     * reparsed, then passed with the source object to OneTrackEvents.fillTrackExt before it is
     * returned. Returns null when trackedItem2 is null or when parsing or serialization throws.
     */
    public JSONObject getTrackedItem() {
        if (trackedItem2 == null) {
            return null;
        }
        try {
            // The string form skips fillTrackExt; only the object form goes through that step.
            if (trackedItem2 instanceof String) {
                return new JSONObject(trackedItem2.toString());
            } else {
                Object object = trackedItem2;
                String objectStr = GsonProvider.getGson().toJson(object);
                JSONObject result = new JSONObject(objectStr);
                OneTrackEvents.fillTrackExt(object, result);
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * itemPosition is separate from itemOrder. It defaults to 0, while itemOrder defaults to -1,
     * so the two can disagree until both are set.
     */
    public void setItemPosition(int pos) {
        itemPosition = pos;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public boolean isFirstRefresh() {
        return isFirstRefresh;
    }

    public void setFirstRefresh(boolean firstRefresh) {
        isFirstRefresh = firstRefresh;
    }

    private boolean isFirstRefresh;

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public String getTopTabInterface() {
        return topTabInterface;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getItemFromId() {
        return itemFromId;
    }

    public void setItemFromId(String itemFromId) {
        this.itemFromId = itemFromId;
    }

    public int getItemFromPosition() {
        return itemFromPosition;
    }

    public void setItemFromPosition(int itemFromPosition) {
        this.itemFromPosition = itemFromPosition;
    }

    public String getItemRootId() {
        return itemRootId;
    }

    public void setItemRootId(String itemRootId) {
        this.itemRootId = itemRootId;
    }

    public boolean isNeedRequestFollow() {
        String followFrom = getQueryParameter("followFrom");
        return !TextUtils.equals(followFrom, "list");
    }

    public String getContentSourceType() {
        return contentSourceType;
    }

    public void setContentSourceType(String contentSourceType) {
        this.contentSourceType = contentSourceType;
    }

    /**
     * Public flag that starts true; nothing in this class reads it.
     */
    public boolean addOneTrackContentKey = true;
}
