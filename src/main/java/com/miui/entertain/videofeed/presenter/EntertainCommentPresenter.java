/*
 * Drives comment actions for a doc against an IView whose callbacks default to no-ops apart from
 * getContext. getComments loads from the server through ApiClient. Reply, like, delete and add
 * make no network call here: they record through EntertainCommentUtils or CommentUpdateDispatcher
 * and report success to the view at once. CommentsDelegate is an IView that forwards each callback
 * to a wrapped IView. Around reply and add it also shows and dismisses a sending progress dialog
 * when its context is an Activity.
 */
package com.miui.entertain.videofeed.presenter;

import android.app.Activity;
import android.content.Context;

import com.miui.entertain.feed.utils.ApiClient;
import com.miui.entertain.videofeed.utils.EntertainCommentUtils;
import com.miui.newhome.business.model.bean.comment.CommentBean;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.ui.commens.CommentUpdateDispatcher;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ToastUtil;
import com.qxr.feed.R;

import miuix.appcompat.app.ProgressDialog;

public class EntertainCommentPresenter {
    private IView mView;

    /**
     * First-page value as a String, matching the String pageNum parameter of getComments.
     */
    public static final String PAGE_NUM_FIRST = "0";

    public EntertainCommentPresenter(IView view) {
        mView = view;
    }

    /**
     * Returns a new presenter on each call; nothing is cached.
     */
    public static EntertainCommentPresenter get(IView view) {
        return new EntertainCommentPresenter(view);
    }

