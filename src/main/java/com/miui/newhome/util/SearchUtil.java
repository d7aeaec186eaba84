package com.miui.newhome.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

/**
 * The device and locale values that search requests and the search page's script send.
 */
public class SearchUtil {
    private static final String TAG = "SearchUtil";

    /** e.g. "zh_CN". */
    public static String getLanguage() {
        return Locale.getDefault().toString();
    }

    /** The region the system is set to, else the country of the locale. */
    public static String getRegion() {
        String region = SystemProperties.get("ro.miui.region");
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }

    public static String getSystemVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static boolean checkPhoneStatePermisson(Context context) {
        return context != null && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The first IPv4 address of an interface that is up and not the loopback, or "".
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            LogUtil.e(TAG, "getIpAddress", e);
        }
        return "";
    }

    /**
     * The parameters the search page asks for through its script interface.
     */
    public static JSONObject getParams(Context context) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("imei", AccountUtil.getImeiMd5());
        params.put("se", String.valueOf(SearchReport.getSessionId()));
        params.put("dm", Build.MODEL);
        params.put("di", Build.DEVICE);
        params.put("hl", getLanguage());
        params.put("sv", getSystemVersion());
        params.put("region", getRegion());
        params.put("addr", LocationHelper.getInstance().getLastLocationCity());
        params.put("ip", getIpAddress(context));
        return params;
    }

    /**
     * The follow state that the search page's followChange callback takes, as JSON text.
     */
    public static String getFollowParams(String id, String type, boolean isFollowed) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("type", type);
            params.put("isFollowed", isFollowed);
        } catch (JSONException e) {
            LogUtil.e(TAG, "getFollowParams", e);
        }
        return params.toString();
    }

    /**
     * A link to another search on the result page carries its keyword in "q"; any other link gives
     * null.
     */
    public static String getRelatedSearchKeyWord(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (uri.isOpaque() || path == null || !path.contains("search")) {
            return null;
        }
        return uri.getQueryParameter("q");
    }
}
