/*
 * Holds the one shared Retrofit service for the feed server's POST endpoints. At class load, the
 * static block picks the base URL: a system property with a default, replaced by a host chosen
 * from marker files under /data/system. The same block builds the shared OkHttp client, which uses
 * 10-second timeouts, signs each request and stamps a Referer header. getApiService later wraps
 * that client in Retrofit with proxy and EasyHttpCall adapters and a Gson converter, then creates
 * the ApiService proxy once. Because the static block runs first, okHttpClient is always set
 * before createRetrofitBuilder reads it.
 */
package com.miui.entertain.feed.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.miui.entertain.feed.model.LocationBean;
import com.miui.entertain.feed.model.SystemConfigModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.video.HotsoonModel;
import com.miui.newhome.ad.AdEventConfig;
import com.miui.newhome.business.model.bean.comment.CommentBean;
import com.miui.newhome.business.model.bean.comment.CommentDetailResponse;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.network.EasyHttpCall;
import com.miui.newhome.network.EasyHttpCallAdapterFactory;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.ProxyCallAdapterFactory;
import com.miui.newhome.network.SignInterceptor;
import com.galterex.pro.gsonconverter.GsonConverterFactory;
import com.galterex.pro.gsonconverter.HomeBaseModelDeserializer;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class ApiClient {

    /**
     * Volatile so the double-checked read in getApiService sees a fully built proxy; once set it
     * is reused, so later changes to baseUrl have no effect on it.
     */
    private static volatile ApiService apiService = null;
    private static OkHttpClient okHttpClient = null;
    private static OkHttpClient.Builder okHttpBuilder = null;
    /**
     * Public and mutable; the static block below may overwrite it, and only its value at the first
     * getApiService call is used.
     */
    public static String baseUrl = System.getProperty("feed.server.url", "https://api.contentfeed.example/");
    public static String REFERER_HEADER = "Referer";

    static {
        // Markers are checked in order staging, test, preview, so if several exist the first found
        // wins; each of the three also switches AdEventConfig.eventKey to the same key.
        if (new File("/data/system/", "newhome_feed_staging").exists()) {
            baseUrl = "http://staging.api.contentfeed.example/";
            AdEventConfig.eventKey = "systemadsolution_commonadeventsstaging";
        } else if (new File("/data/system/", "newhome_feed_test").exists()) {
            baseUrl = "http://test.api.contentfeed.example/";
            AdEventConfig.eventKey = "systemadsolution_commonadeventsstaging";
        } else if (new File("/data/system/", "newhome_feed_preview").exists()) {
            baseUrl = "http://preview.api.contentfeed.example/";
            AdEventConfig.eventKey = "systemadsolution_commonadeventsstaging";
        }
        // Must follow the URL choice and run before any getApiService call, since
        // createRetrofitBuilder passes okHttpClient straight to Retrofit.
        initHttpClient();
    }

    public interface ApiService {

        @POST("newhome/mec/api/system/config/everyDay")
        EasyHttpCall<SystemConfigModel> fetchSystemConfig(
                @Body com.miui.newhome.network.Request request);
        @POST("/newhome/feeds/api/comment/list")
        EasyHttpCall<CommentBean> fetchCommentList(
                @Body com.miui.newhome.network.Request request);
        @POST("/newhome/feeds/api/comment/replyList")
        EasyHttpCall<CommentDetailResponse> fetchCommentReplies(
                @Body com.miui.newhome.network.Request request);
        @POST("newhome/feeds/api/system/location")
        EasyHttpCall<LocationBean> fetchLocation(
                @Body com.miui.newhome.network.Request request);
        @POST("newhome/mec/api/mvp/batchContentDetail")
        EasyHttpCall<Map<String, DocInfo>> fetchBatchContentDetail(@Body com.miui.newhome.network.Request request);
        @POST("newhome/mec/api/mvp/video/cache")
        EasyHttpCall<List<HotsoonModel>> fetchVideoCache(@Body com.miui.newhome.network.Request request);
        @POST("newhome/mec/api/mvp/user/like/list")
        EasyHttpCall<List<HomeBaseModel>> fetchLikeList(@Body com.miui.newhome.network.Request request);
        @POST("newhome/feeds/api/detail/noticeInvalidUrl")
        EasyHttpCall<Boolean> noticeInvalidUrl(@Body com.miui.newhome.network.Request request);
        @POST("newhome/mec/api/mvp/user/like/content")
        EasyHttpCall<Boolean> likeContent(@Body com.miui.newhome.network.Request request);
        @POST("newhome/mec/api/mvp/video/immersion")
        EasyHttpCall<List<HomeBaseModel>> fetchImmersion(
                @Body com.miui.newhome.network.Request request);
    }

    /**
     * Double-checked lazy init that locks on NetApi.class, so it shares that monitor with any
     * other code synchronizing on NetApi.
     */
    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (NetApi.class) {
                if (apiService == null) {
                    apiService = createRetrofitBuilder(baseUrl)
                            .build()
                            .create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    /**
     * The HomeBaseModel adapter makes responses typed as List<HomeBaseModel> (like list,
     * immersion) go through HomeBaseModelDeserializer instead of plain reflection.
     */
    private static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(HomeBaseModel.class, new HomeBaseModelDeserializer())
                .create();
    }

    private static void initHttpClient() {
        okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        // OkHttp runs application interceptors in the order added, so the Referer step sees the
        // request as SignInterceptor passed it on, including any change it made to the URL.
        okHttpBuilder.addInterceptor(new SignInterceptor());
        okHttpBuilder.addInterceptor(chain -> {
            Request original = chain.request();
            Request.Builder requestBuilder = original.newBuilder();
            HttpUrl httpUrl = original.url();
            String url = httpUrl.toString();
            // Referer header carries the request URL
            requestBuilder.header(REFERER_HEADER, url);
            // header() replaces any Referer already on the request rather than adding a second
            // one.
            return chain.proceed(requestBuilder.build());
        });
        okHttpClient = okHttpBuilder.build();
    }

    /**
     * The parameter shadows the static baseUrl. Retrofit asks call adapter factories in the order
     * added, so ProxyCallAdapterFactory gets first pick and EasyHttpCallAdapterFactory handles
     * return types the first one declines.
     */
    private static Retrofit.Builder createRetrofitBuilder(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(new ProxyCallAdapterFactory())
                .addCallAdapterFactory(new EasyHttpCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create(createGson()));
        return builder;
    }
}
