/*
 * Concrete comment row for the comment detail screen, inflated from layout_news_comment. It keeps
 * the base binding, click and like handling, and leaves the reply callbacks empty. It adds
 * doLikeAction so other code can toggle the like on the bound comment.
 */
package com.miui.entertain.videofeed.viewobject;

import android.content.Context;

import com.miui.entertain.videofeed.presenter.EntertainCommentPresenter;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.qxr.feed.R;

public class EntertainCommentDetailMainCommentViewObject extends EntertainAbsCommentViewObject<EntertainAbsCommentViewObject.ViewHolder> {

    public EntertainCommentDetailMainCommentViewObject(Context context, String docId, String followObjectType, Object resource,
                                                       ActionDelegateFactory actionFactory,
                                                       ViewObjectProvider viewObjectFactory) {
        super(context, docId, followObjectType, resource, actionFactory, viewObjectFactory);
    }

    public void doLikeAction() {
        // Requests the opposite of the current like state. It needs a prior bind for mModel, and
        // the shown count changes only when onDoLikeSuccess arrives.
        EntertainCommentPresenter.get(this).doLike(!mModel.supported, mModel);
    }


    @Override
    public void onReplySuccess(CommentModel commentItem) {

    }

    @Override
    public void onReplyStart() {

    }

    @Override
    public void onReplyEnd() {

    }

    @Override
    public void onDoLikeSuccess(boolean isLiked) {
        super.onDoLikeSuccess(isLiked);
    }

    @Override
    public void onBindViewHolder(EntertainAbsCommentViewObject.ViewHolder holder) {
        super.onBindViewHolder(holder);

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_news_comment;
    }

}
