/*
 * Loads the user's liked items for a user-center list and turns them into view objects. getLike
 * fetches the first page and reports success, failure and finish to the view. getMoreLike sends
 * the last sequence id to fetch a following page. convert maps each model through the inherited
 * view-object factory and tags every result with tracking path and module values read from the
 * view.
 */
package com.miui.entertain.videofeed.presenter;

import android.os.Bundle;

import com.miui.entertain.feed.utils.ApiClient;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class EntertainUserCenterLikePresenter extends BaseFeedPresenter implements IUserCenterContract.Presenter {
    private IUserCenterContract.View mView;

    public EntertainUserCenterLikePresenter(IUserCenterContract.View view, ViewObjectFactory viewObjectFactory, ActionDelegateProvider actionProvider) {
        super(view, viewObjectFactory, actionProvider);
        mView = view;
    }

    @Override
    public void getLike() {
        // No lastSequenceId is put here, which is what marks this as a first-page request.
        Request request = Request.get();
        ApiClient.getApiService().fetchLikeList(request).enqueue(new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onSuccess(List<HomeBaseModel> homeBaseModels) {
                mView.onLoadLikeSuccess(homeBaseModels);
            }

            @Override
            public void onFailure(String msg) {
                mView.onLoadLikeFail(msg);
            }

            // Only the first-page load overrides onFinish, so getMoreLike gives the view no finish
            // callback.
            @Override
            public void onFinish() {
                super.onFinish();
                mView.onLoadFinish();
            }
        });
    }

    @Override
    public void getMoreLike(String lastSequenceId) {
        Request request = Request.get().put("lastSequenceId", lastSequenceId);
        ApiClient.getApiService().fetchLikeList(request).enqueue(new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onSuccess(List<HomeBaseModel> homeBaseModels) {
                mView.onLoadMoreLikeSuccess(homeBaseModels);
            }

            @Override
            public void onFailure(String msg) {
                mView.onLoadMoreLikeFail(msg);
            }
        });
    }

    @Override
    public List<BaseViewObject> convert(List<HomeBaseModel> list) {
        List<BaseViewObject> result = new ArrayList<>();
        // Null or empty input gives an empty, non-null list.
        if (list != null && list.size() > 0) {
            for (HomeBaseModel model : list) {
                BaseViewObject viewObject = convertViewObject(model);
                // Models the factory returns null for are skipped, so the result can be shorter
                // than the input.
                if (viewObject != null) {
                    result.add(viewObject);
                    // Every object gets the same four extras, read from the view again for each
                    // item.
                    viewObject.addExtraValue("nh_oneTrackPath", mView.getOneTrackPath());
                    viewObject.addExtraValue("nh_oneTrackPrePath", mView.getPreOneTrackPath());
                    viewObject.addExtraValue("nh_module", mView.getModule());
                    viewObject.addExtraValue("nh_preNodule", mView.getPreModule());
                }
            }
        }
        return result;
    }

    public ViewObject convertViewObject(HomeBaseModel model) {
        // Builds with the view's context and the inherited action provider; convert drops a null
        // result.
        return mViewObjectFactory.Model2ViewObject(model, mView.getContext(), mActionDelegateProvider);
    }

    @Override
    public Bundle preOpenModel() {
        return null;
    }

}
