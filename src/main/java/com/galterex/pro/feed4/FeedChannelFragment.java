/*
 * Gives the channel page a data provider that fetches the novel channel page by page from its own
 * endpoint. The provider sends its page counter mPage and the channel type, passes start, success
 * and failure on to the list presenter's callback with the page number as a string, and moves the
 * counter forward only after a success.
 */
package com.galterex.pro.feed4;

import android.content.Context;

import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.FeedContentCallback;
import com.miui.home.feed.model.ChannelDataProvider;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.ui.fragment.ChannelFragment;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.galterex.pro.feed6.FeedListPresenter;

import java.util.List;

/**
 * Channel page whose feed comes from the channel's own endpoint (the novel channel), page by page.
 */
public class FeedChannelFragment extends ChannelFragment {

    @Override
    protected FeedListPresenter.DataProvider createDataProvider() {
        return new PagedChannelDataProvider(mFeedCacheManager, getChanelType(), getContext());
    }

    private static class PagedChannelDataProvider extends ChannelDataProvider {

        PagedChannelDataProvider(FeedCacheManager feedCacheManager, String channel, Context context) {
            super(feedCacheManager, channel, context);
        }

        @Override
        public void loadData(int pageNumber, FeedListPresenter.DataCallback dataLoadListener) {
            Request request = new Request();
            // The page sent is the provider's own counter mPage; for example mPage 2 sends pageNum
            // 2, and the listener gets the key "2".
            request.put("pageNum", mPage);
            request.put("channelType", mChannel);
            // The callback is given the provider's tracking path, and each override below calls
            // super before the listener.
            NetApi.getApi().getNovelChannel(request).enqueue(new FeedContentCallback(getOneTrackPath()) {
                @Override
                public void onStart() {
                    super.onStart();
                    dataLoadListener.onStart();
                }

                @Override
                public void onSuccess(List<HomeBaseModel> models) {
                    super.onSuccess(models);
                    // The key is taken before mPage++, so it names the page just received, not the
                    // next one.
                    dataLoadListener.onSuccess2(models, String.valueOf(mPage));
                    // Only a success moves on to the next page.
                    mPage++;
                }

                @Override
                public void onFailure(int code, final String error) {
                    super.onFailure(error);
                    // mPage stays unchanged, so the next loadData asks for the same page again.
                    dataLoadListener.onFailure2(code, error, String.valueOf(mPage));
                }
            });
        }
    }
}
