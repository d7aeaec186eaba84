/*
 * Holds the in-memory index of offline web resources and answers WebView requests from it.
 * checkAndReadRes loads the index from disk on a background thread if it is empty, then starts the
 * daily update check. After a download, WebOfflineFileUtils calls readResource to replace the
 * whole map. getWebResourceResponse strips the scheme from a URL and looks it up. A match is
 * wrapped as a status 200 response with CORS headers; otherwise the result is null.
 */
package com.miui.newhome.view.webview.offline;

import android.text.TextUtils;

import com.miui.newhome.util.ThreadDispatcher;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * webview 离线文件管理类
 * 1、查找离线文件对应的InputStream并返回
 * 2、保存内存中的离线对应信息
 */

public class WebOfflineManager {
    /**
     * Replaced as a whole rather than edited in place; volatile makes each new map visible to
     * readers on other threads.
     */
    private volatile Map<String, OfflineResModel> resourceMap = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the singleton is created on the first getInstance call, and class loading
     * makes that thread-safe.
     */
    private static class Holder {
        private static WebOfflineManager instance = new WebOfflineManager();
    }

    public static WebOfflineManager getInstance() {
        return Holder.instance;
    }

    public void checkAndReadRes() {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            if (resourceMap.isEmpty()) {
                resourceMap = WebOfflineFileUtils.readResource();
            }

            try {
                WebOfflineFileUtils.checkAndDownloadResource();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public WebResourceResponseIniter getWebResourceResponse(String url) {
        if (TextUtils.isEmpty(url) || resourceMap.isEmpty()) {
            return null;
        }
        if (url.startsWith("http:")) {
            url = url.substring(5);
        } else if (url.startsWith("https")) {
            url = url.substring(6);
        }
        OfflineResModel model = resourceMap.get(url);
        if (model == null) {
            return null;
        } else {
            InputStream stream = WebOfflineFileUtils.getResInputStream(model.getParentFolderName(),model.getFile());
            if (stream == null) {
                return null;
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("x-from", "webview");
            // Each call opens a fresh stream, so one file can serve several requests, and the
            // wildcard origin header lets any page read it.
            return new WebResourceResponseIniter(model.getMimeType(), model.getCharset(), 200, "OK", headers, stream);
        }
    }

    /**
     * Package-private; WebOfflineFileUtils calls it after unpacking a zip, and the disk read runs
     * on a background thread.
     */
    void readResource() {
        ThreadDispatcher.getInstance().runInBackground(() -> resourceMap = WebOfflineFileUtils.readResource());
    }

    /**
     * Plain holder for the values needed to build a WebView resource response, filled in the
     * constructor.
     */
    public static final class WebResourceResponseIniter {
        public String mimeType;
        public String charSet;
        public int code;
        public String msg;
        public Map<String, String> map;
        public InputStream is;

        public WebResourceResponseIniter(final String mimeType, final String charSet, int code, String msg, Map<String, String> map, InputStream inputStream) {
            this.mimeType = mimeType;
            this.charSet = charSet;
            this.code = code;
            this.msg = msg;
            this.map = map;
            this.is = inputStream;
        }
    }
}
