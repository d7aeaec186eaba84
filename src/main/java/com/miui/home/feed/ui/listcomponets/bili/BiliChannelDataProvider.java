/*
 * Fetches one page of a Bilibili channel feed over the network and passes the request's start,
 * success and failure on to the presenter's callback. The page sent is the inherited mPage
 * counter, not the pageNumber argument, and this class advances it only after a successful
 * response, so a failure leaves the same page for the next call.
 */
package com.miui.home.feed.ui.listcomponets.bili;

import android.content.Context;

import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.FeedContentCallback;
import com.miui.home.feed.model.ChannelDataProvider;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.NetApi;
import com.galterex.pro.feed6.FeedListPresenter;

import java.util.List;

/**
 * des: B站数据提供.
 */
public class BiliChannelDataProvider extends ChannelDataProvider {

    public BiliChannelDataProvider(FeedCacheManager feedCacheManager, String channel, Context context) {
        super(feedCacheManager, channel, context);
    }

    @Override
    public void loadData(int pageNumber, FeedListPresenter.DataCallback dataLoadListener) {
        final Request request = new Request();
        request.put("pageNum", mPage);
        request.put("channelType", mChannel);
        NetApi.getApi().getBilibiliChannel(request).enqueue(new FeedContentCallback(getOneTrackPath()) {
            @Override
            public void onStart() {
                super.onStart();
                dataLoadListener.onStart();
            }

            @Override
            public void onSuccess(List<HomeBaseModel> models) {
                super.onSuccess(models);
                // The page reported with the results is the one just loaded, because mPage is
                // incremented only after this call.
                dataLoadListener.onSuccess2(models, String.valueOf(mPage));
                mPage++;
            }

            @Override
            public void onFailure(int code, final String error) {
                super.onFailure(error);
                // mPage stays unchanged here, and the failed page number is passed to the callback
                // as a string.
                dataLoadListener.onFailure2(code, error, String.valueOf(mPage));
            }
        });
    }
}
