/*
 * Builds and sends the two search requests, hot searches and query suggestions, and hands the
 * server reply straight to the caller's HttpCallback. Both start from the shared Request.get()
 * parameters, add their own fields and drop deviceId.
 */
package com.miui.home.feed.model;

import android.os.Build;

import com.miui.newhome.business.model.bean.search.HotSearchBean;
import com.miui.newhome.business.model.bean.search.SugBean;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.LocationHelper;
import com.miui.newhome.util.SearchReport;
import com.miui.newhome.util.SearchUtil;

public class NewHomeSearchModelManager {

    public static void getSearchHot(String hash, HttpCallback<HotSearchBean> callback) {
        // Hot-search parameters: search session id, device model and name, last known city,
        // language, system version and the caller's hash.
        final Request request = Request.get()
                .put("se", "" + SearchReport.getSessionId())
                .put("dm", Build.MODEL)
                .put("addr", LocationHelper.getInstance().getLastLocationCity())
                .put("di", Build.DEVICE)
                .put("hl", SearchUtil.getLanguage())
                .put("sv", SearchUtil.getSystemVersion())
                .put("hash", hash);
        request.remove("deviceId");
        NetApi.getApi().getHotSearch(request).enqueue(callback);
    }

    public static void getSugList(String s, HttpCallback<SugBean> callback) {
        final Request request = Request.get()
                .put("q", s)
                .put("imei", AccountUtil.getImeiMd5());
        request.remove("deviceId");
        NetApi.getApi().getSearchSuggest(request).enqueue(callback);
    }
}
