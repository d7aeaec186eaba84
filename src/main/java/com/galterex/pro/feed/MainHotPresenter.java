/*
 * Builds a display list by putting a ranked hot list first and a second feed list after it.
 * loadHotFeed runs on a background thread, starts two asynchronous requests, waits on loadLatch
 * until each has counted down once, then merges on the main thread and reports success or failure
 * to the view. loadCache rebuilds the same merge from a cached hot response and from memory or
 * disk feed cache. searchList, mixedList and resultList are shared across threads, and
 * mergeResults is only invoked from main-thread posts. setLoader must be called before either load
 * path, since both use loader.
 */
package com.galterex.pro.feed;

import android.os.Bundle;

import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.hottab.HotTabResponse;
import com.miui.home.feed.model.bean.hottab.HotTabSearchGroupModel;
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel;
import com.miui.home.feed.ui.listcomponets.hottab.HotTabFooterViewObject;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.SessionUtil;
import com.miui.newhome.util.ListUtil;
import com.miui.newhome.util.LocationHelper;
import com.miui.newhome.util.SearchUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MainHotPresenter extends BaseFeedPresenter implements MainHotPresenterApi {
    /**
     * The same object passed to super, kept with the MainHotView type for the onGetMainHot
     * callbacks.
     */
    private MainHotView view;
    /**
     * Null until setLoader is called. Used both for the extra list request and for converting
     * cached models.
     */
    private SelectedPresenter loader;
    /**
     * Filled by buildHotItems with at most ten rows plus one footer, or with an empty list.
     */
    private List<BaseViewObject> searchList; //榜单数据
    /**
     * One list instance for the presenter's lifetime; mergeResults clears and refills it, so the
     * view always receives the same object.
     */
    private List<BaseViewObject> resultList = new ArrayList<>(); //展示数据
    /**
     * Replaced by loader results or cleared in place; mergeResults appends it only when it is
     * non-empty.
     */
    private List<BaseViewObject> mixedList; //复合榜单数据
    // counted down once by the hot list request and once by the extra list request
    private volatile CountDownLatch loadLatch = new CountDownLatch(2);
    /**
     * Checked and set under the presenter's monitor in loadHotFeed, so a second call while it is
     * true returns without starting requests.
     */
    public volatile boolean loading = false;

    public MainHotPresenter(MainHotView view, ViewObjectFactory factory, ActionDelegateProvider provider) {
        super(view, factory, provider);
        this.view = view;
    }

    public void setLoader(SelectedPresenter loader) {
        this.loader = loader;
    }

    /**
     * The memory cache is read only when both args and cacheManager are non-null. So in the else
     * branch args is guaranteed non-null, and its pageIndex defaults to 2. The disk path always
     * uses pageIndex 2.
     */
    public void loadCache(FeedCacheManager cacheManager, Bundle args) {
        // Key 501 is the same key requestMainHotList writes on success. A null response makes
        // buildHotItems return an empty list, and then processCacheList reports nothing.
        HotTabResponse rsp = HotTabResponseCache.getInstance().getResponse(501);
        List<HomeBaseModel> homeBaseModels = null;
        if (args != null && cacheManager != null) {
            String channel = view.getChannelType();
            homeBaseModels = cacheManager.getCacheFromMemory(channel);
        }
        if (homeBaseModels == null || homeBaseModels.isEmpty()) {
            ThreadDispatcher.getInstance().runInBackground(() -> {
                List<HomeBaseModel> sourceItems = FeedCacheManager.getCacheFromDisk(view.getChannelType());
                // Hops back to the main thread before processCacheList, which moves the building
                // work to the background again.
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    processCacheList(sourceItems, rsp, 2);
                });
            });
        } else {
            processCacheList(homeBaseModels, rsp, args.getInt("pageIndex", 2));
        }
    }

    @Override
    public Bundle preOpenModel() {
        return null;
    }

    /**
     * Fixed request for page 2 of the main_hotlist channel. Either callback counts down once,
     * which is the one count loadHotFeed expects from this request.
     */
    private void requestExtraHotList() {
        Request params = Request.get().put("pageNum", 2);
        String channelType = "main_hotlist";
        params.put("channelType", channelType);
        loader.getPageDataWithCallback(null, params, new FeedCallback() {
            @Override
            public void showItems(List<BaseViewObject> finalItems) {
                mixedList = finalItems;
                loadLatch.countDown();
            }

            @Override
            public void showTitle(String channelId) {
                // Clearing instead of replacing leaves mixedList empty, so mergeResults appends
                // nothing and hasMore comes out false.
                if (ListUtil.checkListNotEmpty(mixedList)) {
                    mixedList.clear();
                }
                loadLatch.countDown();
            }
        });

    }

    /**
     * Builds the ranked list request from language, last known city, session id and the view's
     * track path.
     */
    private void requestMainHotList() {
        Request params = Request.get();
        params.put("hash", "");
        params.put("language", SearchUtil.getLanguage());
        params.put("address", LocationHelper.getInstance().getLastLocationCity());
        params.put("sessison", SessionUtil.getSessionId());
        params.put("callFrom", view.getOneTrackPath());
        params.remove("deviceId");
        NetApi.getApi().getHotTopByRank(params, "mainHotlist")
                .enqueue(new HttpCallback<HotTabResponse>() {
                    @Override
                    public void onStart() {
                        if (view != null && view.getContext() == null) {

                        }
                    }

                    @Override
                    public void onSuccess(HotTabResponse hotTabResponse) {
                        // A null response leaves searchList unchanged but still counts down, so
                        // loadHotFeed never waits on this request.
                        if (hotTabResponse != null) {
                            HotTabResponseCache.getInstance().putResponse(501, hotTabResponse);
                            searchList = buildHotItems(hotTabResponse);
                        }
                        loadLatch.countDown();
                    }

                    @Override
                    public void onFailure(String error) {
                        // Emptying searchList makes loadHotFeed take its failure branch after the
                        // wait.
                        if (ListUtil.checkListNotEmpty(searchList)) {
                            searchList.clear();
                        }
                        loadLatch.countDown();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Uses only the first group and caps it at ten rows. Positions are 1-based, so a group of 15
     * items yields rows numbered 1 to 10, followed by one footer. The footer is added whenever the
     * group has items, even if every conversion returned null. A missing view, context or response
     * yields ListUtil's empty list; a response with no usable group yields a new empty list.
     */
    private List<BaseViewObject> buildHotItems(HotTabResponse hotTabResponse) {
        if (view != null && view.getContext() != null && hotTabResponse != null) {
            List<BaseViewObject> finalItems = new ArrayList<>();
            if (ListUtil.checkListNotEmpty(hotTabResponse.hotSearchTopResult)
                    && ListUtil.checkListNotEmpty(hotTabResponse.hotSearchTopResult.get(0).searchHotTopItemVOS)) {
                HotTabSearchGroupModel groupModel = hotTabResponse.hotSearchTopResult.get(0);
                List<HotTabSearchModel> subTempList = groupModel.searchHotTopItemVOS;
                if (subTempList.size() > 10) {
                    subTempList = subTempList.subList(0, 10);
                }
                int localIndex = 0;
                for (HotTabSearchModel model : subTempList) {
                    model.localIndex = ++localIndex;
                    BaseViewObject itemVo = mViewObjectFactory.Model2ViewObject(model, view.getContext(), mActionDelegateProvider);
                    if (itemVo != null) {
                        itemVo.addExtraValue("nh_oneTrackPath", view.getOneTrackPath());
                        itemVo.addExtraValue("nh_oneTrackPrePath", view.getPreOneTrackPath());
                        itemVo.addExtraValue("nh_module", "feed_normal");
                        itemVo.addExtraValue("nh_preNodule", view.getPreModule());
                        itemVo.addExtraValue("nh_path", view.getOneTrackPath());
                        finalItems.add(itemVo);
                    }
                }
                // The divider flags are set on the group before the footer is built from it.
                groupModel.showFooterBottomDivide = true;
                groupModel.showFooterTopDivide = false;
                HotTabFooterViewObject footerVo = new HotTabFooterViewObject(view.getContext(), groupModel, mActionDelegateProvider, mViewObjectFactory);
                finalItems.add(footerVo);
            }
            return finalItems;
        }
        return ListUtil.getEmptyList();
    }

    /**
     * Runs on a background thread. Cached feed items are converted only when the hot list is
     * non-empty, and searchList.size() is passed along, footer included: ten rows plus a footer
     * gives 11. When the hot list is empty, the view is not called at all.
     */
    public void processCacheList(List<HomeBaseModel> sourceItems, HotTabResponse rsp, int pageIndex) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            searchList = buildHotItems(rsp);
            if (ListUtil.checkListNotEmpty(searchList)) {
                mixedList = loader.convertToViewObjects(sourceItems, searchList.size());
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    mergeResults();
                    view.onCacheLoadSuccess(resultList, pageIndex);
                });
            }
        });
    }

    /**
     * Only one load runs at a time because of the check-and-set on loading. This background thread
     * blocks in await until both requests have counted down. Success requires a non-empty
     * searchList, and the hasMore argument is true only when mixedList is non-empty. If the view
     * or its context is gone after the wait, nothing is posted.
     */
    public void loadHotFeed(int pageIndex, String initId) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            synchronized (MainHotPresenter.this) {
                if (loading) {
                    return;
                }
                loading = true;
            }
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                view.onFeedLoading(pageIndex);
            });
            // A fresh latch is created before either request starts, so their countdowns reach
            // this latch. It is volatile so the callback threads see the new instance.
            loadLatch = new CountDownLatch(2);
            requestMainHotList();
            requestExtraHotList();
            try {
                loadLatch.await();
                loading = false;
                if (view != null && view.getContext() != null) {
                    if (ListUtil.checkListNotEmpty(searchList)) {
                        ThreadDispatcher.getInstance().postToMainThread(() -> {
                            mergeResults();
                            view.onGetMainHotSuccess(pageIndex, initId, resultList, ListUtil.checkListNotEmpty(mixedList));
                        });
                    } else {
                        ThreadDispatcher.getInstance().postToMainThread(() -> {
                            view.onGetMainHotFail(pageIndex, initId, view.getContext().getString(R.string.network_error_tips));
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    view.onGetMainHotFail(pageIndex, initId, view.getContext().getString(R.string.network_error_tips));
                });
            }
        });
    }

    /**
     * Hot rows always come first and feed rows after. Both callers only reach this after checking
     * that searchList is non-empty, so the first addAll never receives null.
     */
    private void mergeResults() {
        resultList.clear();
        resultList.addAll(searchList);
        if (ListUtil.checkListNotEmpty(mixedList)) {
            resultList.addAll(mixedList);
        }
    }
}
