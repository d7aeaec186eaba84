/*
 * Feed presenter that loads further liked items after a given last sequence id and hands the raw
 * models to its IView without converting them. It uses the same like-list endpoint as
 * EntertainUserCenterLikePresenter but reports through onLikeListSuccess and onLikeListFailure. It
 * prepares no bundle before a model is opened.
 */
package com.miui.entertain.videofeed.presenter;

import android.os.Bundle;

import com.miui.entertain.feed.utils.ApiClient;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed.BaseFeedPresenter;

import java.util.List;

public class EntertainVideoPlayPresenter extends BaseFeedPresenter {
    private IView mView;

    public EntertainVideoPlayPresenter(IView view, ViewObjectFactory viewObjectFactory, ActionDelegateProvider actionProvider) {
        super(view, viewObjectFactory, actionProvider);
        mView = view;
    }

    public void getMoreLike(String lastId) {
        Request request = Request.get();
        request.put("lastSequenceId", lastId);

        ApiClient.getApiService().fetchLikeList(request).enqueue(new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onFailure(String msg) {
                // Both callbacks skip the view when mView is null.
                if (mView != null) {
                    mView.onLikeListFailure(msg);
                }
            }

            @Override
            public void onSuccess(List<HomeBaseModel> homeBaseModels) {
                if (mView != null) {
                    mView.onLikeListSuccess(homeBaseModels);
                }
            }
        });
    }


    @Override
    public Bundle preOpenModel() {
        return null;
    }

    /**
     * Extends the base feed view typed to this presenter and adds only the two like-list
     * callbacks.
     */
    public interface IView extends BaseFeedPresenter.FeedView<EntertainVideoPlayPresenter> {
        void onLikeListSuccess(List<HomeBaseModel> homeBaseModels);

        void onLikeListFailure(String msg);
    }
}
