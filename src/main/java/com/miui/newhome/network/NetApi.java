/*
 * Builds and holds the one Retrofit ApiService instance and the OkHttp client it runs on. Class
 * initialization picks the server base URL from a system property or from marker files, then
 * builds a client whose interceptors add a signature, a Referer header and per-method timeouts,
 * and starts an account token fetch. When the token arrives, updateCookies rebuilds the client
 * with a cookie jar carrying the token and user id and drops the cached service, so the next
 * getApi call creates a new service on the new client. ApiService declares the endpoints; paths
 * are relative to baseUrl unless a method passes or declares a full URL.
 */
package com.miui.newhome.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.miui.home.feed.model.CloudConfig;
import com.miui.home.feed.model.ConfigManager;
import com.miui.home.feed.model.SyncTabResponse;
import com.miui.home.feed.model.bean.ConfigEveryDayResponse;
import com.miui.home.feed.model.bean.DetailActiveModel;
import com.miui.home.feed.model.bean.SearchQueryResponse;
import com.miui.home.feed.model.bean.WeiBoChannelModel;
import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.ad.AdModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.circle.ShareInfoModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowManageModel;
import com.miui.home.feed.model.bean.hottab.HotTabChannel;
import com.miui.home.feed.model.bean.hottab.HotTabResponse;
import com.miui.home.feed.model.bean.location.LocationBean;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.ad.AdEventConfig;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.InitModel;
import com.miui.newhome.business.model.account.AccountHelper;
import com.miui.newhome.business.model.account.LoginBeforeBean;
import com.miui.newhome.business.model.bean.DebugMetricsBean;
import com.miui.newhome.business.model.bean.MyPageBanner;
import com.miui.newhome.business.model.bean.PrivacyUpdateModel;
import com.miui.newhome.business.model.bean.UpgradeVersion;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.business.model.bean.cicle.SaveInfoBean;
import com.miui.newhome.business.model.bean.cicle.UserDetailInfo;
import com.miui.newhome.business.model.bean.comment.CommentBean;
import com.miui.newhome.business.model.bean.comment.CommentDetailResponse;
import com.miui.newhome.business.model.bean.detail.DetailGameInfo;
import com.miui.newhome.business.model.bean.detail.DocInfo;
import com.miui.newhome.business.model.bean.image.ImageUploadToken;
import com.miui.newhome.business.model.bean.notification.NotificationComment;
import com.miui.newhome.business.model.bean.search.HotSearchBean;
import com.miui.newhome.business.model.bean.search.SugBean;
import com.miui.newhome.business.model.bean.settings.ModelRecord;
import com.miui.newhome.business.model.bean.settings.SettingsResponse;
import com.miui.newhome.business.model.bean.zhihu.ZhiHuAnwsersResponse;
import com.miui.newhome.business.model.task.ActiveTask;
import com.miui.newhome.business.model.task.ActiveTaskFinish;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.activities.ActivityModel;
import com.miui.newhome.widget.HotListData;
import com.galterex.pro.httpdns.DnsConfigHolder;
import com.galterex.pro.httpdns.HttpDnsResolver;
import com.galterex.pro.gsonconverter.HomeBaseModelDeserializer;
import com.galterex.pro.timeout.TimeoutConfig;
import com.galterex.pro.timeout.TimeoutInterceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.NetEventListener;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 提供api访问和后台连接的管理
 */
@SuppressWarnings("WeakerAccess")
public class NetApi {
    /**
     * Each environment constant has two variants chosen once by Constants.IS_XINRE; BASE_URL is
     * only the fallback for baseUrl below.
     */
    public static final String BASE_URL =  Constants.IS_XINRE ?"https://api.alt-feed.example/":"https://api.feed.example/";
    public static final String PREVIEW_URL = Constants.IS_XINRE ?"http://preview-api.alt-feed.example/":"http://preview.api.feed.example/";
    public static final String STAGING_URL = Constants.IS_XINRE ?"http://staging-api.alt-feed.example/":"http://staging.api.feed.example/";
    public static final String TEST_URL = Constants.IS_XINRE ?"http://test-api.alt-feed.example/":"http://test.api.feed.example/";
    /**
     * Read once at class load from the JVM system property "feed.server.url"; the static block may
     * overwrite it. Retrofit rejects a base URL whose path does not end in '/', so a property
     * value without the trailing slash makes getApi throw.
     */
    public static String baseUrl = System.getProperty("feed.server.url", BASE_URL);
    /**
     * Set alongside baseUrl by the static block; nothing in this class reads it afterwards.
     */
    public static String searchUrl = "https://search.feed-search.example/v5/hf/#page=homefeed";
    /**
     * Becomes false whenever any marker file below matches, together with the staging ad event
     * key.
     */
    public static boolean isProduction= true;
    /**
     * Header name used by the Referer interceptor; it is read on each request, so a change applies
     * to later calls on the existing client.
     */
    public static String refererHeader = "Referer";

