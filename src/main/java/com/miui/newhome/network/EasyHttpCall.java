/*
 * Turns the wrapped server envelope Response<T> into HttpCallback events and records a
 * service-quality event for each request. dispatchAsync calls onStart, hands a Retrofit callback
 * to ProxyCall.doEnqueue, then sorts each outcome by HTTP status, body presence and envelope code
 * into onSuccess or onFailure, each followed by onFinish. The host parsed in the constructor
 * decides whether the quality event is sent to OneTrackHelper.
 */
package com.miui.newhome.network;

import android.text.TextUtils;
import android.util.Log;

import com.miui.newhome.network.exception.NHNetWorkUnAvailableException;
import com.miui.newhome.statistics.OneTrackHelper;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.ToastUtil;
import com.miui.newhome.util.WhiteListUtils;
import com.galterex.pro.httpdns.HttpDnsConfig;
import com.xiaomi.onetrack.ServiceQualityEvent;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class EasyHttpCall<T> extends ProxyCall<com.miui.newhome.network.Response<T>> {

    /**
     * Hosts whose requests are reported to OneTrackHelper.
     */
    private static String[] whiteListedHosts = {
            NetApi.BASE_URL
    };
    /**
     * Filled once in the constructor from the request URI and read by both result paths in
     * dispatchAsync.
     */
    private String host = "";

    EasyHttpCall(Call<com.miui.newhome.network.Response<T>> call) {
        super(call);
        // The host stays at its initial value if the request or URL is null.
        if(call.request() != null && call.request().url() != null) {
            URI uri = call.request().url().uri();
            if(uri != null) {
                host = uri.getHost();
                String api = host + uri.getPath();
            }
        }
    }
    /**
     * Matches when a listed entry contains the host as a substring, not by exact equality. The
     * loop stops at the first match.
     */
    private static boolean isHostWhiteListed(String host) {
        boolean result = false;
        for(String whiteListedHost : whiteListedHosts) {
            result = whiteListedHost.contains(host);
            if(result) {
                break;
            }
        }
        return result;
    }
    static boolean isWhiteListed(String host) {
        return isHostWhiteListed(host);
    }

    public void callAsync(final HttpCallback<T> httpCallback) {
        // Passes false, so results are posted to the main thread.
        dispatchAsync(false, httpCallback);
    }

    public void enqueue(final HttpCallback<T> httpCallback) {
        callAsync(httpCallback);
    }

    public void enqueue(boolean runOnMainThread, final HttpCallback<T> httpCallback) {
        dispatchAsync(runOnMainThread, httpCallback);
    }

    /**
     * 异步调用
     *
     * @param runOnMainThread true时直接在当前线程回调，需要在子线程调用
     */
    public void dispatchAsync(boolean runOnMainThread, final HttpCallback<T> httpCallback) {
        // Taken before the null check and used as both the request timestamp and the start of the
        // measured duration.
        final long startTime = System.currentTimeMillis();
        // A null callback returns before onStart, so no request is sent and no event is built.
        if (httpCallback == null) {
            return;
        }
        httpCallback.onStart();
        final ServiceQualityEvent.Builder builder = new ServiceQualityEvent.Builder();
        builder.setRequestTimestamp(startTime);
        Map<String, Object> extraParams = new HashMap<>();
        extraParams.put("new_eid", PreferenceUtil.getLocalInstance().getString("new_eid", ""));
        extraParams.put("is_open_dns", HttpDnsConfig.useHttpDns);
        String deviceModel = PreferenceUtil.getLocalInstance().getString("key_device_model", "");
        extraParams.put("device_model", deviceModel);
        builder.setExtraParams(extraParams);
        // The anonymous callback captures startTime, builder and httpCallback, so each
        // dispatchAsync call keeps its own quality record.
        doEnqueue(runOnMainThread, new Callback<Response<T>>() {
            @Override
            public void onResponse(Call<Response<T>> call, retrofit2.Response<Response<T>> response) {
                // This branch reports through the message-only onFailure and never records a
                // quality event.
                if (response == null) {
                    httpCallback.onFailure("");
                    httpCallback.onFinish();
                    Log.e("EasyHttpCall", "A server error occurred. response is null");
                } else {
                    builder.setHost(call.request().url().host());
                    builder.setPort(call.request().url().port());
                    builder.setPath(call.request().url().encodedPath());
                    long duration = System.currentTimeMillis() - startTime;
                    builder.setDuration(duration);
                    builder.setResponseCode(response.code());
                    // A non-2xx status becomes code -10002 with the HTTP reason phrase, and the
                    // body is not inspected.
                    if (!response.isSuccessful()) {
                        builder.setResultType(ServiceQualityEvent.ResultType.FAILED);
                        httpCallback.onFailure(-10002, response.message());
                        httpCallback.onFinish();
                        Log.e("EasyHttpCall", "response report as failure,http status code:" + response.code() + " msg :" + response.message());
                    } else if (response.body() != null) {
                        // Envelope code 2001 fails with the fixed tag and returns early. No result
                        // type is set and no quality event is tracked.
                        if (response.body().code == 2001) {
                            Log.e("EasyHttpCall", "RESPONSE_FREQUENCY_CONTROL" + response.code() + " msg :" + response.message());
                            httpCallback.onFailure(response.body().code, "TAG_FREQUENCY_CONTROL");
                            httpCallback.onFinish();
                            if (!TextUtils.isEmpty(response.body().msg)) {
                                ThreadDispatcher.getInstance().postToMainThread(() -> ToastUtil.show(ApplicationUtil.getApplication(), response.body().msg));
                            }
                            return;
                        } else {
                            // Any other envelope code counts as a transport success in the quality
                            // event, even when the caller gets onFailure.
                            builder.setResultType(ServiceQualityEvent.ResultType.SUCCESS);
                            // Code -2 also turns off WhiteListUtils.setCanUseNewHome before normal
                            // handling continues.
                            if(response.body().code == -2) {
                                WhiteListUtils.setCanUseNewHome(false);
                            }
                            // Only code 0 passes data to onSuccess. For example, code 1001 goes to
                            // onFailure(1001, msg), and 2000 additionally shows msg as a toast.
                            if (response.body().code == 0) {
                                httpCallback.onSuccess(response.body().data);
                                builder.setStatusCode(0);
                            } else {
                                httpCallback.onFailure(response.body().code, response.body().msg);
                                if (response.body().code == 2000){
                                    ThreadDispatcher.getInstance().postToMainThread(() -> ToastUtil.show(ApplicationUtil.getApplication(), response.body().msg));
                                }
                                Log.e("EasyHttpCall", "A server error occurred. error code : " + response.body().code + " msg:" + response.body().msg);
                            }
                            httpCallback.onFinish();
                        }
                    } else {
                        // A 2xx status with no body is reported as -10004.
                        builder.setResultType(ServiceQualityEvent.ResultType.FAILED);
                        httpCallback.onFailure(-10004, "服务器未知错误");
                        Log.e("EasyHttpCall", "response report as success . but body was null");
                        httpCallback.onFinish();
                    }
                    // Reached by every branch except 2001, so one quality event is recorded per
                    // request to a listed host.
                    if (isWhiteListed(host)) {
                        OneTrackHelper.trackServiceQuality(builder.build());
                    }
                }

            }

            @Override
            public void onFailure(Call<Response<T>> call, Throwable t) {
                builder.setScheme(call.request().url().scheme());
                builder.setHost(call.request().url().host());
                builder.setPort(call.request().url().port());
                builder.setPath(call.request().url().encodedPath());
                builder.setExceptionTag(t.getMessage());
                // Every transport failure is labeled TIMEOUT, whatever the throwable was.
                builder.setResultType(ServiceQualityEvent.ResultType.TIMEOUT);
                long duration = System.currentTimeMillis() - startTime;
                builder.setDuration(duration);
                t.printStackTrace();
                // All transport failures reach the caller as code -10003 with a fixed message,
                // whatever the throwable was.
                httpCallback.onFailure(-10003, "网络异常，请稍后重试");
                httpCallback.onFinish();
                // Skipped for the CTA rejection exception and when the device reports no
                // connectivity, so offline failures are not counted.
                if (isWhiteListed(host) && !(t instanceof NHNetWorkUnAvailableException) && NetworkUtil.isNetWorkConnected(ApplicationUtil.getApplication().getApplicationContext())) {
                    OneTrackHelper.trackServiceQuality(builder.build());
                }
            }
        });
    }
}
