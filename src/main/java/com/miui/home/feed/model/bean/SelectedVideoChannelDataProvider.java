/*
 * Builds and sends one paged video-feed request per loadData call and passes the result to a
 * presenter callback. Paging state (mPage) and ad-spacing state (contentNumberAfterAd) live in the
 * inherited provider, and each response carries them into the next request. A success advances the
 * page and a failure leaves it unchanged. Ads are merged in through mMediationADHelper before the
 * caller's success callback runs.
 */
package com.miui.home.feed.model.bean;

import android.content.Context;

import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.FeedContentCallback;
import com.miui.home.feed.model.ChannelDataProvider;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AllTabRefreshTimeHelper;
import com.miui.newhome.util.ListUtil;
import com.galterex.pro.feed6.FeedListPresenter;

import java.util.List;

public class SelectedVideoChannelDataProvider extends ChannelDataProvider {

    public SelectedVideoChannelDataProvider(FeedCacheManager cacheManager, String channelId, Context context) {
        super(cacheManager, channelId, context);
    }

    @Override
    public void loadData(int type, FeedListPresenter.DataCallback dataLoadListener) {
        Request request = new Request();
        // Loading page 1 clears the ad-spacing count, so a fresh list does not inherit spacing
        // from an earlier one.
        if (mPage == 1) {
            contentNumberAfterAd = 0;
        }
        request.put("pageNum", mPage);
        // True for any channel other than "video", including a null channel, because equals is
        // called on the literal.
        request.put("fromVideoAll", !"video".equals(getChannel()));
        request.put("allTabReFreshTime", AllTabRefreshTimeHelper.getInstance().getRefreshTimes());
        request.put("contentNumberAfterAd", contentNumberAfterAd);
        NetApi.getApi().getVideo(request).enqueue(new FeedContentCallback(getOneTrackPath()) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(msg);
                // mPage has not been incremented on failure, so a retry requests the same page
                // again.
                dataLoadListener.onFailure2(code, msg, String.valueOf(SelectedVideoChannelDataProvider.this.mPage));
            }

            @Override
            public void onStart() {
                super.onStart();
                dataLoadListener.onStart();
            }

            @Override
            public void onSuccess(List<HomeBaseModel> newsItemModels) {
                super.onSuccess(newsItemModels);
                // The shared refresh counter moves only when items arrived, so empty pages are not
                // counted as refreshes.
                if (!ListUtil.isEmpty(newsItemModels)) {
                    AllTabRefreshTimeHelper.getInstance().increaseRefreshTimes();
                }
                SelectedVideoChannelDataProvider.this.setOneTrackPath(newsItemModels);
                // The count of items after the last ad in this page is sent with the next request,
                // so the spacing continues across pages.
                SelectedVideoChannelDataProvider.this.contentNumberAfterAd =
                        SelectedVideoChannelDataProvider.this.calculateContentCountAfterLastAd(newsItemModels);
                SelectedVideoChannelDataProvider.this.mMediationADHelper.loadFeedAds(newsItemModels,
                        () -> dataLoadListener.onSuccess2(newsItemModels, String.valueOf(SelectedVideoChannelDataProvider.this.mPage)));
                // This runs right after loadFeedAds returns. If the ad callback fires later, the
                // lambda reads mPage then and reports the already-incremented page number.
                SelectedVideoChannelDataProvider.this.mPage++;
            }
        });
    }
}
