/*
 * Keeps a small pool of NewsDetailWebView instances keyed by uuid, used only after init has stored
 * the main context. getWebView returns the view already tied to a uuid, else an idle view, else a
 * new view while fewer than three are cached; at three it evicts the oldest, detaches it from its
 * group and saves what is needed to reload that page later. recycle takes a view back: the most
 * recently evicted page gets it again if its group is still alive, otherwise it becomes the single
 * idle view or is destroyed. onDestroy destroys every pooled view and drops the context.
 */
package com.miui.newhome.view.newsdetail;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.view.webview.BaseClient;
import com.miui.webkit_api.WebSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebViewPool {

    private static final int MAX_IDLE_SIZE = 1;

    private static final int MAX_SIZE = 3;

    /**
     * Ordered oldest first, so index 0 is the next to be evicted; copy-on-write lets recycle
     * remove entries while iterating.
     */
    private List<Pair<String, NewsDetailWebView>> cachedList = new CopyOnWriteArrayList<>();
    private List<NewsDetailWebView> idleList = new ArrayList<>();
    /**
     * Held weakly so the pool does not keep the context alive; while it is null or cleared, the
     * pool is bypassed.
     */
    private WeakReference<Context> mainContext;
    /**
     * Pages evicted by getWebView, newest on top; recycle pops one to restore it.
     */
    private Stack<SaveData> saveDataStack = new Stack<>();

    private WebViewPool(){
    }

    public static WebViewPool getInstance(){
        return Holder.instance;
    }

    /**
     * The instance is created when getInstance first loads this class, and class initialization
     * runs only once.
     */
    private static class Holder{
        private static WebViewPool instance = new WebViewPool();
    }

    private NewsDetailWebView getWebViewByUuid(String uuid){
        for(Pair<String, NewsDetailWebView> pair : cachedList){
            if(Objects.equals(pair.first, uuid)){
                return pair.second;
            }
        }
        return null;
    }

    public NewsDetailWebView getWebView(Context context, String uuid){
        if(mainContext == null || mainContext.get() == null){
            //正常情况只有init顺利调用之后才能初始化WebView。不然不使用此pool，直接创建。
            return new NewsDetailWebView(context);
        }
        // A uuid already in the cache gets back its own view, so repeated calls for one page share
        // it.
        NewsDetailWebView cachedWebView = getWebViewByUuid(uuid);
        if(cachedWebView == null) {
            if (idleList.size() > 0) {
                cachedWebView = idleList.remove(0);
            } else {
                // Example: with three views cached, a fourth uuid takes the view at index 0, and
                // that view's page state goes onto saveDataStack.
                if (cachedList.size() >= MAX_SIZE) {
                    Pair<String, NewsDetailWebView> removePair = cachedList.remove(0);
                    cachedWebView = removePair.second;
                    // Precondition: an evicted view must be attached to a NewsDetailViewGroup,
                    // since its parent is cast and used directly.
                    NewsDetailViewGroup newsDetailViewGroup = (NewsDetailViewGroup)cachedWebView.getParent();
                    newsDetailViewGroup.removeWebView();
                    // The URL, client and uuid are read before clearContent resets them.
                    saveDataStack.push(new SaveData(cachedWebView.getUrl(), newsDetailViewGroup, cachedWebView.getBaseClient(),
                            cachedWebView.getUuid()));
                    cachedWebView.clearContent();
                } else {
                    cachedWebView = new NewsDetailWebView(mainContext.get());
                }
            }
            cachedWebView.setUuid(uuid);
            Pair<String,NewsDetailWebView> pair = Pair.create(uuid, cachedWebView);
            cachedList.add(pair);
        }
        return cachedWebView;
    }

    public void init(Context context){
        mainContext = new WeakReference<>(context);
        // Runs once when the main thread next goes idle, because returning false removes the
        // handler.
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            String ua = PreferenceUtil.getGlobalInstance().getString("key_saved_webview_ua");
            if (TextUtils.isEmpty(ua)) {
                return false;
            }
            WebSettings settings = null;
            NewsDetailWebView tmpWebView = new NewsDetailWebView(context);
            settings = tmpWebView.getSettings();
            String currentUa = settings == null ? null : settings.getUserAgentString();
            // A throwaway view reads the current user agent, and the saved one is overwritten only
            // when the two differ.
            if (currentUa != null && !currentUa.equals(ua)) {
                PreferenceUtil.getGlobalInstance().setString("key_saved_webview_ua", settings.getUserAgentString());
            }
            tmpWebView.loadUrl("about:blank");
            tmpWebView.destroy();
            return false;
        });
    }

    public void onDestroy(){
        for(NewsDetailWebView mWebView:idleList){
            mWebView.destroy();
        }
        idleList.clear();
        for(Pair<String, NewsDetailWebView> pair : cachedList){
            pair.second.destroy();
        }
        cachedList.clear();
        if(mainContext != null){
            mainContext.clear();
            mainContext = null;
        }
    }

    public void recycle(NewsDetailWebView webView){
        // A view created with another context, or any view while the pool has no live context, is
        // destroyed instead of pooled.
        if(mainContext==null||mainContext.get()==null||webView.getContext()!=mainContext.get()){
            webView.destroy();
            return;
        }
        // Matches by identity; removing during the loop works because the copy-on-write list
        // iterates over a snapshot.
        for(Pair<String, NewsDetailWebView> pair : cachedList){
            if(pair.second == webView){
                cachedList.remove(pair);
            }
        }
        webView.clearContent();
        SaveData saveData = null;
        // The saved entry is popped even if its group is gone, and in that case it is dropped.
        if(!saveDataStack.empty()){
            saveData = saveDataStack.pop();
        }
        if(saveData != null && saveData.parent != null && !saveData.parent.isDestroy()){
            saveData.parent.addWebView(webView);
            webView.setBaseClient(saveData.baseClient);
            webView.loadUrl(saveData.url);
            // Inserted at index 0, so the restored page becomes the oldest entry and the first in
            // line for the next eviction.
            cachedList.add(0, Pair.create(saveData.uuid, webView));
        } else {
            /* 此条件限制空闲池规模不超过MAX_IDLE_SIZE */
            if(idleList.size() >= MAX_IDLE_SIZE){
                webView.destroy();
            } else {
                idleList.add(webView);
            }
        }
    }

    static class SaveData{
        private String url;
        private NewsDetailViewGroup parent;
        private BaseClient baseClient;
        private String uuid;

        public SaveData(String url, NewsDetailViewGroup parent, BaseClient baseClient, String uuid){
            this.url = url;
            this.parent = parent;
            this.baseClient = baseClient;
            this.uuid = uuid;
        }
    }
}
