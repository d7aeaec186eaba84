/*
 * Comment-detail row built on AbsCommentViewObject, using layout_news_comment. Binding, deleting,
 * reporting and liking all go through the base class. The reply hooks are empty, and doLikeAction
 * lets outside code flip the like state through the same repository call that a tap on the like
 * area makes.
 */
package com.miui.home.feed.ui.listcomponets.comment;

import android.content.Context;

import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.comment.CommentRepository;
import com.qxr.feed.R;

public class CommentDetailMainCommentViewObject extends AbsCommentViewObject<AbsCommentViewObject.ViewHolder>  {
    public CommentDetailMainCommentViewObject(Context context, String docId, String followObjectType, Object iviewobjectData, ActionDelegateFactory actionFactory, ViewObjectProvider viewObjectFactory) {
        super(context, docId, followObjectType, iviewobjectData, actionFactory, viewObjectFactory);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_news_comment;
    }

    public void onReplyStart() {

    }

    public void onReplyEnd() {
    }

    /**
     * Reads mModel, so it needs a prior bind. The result comes back through onDoLikeSuccess like a
     * tapped like.
     */
    public void doLikeAction() {
        CommentRepository.create(this).likeComment(mDocId, mModel.reviewId, !mModel.supported, mModel.myComment);
    }

    @Override
    public void onReplySuccess(CommentModel reply) {

    }

    @Override
    public void onDoLikeSuccess(boolean liked) {
        super.onDoLikeSuccess(liked);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        super.onBindViewHolder(holder);

    }

}
