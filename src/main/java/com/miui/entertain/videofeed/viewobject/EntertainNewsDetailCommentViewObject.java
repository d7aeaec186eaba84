/*
 * Builds and binds top-level comment cards on a detail page, each wrapping a CommentModel with up
 * to two inline replies. The static convertToVoList overloads turn comments into view objects that
 * share one StaticParamsHolder, and initProvider derives from it a reply-level parameter set that
 * carries the parent review id. Binding shows the collapsible comment text, inflates the reply
 * area the first time it is needed, and fills two reply rows plus a view-all link. Tapping these
 * opens the comment detail activity with the tapped reply index. addReply and removeReplyById edit
 * the model's reply list and count, and the card is redrawn through notifyChanged when the list
 * changes.
 */
package com.miui.entertain.videofeed.viewobject;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.entertain.videofeed.presenter.EntertainCommentPresenter;
import com.miui.entertain.videofeed.ui.activity.EntertainCommentDetailActivity;
import com.miui.entertain.videofeed.view.EntertainCommentDialog;
import com.miui.home.feed.ui.listcomponets.comment.NewsDetailCommentViewObject;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.statistics.JsonParams;
import com.miui.newhome.statistics.ParamSource;
import com.miui.newhome.statistics.StaticParamsHolder;
import com.miui.newhome.util.PhotoUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.ActionPopMenu;
import com.miui.newhome.view.CollapsibleTextLayout;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Deprecated card for one comment. mDocId, mFollowObjectType, mIsInActionMode and startActionMode
 * are inherited from EntertainAbsCommentViewObject.
 */
