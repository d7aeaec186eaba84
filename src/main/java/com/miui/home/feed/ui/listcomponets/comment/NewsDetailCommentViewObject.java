/*
 * Turns comment models into list items for a news detail page and binds each one to a row that
 * shows the comment text and up to two inline reply previews. The richer convertToVoList overload
 * builds one item per model and shares a single StaticParamsHolder across all of them; that holder
 * gets first-level statistics params only when no circle name is given. Each constructor then
 * derives a second-level params object for its own replies from that provider. addReply and
 * removeReplyById change the shared model's reply list and call notifyChanged, so the next bind
 * redraws the reply area. showCommentDialog posts replies through CommentRepository, wrapping this
 * object in a listener delegate.
 */
package com.miui.home.feed.ui.listcomponets.comment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.ui.commens.CommentDialog;
import com.miui.newhome.statistics.ParamSource;
import com.miui.newhome.statistics.StaticParamsHolder;
import com.miui.newhome.statistics.JsonParams;
import com.miui.newhome.util.PhotoUtil;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.ActionPopMenu;
import com.miui.newhome.view.CollapsibleTextLayout;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.comment.CommentRepository;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailCommentViewObject extends AbsCommentViewObject<NewsDetailCommentViewObject.ViewHolder> {
    private static final String TAG = "AbsCommentViewObject";
    /**
     * 几级评论在这标记
     */
    protected JsonParams replyProvider;
    protected CommentModel mModel;

    /**
     * Single-model variant: returns an empty list on a null context or model, otherwise one item
     * built with a null footer provider.
     */
    public static List<BaseViewObject> convertToVoList(Context context, String stockId, CommentModel model,
                                                       ActionDelegateFactory actionDelegateFactory, String docId) {
        List<BaseViewObject> commentViewObjects = new ArrayList<>();
        if (context == null || model == null) {
            return commentViewObjects;
        }
        commentViewObjects.add(new NewsDetailCommentViewObject(context, stockId, docId, model, actionDelegateFactory, null));
        return commentViewObjects;
    }

    private String mContentType;

    private void setContentType(String contentType) {
        this.mContentType = contentType;
    }

    private String mCircleName;

    /**
     * data must be a CommentModel or the cast throws; mModel is assigned before initProvider
     * because initProvider reads mModel.reviewId.
     */
    public NewsDetailCommentViewObject(Context context, String stockId, String docId, Object data, ActionDelegateFactory actionDelegateFactory, ViewObjectProvider footProvider) {
        super(context, stockId, docId, data, actionDelegateFactory, footProvider);
        mModel = (CommentModel) data;
        initProvider();
    }

    /**
     * Inserting at index 0 puts the new reply first, and bind previews only the first two list
     * entries, so it becomes the top preview. replyCount is kept separately from the list size and
     * is bumped by hand; the action is raised before notifyChanged triggers the rebind.
     */
    public void addReply(CommentModel model) {
        if (mModel.reply == null) {
            mModel.reply = new ArrayList<>();
        }
        //最新的评论显示在上面
        mModel.reply.add(0, model);
        mModel.replyCount++;
        raiseAction(R.id.item_action_comment_reply_added, model);
        notifyChanged();
    }


    /**
     * Only the first image is shown and opened on tap. Author name and content are HTML-escaped
     * before Html.fromHtml, so markup typed by users shows literally while markup in the string
     * resource is still applied.
     */
    protected void bindReply(TextView mTvReplys, ImageView mIvReplys, CommentModel reply) {
        if (reply.images != null && !reply.images.isEmpty()) {
            mIvReplys.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundImageWithStroke(getContext(), reply.images.get(0).scaleUrl, mIvReplys);
            mIvReplys.setOnClickListener(v -> PhotoUtil.openPhoto(getContext(), mIvReplys, reply.images.get(0)));
        } else {
            mIvReplys.setVisibility(View.GONE);
        }
        mTvReplys.setText(Html.fromHtml(mTvReplys.getResources().getString(R.string.comment_reply,
                htmlEncode(reply.authorName), htmlEncode(reply.textCommentContent))));
    }

    /**
     * Passes null through instead of handing it to TextUtils.htmlEncode.
     */
    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    public CommentModel getModel() {
        return mModel;
    }

    /**
     * Copies stockId, itemType and stragerId from the parent provider, marks the degree as second
     * level and adds this comment's reviewId. For example, a parent with stockId s1 and a comment
     * with reviewId r9 gives {stockId: s1, ..., commentDegree: 二级, fromReviewId: r9}.
     */
    protected void initProvider() {
        ParamSource provider = getStaticParamsProvider();
        if (provider != null) {
            replyProvider = new JsonParams();
            replyProvider.putParam("stockId", provider.get("stockId"));
            replyProvider.putParam("itemType", provider.get("itemType"));
            replyProvider.putParam("stragerId", provider.get("stragerId"));
            replyProvider.putParam("commentDegree", "二级");
            replyProvider.putParam("fromReviewId", mModel.reviewId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_news_comment;
    }

    @Override
    public void onBindViewHolder(NewsDetailCommentViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);

        // Text, visibility and collapse state are reset on every bind because holders are recycled
        // between items.
        if (!TextUtils.isEmpty(mModel.textCommentContent)) {
            holder.mCtCollapsibleTextView.setText(mModel.textCommentContent);
            holder.mCtCollapsibleTextView.setVisibility(View.VISIBLE);
        } else {
            holder.mCtCollapsibleTextView.setVisibility(View.GONE);
        }
        holder.mCtCollapsibleTextView.setExpand(false);
        holder.mCtCollapsibleTextView.setOnLongClickListener(this);
        holder.mCtCollapsibleTextView.setSelected(mIsInActionMode);

        // Slot count comes from the list size, not from mModel.replyCount.
        int replyCount = mModel.reply != null ? mModel.reply.size() : 0;

        if (replyCount > 0) {
            // Inflates the reply stub only when there is something to show.
            holder.initRepliesViews();
            if (holder.mLLReplies != null) {
                holder.mLLReplies.setVisibility(View.VISIBLE);
            }
            // Two fixed slots match the two inflated reply views. With 1 reply, slot 0 is shown
            // and slot 1 is GONE; with 5 replies, only entries 0 and 1 are shown. The tag records
            // the slot index.
            for (int index = 0; index < 2; ++index) {
                if (index < replyCount) {
                    holder.mReplyViews[index].setVisibility(View.VISIBLE);
                    holder.mReplyViews[index].setTag(index);
                    bindReply(holder.mTvReplys[index], holder.mIvReplys[index],
                            mModel.reply.get(index));
                } else {
                    holder.mReplyViews[index].setVisibility(View.GONE);
                }
            }
            holder.mTvReplyAll.setVisibility(View.GONE);
        } else {
            // mLLReplies is still null for a holder that never had replies, so the empty case does
            // not inflate the stub.
            if (holder.mLLReplies != null) {
                holder.mLLReplies.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Partial bind: only ActionPopMenu.Menu payloads refresh the selected state here.
     */
    @Override
    public void onBindViewHolder(NewsDetailCommentViewObject.ViewHolder holder, List<Object> payloads) {
        super.onBindViewHolder(holder, payloads);
        for (Object payload : payloads) {
            if (payload instanceof ActionPopMenu.Menu) {
                holder.mCtCollapsibleTextView.setSelected(mIsInActionMode);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Each submit creates a new CommentRepository and posts the reply against this comment's
     * reviewId, passing along the author id, the text and the images being answered. The draft is
     * restored before the dialog is shown.
     */
    protected void showCommentDialog() {
        CommentDialog commentDialog = new CommentDialog(getContext(),
                mModel.reviewId, false, mModel);
        commentDialog.setSubmitListener((dialog, content, commentModel, image) -> new CommentRepository(new
                CommentRepository.CommentListenerDelegate(NewsDetailCommentViewObject.this)).
                postReply(mDocId, mModel.reviewId, content, mModel.authorUserId,
                        mModel.textCommentContent,
                        mModel.images, image, mFollowObjectType));
        commentDialog.restoreDraft();
        commentDialog.show2();
        raiseAction(R.id.item_action_comment_reply_act);
    }

    /**
     * Only the comment text view starts action mode; returning false for other views leaves the
     * long click unconsumed.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() != R.id.ct_comment) {
            return false;
        }
        startActionMode(view);
        return true;
    }


    /**
     * The reply arrays and mTvReplyAll stay null until initRepliesViews runs.
     */
    public static class ViewHolder extends AbsCommentViewObject.ViewHolder {
        public ImageView[] mIvReplys;
        public View mLLReplies;
        public View[] mReplyViews;
        public TextView mTvReplyAll;
        public TextView[] mTvReplys;
        public ViewStub mLLRepliesViewStub;
        public CollapsibleTextLayout mCtCollapsibleTextView;


        public ViewHolder(View itemView) {
            super(itemView);
            mLLRepliesViewStub = itemView.findViewById(R.id.ll_replys_stub);
            mCtCollapsibleTextView = itemView.findViewById(R.id.ct_comment);
        }

        /**
         * The null check matters because a ViewStub can be inflated only once; each holder
         * inflates its reply block a single time and reuses it.
         */
        private void initRepliesViews() {
            if (mLLReplies == null) {
                mLLReplies = mLLRepliesViewStub.inflate();
                mTvReplys = new TextView[]{mLLReplies.findViewById(R.id.comment_reply1), mLLReplies.findViewById(R.id.comment_reply2)};
                mIvReplys = new ImageView[]{mLLReplies.findViewById(R.id.iv_comment_reply1), mLLReplies.findViewById(R.id.iv_comment_reply2)};
                mReplyViews = new View[]{mLLReplies.findViewById(R.id.comment_reply_view_1), mLLReplies.findViewById(R.id.comment_reply_view_2)};
                mTvReplyAll = mLLReplies.findViewById(R.id.comment_view_all);
            }
        }

    }

    /**
     * Returns without change if the list or id is null. Otherwise it decrements replyCount, then
     * removes the first reply whose reviewId matches and rebinds. The break right after remove
     * keeps the for-each iterator from advancing over the modified list, which would throw
     * ConcurrentModificationException.
     */
    public void removeReplyById(String replyId) {
        List<CommentModel> replys = mModel.reply;

        if (replys == null || replyId == null) {
            return;
        }

        --mModel.replyCount;
        for (CommentModel reply : replys) {
            if (replyId.equals(reply.reviewId)) {
                mModel.reply.remove(reply);
                notifyChanged();
                break;
            }
        }
    }

    /**
     * Forwards the posted reply as an action; it does not insert the reply into mModel itself.
     */
    @Override
    public void onReplySuccess(CommentModel model) {
        raiseAction(R.id.tv_detail_bottom_pop, model);
    }

    public static List<BaseViewObject> convertToVoList(Context context, String stockId, String itemType, List<CommentModel> commentModels, ActionDelegateFactory actionDelegateFactory, String docId, String stragerId) {
        return convertToVoList(context, stockId, itemType, null, commentModels, actionDelegateFactory, docId, stragerId);
    }

    public static List<BaseViewObject> convertToVoList(Context context, String stockId, String itemType, String circleName, List<CommentModel> commentModels, ActionDelegateFactory actionDelegateFactory, String docId) {
        return convertToVoList(context, stockId, itemType, circleName, commentModels, actionDelegateFactory, docId, null);
    }

    public static List<BaseViewObject> convertToVoList(Context context, String stockId, String itemType, String circleName, List<CommentModel> commentModels, ActionDelegateFactory actionDelegateFactory, String docId, String stragerId) {
        List<BaseViewObject> commentViewObjects = new ArrayList<>();
        // Returns an empty list for a null context or a null or empty model list.
        if (context == null || commentModels == null || commentModels.isEmpty()) {
            return commentViewObjects;
        }

        // One holder is shared by every item; for comments inside a circle it stays empty.
        StaticParamsHolder holder = new StaticParamsHolder();
        if (TextUtils.isEmpty(circleName)) {
            // circleName==null, 圈外评论
            // circleName!=null, 圈内评论
            holder.addStaticParams("stockId", stockId);
            holder.addStaticParams("itemType", itemType);
            holder.addStaticParams("stragerId", stragerId);
            holder.addStaticParams("commentDegree", "一级");
        }
        // Each item also records the item type as content type and the circle name.
        for (CommentModel model : commentModels) {
            NewsDetailCommentViewObject viewObject = new NewsDetailCommentViewObject(context,
                    stockId, docId, model, actionDelegateFactory, holder);
            viewObject.setContentType(itemType);
            viewObject.setCircleName(circleName);
            commentViewObjects.add(viewObject);
        }
        return commentViewObjects;
    }

    public void setCircleName(String circleName) {
        this.mCircleName = circleName;
    }

}
