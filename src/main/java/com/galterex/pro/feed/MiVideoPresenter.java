/*
 * Loads three kinds of content for a video channel screen: local watch history, a network list of
 * items, and cached items. The history query and the disk cache read run on a background thread,
 * and results are posted to the main thread. Network models are numbered, converted to view
 * objects, and given one trailing "more" item before being passed to the view.
 */
package com.galterex.pro.feed;

import android.os.Bundle;

import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.FeedContentCallback;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.mivideo.MiVideoBannerModel;
import com.miui.home.feed.ui.listcomponets.mivideo.MiVideoMoreObject;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.galterex.pro.history.VideoHistoryHelper;
import com.galterex.pro.history.VideoHistoryItem;
import com.galterex.pro.feed6.BasePresenter;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public class MiVideoPresenter extends BasePresenter implements MiVideoPresenterApi {
    private MiVideoView view;

    public MiVideoPresenter(MiVideoView view, ViewObjectFactory viewObjectFactory,
                            ActionDelegateProvider provider) {
        super(view, viewObjectFactory, provider);
        this.view = view;
    }

    /**
     * onHistoryStart runs on the caller's thread before the query starts. A pageIndex of 100 only
     * calls onHistoryUpdate and never onHistoryFinish; any other value calls onHistorySuccess and
     * then onHistoryFinish with initId.
     */
    public void loadHistory(int pageIndex, String initId) {
        view.onHistoryStart(pageIndex);
        ThreadDispatcher.getInstance().runInBackground(() -> {
            List<VideoHistoryItem> historyVideoList = VideoHistoryHelper.queryHistory(view.getContext());
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                if (pageIndex == 100) {
                    view.onHistoryUpdate(historyVideoList);
                } else {
                    view.onHistorySuccess(pageIndex, historyVideoList);
                    view.onHistoryFinish(initId);
                }
            });
        });
    }

    /**
     * Sends the locally installed app version code as the mivideoVersionCode request parameter.
     */
    public void loadMiVideo(int pageIndex, String initId) {
        int versionCode = AppUtil.getMiVideoVersionCode(view.getContext());
        Request params = Request.get().put("mivideoVersionCode", versionCode);
        NetApi.getApi().getMiVideoContent(params).enqueue(new FeedContentCallback(view.getOneTrackPath()) {
            @Override
            public void onSuccess(List<HomeBaseModel> data) {
                super.onSuccess(data);
                if (data != null && !data.isEmpty()) {
                    // Banners are skipped when numbering, so positions stay consecutive. For
                    // example, [banner, A, B] gives A position 0 and B position 1, and the banner
                    // keeps whatever position it had.
                    int itemPosition = 0;
                    for (HomeBaseModel itemModel : data) {
                        //只需要处理非banner
                        if (!(itemModel instanceof MiVideoBannerModel)) {
                            itemModel.setItemPosition(itemPosition++);
                        }
                    }
                    List<BaseViewObject> items = convertToVoList(data);
                    // The "more" item is added only when conversion produced items, so a response
                    // whose models all fail to convert yields an empty list with no trailer.
                    if (items != null && !items.isEmpty()) {
                        items.add(new MiVideoMoreObject(view.getContext(), mActionDelegateProvider));
                    }
                    view.onVideoSuccess(pageIndex, items, initId);
                    view.onVideoFinish();
                } else {
                    // When the response is empty, the view gets null items and no onVideoFinish
                    // call, unlike the other two paths.
                    view.onVideoSuccess(pageIndex, null, initId);
                }
            }

            @Override
            public void onFailure(String data) {
                super.onFailure(data);
                // The error text from the request goes first and initId second, followed by
                // onVideoFinish.
                view.onVideoFailed(data, initId);
                view.onVideoFinish();
            }
        });
    }

    /**
     * Does nothing when cacheManager is null. A memory hit is converted on the caller's thread.
     * Otherwise the disk is read in the background, an empty disk result returns without calling
     * the view, and a non-empty one is converted on the main thread.
     */
    public void loadCache(FeedCacheManager cacheManager, Bundle args) {
        if (cacheManager != null) {
            String channelType = view.getChannelType();
            List<HomeBaseModel> itemModels = cacheManager.getCacheFromMemory(channelType);
            if (itemModels == null || itemModels.isEmpty()) {
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    List<HomeBaseModel> items = FeedCacheManager.getCacheFromDisk(view.getChannelType());
                    if (items == null || items.isEmpty()) {
                        return;
                    }
                    ThreadDispatcher.getInstance().postToMainThread(() -> {
                        List<BaseViewObject> cacheItems = convertToVoList(items);
                        view.onCacheLoaded(cacheItems);
                    });
                });
            } else {
                List<BaseViewObject> cacheItems = convertToVoList(itemModels);
                view.onCacheLoaded(cacheItems);
            }
        }
    }
}
