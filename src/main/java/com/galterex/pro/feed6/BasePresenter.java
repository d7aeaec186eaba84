/*
 * Turns feed models into view objects for a RecyclerView and stamps tracking fields onto models,
 * taking them from the attached PresenterView. The view is kept until destroy clears it; after
 * that the conversion methods return empty lists and the tracking setters leave models untouched.
 * The convertToVoList overloads all end in the five-argument version, which asks the
 * ViewObjectFactory for each view object, attaches path and module extras, and on request fills
 * the shared NewHomeViewPool and gives each view object a holder factory backed by it. Action
 * listeners go into the ActionDelegateProvider, which is also handed to the factory on each
 * conversion.
 */
package com.galterex.pro.feed6;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.market.sdk.utils.d;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoItemPgcModel;
import com.miui.home.feed.model.bean.recommend.ShortVideoListPgcModel;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.newhome.base.Destroyable;
import com.miui.newhome.base.PresenterView;
import com.miui.newhome.statistics.ParamSource;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.adatper.DefaultNHViewHolderFactory;
import com.miui.newhome.view.recyclerview.adatper.NewHomeViewPool;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectProvider;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class BasePresenter implements Destroyable {
    public static final String TAG = "BasePresenter";
    /**
     * Pool used for pre-inflation; while it is null, convertToVoList skips both the inflation and
     * the holder factory.
     */
    public NewHomeViewPool mNewHomeViewPool;
    /**
     * Source of context and tracking values; destroy sets it to null, which turns conversion and
     * the tracking setters into no-ops.
     */
    private PresenterView mView;
    protected ActionDelegateProvider mActionDelegateProvider;
    protected ViewObjectFactory mViewObjectFactory;

    /**
     * Uses a new ViewObjectProvider as factory and a fresh ActionDelegateProvider.
     */
    public BasePresenter(PresenterView presenterView) {
        this(presenterView, new ViewObjectProvider(), new ActionDelegateProvider());
    }

    @NonNull
    public List<BaseViewObject> convertToVoList(Object model) {
        // A null model gives a null list, so the result is an empty list rather than one holding
        // null.
        ArrayList arrayList = null;
        if (model != null) {
            ArrayList singleItemList = new ArrayList();
            singleItemList.add(model);
            arrayList = singleItemList;
        }
        return convertToVoList(arrayList);
    }

    @Override
    public void destroy() {
        this.mView = null;
    }

    public ActionDelegateProvider getActionDelegateProvider() {
        return this.mActionDelegateProvider;
    }

    public ParamSource getStaticParamsProvider() {
        ViewObjectFactory viewObjectFactory = this.mViewObjectFactory;
        // Returns the factory itself only when it also implements ParamSource, otherwise null.
        if (viewObjectFactory instanceof ParamSource) {
            return (ParamSource) viewObjectFactory;
        }
        return null;
    }

    public <T> void registerActionDelegate(Class<? extends ViewObject> viewObjectClass, Class<T> actionClass, ActionListener<T> actionListener) {
        this.mActionDelegateProvider.registerActionDelegate(viewObjectClass, actionClass, actionListener);
    }

    public void setModule(List<HomeBaseModel> list, String module) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (HomeBaseModel homeBaseModel : list) {
            // The module is written only while a view is attached, and null entries are skipped.
            if (this.mView != null && homeBaseModel != null) {
                homeBaseModel.module = module;
            }
        }
    }

    public void setNewHomeViewPool(NewHomeViewPool newHomeViewPool) {
        this.mNewHomeViewPool = newHomeViewPool;
    }

    /**
     * Copies the view's path, previous path, module and previous module onto each model, each only
     * when non-empty, so existing values survive blank ones; also sets the first-refresh flag, a
     * running position and the page number.
     */
    public void setOneTrackParams(List<HomeBaseModel> list, int pageNumber, boolean firstRefresh) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only non-null models handled with a view attached are counted; for [A, null, B], A gets
        // position 0 and B gets 1.
        int position = 0;
        for (HomeBaseModel homeBaseModel : list) {
            if (this.mView != null && homeBaseModel != null) {
                homeBaseModel.setFirstRefresh(firstRefresh);
                if (!TextUtils.isEmpty(this.mView.getOneTrackPath())) {
                    homeBaseModel.path = this.mView.getOneTrackPath();
                }
                if (!TextUtils.isEmpty(this.mView.getPreOneTrackPath())) {
                    homeBaseModel.fromPath = this.mView.getPreOneTrackPath();
                }
                if (!TextUtils.isEmpty(this.mView.getModule())) {
                    homeBaseModel.module = this.mView.getModule();
                }
                if (!TextUtils.isEmpty(this.mView.getPreModule())) {
                    homeBaseModel.fromModule = this.mView.getPreModule();
                }
                homeBaseModel.setItemFromPosition(position);
                position++;
                homeBaseModel.setPageNumber(pageNumber);
                // List models also pass the page number to each non-null nested short video item;
                // those items get no position or paths here.
                if (homeBaseModel instanceof ShortVideoListPgcModel) {
                    List<ShortVideoItemPgcModel> miniVideoList = ((ShortVideoListPgcModel) homeBaseModel).miniVideoList;
                    if (!d.a(miniVideoList)) {
                        for (ShortVideoItemPgcModel shortVideoItemPgcModel : miniVideoList) {
                            if (shortVideoItemPgcModel != null) {
                                shortVideoItemPgcModel.setPageNumber(pageNumber);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same stamping as setOneTrackParams, except that the first-refresh flag is left unchanged.
     */
    public void setOneTrackPath(List<HomeBaseModel> list, int pageNumber) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int position = 0;
        for (HomeBaseModel homeBaseModel : list) {
            if (this.mView != null && homeBaseModel != null) {
                if (!TextUtils.isEmpty(this.mView.getOneTrackPath())) {
                    homeBaseModel.path = this.mView.getOneTrackPath();
                }
                if (!TextUtils.isEmpty(this.mView.getPreOneTrackPath())) {
                    homeBaseModel.fromPath = this.mView.getPreOneTrackPath();
                }
                if (!TextUtils.isEmpty(this.mView.getModule())) {
                    homeBaseModel.module = this.mView.getModule();
                }
                if (!TextUtils.isEmpty(this.mView.getPreModule())) {
                    homeBaseModel.fromModule = this.mView.getPreModule();
                }
                homeBaseModel.setItemFromPosition(position);
                position++;
                homeBaseModel.setPageNumber(pageNumber);
                if (homeBaseModel instanceof ShortVideoListPgcModel) {
                    List<ShortVideoItemPgcModel> miniVideoList = ((ShortVideoListPgcModel) homeBaseModel).miniVideoList;
                    if (!d.a(miniVideoList)) {
                        for (ShortVideoItemPgcModel shortVideoItemPgcModel : miniVideoList) {
                            if (shortVideoItemPgcModel != null) {
                                shortVideoItemPgcModel.setPageNumber(pageNumber);
                            }
                        }
                    }
                }
            }
        }
    }

    public BasePresenter(PresenterView presenterView, ViewObjectFactory viewObjectFactory) {
        this(presenterView, viewObjectFactory, new ActionDelegateProvider());
    }

    public <T> void registerActionDelegate(int id, Class<T> actionClass, ActionListener<T> actionListener) {
        this.mActionDelegateProvider.registerActionDelegate(id, actionClass, actionListener);
    }

    /**
     * Every constructor ends here; destroy later clears only the view, while factory and provider
     * stay.
     */
    public BasePresenter(PresenterView presenterView, ViewObjectFactory viewObjectFactory, ActionDelegateProvider actionDelegateProvider) {
        this.mView = presenterView;
        this.mViewObjectFactory = viewObjectFactory;
        this.mActionDelegateProvider = actionDelegateProvider;
    }

    public void registerActionDelegate(Class<? extends ViewObject> viewObjectClass, ActionListener<Object> actionListener) {
        this.mActionDelegateProvider.registerActionDelegate(viewObjectClass, actionListener);
    }

    /**
     * Converts with no entry stock id and no pre-inflation.
     */
    @NonNull
    public List<BaseViewObject> convertToVoList(List list) {
        return convertToVoList(list, null);
    }

    public void registerActionDelegate(int id, ActionListener<Object> actionListener) {
        this.mActionDelegateProvider.registerActionDelegate(id, actionListener);
    }

    /**
     * Empty hook that subclasses can override.
     */
    public void start() {
    }

    @NonNull
    public List<BaseViewObject> convertToVoList(List list, String entryStockId) {
        return convertToVoList(list, entryStockId, null, false, 0);
    }

    @NonNull
    public List<BaseViewObject> convertToVoList(List list, String entryStockId, RecyclerView recyclerView, boolean preInflate, int preInflateCount) {
        ArrayList arrayList = new ArrayList();
        PresenterView presenterView = this.mView;
        if (presenterView != null) {
            Context context = presenterView.getContext();
            // The inflater exists only when pre-inflation is requested with a RecyclerView, the
            // same condition that guards its use below, so it is never null where it is called.
            LayoutInflater inflater = (!preInflate || recyclerView == null) ? null : LayoutInflater.from(recyclerView.getContext());
            // A null or empty list, or a view that returns no context, gives an empty list.
            if (list != null && list.size() > 0 && context != null) {
                int inflatedCount = 0;
                for (Object model : list) {
                    // Models the factory maps to null are dropped, so the result can be shorter
                    // than the input.
                    ViewObject viewObject = this.mViewObjectFactory.Model2ViewObject(model, context, this.mActionDelegateProvider);
                    if (viewObject != null) {
                        // entryStockId is set only on feed item view objects and only
                        // when non-empty.
                        if ((viewObject instanceof FeedItemBaseViewObject) && !TextUtils.isEmpty(entryStockId)) {
                            ((FeedItemBaseViewObject) viewObject).setEntryFromStockId(entryStockId);
                        }
                        if (this.mView != null) {
                            // These extras take the view's values as returned, even when empty,
                            // unlike the model setters, which skip empty strings.
                            viewObject.addExtraValue("nh_oneTrackPath", this.mView.getOneTrackPath());
                            viewObject.addExtraValue("nh_oneTrackPrePath", this.mView.getPreOneTrackPath());
                            viewObject.addExtraValue("nh_preNodule", this.mView.getPreModule());
                            viewObject.addExtraValue("nh_itemRootType", this.mView.getItemRootType());
                        }
                        arrayList.add(viewObject);
                        if (preInflate && this.mNewHomeViewPool != null && recyclerView != null) {
                            int layoutId = viewObject.getLayoutId();
                            // Inflate the first views ahead of time into the shared view pool
                            if (inflatedCount < preInflateCount) {
                                // An inflation failure is logged with the view object's class name
                                // and the loop carries on; the holder factory is still set below.
                                try {
                                    this.mNewHomeViewPool.addView(layoutId, inflater.inflate(layoutId, recyclerView, false));
                                } catch (Exception e) {
                                    LogUtil.e(TAG, viewObject.getClass().getName() + "不能从后台线程创建，请修复这个问题", e);
                                }
                                // Counts attempts, failures included; with preInflateCount 2, only
                                // the first two pooled items are tried, whether or not they
                                // succeed.
                                inflatedCount++;
                            }
                            // Set on every converted item while pre-inflation is active, not just
                            // the inflated ones, so all of their holders go through the pool.
                            viewObject.setViewHolderFactory(new DefaultNHViewHolderFactory(layoutId, viewObject.getViewHolderClass(), this.mNewHomeViewPool));
                        }
                    }
                }
            }
        }
        return arrayList;
    }
}
