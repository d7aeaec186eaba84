/*
 * Runs the author page for two kinds of view, the fragment (AuthorDetailView) or the activity
 * (FollowView), checking the view's type on each call and sending results to that type's callback.
 * loadAuthorInfo fetches the author; loadAuthorFeed fetches a page of contents, and an empty
 * sequenceId marks the first page. Follow and unfollow go to a FollowPresenter2 that reports to
 * the same view as its listener. A view of neither type gets no callbacks from these methods.
 */
package com.galterex.pro.author;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.base.PresenterView;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed.FollowPresenter2;
import com.galterex.pro.feed6.BasePresenter;
import com.galterex.pro.h7.FollowView;
import com.qxr.feed.R;

import java.util.List;

/**
 * Loads an author's info and contents and follows or unfollows the author, for the author page
 * (an {@link AuthorDetailView} fragment or a {@link FollowView} activity). Results that arrive
 * after {@link #destroy()} are dropped.
 */
public class FollowActionPresenter extends BasePresenter {
    /**
     * Kept here as well as in the base class so destroy can clear it; each callback tests its type
     * at delivery time.
     */
    private PresenterView mView;
    private final FollowPresenter2 mFollowPresenter;

    public FollowActionPresenter(PresenterView view, ViewObjectFactory viewObjectFactory, ActionDelegateProvider actionDelegateProvider) {
        super(view, viewObjectFactory, actionDelegateProvider);
        mView = view;
        // The cast needs the view to implement FollowPresenter2.FollowListener, else the
        // constructor throws ClassCastException; both AuthorDetailView and FollowView extend it.
        mFollowPresenter = new FollowPresenter2((FollowPresenter2.FollowListener) view);
        // A tapped item opens its detail, as on the feed screens.
        registerActionDelegate(R.id.view_object_item_clicked, HomeBaseModel.class, (context, position, model, vo) -> AppUtil.openNews(context, model, null));
    }

    public void onStart() {
        if (mView instanceof AuthorDetailView) {
            ((AuthorDetailView) mView).showLoading();
        } else if (mView instanceof FollowView) {
            ((FollowView) mView).showLoading();
        }
    }

    public void loadAuthorInfo(String authorId, String localId) {
        Request request = Request.get().put("authorId", authorId);
        // localId is sent only when present; an empty or null one is left out of the request.
        if (!TextUtils.isEmpty(localId)) {
            request.put("localId", localId);
        }
        NetApi.getApi().getAuthorDetail(request).enqueue(new HttpCallback<FollowAbleModel>() {
            @Override
            public void onSuccess(FollowAbleModel author) {
                if (mView instanceof AuthorDetailView) {
                    ((AuthorDetailView) mView).onAuthorLoaded(author);
                } else if (mView instanceof FollowView) {
                    ((FollowView) mView).onAuthorInfoLoaded(author);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mView instanceof AuthorDetailView) {
                    ((AuthorDetailView) mView).showNetworkError(msg);
                } else if (mView instanceof FollowView) {
                    ((FollowView) mView).onLoadFailed(msg);
                }
            }
        });
    }

    /**
     * An empty {@code sequenceId} asks for the first page, else the page after that item.
     */
    public void loadAuthorFeed(String authorId, String localId, String sequenceId) {
        // For example, sequenceId "" gives more false, so a failure shows the full network error;
        // a non-empty id gives more true and only onLoadMoreFailed.
        boolean more = !TextUtils.isEmpty(sequenceId);
        // maxSequenceId is put even when empty, so the first page is asked for with an empty
        // value.
        Request request = Request.get().put("authorId", authorId).put("maxSequenceId", sequenceId);
        if (!TextUtils.isEmpty(localId)) {
            request.put("localId", localId);
        }
        // Only the fragment is told a load started; the activity gets its loading state from
        // onStart.
        if (mView instanceof AuthorDetailView) {
            ((AuthorDetailView) mView).onLoadStart();
        }
        NetApi.getApi().getAuthorContents(request).enqueue(new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onSuccess(List<HomeBaseModel> data) {
                // First and later pages reach the same callback, so the view must tell them apart
                // by its own state.
                if (mView instanceof AuthorDetailView) {
                    ((AuthorDetailView) mView).onFeedLoaded(data);
                } else if (mView instanceof FollowView) {
                    ((FollowView) mView).onFeedsLoaded(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (more) {
                    if (mView instanceof AuthorDetailView) {
                        ((AuthorDetailView) mView).onLoadMoreFailed(msg);
                    } else if (mView instanceof FollowView) {
                        ((FollowView) mView).onLoadMoreFailed(msg);
                    }
                } else if (mView instanceof AuthorDetailView) {
                    ((AuthorDetailView) mView).showNetworkError(msg);
                } else if (mView instanceof FollowView) {
                    ((FollowView) mView).onLoadFailed(msg);
                }
            }

            @Override
            public void onFinish() {
                // Ends the loading state: onLoadComplete for the fragment, hideLoading for the
                // activity.
                if (mView instanceof AuthorDetailView) {
                    ((AuthorDetailView) mView).onLoadComplete();
                } else if (mView instanceof FollowView) {
                    ((FollowView) mView).hideLoading();
                }
            }
        });
    }

    public void doFollow(Object tag, FollowAbleModel author, boolean follow) {
        // The outcome reaches the view through FollowListener, not through this presenter's
        // callbacks.
        mFollowPresenter.follow(tag, author, follow);
    }

    @Override
    public void destroy() {
        // The base class is torn down first; then the null view fails every instanceof test, so
        // late results reach no branch.
        super.destroy();
        mView = null;
    }
}
