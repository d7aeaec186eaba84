/*
 * Opens promotional links and sends report requests to tracking URLs. Both paths can first pass
 * the URL through replaceMacros, which swaps placeholder tokens such as __OS__, __OAID__ or __TS__
 * for device and time values. Callers pick a fallback chain (deep link, target link, market page)
 * or a plain report. The isMd5 flag only changes how __OAID__ is filled.
 */
package com.miui.newhome.business.ui.active;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.newhome.network.NetApi;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.CoderUtil;
import com.miui.newhome.util.PreferenceUtil;

import miui.telephony.TelephonyManager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActiveUrlUtil {

    /**
     * Opens the deep link if the app is installed, else the target link,
     * else the market page of the package.
     */
    public static void openDeepLinkOrMarket(Context context, String deepLink, String target, String pkg, boolean appendParams, Bundle extras) {
        // Passes isMd5 as false, so an __OAID__ token gets the raw OAID rather than its digest.
        openDeepLink(context, deepLink, target, pkg, appendParams, false, extras);
    }

    public static void reportUrlSimple(String url, boolean appendParams) {
        // Same as reportUrl with isMd5 false.
        reportUrl(url, appendParams, false);
    }

    public static void openDeepLink(Context context, String deepLink, String target, String pkg, boolean appendParams, boolean isMd5, Bundle extras) {
        // The deep link is used only when the package is installed and the link is non-empty.
        // Otherwise the target link is used, then the market page for pkg. When all three are
        // empty nothing opens.
        if (AppUtil.isAppInstalled(context, pkg) && !TextUtils.isEmpty(deepLink)) {
            AppUtil.openDeepLink(context, appendParams ? replaceMacros(deepLink, isMd5) : deepLink, extras);
        } else if (!TextUtils.isEmpty(target)) {
            AppUtil.openDeepLink(context, appendParams ? replaceMacros(target, isMd5) : target, extras);
        } else if (!TextUtils.isEmpty(pkg)) {
            AppUtil.openMarketPage(context, pkg);
        }
    }

    public static void reportUrl(String url, boolean isAppendUrlParams, boolean isMd5) {
        if (!TextUtils.isEmpty(url)) {
            String urlReport = url;
            if (isAppendUrlParams) {
                urlReport = replaceMacros(url, isMd5);
            }
            // The request is queued asynchronously and neither callback acts, so callers get no
            // signal of success or failure.
            NetApi.getApi().downloadUrl(urlReport).doEnqueue(true, new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Each token is replaced only when it appears and its source value is non-empty; otherwise the
     * literal token stays in the URL. Example: "p?t=__TS__&o=__OAID__" with an empty OAID becomes
     * "p?t=<current millis>&o=__OAID__".
     */
    private static String replaceMacros(String url, boolean isMd5) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("__OS__")) {
            url = url.replace("__OS__", "2");
        }
        String smallDeviceId = TelephonyManager.getDefault().getSmallDeviceId();
        if (!TextUtils.isEmpty(smallDeviceId) && url.contains("__IMEI_MD5__")) {
            // Filled with the lowercase MD5 hex digest of the small device id, never the raw id.
            url = url.replace("__IMEI_MD5__", CoderUtil.getDigest("MD5", smallDeviceId).toLowerCase());
        }
        String oaid = AccountUtil.getOAID();
        if (!TextUtils.isEmpty(oaid) && url.contains("__OAID__")) {
            if (isMd5) {
                url = url.replace("__OAID__", CoderUtil.getDigest("MD5", oaid).toLowerCase());
            } else {
                url = url.replace("__OAID__", oaid);
            }
        }
        if (!TextUtils.isEmpty(oaid) && url.contains("__OAID1__")) {
            // Unlike __OAID__, this token is always hashed, whatever isMd5 says.
            url = url.replace("__OAID1__", CoderUtil.getDigest("MD5", oaid).toLowerCase());
        }
        String ua = PreferenceUtil.getGlobalInstance().getString("key_saved_webview_ua");
        if (url.contains("__UA__") && !TextUtils.isEmpty(ua)) {
            url = url.replace("__UA__", ua);
        }

        if (url.contains("__TS__")) {
            // currentTimeMillis is read once, so every __TS__ occurrence gets the same value.
            url = url.replace("__TS__", System.currentTimeMillis() + "");
        }
        return url;
    }
}
