package com.miui.newhome.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {

    public static boolean isHttp(String url) {
        return !TextUtils.isEmpty(url) && url.regionMatches(true, 0, "http://", 0, 7);
    }

    public static boolean isHttps(String url) {
        return !TextUtils.isEmpty(url) && url.regionMatches(true, 0, "https://", 0, 8);
    }

    /**
     * The host of the url, e.g. "m.example.com" for "https://m.example.com/a?b=c"; null when the
     * url has none.
     */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getHost();
    }

    /**
     * Rebuilds the url with each query value encoded, so that a value holding '&', '=' or spaces
     * survives Uri.parse.
     */
    public static String encodeUrlParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return url;
        }
        int fragmentStart = url.indexOf('#', start);
        String query = fragmentStart < 0 ? url.substring(start + 1) : url.substring(start + 1, fragmentStart);
        StringBuilder builder = new StringBuilder(url.substring(0, start + 1));
        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            String pair = pairs[i];
            int eq = pair.indexOf('=');
            if (i > 0) {
                builder.append('&');
            }
            if (eq < 0) {
                builder.append(pair);
            } else {
                builder.append(pair, 0, eq + 1).append(Uri.encode(Uri.decode(pair.substring(eq + 1))));
            }
        }
        if (fragmentStart >= 0) {
            builder.append(url.substring(fragmentStart));
        }
        return builder.toString();
    }
}
