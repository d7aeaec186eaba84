/*
 * Runs comment operations on behalf of one listener: loading a comment page from the network,
 * posting comments and replies, liking and deleting. Work that touches the local comment table
 * runs on a background thread, and its result reaches the listener through postToMainThread.
 * likeComment and postReply instead call the listener directly on the caller's thread. Comments
 * posted here are stored with CommentLocalHelper, and their row ids become reviewIds, which likes
 * and deletes later use to address the row. CommentUpdateDispatcher is notified after adds,
 * replies and deletes so that other observers learn of the change.
 */
package com.galterex.pro.comment;

import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.business.model.bean.comment.CommentBean;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.business.ui.commens.CommentUpdateDispatcher;
import com.miui.newhome.db.CommentLocalHelper;
import com.miui.newhome.db.entity.CommentEntity;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.List;

public class CommentRepository {
    /**
     * Package-private so DeleteCommentCallback can notify it after a delete; postReply,
     * postComment, likeComment and that callback check it for null.
     */
    CommentListener listener;

    /**
     * Every callback has an empty default, so an implementer overrides only the events it needs.
     */
    public interface CommentListener {
        default void onCommentLoaded(CommentBean ret) {
        }
        default void onCommentAdded(CommentModel ret) {
        }
        default void onReplySuccess(CommentModel ret) {
        }
        default void onDoLikeSuccess(boolean liked) {
        }
        default void onDoDeleteSuccess() {
        }
    }

    /**
     * Forwards each callback to the wrapped listener and drops it when that listener is null, so
     * callers can build a repository from a listener that may be null.
     */
    public static class CommentListenerDelegate implements CommentListener{
        private CommentListener listener;

        public CommentListenerDelegate(CommentListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCommentAdded(CommentModel ret) {
            if(listener!=null){
                listener.onCommentAdded(ret);
            }
        }

        @Override
        public void onCommentLoaded(CommentBean ret) {
            if(listener!=null){
                listener.onCommentLoaded(ret);
            }
        }

        @Override
        public void onDoDeleteSuccess() {
            if(listener!=null){
                listener.onDoDeleteSuccess();
            }
        }

        @Override
        public void onDoLikeSuccess(boolean liked) {
            if(listener!=null){
                listener.onDoLikeSuccess(liked);
            }
        }

        @Override
        public void onReplySuccess(CommentModel ret) {
            if(listener!=null){
                listener.onReplySuccess(ret);
            }
        }


    }

    public CommentRepository(CommentListener listener) {
        this.listener = listener;
    }

    public static CommentRepository create(CommentListener listener) {
        return new CommentRepository(listener);
    }
    /**
     * 加载评论
     */
    public void loadComments(String docId, String pageNum, double lastCreateTime, String followObjectType) {
        // In basic mode nothing is requested and the listener is never called, not even with null.
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            return;
        }
        Request request = Request.get()
                .put("docId", docId)
                .put("pageNum", pageNum)
                .put("followObjectType", followObjectType)
                .put("lastCreateTime", lastCreateTime);
        // Removes deviceId from the finished request, so the list query goes out without that key.
        request.remove("deviceId");
        NetApi.getApi().getCommentList(request).enqueue(new HttpCallback<CommentBean>() {

            @Override
            public void onSuccess(final CommentBean bean) {
                // A null body on success is dropped silently, whereas onFailure reports null to
                // the listener.
                if (bean == null) {
                    return;
                }
                // The local lookup queries the database, so it runs on a background thread, and
                // the merged bean is then handed back to the main thread.
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    // Only the first page ("0") with a logged-in account gets the user's locally
                    // saved comments, so they appear once rather than on every page.
                    if ("0".equals(pageNum) && AccountLoginManager.isAuthorized()) {
                        List<CommentEntity> localUserComment = CommentLocalHelper.searchDescByWhereTitleID(docId);
                        if (localUserComment != null) {
                            ArrayList<CommentModel> items = new ArrayList<>();
                            for (CommentEntity commentEntity : localUserComment) {
                                CommentModel localComment = new CommentModel();
                                localComment.textCommentContent = commentEntity.getContent();
                                localComment.docId = commentEntity.getTitleId();
                                localComment.createTime = commentEntity.getTime();
                                if(AccountLoginManager.getSavedAccount()!=null){
                                    localComment.authorName = AccountLoginManager.getSavedAccount().getUserName();
                                    localComment.authorAvatarUrl = AccountLoginManager.getSavedAccount().getUserAvatar();
                                }
                                localComment.myComment = true;
                                // The local row id becomes the reviewId, the same value
                                // postComment assigns, so deleteComment and likeComment can find
                                // the row by it.
                                localComment.reviewId = commentEntity.getId().toString();
                                localComment.supported = commentEntity.getIsLike();
                                // Only this user's like is known locally, so the count is 1 when
                                // liked and 0 otherwise.
                                localComment.supportNum = localComment.supported ? 1 : 0;
                                items.add(localComment);
                            }
                            if (bean.items != null) {
                                // Inserting at index 0 puts the user's own comments above the
                                // server's; for example, 2 local and 10 server items give 12,
                                // local first. If the server sent no item list, the local comments
                                // are not shown.
                                bean.items.addAll(0, items);
                            }
                        }
                    }
                    ThreadDispatcher.getInstance().postToMainThread(() -> listener.onCommentLoaded(bean));
                });
            }

