/*
 * Fetches details for a batch of doc ids and sends a like or unlike for one item, reporting to an
 * IView. Each method builds and enqueues its request inside a task run through ThreadDispatcher's
 * runInBackground. Every callback checks mView for null because it is a public field that can be
 * set to null.
 */
package com.miui.entertain.videofeed.presenter;

import com.miui.entertain.feed.utils.ApiClient;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.ThreadDispatcher;

import java.util.List;
import java.util.Map;

public class EntertainContentDetailPresenter {

    public IView mView;

    public EntertainContentDetailPresenter(IView view) {
        mView = view;
    }

    public void getContentDetail(List<String> idList) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            Request request = Request.get();
            // The whole id list goes in as one parameter, so a single request covers every id;
            // results return as a map keyed by String.
            request.put("docIds", idList);

            ApiClient.getApiService().fetchBatchContentDetail(request).enqueue(new HttpCallback<Map<String, DocInfo>>() {
                @Override
                public void onSuccess(Map<String, DocInfo> docInfoMap) {
                    if (mView != null) {
                        mView.onDetailLoadSuccess(docInfoMap);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // The base failure handling runs before the view is told.
                    super.onFailure(msg);
                    if (mView != null) {
                        mView.onDetailLoadFailed(msg);
                    }
                }
            });
        });
    }

    public void doLikeAction(HomeBaseModel posterModel) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            Request request = Request.get();
            request.put("bizDocId", posterModel.getId());
            // Sends the model's current isLike value as the requested state, under the model's id
            // as bizDocId.
            request.put("likeContent", posterModel.isLike());

            ApiClient.getApiService().likeContent(request).enqueue(new HttpCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean b) {
                    if (mView != null) {
                        mView.onLikeSuccess(b);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                }
            });
        });
    }

    public interface IView {
        void onLikeSuccess(Boolean aBoolean);

        void onDetailLoadFailed(String msg);

        void onDetailLoadSuccess(Map<String, DocInfo> docInfoMap);
    }

}
