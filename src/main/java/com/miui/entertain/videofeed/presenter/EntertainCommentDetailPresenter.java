/*
 * Loads the replies under one comment page by page and passes reply posting on. getReplies and
 * getMoreReplies send the same request fields to the comment-replies endpoint and differ only in
 * how results reach the view. The first load goes to onDataLoaded with the support flag, and later
 * pages go to onLoadMore or onLoadMoreFailed. Posting a reply goes to an EntertainCommentPresenter
 * built around a CommentsDelegate that wraps this presenter's view, so reply callbacks arrive at
 * the same IView.
 */
package com.miui.entertain.videofeed.presenter;

import android.content.Context;

import com.miui.entertain.feed.utils.ApiClient;
import com.miui.newhome.base.PresenterView;
import com.miui.newhome.business.model.bean.comment.CommentDetailResponse;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.feed6.BasePresenter;

import java.util.List;

public class EntertainCommentDetailPresenter extends BasePresenter {
    public IView mView;
    private EntertainCommentPresenter mCommentPresenter;

    public EntertainCommentDetailPresenter(IView view, ViewObjectProvider viewObjectProvider, ActionDelegateProvider actionProvider) {
        super(view, viewObjectProvider, actionProvider);
        mView = view;
        // The delegate gets no Context, so its getContext falls back to this view's getContext; a
        // sending dialog appears only if that returns an Activity.
        mCommentPresenter = new EntertainCommentPresenter(new EntertainCommentPresenter.CommentsDelegate(mView));
    }

    public void getReplies(String docId, String reviewId, final int pageNumber, String channelId) {
        // The request carries pageNum, reviewId, docId and followObjectType, taken from channelId.
        // Any deviceId entry the base request holds is then dropped before sending.
        Request request = Request.get().put("pageNum", pageNumber).put("reviewId", reviewId).put("docId", docId).put("followObjectType", channelId);
        request.remove("deviceId");
        ApiClient.getApiService().fetchCommentReplies(request).enqueue(new HttpCallback<CommentDetailResponse>() {
            @Override
            public void onSuccess(CommentDetailResponse commentDetailResponse) {
                // On this first-page path a null body or a failed call produces no view callback,
                // unlike getMoreReplies.
                if (commentDetailResponse != null) {
                    // pageNumber is captured so the view learns which page this response answers.
                    mView.onDataLoaded(commentDetailResponse.items, commentDetailResponse.supported, pageNumber);
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public void getMoreReplies(String docId, String reviewId, final int pageNumber, String channelId) {
        Request request = Request.get().put("pageNum", pageNumber).put("reviewId", reviewId).put("followObjectType", channelId).put("docId", docId);
        request.remove("deviceId");

        ApiClient.getApiService().fetchCommentReplies(request).enqueue(new HttpCallback<CommentDetailResponse>() {
            @Override
            public void onSuccess(CommentDetailResponse response) {
                // A null body and a network failure both end in onLoadMoreFailed, so a later page
                // yields either onLoadMore or onLoadMoreFailed.
                if (response != null) {
                    mView.onLoadMore(response.items, pageNumber);
                } else {
                    mView.onLoadMoreFailed("server return null");
                }
            }

            @Override
            public void onFailure(String msg) {
                mView.onLoadMoreFailed(msg);
            }
        });
    }

    public void doReply(CommentModel parent, CommentModel reply) {
        mCommentPresenter.doReply(parent, reply);
    }

    /**
     * Redeclaring getContext without a body overrides the default from
     * EntertainCommentPresenter.IView, so implementers must supply their own.
     */
    public interface IView extends PresenterView<EntertainCommentDetailPresenter>, EntertainCommentPresenter.IView {
        @Override
        Context getContext();

        void onDataLoaded(List<CommentModel> commentModelList, boolean hasSupport, int pageNum);

        void onLoadMore(List<CommentModel> commentModelList, int pageNum);

        void onLoadMoreFailed(String msg);
    }
}