    public void getComments(String docId, String pageNum, double lastCreateTime, String channelId) {
        Request request = Request.get().put("docId", docId).put("pageNum", pageNum).put("followObjectType", channelId).put("lastCreateTime", lastCreateTime);
        // Drops any deviceId entry from the base request before sending.
        request.remove("deviceId");

        ApiClient.getApiService().fetchCommentList(request).enqueue(new HttpCallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean commentBean) {
                // A null body gives no callback, while a failure calls onCommentLoaded(null). So
                // the view receives null only when the call fails.
                if (commentBean != null) {
                    mView.onCommentLoaded(commentBean);
                }
            }

            @Override
            public void onFailure(String msgStr) {
                mView.onCommentLoaded(null);
            }
        });
    }

    public void doReply(final CommentModel parent, final CommentModel reply) {
        // Without a view or an authorized account nothing happens: nothing is stored, no event
        // fires and no toast shows.
        if (mView == null || !AccountLoginManager.isAuthorized()) {
            return;
        }

        // Order: the reply is saved under the parent's docId, then the view is told, then other
        // listeners get the parent's docId and reviewId, then a toast shows.
        EntertainCommentUtils.putReply(parent.docId, parent, reply);

        mView.onReplySuccess(reply);
        CommentUpdateDispatcher.notifyReplyAdded(parent.docId, parent.reviewId, reply);

        ToastUtil.show(ApplicationUtil.getApplication(), R.string.comment_toast_success);
    }

    public void doLike(boolean isAdd, CommentModel comment) {
        // The view hears of success before the support is stored. The store still runs with no
        // view attached, unlike doReply.
        if (mView != null) {
            mView.onDoLikeSuccess(isAdd);
        }
        // true records support for the comment; false removes it.
        if (isAdd) {
            EntertainCommentUtils.putSupport(comment);
        } else {
            EntertainCommentUtils.removeSupport(comment);
        }
    }

    public void doDelete(String docId, String reviewId) {
        // Reports success, then broadcasts removal of reviewId under docId; nothing is stored or
        // deleted locally here.
        if (mView != null) {
            mView.onDoDeleteSuccess();
        }
        CommentUpdateDispatcher.notifyReviewRemoved(docId, reviewId);
    }

    public void doReport(CommentModel item, String reason) {

    }

    public void addComment(CommentModel commentModel) {
        // With no view the comment is dropped entirely. Otherwise it is stored under its own docId
        // before the view is told and the toast shows.
        if (mView == null) {
            return;
        }
        EntertainCommentUtils.putDocComment(commentModel.docId, commentModel);
        mView.onCommentAdded(commentModel);
        ToastUtil.show(ApplicationUtil.getApplication(), R.string.comment_toast_success);
    }

    /**
     * Null-checks its wrapped view on every forwarded call and owns at most one progress dialog at
     * a time, shared by reply and add.
     */
    public static class CommentsDelegate implements IView {
        private IView mWrappedView;
        private ProgressDialog mProgressDialog;
        private Context mContext;

        public CommentsDelegate(IView view) {
            this.mWrappedView = view;
        }

        /**
         * A context passed here takes precedence over the wrapped view's in getContext.
         */
        public CommentsDelegate(Context context, IView view) {
            this.mWrappedView = view;
            this.mContext = context;
        }

        @Override
        public Context getContext() {
            // Lookup order: explicit context, then the wrapped view's context, then the
            // application.
            if (mContext != null) {
                return mContext;
            }
            if (mWrappedView != null) {
                return mWrappedView.getContext();
            }
            return ApplicationUtil.getApplication();
        }

        @Override
        public void onDoDeleteSuccess() {
            if (mWrappedView != null) {
                mWrappedView.onDoDeleteSuccess();
            }
        }

        @Override
        public void onDoLikeSuccess(boolean isAdd) {
            if (mWrappedView != null) {
                mWrappedView.onDoLikeSuccess(isAdd);
            }
        }

        @Override
        public void onReplySuccess(CommentModel commentModel) {
            if (mWrappedView != null) {
                mWrappedView.onReplySuccess(commentModel);
            }
        }

        private void dismissProgressDialog() {
            // Only a showing dialog is dismissed and released. The reference is cleared even if
            // dismiss throws, so the next show builds a new dialog.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    //ignore
                }
                mProgressDialog = null;
            }
        }

        private void showProgressDialog() {
            // A progress dialog needs an Activity context. With any other context nothing is
            // shown, and the matching dismiss finds no showing dialog.
            if (!(getContext() instanceof Activity)) {
                return;
            }
            // Closes a dialog still open from an earlier start, so only one is visible.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setMessage(getContext().getString(R.string.comment_sending));
            try {
                // Errors from show are swallowed and the operation goes on without a dialog.
                mProgressDialog.show();
            } catch (Exception e) {
                //ignore
            }
        }

        @Override
        public void onReplyStart() {
            // The dialog appears before the wrapped view hears of the start, and the End callbacks
            // dismiss it before forwarding.
            showProgressDialog();
            if (mWrappedView != null) {
                mWrappedView.onReplyStart();
            }
        }

        @Override
        public void onReplyEnd() {
            dismissProgressDialog();
            if (mWrappedView != null) {
                mWrappedView.onReplyEnd();
            }
        }

        @Override
        public void onCommentAdded(CommentModel commentModel) {
            if (mWrappedView != null) {
                mWrappedView.onCommentAdded(commentModel);
            }
        }

        @Override
        public void onCommentAddedStart() {
            showProgressDialog();
            if (mWrappedView != null) {
                mWrappedView.onCommentAddedStart();
            }
        }

        @Override
        public void onCommentAddFailed(String msgStr) {
            if (mWrappedView != null) {
                mWrappedView.onCommentAddFailed(msgStr);
            }
        }

        @Override
        public void onCommentAddedEnd() {
            dismissProgressDialog();
            if (mWrappedView != null) {
                mWrappedView.onCommentAddedEnd();
            }
        }

        @Override
        public void onCommentLoaded(CommentBean commentBean) {
            if (mWrappedView != null) {
                mWrappedView.onCommentLoaded(commentBean);
            }
        }
    }

    /**
     * Implementers override only the callbacks they use; getContext defaults to the application.
     */
    public interface IView {
        default void onCommentAddFailed(String msgStr) {
        }

        default void onCommentAddedEnd() {
        }

        default Context getContext() {
            return ApplicationUtil.getApplication();
        }

        default void onReplySuccess(CommentModel commentModel) {
        }

        default void onCommentAdded(CommentModel commentModel) {
        }

        default void onCommentAddedStart() {
        }

        default void onReplyEnd() {
        }

        default void onReplyStart() {
        }

        default void onDoDeleteSuccess() {
        }

        default void onDoLikeSuccess(boolean isAdd) {
        }

        default void onCommentLoaded(CommentBean commentBean) {

        }
    }
}