    // Marker files under /data/system switch to a non-production environment
    static {
        // The checks form an else-if chain in a fixed order, so only the first marker found
        // applies; with both the staging and test files present, staging wins and the test URL is
        // never used.
        if(new File("/data/system/", "newhome_feed_staging").exists()){
            baseUrl=STAGING_URL;
            searchUrl = "http://hf.quick-search-v5.test.feed-search.example/#page=homefeed";
            isProduction = false;
            AdEventConfig.eventKey ="systemadsolution_commonadeventsstaging";
        }else if(new File("/data/system/", "newhome_feed_test").exists()){
            searchUrl = "http://hf.quick-search-v5.test.feed-search.example/#page=homefeed";
            baseUrl=TEST_URL;
            isProduction = false;
            AdEventConfig.eventKey ="systemadsolution_commonadeventsstaging";
        }else if(new File("/data/system/", "newhome_feed_test_2").exists()){
            searchUrl = "http://hf.quick-search-v5.test.feed-search.example/#page=homefeed";
            baseUrl="http://test2.api.feed.example/";
            isProduction = false;
            AdEventConfig.eventKey ="systemadsolution_commonadeventsstaging";
        } else if(new File("/data/system/", "newhome_feed_preview").exists()){
            baseUrl=PREVIEW_URL;
            searchUrl = "http://preview.feed-search.example/quick-search/hf-sug/#page=homefeed";
            isProduction = false;
            AdEventConfig.eventKey ="systemadsolution_commonadeventsstaging";
        }
        // Runs after the URL is chosen so the cookie jar and Retrofit later see the final baseUrl.
        initClient();
    }

    /**
     * Its initializer runs after the static block, because static initializers execute in textual
     * order, so it re-assigns null once initClient has finished; the next two fields have no
     * initializer and keep what initClient set, and giving them one would wipe the built client.
     */
    private static volatile ApiService apiService = null;
    //OKHttpClient可以使用静态变量
    private static OkHttpClient httpClient;
    /**
     * Kept after the first build so resetClient can produce new clients with a cookie jar while
     * keeping the DNS resolver, timeouts, interceptors and event listener.
     */
    private static OkHttpClient.Builder clientBuilder;

    /**
     * Package-level entry for the token callback; it only delegates to resetClient.
     */
    static void updateCookies(String serviceToken, String userId) {
        resetClient(serviceToken, userId);
    }

    /**
     * Everything is static, so no instance is needed.
     */
    private NetApi() {}

