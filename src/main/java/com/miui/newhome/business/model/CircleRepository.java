/*
 * Thin static wrappers that pass a caller-built Request to a NetApi endpoint and enqueue it, so
 * results reach the caller's HttpCallback asynchronously. Only saveUserInfo runs
 * FeedRequestHelper.prepare on the request first; the other three methods send the request exactly
 * as given.
 */
package com.miui.newhome.business.model;

import com.miui.home.feed.FeedRequestHelper;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.business.model.bean.cicle.SaveInfoBean;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;

import java.util.List;

public class CircleRepository {

    public static void fetchHomeFeedList(Request request, HttpCallback<List<HomeBaseModel>> callback) {
        NetApi.getApi().getUserContentList(request).enqueue(callback);
    }

    public static void fetchUserDetail(Request request, HttpCallback<UserDetailInfo> callback) {
        NetApi.getApi().getUserCenter(request).enqueue(callback);
    }

    public static void postFlag(Request request, HttpCallback<Boolean> callback) {
        NetApi.getApi().deleteUserContent(request).enqueue(callback);
    }

    public static void saveUserInfo(Request request, HttpCallback<SaveInfoBean> callback) {
        // Prepares the request in place, so it must run before enqueue or the call goes out
        // unprepared.
        FeedRequestHelper.prepare(request);
        NetApi.getApi().editMyself(request).enqueue(callback);
    }
}
