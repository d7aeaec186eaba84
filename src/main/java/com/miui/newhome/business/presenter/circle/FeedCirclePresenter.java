package com.miui.newhome.business.presenter.circle;

import android.os.Bundle;
import android.text.TextUtils;

import com.miui.home.feed.model.FeedBackModelManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowUserModel;
import com.miui.newhome.business.model.CircleRepository;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;
import com.miui.newhome.business.ui.details.UserDetailActivity;
import com.miui.newhome.business.ui.details.UserDetailFragment;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.Response;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.galterex.pro.feed.FollowPresenter2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedCirclePresenter extends BaseFeedPresenter implements IFeedCirclePresenter {

    private IFeedCircleView view;
    private FollowPresenter2 feedHelper;

    public FeedCirclePresenter(IFeedCircleView iFeedCircleView, ViewObjectFactory viewObjectFactory, ActionDelegateProvider actionDelegateProvider) {
        super(iFeedCircleView, viewObjectFactory, actionDelegateProvider);
        this.view = iFeedCircleView;
        this.view.setPresenter(this);
        this.feedHelper = new FollowPresenter2(iFeedCircleView);
    }

    public void deleteContent(final String str) {
        Request request = Request.get();
        request.put("contentId", str);
        CircleRepository.postFlag(request, new HttpCallback<Boolean>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String msg) {
                FeedCirclePresenter.this.view.showDeleteFailed(str);
            }

            @Override
            public void onSuccess(Boolean bool) {
                if (bool == null) {
                    return;
                }
                FeedCirclePresenter.this.view.showDeleteSuccess(str);
            }
        });
    }

    public void loadUserFeeds(String str) {
        Request request = Request.get();
        request.put("publisherId", str);
        CircleRepository.fetchHomeFeedList(request, new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
                super.onStart();
                FeedCirclePresenter.this.view.showLoading();
            }

            @Override
            public void onSuccess(List<HomeBaseModel> list) {
                List arrayList = new ArrayList();
                if (list != null) {
                    arrayList.addAll(list);
                }
                if (arrayList.size() == 0) {
                    FeedCirclePresenter.this.view.showEmpty();
                } else {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        HomeBaseModel homeBaseModel = (HomeBaseModel) it.next();
                        if ((homeBaseModel instanceof FollowUserModel)) {
                            FollowUserModel followUserModel = (FollowUserModel) homeBaseModel;
                            followUserModel.setShowFollowButtun(false);
                            followUserModel.atDetailPage = true;
                            if ((FeedCirclePresenter.this.view instanceof UserDetailActivity) || (FeedCirclePresenter.this.view instanceof UserDetailFragment)) {
                                homeBaseModel.setPageType("page_user_detail");
                            }
                        }
                    }
                    FeedCirclePresenter.this.view.showFeedList(arrayList);
                }
            }

            @Override
            public void onFailure(String str) {
                FeedCirclePresenter.this.view.showFeedFailed(str);
            }
        });
    }

    public void loadUserDetail(String str) {
        Request request = Request.get();
        request.put("publisherId", str);
        CircleRepository.fetchUserDetail(request, new HttpCallback<UserDetailInfo>() {
            @Override
            public void onFinish() {
                FeedCirclePresenter.this.view.hideLoading();
            }

            @Override
            public void onSuccess(UserDetailInfo userDetailInfo) {
                if (userDetailInfo == null) {
                    return;
                }
                FeedCirclePresenter.this.view.onLoadDetailSuccess(userDetailInfo);
            }

            @Override
            public void onFailure(String str) {
                FeedCirclePresenter.this.view.showDetailFailed(str);
            }
        });
    }

    public void onFollowChanged(Object obj, FollowAbleModel followAbleModel, boolean z) {
        this.feedHelper.follow(obj, followAbleModel, z);
    }

    public void loadMoreFeeds(String str, String str2, ViewObject viewObject) {
        Request request = Request.get();
        request.put("sequenceId", str2);
        request.put("publisherId", str);
        CircleRepository.fetchHomeFeedList(request, new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String str) {
                FeedCirclePresenter.this.view.showLoadMoreFailed(str, viewObject);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<HomeBaseModel> list) {
                if (list != null && list.size() > 0) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        HomeBaseModel homeBaseModel = (HomeBaseModel) it.next();
                        if ((homeBaseModel instanceof FollowUserModel)) {
                            FollowUserModel followUserModel = (FollowUserModel) homeBaseModel;
                            followUserModel.setShowFollowButtun(false);
                            followUserModel.atDetailPage = true;
                            if ((FeedCirclePresenter.this.view instanceof UserDetailActivity) || (FeedCirclePresenter.this.view instanceof UserDetailFragment)) {
                                homeBaseModel.setPageType("page_user_detail");
                            }
                        }
                    }
                }
                FeedCirclePresenter.this.view.showLoadMoreSuccess(list, viewObject);
            }
        });
    }

    @Override
    public Bundle preOpenModel() {
        return null;
    }

    public void submitLikeAction(String str, boolean z) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        FeedBackModelManager.doUserLikeAction(Request.get().put("actionType", z ? "like" : "dislike").put("itemId", str), new HttpCallback<Response>() {
            @Override
            public void onFailure(String str) {
            }

            @Override
            public void onSuccess(Response response) {
            }
        });
    }
}
