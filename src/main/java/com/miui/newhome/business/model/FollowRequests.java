/*
 * Static wrappers that send follow-related requests through NetApi and enqueue them with the
 * caller's HttpCallback, which receives the parsed result asynchronously. The caller builds each
 * Request; only the two home-feed methods change it, removing privacy fields and then adding
 * device identifiers.
 */
package com.miui.newhome.business.model;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowManageModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AccountUtil;

import java.util.List;

public class FollowRequests {

    public static void requestFollowAble(Request request, HttpCallback<FollowAbleModel> callback) {
        // The request is enqueued unchanged; the list and suggestion methods below follow the same
        // pattern with other endpoints.
        NetApi.getApi().getAuthorDetail(request).enqueue(callback);
    }

    public static void requestHomeFeedsWithOaid(Request request, HttpCallback<List<HomeBaseModel>> callback) {
        // The identifiers are put after removePrivacyInfo has run, so whatever that call strips,
        // these keys are present when the call is enqueued.
        request.removePrivacyInfo();
        request.put("oaid", AccountUtil.getNoEmptyOAID());
        NetApi.getApi().getHomeFollowFeed(request).enqueue(callback);
    }

    public static void requestHomeFeedsWithImei(Request request, HttpCallback<List<HomeBaseModel>> callback) {
        // The follow-tab request carries the MD5 of the IMEI as well as the OAID, unlike
        // requestHomeFeedsWithOaid, which sends only the OAID.
        request.removePrivacyInfo();
        request.put("imeiMD5", AccountUtil.getImeiMd5());
        request.put("oaid", AccountUtil.getNoEmptyOAID());
        NetApi.getApi().getHomeFollowTab(request).enqueue(callback);
    }

    public static void requestFollowAbleList(Request request, HttpCallback<List<FollowAbleModel>> callback) {
        NetApi.getApi().getFollowPublisherList(request).enqueue(callback);
    }

    public static void requestFollowList(Request request, HttpCallback<List<FollowAbleModel>> callback) {
        NetApi.getApi().getFollowList(request).enqueue(callback);
    }

    public static void requestFollowManageList(Request request, HttpCallback<List<FollowManageModel>> callback) {
        NetApi.getApi().getTopCircleList(request).enqueue(callback);
    }

    public static void requestFollowManageSuggestions(Request request, HttpCallback<List<FollowManageModel>> callback) {
        NetApi.getApi().getAllCategoryAuthors(request).enqueue(callback);
    }

    public static void requestFollowAbleSuggestions(Request request, HttpCallback<List<FollowAbleModel>> callback) {
        NetApi.getApi().queryHotAuthors(request).enqueue(callback);
    }
}
