/*
 * Sends like actions and maps each Retrofit result onto an HttpCallback. onStart is called first,
 * then one onFailure or onSuccess, followed by onFinish. A result counts as success only for a
 * successful HTTP response whose body has code 0. doLikeAction requires a callback and runs
 * FeedRequestHelper.prepareRequest first. doUserLikeAction accepts a null callback and sends the
 * request as given.
 */
package com.miui.home.feed.model;

import com.miui.home.feed.FeedRequestHelper;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;

import retrofit2.Call;
import retrofit2.Callback;

public class FeedBackModelManager {

    /**
     * With a null callback nothing is sent.
     */
    public static void doLikeAction(Request request, final HttpCallback<com.miui.newhome.network.Response> callBack) {
        if (callBack == null) {
            return;
        }
        callBack.onStart();

        FeedRequestHelper.prepareRequest(request);
        NetApi.getApi().likeContent(request).enqueue(new Callback<com.miui.newhome.network.Response>() {
            @Override
            public void onFailure(Call<com.miui.newhome.network.Response> call, Throwable e) {
                e.printStackTrace();
                // The throwable's message may be null, and it is passed on as is.
                callBack.onFailure(e.getMessage());
                callBack.onFinish();
            }

            @Override
            public void onResponse(Call<com.miui.newhome.network.Response> call, retrofit2.Response<com.miui.newhome.network.Response> response) {
                if(response == null) {
                    callBack.onFailure("");
                    callBack.onFinish();
                } else if (!response.isSuccessful()) {
                    callBack.onFailure(response.message());
                    callBack.onFinish();
                } else if (response.body() != null && response.body().code == 0) {
                    callBack.onSuccess(response.body());
                    callBack.onFinish();
                } else {
                    // An empty string stands in when there is no body.
                    callBack.onFailure(response.body() != null ? response.body().msg : "");
                    callBack.onFinish();
                }
            }
        });
    }

    /**
     * The request is still sent when callBack is null; the result is then discarded.
     */
    public static void doUserLikeAction(Request request, final HttpCallback<com.miui.newhome.network.Response> callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
        NetApi.getApi().likeUserContent(request).enqueue(new Callback<com.miui.newhome.network.Response>() {
            @Override
            public void onFailure(Call<com.miui.newhome.network.Response> call, Throwable e) {
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onFailure(e.getMessage());
                    callBack.onFinish();
                }
            }

            @Override
            public void onResponse(Call<com.miui.newhome.network.Response> call, retrofit2.Response<com.miui.newhome.network.Response> response) {
                if (callBack != null) {
                    if(response == null) {
                        callBack.onFailure("");
                        callBack.onFinish();
                    } else if (!response.isSuccessful()) {
                        callBack.onFailure(response.message());
                        callBack.onFinish();
                    } else if (response.body() != null && response.body().code == 0) {
                        callBack.onSuccess(response.body());
                        callBack.onFinish();
                    } else {
                        callBack.onFailure(response.body() != null ? response.body().msg : "");
                        callBack.onFinish();
                    }
                }
            }
        });
    }

}