            @Override
            public void onFailure(String err) {
                listener.onCommentLoaded(null);
            }
        });
    }

    /**
     * 删除评论
     */
    public void deleteComment(String docId, String reviewId) {
        // Deletes the local row in the background; DeleteCommentCallback then notifies the
        // listener and CommentUpdateDispatcher on the main thread, and docId is used only for that
        // notification.
        ThreadDispatcher.getInstance().runInBackground(new DeleteCommentTask(this, reviewId, docId));
    }

    /**
     * 点击赞评论。
     *
     * @param liked 是否已点赞
     * @param isLocal 是否是本地回复
     */
    public void likeComment(String docId, String reviewId, boolean liked, boolean isLocal) {
        // The listener hears of the like before any storage write, and whether or not one happens.
        if (listener != null) {
            listener.onDoLikeSuccess(liked);
        }

        // Only locally stored comments keep their like state, which goes in the local table keyed
        // by reviewId.
        if (!isLocal) {
            return;
        }

        ThreadDispatcher.getInstance().runInBackground(new Runnable() {
            public void run() {
                CommentLocalHelper.updateLike(reviewId, liked);
            }
        });
    }

    /**
     * 回复评论
     */
    public void postReply(String docId, String reviewId, String commentContent, String commentUserId, String commentContentsRrag,
                          List<Image> images, Image emojiImage, String refClassName) {
        // Without a listener or a logged-in account, the reply is dropped with no feedback.
        if(listener==null){
            return;
        }
        if(!AccountLoginManager.isAuthorized()){
            return;
        }

        // The reply is built only in memory, carrying the parent's reviewId, with createTime set
        // to the current epoch milliseconds.
        CommentModel newComment = new CommentModel();
        newComment.textCommentContent = commentContent;
        newComment.docId = docId;
        if(AccountLoginManager.getSavedAccount()!=null){
            newComment.authorName = AccountLoginManager.getSavedAccount().getUserName();
            newComment.authorAvatarUrl = AccountLoginManager.getSavedAccount().getUserAvatar();
        }
        newComment.myComment = true;
        newComment.reviewId = reviewId;
        newComment.sourceUserId = commentUserId;
        newComment.sourceContentDocuments = commentContentsRrag;
        newComment.createTime = System.currentTimeMillis();

        // Order is listener first, then CommentUpdateDispatcher, then the success toast, all on
        // the caller's thread.
        listener.onReplySuccess(newComment);
        CommentUpdateDispatcher.notifyReplyAdded(docId, reviewId, newComment);
        ToastUtil.show(ApplicationUtil.getApplication(), R.string.comment_toast_success);
    }

    /**
     * 添加评论
     */
    public void postComment(String commentString, String docId, String className, Image emojiImage) {
        if(listener==null){
            return;
        }

        // 评论数据正常性判断
        if (docId == null || commentString == null) {
            return;
        }
        if(!AccountLoginManager.isAuthorized()){
            return;
        }
        // 本地评论数据存储
        ThreadDispatcher.getInstance().runInBackground(() -> {
            User user = AccountLoginManager.getSavedAccount();
            // addComment returns the new row's id, which becomes the reviewId so later likes and
            // deletes can address this row.
            long reviewId = CommentLocalHelper.addComment(commentString, docId);
            CommentModel localComment = new CommentModel();
            if(user!=null){
                localComment.authorName = user.getUserName();
                localComment.authorAvatarUrl = user.getUserAvatar();
            }
            localComment.docId = docId;
            localComment.textCommentContent = commentString;
            localComment.myComment = true;
            localComment.reviewId = String.valueOf(reviewId);
            // The listener, the dispatcher and the toast all run on the main thread, only after
            // the row is written.
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                listener.onCommentAdded(localComment);
                CommentUpdateDispatcher.notifyCommentUpdated(docId, localComment);
                ToastUtil.show(ApplicationUtil.getApplication(), R.string.comment_toast_success);
            });
        });
    }

    public void updateComment(CommentModel bean , String className) {

    }

}
