/*
 * Pools news-detail web views by uuid behind a lazily created singleton, so pages can reuse a live
 * view instead of building a new one. getWebView returns the view already cached for a uuid, else
 * takes an idle one, else evicts the oldest cached view once three are cached, else creates one.
 * When it evicts, the victim is detached and its url, parent, client and uuid are pushed on a
 * stack, and recycle pops that record to put a returned view back into the old parent and reload
 * the page. init must run first; until then, or after onDestroy, views are neither cached nor
 * pooled.
 */
package com.miui.newhome.view.newsdetail;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebSettings;

import androidx.core.util.Pair;

import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.view.webview.BaseClientAndroid;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebViewPoolAndroid {
    /**
     * Upper bound on cachedList before getWebView starts evicting.
     */
    private static final int MAX_SIZE = 3;
    /**
     * At most this many cleared views are kept in idleList; recycle destroys the rest.
     */
    private static final int MAX_IDLE_SIZE = 1;

    /**
     * Held weakly so the pool does not keep the context alive; null or cleared means pooling is
     * off.
     */
    private WeakReference<Context> mainContext;
    /**
     * Ordered oldest first: index 0 is the next eviction victim. Being copy-on-write lets recycle
     * remove entries while iterating.
     */
    private List<Pair<String, NewsDetailWebViewAndroid>> cachedList = new CopyOnWriteArrayList<>();
    private List<NewsDetailWebViewAndroid> idleList = new ArrayList<>();
    /**
     * Last in, first out: recycle restores the most recently evicted page first.
     */
    private Stack<SaveData> saveDataStack = new Stack<>();

    public static WebViewPoolAndroid getInstance() {
        return Holder.instance;
    }

    private NewsDetailWebViewAndroid getWebViewByUuid(String uuid) {
        for (Pair<String, NewsDetailWebViewAndroid> pair : cachedList) {
            if (Objects.equals(pair.first, uuid)) {
                return pair.second;
            }
        }
        return null;
    }

    public NewsDetailWebViewAndroid getWebView(Context context, String uuid) {
        NewsDetailWebViewAndroid webView = null;
        // Without a live main context the view is built on the caller's context and is not added
        // to cachedList.
        if (mainContext == null || mainContext.get() == null) {
            webView = new NewsDetailWebViewAndroid(context);
        } else {
            webView = getWebViewByUuid(uuid);
            if (webView == null) {
                if (idleList.size() > 0) { // idle list
                    webView = idleList.remove(0);
                } else if (cachedList.size() >= MAX_SIZE) { // recycle
                    // Example: cache holds A, B, C and D is requested with no idle view, so A's
                    // view is removed from index 0 and reused for D.
                    webView = cachedList.remove(0).second;

                    // An evicted view is expected to be attached to a NewsDetailViewGroupAndroid.
                    NewsDetailViewGroupAndroid parent = (NewsDetailViewGroupAndroid) webView.getParent();
                    parent.removeWebView();
                    // Captured before clearContent so recycle can later reattach and reload this
                    // page.
                    saveDataStack.push(new SaveData(webView.getUrl(), parent, webView.getBaseClient(),webView.getUuid()));

                    webView.clearContent();
                } else {
                    webView = new NewsDetailWebViewAndroid(mainContext.get());
                }
                // A reused view takes the new uuid and is appended as the newest entry.
                webView.setUuid(uuid);
                cachedList.add(new Pair<>(uuid, webView));
            }
        }

        return webView;
    }

    public void init(final Context context) {
        mainContext = new WeakReference<>(context);
        // Runs once when the main queue goes idle, since returning false removes the handler; a
        // throwaway view reads the user agent, stores it only when it differs from the saved
        // value, then is destroyed.
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            NewsDetailWebViewAndroid webView = new NewsDetailWebViewAndroid(context);
            WebSettings settings = webView.getSettings();
            String latestUserAgent = null;
            if(settings != null){
                latestUserAgent = settings.getUserAgentString();
            }
            String lastSavedUserAgent = PreferenceUtil.getGlobalInstance().getString("key_saved_webview_ua");
            if(latestUserAgent != null && !latestUserAgent.equals(lastSavedUserAgent)) {
                PreferenceUtil.getGlobalInstance().setString("key_saved_webview_ua", settings.getUserAgentString());
            }
            webView.loadUrl("about:blank");
            webView.destroy();

            return false;
        });
    }

    public void onDestroy() {
        for (NewsDetailWebViewAndroid webView : idleList) {
            webView.destroy();
        }
        idleList.clear();

        for (Pair<String, NewsDetailWebViewAndroid> pair : cachedList) {
            pair.second.destroy();
        }
        cachedList.clear();

        if (mainContext != null) {
            mainContext.clear();
            mainContext = null;
        }
    }

    public void recycle(NewsDetailWebViewAndroid webView) {
        // Views made on another context, or returned while the pool is inactive, are destroyed
        // rather than pooled.
        if (mainContext == null || mainContext.get() == null || webView.getContext() != mainContext.get()) {
            webView.destroy();
            return;
        }
        for (Pair pair : cachedList) {
            if (pair.second == webView) {
                cachedList.remove(pair);
            }
        }

        webView.clearContent();

        SaveData data = null;
        // Continuing the example, D's view here gets A's saved url, parent and uuid.
        if (!saveDataStack.empty()) {
            data = saveDataStack.pop();
        }

        if (data != null && data.parent != null && !data.parent.isDestroy()) {
            data.parent.addWebView(webView);

            webView.setBaseClient(data.baseClient);
            webView.loadUrl(data.url);
            // Inserted at index 0, so the restored page is the first candidate for the next
            // eviction.
            cachedList.add(0, new Pair<>(data.uuid, webView));
        } else if (idleList.size() >= MAX_IDLE_SIZE) {
            webView.destroy();
        } else {
            idleList.add(webView);
        }
    }

    /**
     * The instance is created when getInstance first touches this class.
     */
    private static class Holder {
        private static WebViewPoolAndroid instance = new WebViewPoolAndroid();
    }

    private WebViewPoolAndroid() {

    }

    /**
     * Snapshot of an evicted page, enough for recycle to put a view back where it was.
     */
    static class SaveData {
        private String url;
        private NewsDetailViewGroupAndroid parent;
        private BaseClientAndroid baseClient;
        private String uuid;

        public SaveData(String url, NewsDetailViewGroupAndroid parent, BaseClientAndroid baseClient, String uuid) {
            this.url = url;
            this.parent = parent;
            this.baseClient = baseClient;
            this.uuid = uuid;
        }
    }
}
