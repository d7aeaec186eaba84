/*
 * Loads a general home-content feed for a document, sending docId, enterPath, pageNumber and, when
 * a view is attached, its path as fromPath. On success the page is tagged and passed to the ad
 * loader on a background thread. Conversion happens in the ad loader's callback, and delivery is
 * posted to the main thread.
 */
package com.galterex.pro.feed3;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.ad.MediationAdLoader;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public class GeneralFeedPresenter extends BaseFeedPresenter {
    private MediationAdLoader adHelper = new MediationAdLoader(1);
    public GeneralFeedPresenter(View2 view, ViewObjectFactory viewObjectFactory) {
        super(view,viewObjectFactory);
    }

    @Override
    public void loadMore(String docId, int pageNumber, String enterPath) {
        Request request = Request.get();
        request.put("docId", docId);
        request.put("enterPath", enterPath);
        request.put("pageNumber", pageNumber);
        if (view!=null) {
            request.put("fromPath", view.getPath());
        }
        NetApi.getApi().getHomeContent(request)
                .enqueue(new HttpCallback<List<HomeBaseModel>>() {
            @Override
            public void onSuccess(List<HomeBaseModel> data) {
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    setOneTrackPath(data, pageNumber);
                    // Conversion waits for the ad loader to call back; the post below puts the
                    // view call on the main thread whatever thread runs that callback.
                    adHelper.loadFeedAds(data, () -> {
                        List<BaseViewObject> list = convertToVoList(data);
                        ThreadDispatcher.getInstance().postToMainThread(() -> {
                            view.onLoadMoreSuccess(list);
                        });
                    });
                });

            }

            @Override
            public void onFailure(String message) {
                view.onLoadMoreFailed(message);
            }
        });
    }
}
