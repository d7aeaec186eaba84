/*
 * Loads favorite records from the remote model, turns each into a list item, and hands the items
 * to a FavoriteListView. refresh shows the refreshing state and then runs loadFavorites, which
 * shows the result as a cached list and saves it locally; loadFavoritesPage shows further pages
 * between loading indicators. Both load paths tag each record's action with the view's path before
 * conversion. Unfavoring, deleting selected records and the deleteAllFavorite request go to
 * FavorModelRepository or NetApi, and their results come back through view callbacks that are
 * skipped when view is null.
 */
package com.galterex.pro.favorite;

import android.content.Context;
import android.os.Bundle;

import com.miui.home.feed.FeedRequestHelper;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.business.model.ModelContract;
import com.miui.newhome.business.model.FavorModelRepository;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed.BaseFeedPresenter;
import com.galterex.pro.storage.StorageUtils;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FavoriteListPresenter extends BaseFeedPresenter implements FavoritePresenter {

    /**
     * Set once in the constructor; every asynchronous callback returns early when it is null.
     */
    private FavoriteListView view;
    /**
     * Its remote model loads records and its local model stores them.
     */
    private FavorModelRepository dataManager;
    private Context context;

    /**
     * The stored context and the repository both come from view.getContext() at construction time,
     * and the presenter registers itself with the view.
     */
    public FavoriteListPresenter(FavoriteListView view, ViewObjectFactory viewObjectFactory, ActionDelegateProvider provider) {
        super(view, viewObjectFactory, provider);

        this.view = view;
        context = view.getContext();

        view.setPresenter(this);
        dataManager = new FavorModelRepository(context);
    }

    private void loadFavorites() {
        // Passes an empty string as the page argument, where loadFavoritesPage passes its caller's
        // page.
        dataManager.getRemoteModel().loadRecordsBefore("", new ModelContract.ModelCallback<List<ModelRecord>>() {
            @Override
            public void onSuccess(final List<ModelRecord> model) {
                if (view == null) {
                    return;
                }
                for (HomeBaseModel baseModel : model) {
                    // Mutates each record in place, so an action of "a?id=7" with path "fav"
                    // becomes "a?id=7&fromPath=fav"; the suffix is appended on every call and
                    // never deduplicated.
                    baseModel.setAction(baseModel.getAction() + "&fromPath=" + view.getPath());
                }

                List<BaseViewObject> list = toViewObjects(model);
                // Shown even when conversion yields nothing, in which case the list is empty.
                view.showCachedList(list);

                // When storage is short the records are still shown but are not written locally.
                if (!StorageUtils.hasEnoughSpace()) {
                    view.showError("Storage is full");
                    return;
                }

                // Saving to the local model runs only from the count query's onSuccess.
                dataManager.getLocalModel().queryRecordCount(new ModelContract.ModelCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        dataManager.getLocalModel().saveFavorList(model, null);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                if (view == null) {
                    return;
                }
                // Errors here go to showError, while loadFavoritesPage reports through
                // showLoadError.
                view.showError(msg);
            }
        });
    }

    /**
     * Only ModelRecord instances convert; anything else yields null, which toViewObjects drops.
     * The record's page type is set to page_favor before the factory builds the view object.
     */
    public BaseViewObject convertViewObject(HomeBaseModel model) {
        if (model instanceof ModelRecord) {
            ModelRecord item = (ModelRecord) model;

            item.setPageType("page_favor");
            ViewObject vo = mViewObjectFactory.Model2ViewObject(item, view.getContext(), mActionDelegateProvider);
            if (vo instanceof AbsNewsViewObject) {
                AbsNewsViewObject avo = (AbsNewsViewObject) vo;
                // News items in this list are not marked as read.
                avo.setMarkReadEnable(false);
            }
            return vo;
        }
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only context is cleared here; view and dataManager stay set.
        context = null;
    }

    @Override
    public Bundle preOpenModel() {
        return view.preOpenModel();
    }

    /**
     * Shows the refreshing state first, then starts the asynchronous load, which ends in
     * showCachedList or showError.
     */
    public void refresh() {
        view.showRefreshing();
        loadFavorites();
    }

    /**
     * Takes a request from Request.get(), lets FeedRequestHelper prepare it, and sends
     * deleteAllFavorite; success leaves edit mode through cancelEdit, failure clears the
     * selection.
     */
    public void syncFavorites() {
        Request request = Request.get();

        FeedRequestHelper.prepare(request);
        NetApi.getApi().deleteAllFavorite(request).enqueue(new HttpCallback<Object>() {

            @Override
            public void onSuccess(Object model) {
                if (view == null) {
                    return;
                }
                view.cancelEdit();
            }

            @Override
            public void onFailure(String msg) {
                if (view == null) {
                    return;
                }
                view.clearSelection();
            }
        });
    }

    /**
     * Shows the given page's records with showFavorites, and onStart and onFinish bracket the
     * request with showLoading and hideLoading. Unlike loadFavorites, nothing is saved locally.
     */
    public void loadFavoritesPage(String page) {
        dataManager.getRemoteModel().loadRecordsBefore(page, new ModelContract.ModelCallback<List<ModelRecord>>() {
            @Override
            public void onSuccess(final List<ModelRecord> model) {
                if (view == null) {
                    return;
                }
                for (HomeBaseModel baseModel : model) {
                    baseModel.setAction(baseModel.getAction() + "&fromPath=" + view.getPath());
                }

                List<BaseViewObject> list = toViewObjects(model);
                view.showFavorites(list);
            }

            @Override
            public void onFailure(String msg) {
                if (view == null) {
                    return;
                }
                view.showLoadError(msg);
            }

            @Override
            public void onStart() {
                if (view == null) {
                    return;
                }
                view.showLoading();
            }

            @Override
            public void onFinish() {
                if (view == null) {
                    return;
                }
                view.hideLoading();
            }
        });
    }

    /**
     * The caller's callback receives the repository's unfavor result.
     */
    public void updateModel(HomeBaseModel model, ModelContract.ModelCallback<HomeBaseModel> callback) {
        dataManager.unfavor(model, callback);
    }

    /**
     * The raw HttpCallback needs the unchecked suppression; only onSuccess is handled, notifying
     * the view through onDataSubmitted.
     */
    @SuppressWarnings("unchecked")
    public void deleteFavorites(Set<String> selectedIds) {
        dataManager.removeRecords(selectedIds, new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
                if (view == null) {
                    return;
                }
                view.onDataSubmitted();
            }
        });
    }

    /*
     * Convert ModelRecord list to the ViewObject list.
     */
    public List<BaseViewObject> toViewObjects(List<? extends HomeBaseModel> modelRecords) {
        // Always returns a non-null list, which is empty when the input is null or empty or the
        // view has no context.
        List<BaseViewObject> list = new ArrayList<>();
        Context context = view.getContext();
        if (modelRecords != null && modelRecords.size() > 0 && context != null) {
            for (HomeBaseModel model : modelRecords) {
                BaseViewObject vo = convertViewObject(model);
                if (vo != null) {
                    list.add(vo);
                }
            }
        }
        return list;
    }
}