    /**
     * Double-checked locking: volatile on apiService lets the unlocked first read see a fully
     * built service, and the lock is NetApi.class, the same monitor as the synchronized static
     * resetClient, so a rebuild and a reset cannot interleave. A caller that keeps the returned
     * reference keeps the client it was built on, even after a reset.
     */
    public static ApiService getApi(){
        if (apiService == null) {
            synchronized (NetApi.class) {
                if (apiService == null) {
                    // Uses whatever baseUrl and httpClient hold at this moment; a later change to
                    // baseUrl does not reach an existing service until resetClient clears it.
                    apiService = createRetrofitBuilder(baseUrl).build().create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    /**
     * Registers HomeBaseModelDeserializer for HomeBaseModel, so every value declared as that type,
     * including elements of the List<HomeBaseModel> responses, is parsed through it; other types
     * use Gson's default reflection.
     */
    private static Gson createGson(){
        return new GsonBuilder()
                .registerTypeAdapter(HomeBaseModel.class,new HomeBaseModelDeserializer())
                .create();
    }

    /**
     * Builds the first client without a cookie jar; session cookies are added only later, through
     * resetClient.
     */
    private static void initClient(){
        clientBuilder = new OkHttpClient.Builder();
        //权限控制：不同意协议不走httpdns
        if (Settings.isCTAAgreed()){
            // The consent check happens once here; resetClient reuses this builder, so a consent
            // given after class load does not add the resolver.
            clientBuilder.dns(new HttpDnsResolver(DnsConfigHolder.getInstance().getConfig()));
        }
        // Ten seconds for connect, write and read is the default for every call; auditComment
        // additionally declares a 5-second TimeoutConfig that TimeoutInterceptor works with.
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS);
        // Application interceptors run in the order added: the signature is computed first, then
        // the Referer is added, then the timeout interceptor runs; responses pass back in reverse,
        // so SignInterceptor sees the response last.
        clientBuilder.addInterceptor(new SignInterceptor());
        // Sets Referer to the request's own full URL, query included; header() replaces any
        // Referer already present rather than adding a second one.
        clientBuilder.addInterceptor(chain -> {
            okhttp3.Request request = chain.request();
            String originalUrl = request.url().toString();
            request = request.newBuilder().header(refererHeader, originalUrl).build();
            return chain.proceed(request);
        });
        clientBuilder.addInterceptor(new TimeoutInterceptor());
        // Attaches NetEventListenerFactory so each call gets its event listener from it.
        clientBuilder.eventListenerFactory(new NetEventListener.NetEventListenerFactory());
        // This first client stores and sends no cookies, so requests made before the token
        // callback carry no session cookies.
        httpClient = clientBuilder.build();
        // Starts the token fetch; its result arrives via updateCookies, which replaces this
        // client.
        refreshSession(null);
    }

    /**
     * Retrofit asks call adapter factories in the order added and uses the first that returns an
     * adapter for a method's return type, so ProxyCallAdapterFactory is consulted before
     * EasyHttpCallAdapterFactory. Bodies are converted by the project's GsonConverterFactory
     * around createGson.
     */
    private static Retrofit.Builder createRetrofitBuilder(String baseUrl){
        Retrofit.Builder builder = new Retrofit.Builder();

        builder.baseUrl(baseUrl).client(httpClient)
                        .addCallAdapterFactory(new ProxyCallAdapterFactory())
                        .addCallAdapterFactory(new EasyHttpCallAdapterFactory())
                        .addConverterFactory(com.galterex.pro.gsonconverter.GsonConverterFactory.create(createGson()));
        return builder;
    }

    /**
     * Mutates the shared clientBuilder with the new jar and builds from it, so other settings
     * carry over. Nulling apiService forces the next getApi to build a service on this client;
     * passing null credentials yields a jar that sends no cookies.
     */
    private static synchronized void resetClient(String serviceToken, String userId) {
        CookieJar cookieJar = createCookieJar(serviceToken, userId);
        httpClient = clientBuilder.cookieJar(cookieJar).build();
        apiService = null;
    }

    /**
     * The jar only injects cookies: saveFromResponse ignores every Set-Cookie from the server.
     * apiUrl is parsed from baseUrl when the jar is created, so later baseUrl changes do not
     * affect it; HttpUrl.parse returns null for an unparsable URL, and then no cookies are sent.
     */
    public static CookieJar createCookieJar(String serviceToken, String userId) {
        final HttpUrl apiUrl = HttpUrl.parse(baseUrl);
        return new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = new ArrayList<>(); //put cookies
                // Both cookies go out only when token and user id are non-empty and the request's
                // scheme and host equal those of baseUrl; ports are not compared. For example,
                // getFeatureStats uses an absolute URL on another host over http, so it receives
                // an empty list.
                if (!TextUtils.isEmpty(serviceToken) &&
                        !TextUtils.isEmpty(userId) && apiUrl != null &&
                        apiUrl.scheme().equals(url.scheme()) && apiUrl.host().equals(url.host())) {
                    // The cookie domain is set to the request host so it matches, and both cookies
                    // are rebuilt on every request from the captured strings.
                    Cookie serviceTokenCookie = new Cookie.Builder().domain(url.host()).name("serviceToken").value(serviceToken).build();
                    Cookie cUserIdCookie = new Cookie.Builder().domain(url.host()).name("cUserId").value(userId).build();
                    cookies.add(serviceTokenCookie);
                    cookies.add(cUserIdCookie);
                }
                return cookies;
            }
        };
    }

    /**
     * Clearing means rebuilding with null credentials, which also discards the cached service.
     */
    public static void clearCookie() {
        LogUtil.d("NetApi", "clearCookie");
        resetClient(null, null);
    }

    /**
     * 获取serviceToken后重建带cookie的client
     */
    public static void refreshSession(SessionCallback callback) {
        // The anonymous TokenCallback overrides only onTokenReceived, so the session callback runs
        // only on that path.
        AccountHelper.fetchServerToken(ApplicationUtil.getApplication(),
                new AccountHelper.TokenCallback() {
            @Override
            public void onTokenReceived(String serviceToken) {
                // The cookie rebuild happens before onSuccess, so a getApi call inside onSuccess
                // already gets a service on the client with cookies.
                NetApi.updateCookies(serviceToken, AccountHelper.getEncryptedUserId(ApplicationUtil.getApplication()));
                SessionCallback sessionCallback = callback;
                if (sessionCallback != null) {
                    sessionCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Called with no arguments once the cookies have been replaced.
     */
    public interface SessionCallback {
        void onSuccess();
    }

    /**
     * Retrofit interface: nearly every method POSTs a Request as the JSON body; EasyHttpCall and
     * ProxyCall are served by the adapter factories added in createRetrofitBuilder, and the plain
     * Call by Retrofit's built-in adapter. All methods run through SignInterceptor and the Referer
     * interceptor.
     */
    public interface ApiService {

        @POST("feeds/newHome/baseModelVideoUrl")
        EasyHttpCall<String> getBaseModelVideoUrl(@Body Request request);

        /**
         * 获取指定频道首页推荐
         */
        @POST("newhome/feeds/api/tab/home/content/v2")
        EasyHttpCall<List<HomeBaseModel>> getHomeContent(@Body Request request);

        /**
         * Returns feed items parsed through the HomeBaseModel deserializer, like the other
         * List<HomeBaseModel> endpoints.
         */
        @POST("feeds/newHome/detailFeed")
        EasyHttpCall<List<HomeBaseModel>> getDetailFeed(@Body Request request);

        /**
         * Declares HomeVideoModel elements, so unlike the neighbouring lists it is not routed
         * through the HomeBaseModel deserializer.
         */
        @POST("feeds/newHome/immersiveVideo")
        EasyHttpCall<List<HomeVideoModel>> getImmersiveVideo(@Body Request request);

        /**
         * 获取沉浸式小视频列表
         */
        @POST("feeds/newHome/shortMiniVideo/immersion")
        EasyHttpCall<List<HomeBaseModel>> getShortMiniVideoImmersion(@Body Request request);

        /**
         * 获取沉浸式 热梗 列表
         */
        @POST("feeds/newHome/hotsoonVideo/immersion")
        EasyHttpCall<List<HomeBaseModel>> getHotsoonImmersion(@Body Request request);

        @POST("newhome/feeds/api/tab/channel/novel")
        EasyHttpCall<List<HomeBaseModel>> getNovelChannel(@Body Request request);

        @POST("newhome/feeds/api/tab/channel/bilibili")
        EasyHttpCall<List<HomeBaseModel>> getBilibiliChannel(@Body Request request);

        /**
         * The absolute URL replaces baseUrl for this call, and the host differs from it, so the
         * cookie jar attaches no session cookies.
         */
        @GET("http://item.recommend.example/feature/feature_stats")
        Call<DebugMetricsBean> getFeatureStats(@Query("biz_type") String bizType, @Query("itemIds") String itemIds);

        /**
         * With Streaming the body is not buffered into memory up front; the caller reads the
         * ResponseBody stream and must close it.
         */
        @GET
        @Streaming
        ProxyCall<ResponseBody> downloadStream(@Url String fileUrl);

        /**
         * Without Streaming Retrofit reads the whole body into memory before returning, so this
         * suits small downloads only.
         */
        @GET
        ProxyCall<ResponseBody> downloadUrl(@Url String fileUrl);

        /**
         * Posts to any absolute or relative URL given by the caller; cookies are still limited to
         * the baseUrl host.
         */
        @POST
        ProxyCall<Response> postUrl(@Url String fileUrl, @Body Request myRequest);

        @POST("newhome/feeds/api/system/ccList")
        ProxyCall<Response> getCcList(@Body Request request);

        /*
         * Home page tab
         */
        @POST("newhome/feeds/api/tab/home")
        EasyHttpCall<SyncTabResponse> getHomeTab(@Body Request request);

        /*
         * Home page follow tab
         */
        @POST("newhome/feeds/api/tab/home/follow/v1")
        EasyHttpCall<List<HomeBaseModel>> getHomeFollowFeed(@Body Request request);

        /*
         * Home page edit
         */
        @POST("newhome/feeds/api/tab/home/edit")
        EasyHttpCall<Object> editHomeTab(@Body Request request);

        /**
         * 删除浏览历史
         */
        @POST("feeds/newHome/browse/history/delete")
        EasyHttpCall<Object> deleteBrowseHistory(@Body Request request);

        @POST("feeds/newHome/circle/query/hot/v2")
        EasyHttpCall<List<FollowAbleModel>> queryHotCircles(@Body Request request);

        @POST("feeds/newHome/user/author/query/v2")
        EasyHttpCall<List<FollowAbleModel>> queryAuthors(@Body Request request);

        /**
         * Version 2 of the follow action; followAction below posts to version 3.
         */
        @POST("feeds/newHome/user/followAction/v2")
        EasyHttpCall<Object> followActionV2(@Body Request request);

        // Home page follow tab
        @POST("newhome/feeds/api/tab/home/follow/v1")
        EasyHttpCall<List<HomeBaseModel>> getHomeFollowTab(@Body Request request);

        @POST("feeds/newHome/userFeedback/shield")
        EasyHttpCall<Boolean> shieldFeedback(@Body Request request);

        /*
         * Favorite records
         */
        @POST("feeds/newHome/favorite/contents/v3")
        EasyHttpCall<List<ModelRecord>> getFavorites(@Body Request request);

        @POST("feeds/newHome/favorite/contents/search/v2")
        EasyHttpCall<List<ModelRecord>> searchFavorites(@Body Request request);

        /**
         * Returns the raw Response wrapper rather than a parsed model.
         */
        @POST("feeds/newHome/favorite/addFavorite")
        EasyHttpCall<Response> addFavorite(@Body Request request);

        @POST("feeds/newHome/favorite/removeFavorite")
        EasyHttpCall<Object> removeFavorite(@Body Request request);

        /**
         * Uses ProxyCall, so it goes through ProxyCallAdapterFactory instead of the EasyHttpCall
         * adapter.
         */
        @POST("feeds/newHome/like/content")
        ProxyCall<Response> likeContent(@Body Request request);

        @POST("feeds/newHome/like/content/disLike")
        EasyHttpCall<Object> dislikeContent(@Body Request request);

        @POST("feeds/newHome/like/userContent")
        ProxyCall<Response> likeUserContent(@Body Request request);

        @POST("feeds/newHome/user/followAction/v3")
        EasyHttpCall<Object> followAction(@Body Request request);

        @POST("newhome/feeds/api/comment/list/v2")
        EasyHttpCall<CommentBean> getCommentList(@Body Request request);

        /**
         * Carries a 5-second TimeoutConfig, shorter than the client's 10-second defaults.
         */
        @POST("newhome/feeds/api/comment/audit")
        @TimeoutConfig(timeout = 5,timeoutUnit = TimeUnit.SECONDS)
        EasyHttpCall<Object> auditComment(@Body Request request);

        /*
         * comment history
         */
        @POST("newhome/feeds/api/comment/myhistory/v2")
        EasyHttpCall<List<NotificationComment>> getCommentHistory(@Body Request request);

        /*
         * comment history delete
         */
        @POST("newhome/feeds/api/comment/myhistory/delete")
        EasyHttpCall<Object> deleteCommentHistory(@Body Request request);

        /*
         * browse history
         */
        @POST("feeds/newHome/browse/content/records/v3")
        EasyHttpCall<List<HomeBaseModel>> getBrowseRecords(@Body Request request);

        /*
         * like history
         */
        @POST("feeds/newHome/like/content/records/v3")
        EasyHttpCall<List<HomeBaseModel>> getLikeRecords(@Body Request request);

        /**
         * 删除浏览记录
         */
        @POST("feeds/newHome/browse/content/deleteRecord")
        EasyHttpCall<Boolean> deleteRecord(@Body Request request);

        /**
         * 添加浏览记录
         */
        @POST("feeds/newHome/browse/content/addRecord")
        EasyHttpCall<String> addBrowseRecord(@Body Request request);

        /**
         * 全部删除浏览记录
         */
        @POST("feeds/newHome/userHistory/deleteAll/browse")
        EasyHttpCall<Object> deleteAllBrowse(@Body Request request);

        /**
         * 全部删除点击收藏记录
         */
        @POST("feeds/newHome/userHistory/deleteAll/favorite")
        EasyHttpCall<Object> deleteAllFavorite(@Body Request request);

        /**
         * 全部删除点赞记录
         */
        @POST("feeds/newHome/userHistory/deleteAll/like")
        EasyHttpCall<Object> deleteAllLike(@Body Request request);

        /**
         * 全部删除 评论 记录
         */
        @POST("feeds/newHome/userHistory/deleteAll/comment")
        EasyHttpCall<Object> deleteAllComment(@Body Request request);

        /*
         * user public flow
         */
        @POST("feeds/newHome/userContent/list/v2")
        EasyHttpCall<List<HomeBaseModel>> getUserContentList(@Body Request request);

        /*
         * delete user content
         */
        @POST("feeds/newHome/userContent/delete")
        EasyHttpCall<Boolean> deleteUserContent(@Body Request request);


        /**
         * Returns FollowAbleModel items; the hot variant above uses its own path.
         */
        @POST("feeds/newHome/circle/query/v2")
        EasyHttpCall<List<FollowAbleModel>> queryCircles(@Body Request request);

        /**
         * loginSync and logoutSync both return the body as a plain String.
         */
        @POST("feeds/newHome/account/loginSync")
        EasyHttpCall<String> loginSync(@Body Request request);

        @POST("feeds/newHome/account/logoutSync")
        EasyHttpCall<String> logoutSync(@Body Request request);

        /*
         * user home data
         */
        @POST("feeds/newHome/user/author/contents/v4")
        EasyHttpCall<List<HomeBaseModel>> getAuthorContents(@Body Request request);

        /*
         * user home data
         */
        @POST("feeds/newHome/user/author/detail/v3")
        EasyHttpCall<FollowAbleModel> getAuthorDetail(@Body Request request);

        /*
         * video tab
         */
        @POST("newhome/feeds/api/tab/video")
        EasyHttpCall<SyncTabResponse> getVideoTab(@Body Request request);

        /*
         * video tab edit
         */
        @POST("newhome/feeds/api/tab/video/edit")
        EasyHttpCall<Object> editVideoTab(@Body Request request);

        /*
         * video content
         */
        @POST("newhome/feeds/api/tab/video/content/v2")
        EasyHttpCall<List<HomeBaseModel>> getVideoContent(@Body Request request);

        /*
         * video by id
         */
        @POST("feeds/newHome/video/v2")
        EasyHttpCall<List<HomeBaseModel>> getVideo(@Body Request request);

        /*
         * video url
         */
        @POST("newhome/feeds/api/detail/videoUrl")
        EasyHttpCall<String> getVideoUrl(@Body Request request);

        /*
         * video tail, like more video
         */
        @POST("newhome/feeds/api/detail/recommend/tailVideo")
        EasyHttpCall<List<HomeVideoModel>> getTailVideo(@Body Request request);

        /*
         * get content detail
         */
        @POST("newhome/feeds/api/detail/baseModelContentDetail")
        EasyHttpCall<DocInfo> getBaseModelDetail(@Body Request request);

        /*
         * get content detail
         */
        @POST("newhome/feeds/api/detail/contentDetail")
        EasyHttpCall<DocInfo> getContentDetail(@Body Request request);

        /*
         * video ad end
         */
        @POST("feeds/newHome/ad/videoEndAd")
        EasyHttpCall<List<AdModel>> getVideoEndAd(@Body Request request);

        /**
         * Returns AdFeedModel items, unlike getVideoEndAd which declares AdModel.
         */
        @POST("feeds/newHome/ad/flexibleAd")
        EasyHttpCall<List<AdFeedModel>> getFlexibleAd(@Body Request request);

        @POST("feeds/newHome/getImageUploadToken")
        EasyHttpCall<List<ImageUploadToken>> getImageUploadToken(@Body Request request);

        @POST("newhome/feeds/api/system/privacy/update")
        EasyHttpCall<PrivacyUpdateModel> updatePrivacy(@Body Request request);

        /**
         * 编辑个人信息（昵称与头像）
         */
        @POST("newhome/feeds/api/system/account/updateMiIdUserInfo")
        EasyHttpCall<Boolean> updateMiIdUserInfo(@Body Request request);


        /*
         * agree privacy
         */
        @POST("newhome/feeds/api/system/privacy/agree")
        EasyHttpCall<Boolean> agreePrivacy(@Body Request request);

        /*
         * cancel privacy
         */
        @POST("newhome/feeds/api/system/privacy/cancel")
        EasyHttpCall<Boolean> cancelPrivacy(@Body Request request);

        /*
         * data report
         */
        @POST("newhome/feeds/api/system/infoCollect")
        EasyHttpCall<Boolean> collectInfo(@Body Request request);

        /**
         * 获取相关推荐列表
         */
        @POST("newhome/feeds/api/detail/recommend/related")
        EasyHttpCall<List<HomeBaseModel>> getRelatedRecommend(@Body Request request);

        /**
         * 关注人
         */
        @POST("feeds/newHome/user/followList")
        EasyHttpCall<List<FollowAbleModel>> getFollowList(@Body Request request);

        /*
         * Detail active by cp id
         */
        @POST("feeds/newHome/activity/cpContentDetail")
        EasyHttpCall<Map<String,DetailActiveModel>> getCpContentDetail(@Body Request request);

        /**
         * Returns the token as a plain String.
         */
        @POST("feeds/newHome/weiboToken")
        EasyHttpCall<String> getWeiboToken(@Body Request request);

        /*
         * homepage activity
         */
        @POST("feeds/newHome/activity/homepageActivity")
        EasyHttpCall<Map<String,ActivityModel>> getHomepageActivity(@Body Request request);

        /*
         * supernatant activity
         */
        @POST("feeds/newHome/activity/supernatantImg")
        EasyHttpCall<Map<String,ActivityModel>> getSupernatantImage(@Body Request request);


        /*
         * user home data for my page
         */
        @POST("feeds/newHome/myself/homepage")
        EasyHttpCall<User> getMyselfHomepage(@Body Request request);

        /*
         * edit myself data
         */
        @POST("feeds/newHome/myself/edit")
        EasyHttpCall<SaveInfoBean> editMyself(@Body Request request);

        /*
         * user warpup activity
         */
        @POST("feeds/newHome/activity/userHome")
        EasyHttpCall<MyPageBanner> getUserHomeActivity(@Body Request request);

        /*
         * 关注的圈子feeds
         */
        @POST("feeds/newHome/follow/circle/video")
        EasyHttpCall<List<HomeBaseModel>> getFollowCircleVideo(@Body Request request);

        /**
         * Feed items parsed through the HomeBaseModel deserializer.
         */
        @POST("feeds/newHome/selected/v2")
        EasyHttpCall<List<HomeBaseModel>> getSelected(@Body Request request);

        /**
         * 查询我关注的圈子
         */
        @POST("feeds/newHome/user/followCircleList/v2")
        EasyHttpCall<List<FollowAbleModel>> getFollowCircleList(@Body Request request);

        @POST("feeds/newHome/user/followPublisherList/v2")
        EasyHttpCall<List<FollowAbleModel>> getFollowPublisherList(@Body Request request);

        @POST("feeds/newHome/user/fansList")
        EasyHttpCall<List<FollowAbleModel>> getFansList(@Body Request request);

        /**
         *  定位
         */
        @POST("newhome/feeds/api/system/icc")
        EasyHttpCall<LocationBean> getLocation(@Body Request request);


        /**
         * Declared as HomeBaseModel items, so banner ads also pass through that deserializer.
         */
        @POST("newhome/feeds/api/detail/baseModelContentDetail/bannerAd")
        EasyHttpCall<List<HomeBaseModel>> getBannerAd(@Body Request request);

        /*
            同步数据（比如关注）
        */
        @POST("feeds/newHome/account/syncSettings")
        EasyHttpCall<SettingsResponse> syncSettings(@Body Request request);

        @POST("feeds/newHome/game/booking")
        EasyHttpCall<DetailGameInfo> bookGame(@Body Request request);

        @POST("newhome/feeds/api/search/sug")
        EasyHttpCall<SugBean> getSearchSuggest(@Body Request request);

        @POST("newhome/feeds/api/search/wordsV2")
        EasyHttpCall<SearchQueryResponse> getSearchWords(@Body Request request);

        /*
         * 自关注列表相关
         */
        @POST("feeds/newHome/circle/topCircleList")
        EasyHttpCall<List<FollowManageModel>> getTopCircleList(@Body Request request);

        @POST("feeds/newHome/user/allCategoryAuthor/v2")
        EasyHttpCall<List<FollowManageModel>> getAllCategoryAuthors(@Body Request request);

        @POST("feeds/newHome/user/myPage/followCircleList")
        EasyHttpCall<List<FollowAbleModel>> getMyPageFollowCircles(@Body Request request);

        @POST("feeds/newHome/user/author/query/hot/v2")
        EasyHttpCall<List<FollowAbleModel>> queryHotAuthors(@Body Request request);

        /**
         * Daily configuration is returned as ConfigEveryDayResponse.
         */
        @POST("newhome/feeds/api/system/config/everyDay")
        EasyHttpCall<ConfigEveryDayResponse> getEveryDayConfig(@Body Request request);

        @POST("newhome/feeds/api/system/config/slideUp")
        EasyHttpCall<CloudConfig> getSlideUpConfig(@Body Request request);

        /**
         * Uses a nested ConfigManager type as the response model.
         */
        @POST("newhome/feeds/api/system/debug")
        EasyHttpCall<ConfigManager.ConfigBean> getDebugConfig(@Body Request request);

        @POST("newhome/feeds/api/search/widget/whole/network")
        EasyHttpCall<HotListData> getSearchWidget(@Body Request request);

        //活动任务配置
        @POST("feeds/newHome/activity/taskActivity")
        EasyHttpCall<ActiveTask> getTaskActivity(@Body Request request);

        //完成活动后同步服务器
        @POST("feeds/newHome/activity/finishActivityTask")
        EasyHttpCall<ActiveTaskFinish> finishActivityTask(@Body Request request);

        @POST("newhome/feeds/api/tab/mivideo/content")
        EasyHttpCall<List<HomeBaseModel>> getMiVideoContent(@Body Request request);

        @POST("newhome/feeds/api/tab/content/subChannelItems")
        EasyHttpCall<List<HomeBaseModel>> getSubChannelItems(@Body Request request);

        /*
         * 精选模块
         */
        @POST("feeds/newHome/selected/baseModel")
        EasyHttpCall<List<HomeBaseModel>> getSelectedBaseModel(@Body Request request);

        @POST("feeds/newHome/subjectCard/aggPage")
        EasyHttpCall<List<HomeBaseModel>> getSubjectCardAggPage(@Body Request request);

        /**
         * 获取知乎相关问答
         */
        @POST("feeds/newHome/zhihu/answers")
        EasyHttpCall<ZhiHuAnwsersResponse> getZhihuAnswers(@Body Request request);

        //微博排行榜
        @POST("newhome/feeds/api/tab/channel/hotTop")
        EasyHttpCall<WeiBoChannelModel> getHotTopChannel(@Body Request request);

        //问答筛选分类
        @POST("newhome/feeds/api/search/hot/top/channels")
        EasyHttpCall<List<HotTabChannel>> getHotTopChannels(@Body Request request);

        //问答排行榜
        @POST("newhome/feeds/api/search/hot/top/{rankType}")
        EasyHttpCall<HotTabResponse> getHotTopByRank(@Body Request request, @Path("rankType") String rankType);

        //获取分享数据
        @POST("feeds/newHome/content/shareInfo")
        EasyHttpCall<ShareInfoModel> getShareInfo(@Body Request request);

        /**
         * Returns the hot search data as a HotSearchBean.
         */
        @POST("newhome/feeds/api/search/hot")
        EasyHttpCall<HotSearchBean> getHotSearch(@Body Request request);

        /**
         * Returns the InitModel read at app start.
         */
        @POST("newhome/feeds/api/system/init")
        EasyHttpCall<InitModel> initApp(@Body Request request);

        @POST("newhome/feeds/api/system/updateApp")
        EasyHttpCall<UpgradeVersion> checkAppUpgrade(@Body Request request);

        @POST("newhome/feeds/api/system/loginBefore")
        EasyHttpCall<LoginBeforeBean> loginBefore(@Body Request request);

        /**
         * The result is a Boolean.
         */
        @POST("newhome/feeds/api/system/cancelAccount")
        EasyHttpCall<Boolean> cancelAccount(@Body Request request);

        @POST("newhome/feeds/api/comment/replyList")
        EasyHttpCall<CommentDetailResponse> getCommentDetail(@Body Request request);

        @POST("feeds/newHome/userContent/userProfile")
        EasyHttpCall<UserDetailInfo> getUserCenter(@Body Request request);

        /**
         * Feed items parsed through the HomeBaseModel deserializer.
         */
        @POST("feeds/newHome/user/author/minivideo")
        EasyHttpCall<List<HomeBaseModel>> getAuthorMiniVideos(@Body Request request);

    }
}
