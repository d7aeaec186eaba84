/*
 * Dark-layout detail comment row built on NewsDetailCommentViewObject. It replaces the reply
 * dialog with one that posts through a CommentRepository wrapped in CommentListenerDelegate. Two
 * static converters turn a single CommentModel or a list of them into BaseViewObject lists; each
 * item is created with a null view-object factory.
 */
package com.miui.home.feed.ui.listcomponets.comment;

import android.content.Context;

import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.ui.commens.CommentDialog;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.comment.CommentRepository;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class DarkNewsDetailCommentViewObject extends NewsDetailCommentViewObject {
    public DarkNewsDetailCommentViewObject(Context context, String docId, String followObjectType, Object iviewobjectData, ActionDelegateFactory actionFactory, ViewObjectProvider viewObjectFactory) {
        super(context, docId, followObjectType, iviewobjectData, actionFactory, viewObjectFactory);
    }

    /**
     * The dialog is opened for the bound comment's review id. On submit, the reply goes out with
     * the parent comment's author id, text and images, the optional new image and the follow type.
     * item_action_comment_reply_act is raised as soon as the dialog is shown, before anything is
     * submitted.
     */
    @Override
    protected void showCommentDialog() {
        CommentDialog commentDialog = new CommentDialog(getContext(), mModel.reviewId, true, mModel);
        commentDialog.setSubmitListener((dialog, content, object, image) -> {
            new CommentRepository(new CommentRepository.CommentListenerDelegate(this)).postReply(mDocId, mModel.reviewId, content,
                    mModel.authorUserId, mModel.textCommentContent, mModel.images, image, mFollowObjectType);
        });
        commentDialog.show2();
        raiseAction(R.id.item_action_comment_reply_act);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_detail_news_comment_dark;
    }

    /**
     * A null context or comment yields an empty list, never null. Otherwise the list holds exactly
     * one row.
     */
    public static List<BaseViewObject> convertToVoList(Context context, String docId, CommentModel comment, ActionDelegateFactory actionFactory, String followObjectType) {
        List<BaseViewObject> baseViewObjects = new ArrayList<>();
        if (context == null || comment == null) {
            return baseViewObjects;
        }
        DarkNewsDetailCommentViewObject viewObject = new DarkNewsDetailCommentViewObject(context, docId, followObjectType, comment, actionFactory, null);
        baseViewObjects.add(viewObject);

        return baseViewObjects;
    }

    /**
     * Creates one row per comment, in the input order. A null context, a null list or an empty
     * list returns an empty list.
     */
    public static List<BaseViewObject> convertToVoList(Context context, String docId, List<CommentModel> comments, ActionDelegateFactory actionFactory, String followObjectType) {
        List<BaseViewObject> baseViewObjects = new ArrayList<>();
        if (context == null || comments == null || comments.isEmpty()) {
            return baseViewObjects;
        }
        for (CommentModel comment : comments) {
            DarkNewsDetailCommentViewObject viewObject = new DarkNewsDetailCommentViewObject(context, docId, followObjectType, comment, actionFactory, null);
            baseViewObjects.add(viewObject);
        }

        return baseViewObjects;
    }
}
