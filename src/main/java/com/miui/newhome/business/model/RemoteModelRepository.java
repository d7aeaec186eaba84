/*
 * Calls the favourites endpoints of NetApi. Each request starts from Request.get(), drops
 * deviceId, and adds item ids, a sequence id or search terms. The add and remove methods wrap the
 * caller's ModelCallback, so success reports the original item rather than the response body.
 * loadRecordsBefore passes the caller's callback straight to the call.
 */
package com.miui.newhome.business.model;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.network.Response;

import java.util.List;
import java.util.Set;

public class RemoteModelRepository implements ModelContract {

    public void dislikeItem(HomeBaseModel item, ModelCallback<HomeBaseModel> callback) {
        // With no callback, no request is sent at all.
        if(callback == null){
            return;
        }
        callback.onStart();
        Request request = Request.get().put("itemId", item.getId());
        // deviceId is removed from every favourites request in this class.
        request.remove("deviceId");
        NetApi.getApi().removeFavorite(request).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if(callback != null){
                    // The response body is dropped; the caller receives the item it passed in.
                    callback.onSuccess(item);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                callback.onFailure(errorMessage);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });

    }

    public void reportItem(HomeBaseModel item, ModelCallback<HomeBaseModel> callback) {
        if(callback == null){
            return;
        }
        callback.onStart();
        Request request = Request.get().put("itemId", item.getId());
        request.remove("deviceId");
        NetApi.getApi().addFavorite(request).enqueue(new HttpCallback<Response>() {
            // Left empty because callback.onStart has already run before the call was enqueued.
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Response response) {
                callback.onSuccess(item);
            }

            @Override
            public void onFailure(String errorMessage) {
                callback.onFailure(errorMessage);
                callback.onFinish();
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    public void removeRecordItems(Set<String> itemIds, HttpCallback callback) {
        Request request = Request.get();
        // The whole id set goes in one request under itemIds, to the same endpoint dislikeItem
        // uses for a single itemId.
        request.put("itemIds", itemIds);
        request.remove("deviceId");
        NetApi.getApi().removeFavorite(request).enqueue(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    public void loadRecordsBefore(String maxSequenceId, ModelCallback<List<ModelRecord>> otherCallback) {
        Request request = Request.get().put("maxSequenceId", maxSequenceId);
        request.remove("deviceId");
        // maxSequenceId is sent as given, and the caller's callback receives the parsed list
        // directly.
        NetApi.getApi().getFavorites(request).enqueue(otherCallback);
    }

    public void searchRecords(String searchWord, int pageNum, ModelCallback<List<ModelRecord>> callback) {

        callback.onStart();
        // The search word and page number are sent as given.
        Request request = Request.get().put("searchWord", searchWord).put("pageNum", pageNum);
        request.remove("deviceId");
        NetApi.getApi().searchFavorites(request).enqueue(new HttpCallback<List<ModelRecord>>() {
            @Override
            public void onFailure(String errorMessage) {
                if(callback != null){
                    callback.onFailure(errorMessage);
                }
            }

            @Override
            public void onSuccess(List<ModelRecord>models) {
                if (callback != null) {
                    callback.onSuccess(models);
                }
            }
        });
    }
}
