/*
 * Loads pages of the video channel feed from the server for FeedListPresenter. Each loadData call
 * sends the current page number, the channel, the video app version, the after-ad count carried
 * from the previous page and the all-tab refresh count. On success it tags the items, stores the
 * new after-ad count and lets the ad helper insert feed ads, then reports the page and advances
 * mPage. A failure reports the page without advancing, so the next call requests the same page
 * again.
 */
package com.miui.home.feed.model;

import android.content.Context;

import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AllTabRefreshTimeHelper;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ListUtil;
import com.galterex.pro.feed6.FeedListPresenter;

import java.util.List;

public class VideoChannelDataProvider extends ChannelDataProvider {

    public VideoChannelDataProvider(FeedCacheManager cacheManager, String channel, Context context) {
        super(cacheManager, channel, context);
    }

    @Override
    public void loadData(int loadMode, FeedListPresenter.DataCallback dataLoadListener) {
        if (mPage == 1) {
            // A first-page load starts the after-ad count over from 0.
            contentNumberAfterAd = 0;
        }
        Request request = new Request();
        request.put("pageNum", mPage);
        request.put("channelType", mChannel);
        request.put("mivideoVersionCode", AppUtil.getMiVideoVersionCode(mContext));
        // Carries the calculateContentCountAfterLastAd result from the previous successful page.
        request.put("contentNumberAfterAd", contentNumberAfterAd);
        request.put("allTabReFreshTime", AllTabRefreshTimeHelper.getInstance().getRefreshTimes());
        NetApi.getApi().getVideoContent(request).enqueue(
                new HttpCallback<List<HomeBaseModel>>() {
                    @Override
                    public void onFailure(int code, String errorMessage) {
                        // mPage is left unchanged here, so a retry requests the same page.
                        dataLoadListener.onFailure2(code, errorMessage, String.valueOf(mPage));
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        dataLoadListener.onStart();
                    }

                    @Override
                    public void onSuccess(List<HomeBaseModel> response) {
                        if (!ListUtil.isEmpty(response)) {
                            // Only non-empty pages raise the refresh count sent with later
                            // requests.
                            AllTabRefreshTimeHelper.getInstance().increaseRefreshTimes();
                        }
                        setOneTrackPath(response);
                        contentNumberAfterAd = calculateContentCountAfterLastAd(response);
                        // mPage advances only after the ads are loaded and onSuccess2 has run, so
                        // the reported page string is the one requested, e.g. "3" before mPage
                        // becomes 4.
                        mMediationADHelper.loadFeedAds(response, () -> {
                            dataLoadListener.onSuccess2(response, String.valueOf(mPage));
                            mPage++;
                        });
                    }
                });
    }
}
