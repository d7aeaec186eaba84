/*
 * Drives a FavoriteTabView: it loads pages of favorite records through the remote model's
 * searchRecords, converts each record into a list item, and either shows the items as a fresh page
 * or appends them. The constructor registers a creator that turns ModelRecord models into
 * ModelRecordViewObject items on the provider it also hands to the base class. Each item is tagged
 * with the view's path as an extra value. Unfavoring is forwarded to FavorModelRepository.
 */
package com.galterex.pro.favorite;

import android.content.Context;
import android.os.Bundle;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.business.model.ModelContract;
import com.miui.newhome.business.model.FavorModelRepository;
import com.miui.newhome.business.ui.settings.listcomponent.ModelRecordViewObject;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class FavoriteTabPresenterImpl extends BaseFeedPresenter implements FavoriteTabPresenter {

    private FavoriteTabView view;
    private FavorModelRepository dataManager;

    public FavoriteTabPresenterImpl(FavoriteTabView view, ActionDelegateProvider provider) {
        // Builds a new ViewObjectProvider for this presenter, so the registration in the other
        // constructor lands on it.
        this(view, new ViewObjectProvider(), provider);
    }

    public FavoriteTabPresenterImpl(FavoriteTabView view, ViewObjectProvider viewObjectProvider, ActionDelegateProvider provider) {
        super(view, viewObjectProvider, provider);
        this.view = view;
        this.view.setPresenter(this);
        dataManager = new FavorModelRepository(view.getContext());

        // Registered on the same provider that is passed to the base constructor.
        viewObjectProvider.registerViewObjectCreator(ModelRecord.class,
                (modelRecord, context, viewObjectFactory, actionDelegateProvider) ->
                        new ModelRecordViewObject(context, modelRecord, viewObjectFactory, actionDelegateProvider));
    }


    /**
     * pageIndex 1 replaces the shown list through showPage with the given page name; any other
     * index, such as 2, appends through appendList.
     */
    public void loadPage(final String page, final int pageIndex) {
        dataManager.getRemoteModel().searchRecords(page, pageIndex, new ModelContract.ModelCallback<List<ModelRecord>>() {

            @Override
            public void onSuccess(List<ModelRecord> modelRecords) {
                if (pageIndex == 1) {
                    view.showPage(page, toViewObjects(modelRecords));
                } else {
                    view.appendList(toViewObjects(modelRecords));
                }
            }

            @Override
            public void onFailure(String msg) {
                view.showError(msg);
            }

        });
    }

    /*
     * Convert ModelRecord list to the ViewObject list.
     */
    public List<BaseViewObject> toViewObjects(List<? extends HomeBaseModel> modelRecords) {
        // Returns an empty list for null or empty input or when the view has no context, and
        // models the factory cannot convert are skipped.
        List<BaseViewObject> list = new ArrayList<>();
        Context context = view.getContext();
        if (modelRecords != null && modelRecords.size() > 0 && context != null) {
            for (HomeBaseModel model : modelRecords) {
                // Each model is tagged page_favor, and each built item carries the view's path
                // under nh_path instead of the action rewriting FavoriteListPresenter does.
                model.setPageType("page_favor");
                BaseViewObject vo = mViewObjectFactory.Model2ViewObject(model, view.getContext(), mActionDelegateProvider);
                if (vo != null) {
                    vo.addExtraValue("nh_path", view.getPath());
                    list.add(vo);
                }
            }
        }
        return list;
    }

    public void updateModel(HomeBaseModel model, ModelContract.ModelCallback<HomeBaseModel> callback) {
        dataManager.unfavor(model, callback);
    }

    @Override
    public Bundle preOpenModel() {
        // No extras are prepared before opening a model from this tab.
        return null;
    }
}
