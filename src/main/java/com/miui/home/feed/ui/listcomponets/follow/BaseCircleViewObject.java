/*
 * Binds one feed card for a circle post. On top of the follow header and footer from
 * BaseFollowViewObject, it fills an optional hot-comment block, picks the thin line or the gray
 * divider, and builds the post text with a recommend tip and a clickable topic prefix. Partial
 * rebinds arrive as payloads: the model object itself forces a full bind, the comment-like id
 * refreshes only the like views, and sNotifyFirstShow may start the view timer. The Timer measures
 * how long a non-video card stays on screen, and lifecycle notifications start, pause, resume and
 * stop it. Like clicks and updateHotCommentData write into mData.comment and then send the like
 * payload so the views follow the model.
 */
package com.miui.home.feed.ui.listcomponets.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.miui.home.feed.model.bean.CircleVideo;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.newhome.business.model.bean.cicle.CircleTopic;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.util.AnimationUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NoLineCllikcSpan;
import com.miui.newhome.util.PhotoUtil;
import com.miui.newhome.util.RadiusBackgroundSpan;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.ViewUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.CollapsibleTextLayout;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.comment.CommentRepository;
import com.qxr.feed.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCircleViewObject<T extends BaseCircleViewObject.ViewHolder> extends BaseFollowViewObject<T> implements ViewObject.LifeCycleNotify {
    private final static String TAG = "BaseCircleViewObject";
    /**
     * Identity sentinel: the payload bind compares it with ==, so callers must pass this exact
     * object to ask for the first-show timer check.
     */
    public static final Object sNotifyFirstShow = new Object();

    /**
     * Holds the same model that the superclass keeps as a HomeBaseModel, typed here as
     * FollowUserModel; updateData replaces it.
     */
    protected FollowUserModel mData;
    /**
     * When true, bindHotCommentData hides the hot-comment block even if the model carries a
     * comment.
     */
    private boolean hideComment;//是否隐藏热门评论
    /**
     * Nothing in this class sets it back to false, so once set it stays on for this object; the
     * full bind uses it to choose between mLine and grayDivider.
     */
    private boolean mShowLine;//是否显示横线
    protected boolean isMobilePlayVideo = false;
    /**
     * Set by setPath; when true, checkRecommend leaves out the topic prefix.
     */
    protected boolean isCircleTopicPage = false;//是否处于话题圈页面
    protected Timer mTimer;//统计时长的对象
    private ForegroundColorSpan mTopicColorSpan;//话题字体颜色
    private RadiusBackgroundSpan mRecommendBgSpan;

    public BaseCircleViewObject(Context context, FollowUserModel data, ActionDelegateFactory actionDelegateFactory, ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        mData = data;
        // One timer per view object; its label holds the object's string form and up to five
        // characters of the text, so log lines can tell cards apart.
        mTimer = new Timer("BaseCircleViewObject:" + getLogText());
        mTopicColorSpan = new ForegroundColorSpan(context.getResources().getColor(com.qxr.feed.R.color.link_color, context.getTheme()));
        mRecommendBgSpan = new RadiusBackgroundSpan(0xffffa200, 0x24ffa200, getContext().getResources().getDimensionPixelSize(R.dimen.dp_1_33));
    }

    @Override
    public void onBindViewHolder(final T holder) {
        // The base bind shows mLine and hides grayDivider; the last two lines of this method
        // override that choice.
        super.onBindViewHolder(holder);
        if (holder.hotCommentView != null) {
            bindHotCommentData(holder, mData.comment);
        }

        // Follow items and the favor page both switch to the thin line instead of the gray
        // divider.
        if (TextUtils.equals(mData.getItemType(), "follow")) {
            //关注类型的Item显示横线
            mShowLine = true;
        }

        if (TextUtils.equals("page_favor", mData.getPageType())) {
            showLine();
        }

        holder.grayDivider.setVisibility(mShowLine ? View.GONE : View.VISIBLE);
        holder.mLine.setVisibility(!mShowLine ? View.GONE : View.VISIBLE);
    }

    private void bindHotCommentData(final T holder, CommentModel commentModel) {
        // A missing comment or the hide flag collapses the whole block; otherwise every child view
        // is refilled, because the holder may still hold values from an earlier item.
        if (hideComment || (commentModel == null)) {
            holder.hotCommentView.setVisibility(View.GONE);
        } else {
            holder.hotCommentView.setVisibility(View.VISIBLE);
            holder.hotCommentView.setOnClickListener((view) -> {
                Bundle bundle = new Bundle();
                // Reads mData.comment when the click happens, not the commentModel bound here, so
                // it uses whatever comment the model holds at that time.
                bundle.putString("commentId", mData.comment.reviewId);
                AppUtil.openUserActivity(view.getContext(), mData, bundle, true);
            });
            holder.authorTextView.setText(getContext().getResources().getString(R.string.hot_comment_author, commentModel.authorName));
            holder.authorTextView.setOnClickListener(v -> {
                Intent intent = new Intent("com.qxr.feed.action.USER");
                intent.putExtra("key_user_id", commentModel.authorUserMccId);
                AppUtil.startActivity(v.getContext(), intent);
            });
            if (TextUtils.isEmpty(commentModel.textCommentContent)) {
                holder.commentMsgTextView.setVisibility(View.GONE);
            } else {
                holder.commentMsgTextView.setVisibility(View.VISIBLE);
                holder.commentMsgTextView.setText(commentModel.textCommentContent);
                holder.commentMsgTextView.setExpand(false);
            }

            // A zero count shows an empty label rather than 0.
            holder.likeCountTextView.setText(commentModel.supportNum == 0 ? "" : String.valueOf(commentModel.supportNum));
            holder.likeButton.setImageResource(R.drawable.selector_list_comments_like);
            if (holder.likeButton.isSelected() != commentModel.supported) {
                holder.likeButton.setSelected(commentModel.supported);
            }
            holder.likeView.setSelected(commentModel.supported);
            holder.likeView.setOnClickListener(v -> {
                AnimationUtil.playAnim(holder.likeButton, R.drawable.selector_list_comments_like,
                        "like_comment.json");
                // The request asks for the opposite of the bound state (!supported); the model and
                // views change only in onDoLikeSuccess, through the like payload that the payload
                // bind handles.
                CommentRepository.create(new CommentRepository.CommentListener() {
                    @Override
                    public void onDoLikeSuccess(boolean isLike) {
                        if (mData.comment != null) {
                            mData.comment.supported = isLike;
                            // Adds or removes one like, and a result of -1 is clamped to 0; for
                            // example, an unlike at a count of 0 gives -1 and then 0.
                            mData.comment.supportNum = mData.comment.supportNum + (isLike ? 1 : -1);
                            if (mData.comment.supportNum == -1) {
                                mData.comment.supportNum = 0;
                            }
                        }
                        notifyChanged(R.id.item_action_comment_like_status_changed);
                    }
                }).likeComment(mData.getId(), commentModel.reviewId, !commentModel.supported, commentModel.myComment);
            });
            // Only the first image is shown and opened on click; a null or empty list hides the
            // picture.
            List<Image> images = commentModel.images;
            if ((images != null) && !images.isEmpty()) {
                holder.hotCommentPic.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundImageWithStroke(getContext(), commentModel.images.get(0).scaleUrl,
                        holder.hotCommentPic);
                holder.hotCommentPic.setOnClickListener(view -> PhotoUtil.openPhoto(getContext(),
                        holder.hotCommentPic, commentModel.images.get(0)));
            } else {
                holder.hotCommentPic.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(final T holder, List<Object> payloads) {
        // The base classes handle their own payloads first, such as the follow-status sentinel.
        super.onBindViewHolder(holder, payloads);
        if (payloads != null) {
            for (Object payload : payloads) {
                // The model object itself as payload, which updateData sends, means a full rebind;
                // the return skips any payloads left in the list.
                if (mData == payload) {
                    onBindViewHolder(holder);
                    return;
                } else if (payload instanceof Integer && R.id.item_action_comment_like_status_changed == ((Integer) payload)
                        && mData.comment != null) {
                    if (holder.likeButton.isSelected() != mData.comment.supported) {
                        holder.likeButton.setImageResource(R.drawable.selector_list_comments_like);
                        holder.likeButton.setSelected(mData.comment.supported);
                    }
                    holder.likeView.setSelected(mData.comment.supported);
                    holder.likeCountTextView.setText(mData.comment.supportNum == 0 ? ""
                            : String.valueOf(mData.comment.supportNum));
                } else if (sNotifyFirstShow == payload){
                    // The timer starts only when ViewUtil.isViewShowOneThird reports true for the
                    // item view and the post is not a video; video posts are not timed here.
                    if(ViewUtil.isViewShowOneThird(holder.itemView) && !isVideoType()) {
                        LogUtil.i(TAG + ":" + getLogText(), "sNotifyFirstShow startTimer!");
                        startTimer();
                    } else {
                        LogUtil.i(TAG + ":" + getLogText(), "sNotifyFirstShow NOT SHOW YET");
                    }
                }
            }
        }
    }

    /**
     * A post counts as video when it, or the post it forwards, has videoInfo with a non-empty url;
     * a null model counts as not video.
     */
    private boolean isVideoType(){
        if (mData == null){
            return false;
        }
        if(mData.videoInfo != null && !TextUtils.isEmpty(mData.videoInfo.url)){
            return true;
        }
        FollowUserModel followUserModel = mData.getForwardUserContent();
        if (followUserModel != null &&followUserModel.videoInfo != null && !TextUtils.isEmpty(followUserModel.videoInfo.url)){
            return true;
        }
        return false;
    }

    private void startTimerByResume() {
        // Resumes only a timer that has already gathered time, so a card that was never shown is
        // not started by a page or app resume.
        if(mTimer.getDuration() > 0){
            startTimer();
        }
    }
    /**
     * 刷新热门评论点赞状态
     *
     * @param commentModel 热门评论数据
     */
    public void updateHotCommentData(CommentModel commentModel) {
        // Copies only the like count and the like state into the existing comment; nothing happens
        // if either comment is null.
        if ((commentModel != null) && (mData != null) && (mData.comment != null)) {
            mData.comment.supportNum = commentModel.supportNum;
            mData.comment.supported = commentModel.supported;
            notifyChanged(R.id.item_action_comment_like_status_changed);
        }
    }

    /**
     * The follow state lives on the circle model; the follow payload is sent even when there is no
     * circle model.
     */
    public void updateCircleFollowStatus(boolean isFollowed) {
        if (mData != null && mData.getCircleModel() != null) {
            mData.getCircleModel().setFollowed(isFollowed);
        }
        notifyFollowStatusChanged();
    }

    /**
     * Returns an empty string rather than null when the model, its comment or the review id is
     * missing.
     */
    public String getHotCommentDataId() {
        String id = "";
        if (mData != null && mData.comment != null && mData.comment.reviewId != null) {
            id = mData.comment.reviewId;
        }
        return id;
    }

    /**
     * Returns an empty string when the model or its circle model is missing.
     */
    public String getCircleId() {
        String id = "";
        if (mData != null && mData.getCircleModel() != null) {
            id = mData.getCircleModel().getId();
        }
        return id;
    }

    /**
     * Builds the optional recommend tip, then the optional topic name, then the text, and empty
     * text becomes a single space. For example, with no tip, topic "abc" and text "hi", the result
     * is "abchi" with the click and color spans on 0 to 3.
     */
    public CharSequence checkRecommend(CharSequence charSequence, FollowUserModel data) {
        charSequence = TextUtils.isEmpty(charSequence) ? " " : charSequence;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (data != null && data.opRecomType != 0) {
            ssb.append(getContext().getString(R.string.post_recommend_tip));
            // The background span covers only the first two characters of the tip string.
            ssb.setSpan(mRecommendBgSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // On the topic page the topic prefix is left out, but the tip is kept.
        if (isCircleTopicPage) {
            ssb.append(charSequence);
            return ssb;
        }
        CircleTopic topic = null;
        if (data != null) {
            topic = data.getCircleTopicVo();
        }
        if (topic == null || TextUtils.isEmpty(topic.getName())) {
            ssb.append(charSequence);
            return ssb;
        }
        String topicName = topic.getName();
        // The offsets are taken before appending, so the spans start after any tip and cover only
        // the topic name.
        int beginIndex = ssb.length();
        int endIndex = beginIndex + topicName.length();
        ssb.append(topicName + charSequence);
        ssb.setSpan(new TopicClick(topic.getId()), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(mTopicColorSpan, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    protected void startTimer() {
        mTimer.startTimer();
        LogUtil.i(TAG + ":" + getLogText(), "startTimer");
    }

    protected long pauseTimer() {
        return mTimer.pauseTimer();
    }

    public long stopTimer() {
        return mTimer.stopTimer();
    }

    @Override
    public void onLifeCycleNotify(ViewObject viewObject, ViewObject.LifeCycleNotifyType lifeCycleNotifyType) {
        LogUtil.i(TAG + ":" + getLogText(), "onLifeCycleNotify type = " + lifeCycleNotifyType);

        if((lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onContextPause) || (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onNewHomeHide)
                || (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onPageHide)){
            // 暂停计时器
            pauseTimer();
        }else if((lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onContextResume) || (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onNewHomeShow)
                || (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onPageShow)){
            // resume时，图文如果已经开始过计时，直接恢复统计时长，视频不统计
            if(!isVideoType()) {
                startTimerByResume();
            }
        }else if((lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onStartScrollInFromBottom) || (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onStartScrollInFromTop) ||
                (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onCompletelyScrollInFromTop) || (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onCompletelyScrollInFromBottom)){
            // 滑入时，图文开始计时
            if(!isVideoType()) {
                startTimer();
            }
        }else if((lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onStartScrollOutFromTop) || (lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onCompletelyScrollOutFromBottom)){
            // 滑出时不处理计时器
        }else if(lifeCycleNotifyType == ViewObject.LifeCycleNotifyType.onRecyclerViewDetached){
            // RecyclerView 脱离窗口时停止计时器
            LogUtil.i(TAG + ":" + getLogText(), "stopTimer " + mTimer);
            stopTimer();
        }
    }

    /**
     * For example, the text "Hello world" yields this object's string form followed by " : Hello";
     * null or empty text yields an empty suffix.
     */
    protected String getLogText(){
        String text = (mData == null || TextUtils.isEmpty(mData.getText())) ? "" :
                (mData.getText().length() > 5 ? mData.getText().substring(0, 5) : mData.getText());
        return this + " : " + text;
    }

    protected boolean isSending() {
        return mData != null && mData.isSending();
    }

    /**
     * Returns null for a null object. Otherwise it adds videoDuration, equal to the duration times
     * 1000 as a long (12 becomes 12000), when the model is a FollowUserModel with videoInfo; a
     * JSONException is logged and the object is still returned.
     */
    protected JSONObject putVideoTrack(JSONObject jsonObject, HomeBaseModel model) {
        if (jsonObject == null) {
            return null;
        }
        try {
            if (model instanceof FollowUserModel) {
                CircleVideo videoInfo = ((FollowUserModel) model).videoInfo;
                if (videoInfo != null) {
                    jsonObject.put("videoDuration", videoInfo.duration * 1000L);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "JSONException", e);
        }
        return jsonObject;
    }

    @Override
    protected void reportShow() {
        if(TextUtils.equals("page_post_detail", mData.getPageType())){
            return;
        }
        super.reportShow();
    }

    public void setHideComment(boolean hideComment) {
        this.hideComment = hideComment;
    }

    public void showLine() {
        mShowLine = true;
    }

    /**
     * The path is stored under nh_path, which the base bind passes to the footer; only the exact
     * value mccCircle-topic marks the topic page.
     */
    public void setPath(String path) {
        addExtraValue("nh_path", path);
        isCircleTopicPage = TextUtils.equals(path, "mccCircle-topic");
    }

    /**
     * Looks up the hot-comment views by id once. Any of them may be null if the layout lacks it,
     * and the bind checks only hotCommentView before using the others.
     */
    public static class ViewHolder extends BaseFollowViewObject.ViewHolder {
        TextView authorTextView;
        View hotCommentView;
        CollapsibleTextLayout commentMsgTextView;
        TextView likeCountTextView;
        LottieAnimationView likeButton;
        ImageView hotCommentPic;
        View likeView;

        public ViewHolder(View itemView) {
            super(itemView);
            likeView = itemView.findViewById(R.id.hot_comment_likes);
            authorTextView = (TextView) itemView.findViewById(R.id.hot_comment_author);
            hotCommentView = itemView.findViewById(R.id.hot_comment);
            commentMsgTextView = (CollapsibleTextLayout) itemView.findViewById(R.id.hot_comment_tv_msg);
            likeCountTextView = (TextView) itemView.findViewById(R.id.hot_comment_tv_like_count);
            likeButton = (LottieAnimationView) itemView.findViewById(R.id.hot_comment_btn_like);
            hotCommentPic = itemView.findViewById(R.id.iv_hot_comment);
        }
    }

    /**
     * Clickable span that checkRecommend puts on the topic name; a click raises the topic-click
     * action for this item.
     */
    private class TopicClick extends NoLineCllikcSpan {
        private String topicId;

        public TopicClick(String topicId) {
            this.topicId = topicId;
        }

        @Override
        public void onClick(View widget) {
            raiseAction(R.id.item_action_dynamic_topic_click);
        }
    }

    /**
     * Swaps in a new model and asks for a rebind with the model itself as payload, which the
     * payload bind treats as a full rebind.
     */
    public void updateData(FollowUserModel followUserModel) {
        mData = followUserModel;
        setData(mData);
        notifyChanged(mData);
    }
}
