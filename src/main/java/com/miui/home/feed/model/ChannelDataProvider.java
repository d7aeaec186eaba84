/*
 * Fetches a channel's feed page by page for FeedListPresenter. mPage is sent with each request and
 * advances only after ads for the returned page have loaded and the page has been delivered.
 * contentNumberAfterAd carries the count of content items after the last ad into the next request
 * and resets on page 1. Each returned item is stamped with the tracking path set through
 * setOneTrackPath. On restore, the memory cache is tried first, then the disk cache on a
 * background thread.
 */
package com.miui.home.feed.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.FeedContentCallback;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.ad.MediationAdLoader;
import com.miui.newhome.network.EasyHttpCall;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AllTabRefreshTimeHelper;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.galterex.pro.feed6.FeedListPresenter;

import java.util.List;

public class ChannelDataProvider extends FeedListPresenter.DataProvider {
    protected String mChannel;
    /**
     * Holds the next page to request: it starts at 1, reset() sets it back to 1, and it increments
     * after each delivered page.
     */
    public int mPage = 1;
    protected FeedCacheManager mFeedCacheManager;
    protected MediationAdLoader mMediationADHelper;
    protected Context mContext;

    private String path;
    private String prePath;
    private String module;
    private String preModule;
    /**
     * Holds the non-ad items after the last ad in the previous page, which is sent with the next
     * request.
     */
    public int contentNumberAfterAd;

    public ChannelDataProvider(FeedCacheManager cacheManager, String channel, Context context) {
        mFeedCacheManager = cacheManager;
        mChannel = channel;
        mContext = context;
        mMediationADHelper = MediationAdLoader.create(0);
    }

    @Override
    public void reset() {
        mPage = 1;
    }

    protected Request getRequest() {
        return getRequest(0);
    }

    /**
     * refreshTimes is sent only for a positive retryCount, and allTabReFreshTime only for channels
     * the helper marks. fromVideoBottom is true when the path is "video_minivideo".
     */
    protected Request getRequest(int retryCount) {
        Request request = new Request();
        request.put("pageNum", mPage);
        request.put("channelType", mChannel);
        if (retryCount > 0) {
            request.put("refreshTimes", retryCount);
        }
        if (AllTabRefreshTimeHelper.getInstance().isDataFromTouTiao(mChannel)) {
            request.put("allTabReFreshTime", AllTabRefreshTimeHelper.getInstance().getRefreshTimes());
        }
        request.put("fromVideoBottom", TextUtils.equals(path, "video_minivideo"));
        if(TextUtils.equals(mChannel,"weibo")) {
            request.put("cards", CpTokenManager.getWeiboToken(true));
        }
        request.put("mivideoVersionCode", AppUtil.getMiVideoVersionCode(mContext));
        return request;
    }

    protected EasyHttpCall<List<HomeBaseModel>> requestData(int retryCount) {
        Request request = getRequest(retryCount);
        request.put("contentNumberAfterAd", contentNumberAfterAd);
        return NetApi.getApi().getHomeContent(request);
    }

    // Calculate the value of contentAfterAd param for the request
    public int calculateContentCountAfterLastAd(List<HomeBaseModel> models) {
        int contentCountAfterAd = 0;
        if (!ListUtil.isEmpty(models)) {
            for (HomeBaseModel model : models) {
                if (model instanceof AdFeedModel) {
                    contentCountAfterAd = 0;
                } else {
                    contentCountAfterAd ++;
                }
            }
        }
        return contentCountAfterAd;
    }

    @Override
    public void loadData(int retryCount, FeedListPresenter.DataCallback dataLoadListener) {
        if(mPage == 1) {
            // Reset content counter when loading the first page.
            contentNumberAfterAd = 0;
        }
        // The callback receives the tracking path rather than the channel, so reporting is skipped
        // while the path is unset.
        requestData(retryCount).callAsync(new FeedContentCallback(path) {
            @Override
            public void onSuccess(List<HomeBaseModel> items) {
                super.onSuccess(items);
                if (ListUtil.checkListNotEmpty(items)) {
                    if (AllTabRefreshTimeHelper.getInstance().isDataFromTouTiao(mChannel)) {
                        //小视频如果都出都是火山数据不累计刷新次数
                        if ("hotsoon_video".equals(mChannel)) {
                            HomeBaseModel tempModel = items.get(0);
                            if (tempModel != null && tempModel.getOneTrackedItemVO() != null &&
                                    TextUtils.equals(tempModel.getOneTrackedItemVO().getMiniVideoAlgSource(), "toutiao")) {
                                AllTabRefreshTimeHelper.getInstance().increaseRefreshTimes();
                            }
                        } else {//其他都算
                            AllTabRefreshTimeHelper.getInstance().increaseRefreshTimes();
                        }
                    }
                }
                setOneTrackPath(items);
                // A null or empty page yields 0.
                contentNumberAfterAd = calculateContentCountAfterLastAd(items);
                // The page number delivered is the one that was just requested; mPage advances
                // only once ad loading calls back.
                mMediationADHelper.loadFeedAds(items, () -> {
                    dataLoadListener.onSuccess2(items, String.valueOf(mPage));
                    mPage++;
                });
            }

            @Override
            public void onFailure(int code, String error) {
                // mPage is left unchanged, so a retry requests the same page.
                super.onFailure(error);
                dataLoadListener.onFailure2(code, error, String.valueOf(mPage));
            }

            @Override
            public void onStart() {
                super.onStart();
                dataLoadListener.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void restoreSavedInstanceState(Bundle state, FeedListPresenter.DataCallback dataLoadListener) {
        // The memory cache is read only when a saved Bundle exists, and the page is taken from it
        // with a default of 1.
        List<HomeBaseModel> items = mFeedCacheManager != null && state != null ? mFeedCacheManager.getCacheFromMemory(mChannel) : null;
        if (items != null && !items.isEmpty()) {
            mPage = state.getInt("pageIndex", 1);
            dataLoadListener.onSuccess2(items, String.valueOf(mPage));
            return;
        }
        // The disk read runs in the background and its result is delivered on the main thread as
        // page 1. Nothing is delivered when the disk cache is empty.
        ThreadDispatcher.getInstance().runInBackground(() ->{
            List<HomeBaseModel> models = FeedCacheManager.getCacheFromDisk(mChannel);
            ThreadDispatcher.getInstance().postToMainThread(() ->{
                if(models != null && !models.isEmpty()) {
                    mPage = 1;
                    dataLoadListener.onSuccess2(models, String.valueOf(mPage));
                }
            });
        });
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        if (outState != null) {
            // Saves the next page to request, not the last page shown.
            outState.putInt("pageIndex", mPage);
        }
    }

    @Override
    public void setOneTrackPath(String path, String prePath, String module, String preModule) {
        this.path = path;
        this.prePath = prePath;
        this.module = module;
        this.preModule = preModule;
    }

    public String getOneTrackPath() {
        return path;
    }
    public int getPage() {
        return mPage;
    }

    /**
     * Copies the four tracking fields onto every non-null model. They are null until the
     * four-argument setOneTrackPath has been called.
     */
    public void setOneTrackPath(List<HomeBaseModel> baseModels) {
        if (baseModels == null || baseModels.isEmpty()) {
            return;
        }
        for(HomeBaseModel model : baseModels) {
            if(model == null) {
                continue;
            }
            model.path = path;
            model.fromPath = prePath;
            model.module = module;
            model.fromModule = preModule;
        }
    }

    public String getChannel() {
        return mChannel;
    }
}
