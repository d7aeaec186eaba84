/*
 * Decides whether an HTTPS URL may use a JavaScript interface. It matches the URL's lowercased
 * host plus path against patterns loaded from preferences, then against a built-in list. The
 * loaded patterns live in a static list that is filled on first use.
 */
package com.miui.newhome.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MiuiAdWhiteNameFilter {

    /**
     * Each pattern is anchored only at the start and matched with find(), so any deeper path under
     * these prefixes also passes.
     */
    private static final Pattern[] MIUI_WHITE_URL_LIST = {
            Pattern.compile("^lite\\.a\\.market\\.xiaomi\\.com/staging-litepage"),
            Pattern.compile("^lite\\.a\\.market\\.xiaomi\\.com/litepage"),
            Pattern.compile("^site\\.e\\.mi\\.com/site/"),
            Pattern.compile("^staging-site\\.e\\.mi\\.com/site/"),
    };

    private static List<Pattern> sDomainList = new ArrayList<>();

    private static final String TAG = "MiuiAdWhiteNameFilter";

    private MiuiAdWhiteNameFilter() {}

    public static boolean isAgreeJavaInterface(String url) {
        if (TextUtils.isEmpty(url) || !UrlUtil.isHttps(url)) {
            LogUtil.w(TAG, "isAgreeJavaInterface: not https protocol");
            return false;
        }
        try {
            URL pUrl = new URL(url);
            String hostUrl = pUrl.getHost().toLowerCase();
            // Host and path are joined with no separator, so "example.com" and "/a/b" give
            // "example.com/a/b"; the query and fragment are left out.
            String pathUrl = hostUrl + pUrl.getPath().toLowerCase();
            LogUtil.w(TAG, "hostUrl: " + hostUrl);
            LogUtil.w(TAG, "getPath: " + pUrl.getPath());

            // Once any pattern has loaded, the list is never read again; while the stored list is
            // empty, every call reads preferences again.
            if (sDomainList == null || sDomainList.isEmpty()) {
                setFromPreference();
            }

            boolean result = false;
            if (sDomainList != null && !sDomainList.isEmpty()) {
                for (Pattern pattern : sDomainList) {
                    if (pattern.matcher(pathUrl).find()) {
                        result = true;
                        break;
                    }
                }
            }

            if (!result) {
                for (Pattern pattern : MIUI_WHITE_URL_LIST) {
                    if (pattern.matcher(pathUrl).find()) {
                        return true;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            LogUtil.w(TAG, "e: " + e.toString());
            return false;
        }
    }

    private static void setFromPreference() {
        String domainStr = PreferenceUtil.getLocalInstance().getString("key_ad_domain_name_white_list");
        LogUtil.w(TAG, "domain: " + domainStr);

        if (!TextUtils.isEmpty(domainStr)) {
            Gson gson = new Gson();
            List<String> domainList = gson.fromJson(domainStr, new TypeToken<List<String>>() {
            }.getType());
            if (domainList != null) {
                for (String domain : domainList) {
                    if (!TextUtils.isEmpty(domain)) {
                        // Entries are appended rather than replaced; a pattern that fails to
                        // compile throws, and the caller then returns false.
                        sDomainList.add(Pattern.compile(domain));
                    }
                }
            }
        }
    }
}
