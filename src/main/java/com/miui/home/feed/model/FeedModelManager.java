/*
 * Builds feed requests and sends them through NetApi. There is a generic POST to any URL with the
 * same code-0 success rule used for likes, plus fetches for the selected feed, related news and
 * document details. The basic-mode variants strip a Request down to a fixed set of parameters
 * before sending. The class also persists whether the circle guide has been shown.
 */
package com.miui.home.feed.model;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.live.LiveSettings;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.statistics.GidSequenceTracker;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class FeedModelManager {
    private static final String TAG = "FeedModelManager";
    public static final String KEY_PREF_CIRCLE_ALREADY_GUIDED = "pref_circle_already_guided";
    /**
     * An empty url or a null callback sends nothing and invokes no callback. Otherwise the
     * callback gets onStart, then one onFailure or onSuccess, then onFinish.
     */
    public static void doAction(String url, Request request, final HttpCallback<com.miui.newhome.network.Response> callback) {
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        callback.onStart();
        NetApi.getApi().postUrl(url, request).enqueue(new Callback<com.miui.newhome.network.Response>() {
            @Override
            public void onFailure(Call<com.miui.newhome.network.Response> call, Throwable e) {
                e.printStackTrace();
                callback.onFailure(e.getMessage());
                callback.onFinish();
            }

            @Override
            public void onResponse(Call<com.miui.newhome.network.Response> call, retrofit2.Response<com.miui.newhome.network.Response> response) {
                if(response == null) {
                    callback.onFailure("");
                    callback.onFinish();
                } else  if (!response.isSuccessful()) {
                    callback.onFailure(response.message());
                    callback.onFinish();
                } else if (response.body() != null && response.body().code == 0) {
                    callback.onSuccess(response.body());
                    callback.onFinish();
                } else {
                    callback.onFailure(response.body() != null ? response.body().msg : "");
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Returns false until setCircleAlreadyGuided stores a value.
     */
    public static boolean isCircleAlreadyGuided() {
        return PreferenceUtil.getLocalInstance().getBoolean(KEY_PREF_CIRCLE_ALREADY_GUIDED, false);
    }

    public static void setCircleAlreadyGuided(boolean flag) {
        PreferenceUtil.getLocalInstance().setBoolean(KEY_PREF_CIRCLE_ALREADY_GUIDED, flag);
    }

    /**
     * Does nothing before CTA agreement, and the callback is never invoked then. The caller's
     * Request is changed in place: deviceId is removed, recentViewIds is added only when the gid
     * sequence is non-empty, and the live identity and SDK init state are added.
     */
    public static void getSelectedData(Request requestData, HttpCallback<List<HomeBaseModel>> callback) {
        if(!Settings.isCTAAgreed()) {
            return;
        }
        requestData.remove("deviceId");
        String videoIds = GidSequenceTracker.getGidSequence();
        if(!TextUtils.isEmpty(videoIds)) {
            requestData.put("recentViewIds", videoIds);
        }
        requestData.put("userIdentity", LiveSettings.getIdentify());
        requestData.put("initSDKSuc", LiveSettings.isInitSuccess());

        NetApi.getApi().getSelected(requestData).enqueue(true, callback);
    }

    public static void getDetailMoreNews(final HomeBaseModel homeBaseModel, String fromSource, boolean fromAssistant, int newsCount, int adNumberInterval, HttpCallback<List<HomeBaseModel>> callback) {
        Request request = Request.get();

        // In basic mode all default parameters are cleared, so only viewType, itemId and cpApi are
        // sent, and fromSource, fromAssistant, newsCount and adNumberInterval are ignored.
        boolean basicModeEnabled = BasicModeSettings.INSTANCE.isBasicModeEnabled();
        if (basicModeEnabled) {
            request.removeAllParams();
        }
        request.put("viewType", homeBaseModel.viewType);
        request.put("itemId", homeBaseModel.getId());
        request.put("cpApi", homeBaseModel.getCp());
        if (basicModeEnabled) {
            NetApi.getApi().getDetailFeed(request).enqueue(callback);
        } else {
            // fromAssistant takes priority over the "mcc-search" source; any other source sends no
            // sourceRef.
            if (fromAssistant) {
                request.put("sourceRef", "assistant");
            } else if("mcc-search".equals(fromSource)) {
                request.put("sourceRef", "mcc-search");
            }
            request.put("pageNum", newsCount);
            request.put("contentNumberAfterAd", adNumberInterval);
            NetApi.getApi().getRelatedRecommend(request).enqueue(callback);
        }
    }

    public static void getDocInfo(Request request, HttpCallback<DocInfo> callback) {
        NetApi.getApi().getContentDetail(request).enqueue(callback);
    }

    public static void getBasicModeData(Request basicModeRequest, HttpCallback<List<HomeBaseModel>> callback) {
        // These casts require the values to be stored as Integer or String, or they throw
        // ClassCastException.
        Integer refreshTimes = (Integer) basicModeRequest.get("refreshTimes");
        Integer pageNum = (Integer) basicModeRequest.get("pageNum");
        String appVersionCode = (String) basicModeRequest.get("appVersionCode");
        Integer contentNumberAfterAd = (Integer) basicModeRequest.get("contentNumberAfterAd");

        LogUtil.i(TAG, "getBasicModeData: refreshTimes = " + refreshTimes + ", pageNum = " + pageNum);

        // All parameters are cleared and only the four read above plus fromApp are sent.
        basicModeRequest.removeAllParams();
        basicModeRequest.put("refreshTimes", refreshTimes);
        basicModeRequest.put("pageNum", pageNum);
        basicModeRequest.put("appVersionCode", appVersionCode);
        basicModeRequest.put("contentNumberAfterAd", contentNumberAfterAd);
        basicModeRequest.put("fromApp", "xinre");


        NetApi.getApi().getSelectedBaseModel(basicModeRequest).enqueue(true, callback);
    }

    public static void getBasicModeDocInfo(Request request, HttpCallback<DocInfo> callback) {
        String docId = (String) request.get("docId");
        String appVersionCode = (String) request.get("appVersionCode");

        // Only docId and appVersionCode survive the reset.
        request.removeAllParams();
        request.put("docId", docId);
        request.put("appVersionCode", appVersionCode);
        NetApi.getApi().getBaseModelDetail(request).enqueue(callback);
    }
}
