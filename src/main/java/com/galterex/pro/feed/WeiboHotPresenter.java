/*
 * Loads a hot list for a channel type from the network and turns each item into view objects
 * tagged with tracking path and module extras. The hash of the last non-empty response is sent
 * with the next request. loadFromCache fills the view from the memory cache or, failing that, from
 * a disk cache read on a background thread. No loading flag is kept, so requests can overlap.
 */
package com.galterex.pro.feed;

import android.content.Context;
import android.os.Bundle;

import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.model.bean.WeiBoChannelModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.SessionUtil;
import com.miui.newhome.util.LocationHelper;
import com.miui.newhome.util.SearchUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

public class WeiboHotPresenter extends BaseFeedPresenter implements WeiboPresenter {

    private WeiboView view;

    /**
     * Null until a non-empty response arrives. Empty responses leave it unchanged.
     */
    private String hash;
    /**
     * Sent with loadWeiboHotList, so it must be set before that call. loadFromCache uses
     * view.getChannelType() instead.
     */
    private String channelType;

    public WeiboHotPresenter(WeiboView weiboView, ViewObjectFactory viewObjectFactory,
                              ActionDelegateProvider actionDelegateProvider) {
        super(weiboView, viewObjectFactory, actionDelegateProvider);
        this.view = weiboView;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    /**
     * Always null here.
     */
    @Override
    public Bundle preOpenModel() {
        return null;
    }

    public void loadWeiboHotList(final int type, final String focusType) {
        Request request = new Request();
        request.put("hash", hash);
        request.put("language", SearchUtil.getLanguage());
        request.put("address", LocationHelper.getInstance().getLastLocationCity());
        request.put("sessison", SessionUtil.getSessionId());
        request.put("channelType", channelType);
        NetApi.getApi().getHotTopChannel(request).enqueue(
                new HttpCallback<WeiBoChannelModel>() {

                    @Override
                    public void onFailure(String err) {
                        if (view == null || view.getContext() == null) {
                            return;
                        }
                        Context context = view.getContext();
                        if(context != null) {
                            view.onGetWeiboHotFail(type, focusType, context.getString(R.string.network_error_tips));
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if(view != null) {
                            view.onStartLoading(type);
                        }
                    }

                    @Override
                    public void onSuccess(WeiBoChannelModel response) {
                        if (view == null || view.getContext() == null) {
                            return;
                        }
                        // A null or empty list reaches the view with a null view-object list and
                        // leaves the hash unchanged.
                        if (response == null || response.hotTopItemVoList == null || response.hotTopItemVoList.isEmpty()) {
                            view.onGetWeiboHotSuccess(type, focusType, response, null);
                        } else {
                            hash = response.hash;
                            List<BaseViewObject> list = buildHotViewObjects(response);
                            view.onGetWeiboHotSuccess(type, focusType, response, list);
                        }
                    }

                }
        );
    }

    /**
     * A memory hit is converted and shown on the calling thread. Otherwise the disk read runs in
     * the background, and a non-empty result is converted and shown on the main thread. An empty
     * disk result shows nothing.
     */
    public void loadFromCache(final FeedCacheManager cacheManager, Bundle savedInstanceState) {
        if (cacheManager == null) {
            return;
        }
        List<HomeBaseModel> cacheList = cacheManager.getCacheFromMemory(view.getChannelType());
        // use the cached list if present, otherwise load it in the background
        if (cacheList != null && !cacheList.isEmpty()) {
            List<BaseViewObject> list = convertToVoList(cacheList);
            view.onCacheLoaded(list);
            return;
        }

        ThreadDispatcher.getInstance().runInBackground(() -> {
            List<HomeBaseModel> cacheList2 = FeedCacheManager.getCacheFromDisk(view.getChannelType());
            if (cacheList2 != null && !cacheList2.isEmpty()) {
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    List<BaseViewObject> list = convertToVoList(cacheList2);
                    view.onCacheLoaded(list);
                });
            }
        });
    }

    /**
     * localIndex is 1-based in list order, and items the factory cannot convert are dropped.
     * nh_path and nh_oneTrackPath both carry the one-track path, and nh_module is always
     * "feed_normal".
     */
    private List<BaseViewObject> buildHotViewObjects(WeiBoChannelModel model) {
        if (view.getContext() == null) {
            return null;
        }
        List<BaseViewObject> vos = new ArrayList<>();

        List<HotTabSearchModel> data = model.hotTopItemVoList;
        if (data != null && data.size() > 0) {
            HotTabSearchModel item = null;
            for (int i = 0; i < data.size(); i++) {
                item = data.get(i);
                item.localIndex = i + 1;
                BaseViewObject vo = mViewObjectFactory.Model2ViewObject(item, view.getContext(), mActionDelegateProvider);
                if (vo != null) {
                    vo.addExtraValue("nh_oneTrackPath", view.getOneTrackPath());
                    vo.addExtraValue("nh_oneTrackPrePath", view.getPreOneTrackPath());
                    vo.addExtraValue("nh_module", "feed_normal");
                    vo.addExtraValue("nh_preNodule", view.getPreModule());
                    vo.addExtraValue("nh_path", view.getOneTrackPath());
                    vos.add(vo);
                }
            }
        }
        return vos;
    }
}
