/*
 * Warms pages by loading each URL in a throwaway platform WebView built on the application
 * context. Each view is kept in a static map keyed by URL. Whichever comes first, page finish or a
 * 3000 ms timeout, destroys the view and removes its map entry.
 */
package com.miui.newhome.view.webview;

import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;

import java.util.LinkedHashMap;

public class WebViewPreload {
    private static String TAG = "WebViewPreload";

    private static LinkedHashMap<String, WebView> sLoadingWebViews = new LinkedHashMap<>();
    /**
     * Created when the class loads, so the thread that first touches this class must have a
     * Looper.
     */
    private static Handler sHandler = new Handler();

    /**
     * Time in ms before an unfinished preload is stopped and destroyed.
     */
    private static long STOP_LOADING_IN_MS = 3000;


    private static void initWebSettings(WebView view) {
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setJavaScriptEnabled(true);

        //开启缓存
        view.getSettings().setAppCacheEnabled(true);
        String cacheDirPath = view.getContext().getCacheDir().getAbsolutePath();
        view.getSettings().setAppCachePath(cacheDirPath);

        view.getSettings().setDatabaseEnabled(true);

        view.getSettings().setBlockNetworkImage(false);
        view.getSettings().setAllowContentAccess(false);
        view.getSettings().setAllowFileAccess(true);
        view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        view.setDrawingCacheEnabled(true);
    }

    private static void initWebView(WebView view, String url) {
        // The tag holds the URL so onPageFinished can find the view's map entry.
        view.setTag(url);

        initWebSettings(view);

        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Once a page finishes, its view is destroyed and untracked, so the later timeout
                // finds no entry.
                view.destroy();
                sLoadingWebViews.remove(view.getTag());
            }
        });
        view.setWebChromeClient(new WebChromeClient());
    }


    public static void preload(String[] urls) {
        for (String url : urls) {
            WebView webView = new WebView(ApplicationUtil.getApplication());
            initWebView(webView, url);
            sLoadingWebViews.put(url, webView);
            // stop and drop the preloading view if it has not finished in time
            sHandler.postDelayed(() -> {
                if (sLoadingWebViews.containsKey(url)) {
                    WebView currentWebView = sLoadingWebViews.get(url);
                    currentWebView.stopLoading();
                    currentWebView.destroy();
                    sLoadingWebViews.remove(url);
                }
            }, STOP_LOADING_IN_MS);
            // Loading starts only after the timeout is posted, so every load is bounded.
            webView.loadUrl(url);

            LogUtil.d(TAG, "preload = " + url);
        }

    }
}