@Deprecated
public class EntertainNewsDetailCommentViewObject
        extends EntertainAbsCommentViewObject<EntertainNewsDetailCommentViewObject.ViewHolder> {
    private static final String TAG = "AbsCommentViewObject";

    /**
     * Cast from the constructor's data without a check, so data must be a CommentModel; any other
     * type throws ClassCastException at construction.
     */
    protected CommentModel mModel;
    /**
     * Reply-level parameters; stays null when there is no static params provider.
     */
    protected JsonParams replyProvider;
    private String mContentType;
    private String mCircleName;

    public EntertainNewsDetailCommentViewObject(Context context, String contentId, String type, Object data,
                                                ActionDelegateFactory actionDelegateFactory, ViewObjectProvider viewObjectProvider) {
        super(context, contentId, type, data, actionDelegateFactory, viewObjectProvider);
        // initProvider reads mModel, so this cast has to come before that call.
        mModel = (CommentModel) data;
        initProvider();
    }

    /**
     * Wraps one comment, with no static params, in a single-element list; the list is empty when
     * context or comment is null.
     */
    public static List<BaseViewObject> convertToVoList(Context context, String contentId, CommentModel comment,
                                        ActionDelegateFactory actionDelegateFactory, String circleName) {
        List<BaseViewObject> data = new ArrayList<>();
        if (context != null && comment != null) {
            data.add(new NewsDetailCommentViewObject(context, contentId, circleName, comment, actionDelegateFactory, null));
        }
        return data;
    }

    /**
     * Convenience overloads: this one passes no circle name and the next passes no stranger id,
     * and both delegate to the full version.
     */
    public static List<BaseViewObject> convertToVoList(Context context, String contentId, String contentType,
                                                       List<CommentModel> comments, ActionDelegateFactory actionDelegateFactory,
                                                       String source, String stragerId) {
        return convertToVoList(context, contentId, contentType, null, comments, actionDelegateFactory, source, stragerId);
    }

    public static List<BaseViewObject> convertToVoList(Context context, String contentId, String contentType,
                                                       String circleName, List<CommentModel> comments,
                                                       ActionDelegateFactory actionDelegateFactory, String source) {
        return convertToVoList(context, contentId, contentType, circleName, comments, actionDelegateFactory, source, null);
    }

    public static List<BaseViewObject> convertToVoList(Context context, String contentId, String contentType,
                                                       String circleName, List<CommentModel> comments,
                                                       ActionDelegateFactory actionDelegateFactory, String source,
                                                       String stragerId) {

        List<BaseViewObject> data = new ArrayList<>();
        // An empty list is returned for a null or empty comment list. A single StaticParamsHolder
        // is shared by every object created here. It gets the stock id, item type, stranger id and
        // top-level degree only when circleName is empty, so circle comments carry an empty
        // holder.
        if (context != null && comments != null && !comments.isEmpty()) {
            StaticParamsHolder staticParams1 = new StaticParamsHolder();
            if (TextUtils.isEmpty(circleName)) {
                staticParams1.addStaticParams("stockId", contentId);
                staticParams1.addStaticParams("itemType", contentType);
                staticParams1.addStaticParams("stragerId", stragerId);
                staticParams1.addStaticParams("commentDegree", "一级");
            }
            for (CommentModel comment : comments) {
                // The source string goes into the parent's type parameter, and the shared holder
                // goes into the provider slot.
                EntertainNewsDetailCommentViewObject newsCommentViewObject = new EntertainNewsDetailCommentViewObject(context,
                        contentId, source, comment, actionDelegateFactory, staticParams1);
                newsCommentViewObject.setContentType(contentType);
                newsCommentViewObject.setCircleName(circleName);
                data.add(newsCommentViewObject);
            }
        }
        return data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_news_comment;
    }

    private void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    /**
     * The new reply is put at index 0 so it shows in the first inline row. replyCount is kept
     * separately from the list size, and it is what drives the view-all text.
     */
    public void addReply(CommentModel commentModel) {
        if (mModel.reply == null) {
            mModel.reply = new ArrayList<>();
        }
        mModel.reply.add(0, commentModel);
        mModel.replyCount++;

        // Listeners receive the new reply through this action, and then the card rebinds.
        raiseAction(R.id.item_action_comment_reply_added, commentModel);
        notifyChanged();
    }

    protected void bindReply(TextView mTvReplyView, final ImageView mIvReplyView, final CommentModel reply) {
        // Only a reply's first image is shown, as a rounded thumbnail that opens the photo viewer
        // when tapped; with no images the thumbnail is hidden.
        List<Image> images = reply.images;
        if (images == null || images.isEmpty()) {
            mIvReplyView.setVisibility(View.GONE);
        } else {
            mIvReplyView.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundImageWithStroke(getContext(), reply.images.get(0).scaleUrl, mIvReplyView);
            mIvReplyView.setOnClickListener(view -> PhotoUtil.openPhoto(getContext(), mIvReplyView, reply.images.get(0)));
        }
        // The author name and text are HTML-escaped before they fill the reply template, so markup
        // in user text shows as plain text while the template's own markup still renders; null
        // fields pass through as null.
        mTvReplyView.setText(Html.fromHtml(mTvReplyView.getResources().getString(R.string.comment_reply,
                htmlEncodeOrNull(reply.authorName), htmlEncodeOrNull(reply.textCommentContent))));
    }

    private static String htmlEncodeOrNull(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    public CommentModel getModel() {
        return mModel;
    }

    /**
     * Copies the stock id, item type and stranger id from the shared static params, sets a
     * reply-level degree, and records this comment's review id as fromReviewId so replies can be
     * linked to their parent comment.
     */
    protected void initProvider() {
        ParamSource stockParam1 = getStaticParamsProvider();
        if (stockParam1 != null) {
            replyProvider = new JsonParams();
            replyProvider.putParam("stockId", stockParam1.get("stockId"));
            replyProvider.putParam("itemType", stockParam1.get("itemType"));
            replyProvider.putParam("stragerId", stockParam1.get("stragerId"));
            replyProvider.putParam("commentDegree", "二级");
            replyProvider.putParam("fromReviewId", mModel.reviewId);
        }
    }

    @Override
    public void onClick(View v) {
        // Reply rows carry their index, 0 or 1, as a tag. index stays -1 whenever the tag is not
        // an Integer, as with the view-all link, which gets no tag here. The stranger id is passed
        // only when it is non-empty.
        switch (v.getId()) {
            case R.id.comment_view_all:
            case R.id.comment_reply_view_2:
            case R.id.comment_reply_view_1: {
                Object tag = v.getTag();
                int index = -1;
                if (tag != null && tag instanceof Integer) {
                    index = (Integer) tag;
                }
                String strangerId = null;
                if (getStaticParamsProvider() != null && !TextUtils.isEmpty(getStaticParamsProvider().getString("stragerId"))) {
                    strangerId = getStaticParamsProvider().getString("stragerId");
                }
                EntertainCommentDetailActivity.start(v.getContext(), mDocId, mContentType, mCircleName, mFollowObjectType,
                        mModel, index, strangerId);
            }
            break;
            // Taps on the comment text and on the reply button are consumed here with no action
            // and never reach the parent's handler.
            case R.id.tv_comment:
            case R.id.ct_comment:
            case R.id.btn_comment_reply:
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only a long press on the comment text starts action mode, which binding then shows
        // through setSelected; every other view returns false, so its long press is not consumed.
        switch (v.getId()) {
            case R.id.ct_comment:
                startActionMode(v);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onReplySuccess(CommentModel mLastComment) {
        // The posted comment is not added to the list here; it is only forwarded as an action for
        // the action handler.
        raiseAction(R.id.tv_detail_bottom_pop, mLastComment);
    }

    /**
     * Returns unchanged when the list or the id is null. Otherwise it decrements replyCount and
     * removes the first reply whose reviewId matches, rebinding only if one was found. Breaking
     * right after the removal stops the for-each loop from continuing over a list it has just
     * changed.
     */
    public void removeReplyById(String replyId) {
        List<CommentModel> replies = mModel.reply;
        if (replies == null || replyId == null) {
            return;
        }
        mModel.replyCount--;
        for (CommentModel reply : replies) {
            if (replyId.equals(reply.reviewId)) {
                mModel.reply.remove(reply);
                notifyChanged();
                break;
            }
        }
    }

    public void setCircleName(String circleName) {
        this.mCircleName = circleName;
    }

    protected void showCommentDialog() {
        // On submit, a new presenter posts the reply to mModel, with this object wrapped as its
        // comments delegate; the reply-act action is raised after the dialog is shown.
        EntertainCommentDialog commentDialog = new EntertainCommentDialog(getContext(), mModel.reviewId, false,
                mModel, false);
        commentDialog.setOnSubmitClickListener((dialog, content, mentions) -> {
            new EntertainCommentPresenter(new EntertainCommentPresenter.CommentsDelegate(EntertainNewsDetailCommentViewObject.this)).doReply(mModel, content);
        });
        commentDialog.initInputStatus();
        commentDialog.show();

        raiseAction(R.id.item_action_comment_reply_act);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder) {
        super.onBindViewHolder(holder);
        // The text view is hidden for a comment with empty text and is always reset to collapsed,
        // because holders are reused across comments.
        if (!TextUtils.isEmpty(mModel.textCommentContent)) {
            holder.mCtCollapsibleTextView.setText(mModel.textCommentContent);
            holder.mCtCollapsibleTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mCtCollapsibleTextView.setVisibility(View.GONE);
        }
        holder.mCtCollapsibleTextView.setExpand(false);
        holder.mCtCollapsibleTextView.setOnClickListener(this);
        holder.mCtCollapsibleTextView.setOnLongClickListener(this);
        holder.mCtCollapsibleTextView.setSelected(mIsInActionMode);
        // Counts the loaded reply list rather than replyCount: the rows come from the list, while
        // the view-all link depends on replyCount. For example, 2 loaded replies with replyCount 5
        // show both rows and a view-all text of 5; 1 loaded reply with replyCount 1 hides the
        // second row and shows no link.
        final int replyCount = mModel.reply != null ? mModel.reply.size() : 0;
        if (replyCount > 0) {
            // The reply stub is inflated only the first time a comment with replies is bound on
            // this holder.
            holder.initRepliesViews();
            final int maxVisibleSize = 2;
            if (holder.mLLReplies != null) {
                holder.mLLReplies.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < maxVisibleSize; i++) {
                if (i < replyCount) {
                    holder.mReplyViews[i].setVisibility(View.VISIBLE);
                    holder.mReplyViews[i].setTag(i);
                    holder.mReplyViews[i].setOnClickListener(this);

                    bindReply(holder.mTvReplys[i], holder.mIvReplys[i], mModel.reply.get(i));
                } else {
                    holder.mReplyViews[i].setVisibility(View.GONE);
                }
            }
            if (mModel.replyCount > maxVisibleSize) {
                holder.mTvReplyAll.setVisibility(View.VISIBLE);
                Resources res = holder.mTvReplyAll.getResources();
                holder.mTvReplyAll.setText(res.getQuantityString(R.plurals.view_all_replys, mModel.replyCount,
                        mModel.replyCount));
            } else {
                holder.mTvReplyAll.setVisibility(View.GONE);
            }
            holder.mTvReplyAll.setOnClickListener(this);
        } else {
            // mLLReplies is null if this holder never inflated the stub, and then there is nothing
            // to hide.
            if (holder.mLLReplies != null) {
                holder.mLLReplies.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, List<Object> payLoad) {
        super.onBindViewHolder(holder, payLoad);
        // Any ActionPopMenu.Menu payload only refreshes the selected state from mIsInActionMode,
        // without a full rebind.
        for (Object payload : payLoad) {
            if (payload instanceof ActionPopMenu.Menu) {
                holder.mCtCollapsibleTextView.setSelected(mIsInActionMode);
            }
        }
    }

    /**
     * The reply views sit behind a ViewStub, and the three arrays stay null until initRepliesViews
     * inflates it, so they may be used only after that call, as onBindViewHolder does.
     */
    public static class ViewHolder extends EntertainAbsCommentViewObject.ViewHolder {

        public CollapsibleTextLayout mCtCollapsibleTextView;
        public ViewStub mLLRepliesViewStub;
        public View mLLReplies;
        public TextView[] mTvReplys;
        public TextView mTvReplyAll;
        public View[] mReplyViews;
        public ImageView[] mIvReplys;

        public ViewHolder(View itemView) {
            super(itemView);
            mLLRepliesViewStub = itemView.findViewById(R.id.ll_replys_stub);
            mCtCollapsibleTextView = itemView.findViewById(R.id.ct_comment);
        }

        /**
         * The inflation runs only once per holder. Index i in all three arrays refers to the same
         * reply row, which the binding loop relies on.
         */
        private void initRepliesViews() {
            if (mLLReplies == null) {
                mLLReplies = mLLRepliesViewStub.inflate();
                mTvReplys = new TextView[]{
                        mLLReplies.findViewById(R.id.comment_reply1),
                        mLLReplies.findViewById(R.id.comment_reply2),
                };
                mIvReplys = new ImageView[]{
                        mLLReplies.findViewById(R.id.iv_comment_reply1),
                        mLLReplies.findViewById(R.id.iv_comment_reply2)
                };
                mReplyViews = new View[]{
                        mLLReplies.findViewById(R.id.comment_reply_view_1),
                        mLLReplies.findViewById(R.id.comment_reply_view_2)
                };
                mTvReplyAll = mLLReplies.findViewById(R.id.comment_view_all);
            }
        }
    }
}
