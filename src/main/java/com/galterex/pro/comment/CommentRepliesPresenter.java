/*
 * Loads and posts replies to one comment. getReplies fetches a page of replies and hands the view
 * the items with the server's supported flag. getMoreReplies fetches a further page and reports
 * either the items or a failure message. submitReply passes a new reply to a CommentRepository.
 * Both fetches send the same comment-detail request, and the repository reports back to the view
 * given to the constructor, so one view receives both kinds of callbacks.
 */
package com.galterex.pro.comment;

import com.miui.newhome.base.PresenterView;
import com.miui.newhome.business.model.bean.comment.CommentDetailResponse;
import com.miui.newhome.business.model.bean.comment.CommentModel;
import com.miui.newhome.business.model.bean.image.Image;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.feed6.BasePresenter;

import java.util.List;

public class CommentRepliesPresenter extends BasePresenter {
    public CommentRepliesView view;
    private CommentRepository repository;

    public CommentRepliesPresenter(CommentRepliesView view, ViewObjectProvider viewObjectProvider, ActionDelegateProvider actionDelegateProvider) {
        super(view, viewObjectProvider, actionDelegateProvider);
        this.view = view;
        // Wrapping the view in a delegate means a repository callback is skipped, not
        // dereferenced, when the view is null.
        repository = CommentRepository.create(new CommentRepository.CommentListenerDelegate(view));
    }

    public void submitReply(String docId, String reviewId, String commentContent, String commentUserId, String commentContentDocument, List<Image> images, Image emojiImage, String className) {
        repository.postReply(docId, reviewId, commentContent, commentUserId, commentContentDocument, images, emojiImage, className);
    }

    public void getMoreReplies(String docId, String reviewId, int pagenum, String contentType) {
        Request request = Request.get()
                .put("pageNum", pagenum)
                .put("reviewId", reviewId)
                .put("followObjectType", contentType)
                .put("docId", docId);
        // Drops deviceId after the parameters are set, so this query is sent without that key even
        // if building the request put it there.
        request.remove("deviceId");
        NetApi.getApi().getCommentDetail(request).enqueue(new HttpCallback<CommentDetailResponse>() {
            public void onSuccess(CommentDetailResponse response) {
                if (response != null) {
                    // pagenum is echoed back so the view knows which page the items belong to;
                    // response.supported is not passed on here, unlike in getReplies.
                    view.onLoadMore(response.items, pagenum);
                } else {
                    // A null body is reported as a failure with a fixed message rather than as an
                    // empty page.
                    view.onLoadMoreFailed("server return null");
                }
            }
            public void onFailure(String err) {
                view.onLoadMoreFailed(err);
            }
        });
    }


    /**
     * Unlike getMoreReplies, this reports nothing on a null body or a network failure, so in those
     * cases the view receives no callback at all.
     */
    public void getReplies(String docId, String reviewId, int pagenum, String contentType) {
        Request request = Request.get()
                .put("pageNum", pagenum)
                .put("reviewId", reviewId)
                .put("docId", docId)
                .put("followObjectType", contentType);
        request.remove("deviceId");
        NetApi.getApi().getCommentDetail(request).enqueue(new HttpCallback<CommentDetailResponse>() {
            public void onSuccess(CommentDetailResponse response) {
                if (response != null) {
                    // response.supported is passed through as the isLiked argument.
                    view.onDataLoaded(response.items, response.supported, pagenum);
                }
            }
            public void onFailure(String err) {
            }
        });
    }

    /**
     * One implementation serves both the presenter's load results and, through CommentListener,
     * the repository's reply, like and delete callbacks.
     */
    public interface CommentRepliesView extends PresenterView<CommentRepliesPresenter>, CommentRepository.CommentListener {
        void onDataLoaded(List<CommentModel> data, boolean isLiked, int pageNum);
        void onLoadMore(List<CommentModel> data, int pageNum);
        void onLoadMoreFailed(String error);
    }
}
