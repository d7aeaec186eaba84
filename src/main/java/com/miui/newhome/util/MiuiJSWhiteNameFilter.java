/*
 * Decides whether an HTTPS URL's host may use a JavaScript interface. The host is checked first
 * against regular expressions read as JSON from preferences, then against a built-in list. The
 * stored list is cached in a static field. It is read again whenever the stored update time is
 * later than mLastReadTime, which setFromPreference sets on every read.
 */
package com.miui.newhome.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URL;
import java.util.List;
import java.util.regex.Pattern;

public class MiuiJSWhiteNameFilter {
    /**
     * Holds raw regex strings, which are compiled afresh on every check.
     */
    private static List<String> sDomainList;
    /**
     * Wall-clock time of the last preference read, compared against the stored update time.
     */
    private static long mLastReadTime;

    /**
     * Each entry must match the whole lowercased host because matches() is used. The trailing $
     * therefore changes nothing, and entries without it still need a full match, so an entry
     * accepts exactly that host and not its subdomains.
     */
    private static final String[] MIUI_WHITE_URL_LIST = {
            "m\\.miguvideo\\.com$",
            "m\\.beehive\\.miui\\.com$",
            "cdn\\.cnbj1\\.fds\\.api\\.mi-img\\.com$",
            "dl\\.w\\.xk\\.miui\\.com$",
            "flv3\\.bn\\.netease\\.com$",
            "xw\\.qq\\.com$",
            "sh\\.file\\.myqcloud\\.com$",
            "videows1-third\\.douyucdn\\.cn$",
            "yiyouliao\\.com$",
            "mediaplay\\.kksmg\\.com$",
            "vodhls1-third\\.douyucdn\\.cn$",
            "papi\\.funshion\\.com$",
            "sv\\.yladm\\.com$",
            "renderh5ui\\.inveno\\.com$",
            "sv\\.1lan\\.tv$",
            "domhttp\\.kksmg\\.com$",
            "cpu\\.baidu\\.com$",
            "huya-w21\\.huya\\.com$",
            "m\\.uczzd\\.cn$",
            "h5\\.qzone\\.qq\\.com$",
            "partners\\.sina\\.cn$",
            "ks3-cn-beijing\\.ksyun\\.com$",
            "partner\\.365yg\\.com$",
            "www\\.pearvideo\\.com$",
            "app\\.myzaker\\.com$",
            "share\\.iclient\\.ifeng\\.com$",
            "vodeqwtkshy\\.vod\\.126\\.net$",
            "app\\.knights\\.mi\\.com$",
            "lf1-xgcdn-tos\\.pstatp\\.com$",
            "mb\\.yidianzixun\\.com$",
            "xiangkan-video-nos\\.yiyouliao\\.com$",
            "video201903\\.oss-cn-beijing\\.aliyuncs\\.com$",
            "v\\.huya\\.com$",
            "video\\.yidianzixun\\.com$",
            "xm\\.yilan\\.tv$",
            "medias-product\\.oss-cn-beijing\\.aliyuncs\\.com$",
            "youliao\\.163yun\\.com$",
            "vendor\\.chengdu\\.weibo\\.cn$",
            "daren\\.xiaomiyoupin\\.com$",
            "open\\.toutiao\\.com$",
            "vd3\\.bdstatic\\.com$",
            "v1\\.go2yd\\.com$",
            "c2\\.m\\.ifeng\\.com$",
            "iflow\\.uc\\.cn$",
            "openapiv2\\.1lan\\.tv$",
            "hot\\.browser\\.miui\\.com$",
            "vodtx-third\\.douyucdn2\\.cn$",
            "rrsp-1252816746\\.cos\\.ap-shanghai\\.myqcloud\\.com$",
            "ctvideo\\.oss-cn-hangzhou\\.aliyuncs\\.com$",
            "open-hl\\.toutiao\\.com$",
            "www\\.toutiao\\.com$",
            "newsdata\\.peopletech\\.cn$",
            "www\\.zhihu\\.com$",
            "doris\\.yidianzixun\\.com$",
            "v\\.jiemian\\.com$",
            "ips\\.ifeng\\.com$",
            "m\\.fun\\.tv$",
            "huya-w10\\.huya\\.com$",
            "cnbj3-fusion\\.fds\\.api\\.xiaomi\\.com$",
            "v\\.ums\\.uc\\.cn$",
            "m\\.ifeng\\.com$",
            "mcc\\.miui\\.com$",
            "activity\\.mcc\\.miui\\.com",
            "preview\\.activity\\.mcc\\.miui\\.com",
            "vdhkto3\\.bdstatic\\.com",
            "static\\.mcc\\.miui\\.com",
            "test\\.lego-h5\\.mcc\\.miui\\.com",
            "lego-h5\\.mcc\\.miui\\.com",
            "lite\\.a\\.market\\.xiaomi\\.com",
            "site\\.e\\.mi\\.com",
            "staging\\.site\\.e\\.mi\\.com",
            "cnbj1\\.fds\\.api\\.xiaomi\\.com",
            "t6\\.a\\.market\\.xiaomi\\.com",
            "www\\.in\\.duokan\\.com",
            "www\\.duokan\\.com",
            "www\\.n\\.duokan\\.com",
            "staging-site\\.e\\.mi\\.com"
    };

    public static boolean isAgreeJavaInterface(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!UrlUtil.isHttps(url)) {
            LogUtil.w("MiuiJsWhiteNameFilter", "isAgreeJavaInterface: not https protocol");
            return false;
        }
        try {
            URL pUrl = new URL(url);
            // Only the host is checked; the path, port and query play no part.
            String hostUrl = pUrl.getHost().toLowerCase();

            if (sDomainList == null || sDomainList.isEmpty()) {
                setFromPreference();
            }
            if (sDomainList != null && !sDomainList.isEmpty()) {
                // The list is reloaded when the stored update time is later than the last read, so
                // an update written after the last read triggers a re-read on the next call.
                if (PreferenceUtil.getLocalInstance().getLong("key_last_domain_white_list_time", 0) > mLastReadTime) {
                    setFromPreference();
                }

                for (String domain : sDomainList) {
                    // Patterns are compiled on each call; a malformed entry throws, and the whole
                    // check then returns false without reaching the built-in list.
                    Pattern pattern = Pattern.compile(domain);
                    if (pattern.matcher(hostUrl).matches()) {
                        return true;
                    }
                }
            }

            // 内部定制白名单
            for (String pattern : MIUI_WHITE_URL_LIST) {
                if (Pattern.compile(pattern).matcher(hostUrl).matches()) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    private static void setFromPreference() {
        String domain = PreferenceUtil.getLocalInstance().getString("key_domain_name_white_list");
        if (domain != null) {
            Gson gson = new Gson();
            // A null stored string leaves the previous list in place; JSON that does not parse as
            // a list of strings throws up to the caller.
            sDomainList = gson.fromJson(domain, new TypeToken<List<String>>() {
            }.getType());
        }
        // The time is recorded even when nothing was read; an empty store is still re-read on the
        // next call through the empty-list check.
        mLastReadTime = System.currentTimeMillis();
    }
}
