/*
 * Loads hot-search rankings for the tab named by the view's URL path, turns each group's items
 * into view objects and hands them to the view. A successful non-empty response is stored in
 * HotTabResponseCache under the view's hot index, so refresh can deliver it again without a
 * network call. The hash from the last delivered response goes out with the next request. A
 * loading flag stops overlapping requests and is cleared only when the request finishes.
 */
package com.galterex.pro.feed;

import android.content.Context;

import com.miui.home.feed.model.bean.hottab.HotTabResponse;
import com.miui.home.feed.model.bean.hottab.HotTabSearchGroupModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.SessionUtil;
import com.miui.newhome.util.LocationHelper;
import com.miui.newhome.util.SearchUtil;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.feed6.BasePresenter;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class HotSearchPresenter extends BasePresenter implements SearchListPresenter {


    private SearchListView view;

    /**
     * Set by loadSearchPage and cleared only in the callback's onFinish.
     */
    private boolean loading = false;
    /**
     * Null until the first response is delivered. It then holds that response's hash, which is
     * sent with the next request.
     */
    private String hash;

    public HotSearchPresenter(SearchListView searchView, ViewObjectFactory viewObjectFactory,
                              ActionDelegateProvider actionDelegateProvider) {
        super(searchView, viewObjectFactory, actionDelegateProvider);
        this.view = searchView;
        view.setPresenter(this);
    }

    /**
     * channelId becomes the callback type and the callFrom argument becomes focusType. The
     * callFrom value actually sent is view.getCallFrom(). Without a context the method returns
     * before setting the flag.
     */
    public void loadSearchPage(int channelId, String callFrom) {
        if (loading) {
            return;
        }
        if (view.getContext() == null) {
            return;
        }
        loading = true;
        requestSearch(channelId, callFrom, view.getCallFrom());
    }

    private void requestSearch(int type, String focusType, String callFrom) {
        Request request = Request.get();
        request.put("hash", hash);
        request.put("language", SearchUtil.getLanguage());
        request.put("address", LocationHelper.getInstance().getLastLocationCity());
        request.put("sessison", SessionUtil.getSessionId());
        request.put("callFrom", callFrom);
        // The deviceId entry is taken out of the request before it is sent.
        request.remove("deviceId");
        NetApi.getApi().getHotTopByRank(request, view.getUrlPath()).enqueue(
                new HttpCallback<HotTabResponse>() {
                    @Override
                    public void onFailure(String err) {
                        if (view == null || view.getContext() == null) {
                            return;
                        }
                        Context context = view.getContext();
                        if (context != null) {
                            String errorText = context.getString(R.string.network_error_tips);
                            view.onGetSearchListFailed(type, errorText, focusType);
                        }
                    }

                    @Override
                    public void onSuccess(HotTabResponse response) {
                        if (view == null || view.getContext() == null) {
                            return;
                        }
                        // A null or empty result reaches the view with a null list. It is not
                        // cached and leaves the hash unchanged.
                        if (response == null || response.hotSearchTopResult == null || response.hotSearchTopResult.isEmpty()) {
                            view.onGetSearchListSuccess(type, response, null, focusType, false);
                        } else {
                            // The response is cached before delivery, and putResponse stamps its
                            // lastRefreshTime. A later refresh therefore gets this same object.
                            HotTabResponseCache.getInstance().putResponse(view.getHotIndex(), response);
                            deliverResponse(response, type, focusType, false);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (view == null || view.getContext() == null) {
                            return;
                        }
                        view.onSearchLoading(type);
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the flag here lets the next loadSearchPage go through once the
                        // request ends, also when the view lost its context meanwhile.
                        loading = false;
                        if (view == null || view.getContext() == null) {
                            return;
                        }
                    }
                }
        );
    }

    /**
     * Sends the cached response for this view's hot index with type 0, focusType "auto_refresh"
     * and isCache true. If nothing is cached, deliverResponse returns early and the view gets no
     * callback.
     */
    public void refresh() {
        if (view == null) {
            return;
        }
        HotTabResponse response = HotTabResponseCache.getInstance().getResponse(view.getHotIndex());
        deliverResponse(response, 0, "auto_refresh", true);
    }

    private void deliverResponse(HotTabResponse response, int type, String focusType, boolean isCache) {
        if(response == null) return;

        // The hash is taken even from a cached response delivered by refresh, so the next request
        // sends that cached hash.
        hash = response.hash;

        List<BaseViewObject> list = buildTabViewObjects(response);
        view.onGetSearchListSuccess(type, response, list, focusType, isCache);
    }

    /**
     * hotSearchTopResult is non-null here, since only responses with a non-empty list are cached
     * or delivered. Every path joins all groups into one list; only the "recommend" path builds
     * its rows by group type and sets the group dividers.
     */
    private List<BaseViewObject> buildTabViewObjects(HotTabResponse response) {
        // For the recommend path, each non-null group adds the rows from buildGroupViewObjects.
        // Every group except the last gets a bottom divider, so with 3 groups only groups 0 and 1
        // do. The top divider is off only for "text" groups whose hotType is neither 4 nor 6. Both
        // flags are set even when the group produced no rows.
        List list = new ArrayList<>();
        if (!view.getUrlPath().equals("recommend")) {
            return buildAllGroups(response);
        }
        int size = response.hotSearchTopResult.size();
        for (int i = 0; i < size; i++) {
            HotTabSearchGroupModel group = response.hotSearchTopResult.get(i);
            if (group != null) {
                List<ViewObject> groupChilds = buildGroupViewObjects(group);
                if (groupChilds != null && !groupChilds.isEmpty()) {
                    list.addAll(groupChilds);
                }
                group.showFooterBottomDivide = (i != size - 1);

                if("text".equals(group.viewType) && group.hotType != 4 && group.hotType != 6) {
                    group.showFooterTopDivide = false;
                } else {
                    group.showFooterTopDivide = true;
                }
            }
        }
        return list;
    }

    /**
     * Null groups are skipped, and so is any group for which convertGroupToVo returns null, which
     * happens when the view has no context.
     */
    private List<BaseViewObject> buildAllGroups(HotTabResponse response) {
        List<BaseViewObject> list = new ArrayList<>();
        int size = response.hotSearchTopResult.size();
        for (int i = 0; i < size; i++) {
            HotTabSearchGroupModel group = response.hotSearchTopResult.get(i);
            if (group != null) {
                List<BaseViewObject> groupVos = convertGroupToVo(group);
                if (groupVos != null) {
                    list.addAll(groupVos);
                }
            }
        }
        return list;
    }

    /**
     * 创建热搜列表
     *
     * @return 列表ViewObject集合
     */
    public List<BaseViewObject> convertGroupToVo(HotTabSearchGroupModel model) {
        // Without a context the method returns null instead of an empty list.
        if (view.getContext() == null) {
            return null;
        }
        List<BaseViewObject> vos = new ArrayList<>();

        // Each item takes its group's hotType, hotName, viewType and rankType, plus a 1-based
        // localIndex. An item the factory cannot convert is dropped but still uses its index. For
        // example, with 3 items and the second unconvertible, the rows carry indexes 1 and 3.
        List<HotTabSearchModel> data = model.searchHotTopItemVOS;
        if (data != null && data.size() > 0) {
            HotTabSearchModel item = null;
            for (int i = 0; i < data.size(); i++) {
                item = data.get(i);
                item.hotType = model.hotType;
                item.hotName = model.hotName;
                item.viewType = model.viewType;
                item.rankType = model.rankType;
                item.localIndex = i + 1;
                BaseViewObject vo = mViewObjectFactory.Model2ViewObject(item, view.getContext(), mActionDelegateProvider);
                if (vo != null) {
                    vo.addExtraValue("nh_path", view.getPath());
                    vos.add(vo);
                }
            }
        }

        return vos;
    }

    /**
     * Returns null when there is no context or when the group has no items. In those cases
     * buildTabViewObjects adds no rows.
     */
    public List<ViewObject> buildGroupViewObjects(HotTabSearchGroupModel model) {
        if (view.getContext() == null) {
            return null;
        }
        List<HotTabSearchModel> data = model.searchHotTopItemVOS;
        if (data != null && data.size() > 0) {
            List vos = new ArrayList<>();
            // groups of hot type 4 or 6 become a single view object
            if (model.hotType != 4 && model.hotType != 6) {
                HotTabSearchModel item = null;
                for (int i = 0; i < data.size(); i++) {
                    item = data.get(i);
                    item.hotType = model.hotType;
                    item.hotName = model.hotName;
                    item.viewType = model.viewType;
                    item.localIndex = i + 1;
                    item.rankType = model.rankType;
                    // When defaultRankNum is 0 or less, every item is shown. When it is 3 and
                    // there are 5 items, indexes 0 to 2 are shown and 3 to 4 are hidden.
                    if(i >= model.defaultRankNum && model.defaultRankNum > 0) {
                        item.isLocalShow = false;
                    } else {
                        item.isLocalShow = true;
                    }
                    BaseViewObject vo = mViewObjectFactory.Model2ViewObject(item, view.getContext(), mActionDelegateProvider);
                    if (vo != null) {
                        vo.addExtraValue("nh_path", view.getPath());
                        vos.add(vo);
                    }
                }
            } else {
                // The whole group model is converted as one row, so its items get none of the
                // per-item fields.
                BaseViewObject vo = mViewObjectFactory.Model2ViewObject(model, view.getContext(), mActionDelegateProvider);
                if (vo != null) {
                    vo.addExtraValue("nh_path", view.getPath());
                    vos.add(vo);
                }
            }
            return vos;
        } else {
            return null;
        }
    }


}
