/*
 * Pages through a short-video immersion feed, sending the page, a page size of 20, a carried
 * content count, live identity and init state, and a channel type taken from the entry path. On
 * success it tags the page, updates the carried count, and loads ads before converting and
 * delivering the items. It also writes the page's last two items as JSON into a key-value store.
 */
package com.galterex.pro.feed3;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.ad.MediationAdLoader;
import com.miui.newhome.live.LiveSettings;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.GsonUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public class HotSoonShortVideoPresenter extends BaseFeedPresenter {
    private MediationAdLoader adHelper;
    /**
     * Carried between pages: reset on page 1 and replaced from each successful response by
     * calculateContentCountAfterLastAd.
     */
    private int contentCountAfterAd;

    public HotSoonShortVideoPresenter(View2 view, ViewObjectFactory viewObjectFactory) {
        super(view, viewObjectFactory);

        adHelper = new MediationAdLoader(1);
    }

    @Override
    public void loadMore(String docId, int pageNumber, String enterPath) {
        Request request = Request.get();
        if (1 == pageNumber) {
            contentCountAfterAd = 0;
        }
        request.put("docId", docId);
        request.put("pageNum", pageNumber);
        request.put("pageSize", 20);
        request.put("contentNumberAfterAd", contentCountAfterAd);
        // Both values are read from LiveSettings at call time, so each page reports their current
        // state.
        request.put("userIdentity", LiveSettings.getIdentify());
        request.put("initSDKSuc", LiveSettings.isInitSuccess());
        // Null is handled separately because switching on a null String throws; only
        // "mccMain-recommend" selects the card channel.
        if (null != enterPath) {
            switch (enterPath) {
                case "mccMain-recommend":
                    request.put("channelType", "mini_video_card_immersion");
                    break;
                default:
                    request.put("channelType", "mini_video_tab_immersion");
                    break;
            }
        } else {
            request.put("channelType", "mini_video_tab_immersion");
        }
        NetApi.getApi().getHotsoonImmersion(request)
                .enqueue(true, new HttpCallback<List<HomeBaseModel>>() {
                    @Override
                    public void onSuccess(List<HomeBaseModel> data) {
                        LogUtil.v("ShortVideo", "HotSoonShortVideoPresenter", "getHotSoonShortVideos() called with: data = [" + data + "]");
                        setOneTrackPath(data, pageNumber);
                        contentCountAfterAd = calculateContentCountAfterLastAd(data);
                        adHelper.loadFeedAds(data, () -> {
                            List<BaseViewObject> list = convertToVoList(data);
                            view.onLoadMoreSuccess(list);
                        });
                        //每当获取到列表将最后两条存放起来
                        if (data!= null&& data.size() > 2) {
                            // Runs right after loadFeedAds is called, not inside its callback.
                            // Only pages of more than two items are cached. With 3 items, index 2
                            // goes to "video_cache" and index 1 goes to "video_cache2". Each key
                            // is overwritten by later pages, and null items are not written.
                            HomeBaseModel lastModel = data.get(data.size() - 1);//最后
                            if (lastModel!= null) {
                                PreferenceUtil.getMMKVInstance().setString("video_cache", GsonUtils.getGson().toJson(lastModel));
                            }
                            HomeBaseModel secondLastModel = data.get(data.size() - 2);//倒数第二
                            if (secondLastModel!= null) {
                                PreferenceUtil.getMMKVInstance().setString("video_cache2", GsonUtils.getGson().toJson(secondLastModel));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        view.onLoadMoreFailed(message);
                    }
                });
    }
}
