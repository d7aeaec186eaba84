/*
 * Adds novel-reader calls to the base MiuiJsApiImplAndroid bridge. Questions about settings,
 * stored times, app versions and deep links are answered directly. Load-more, refresh completion
 * and dialog visibility go to a NovelJsMethodListener that is set after construction. Those three
 * are posted to the main thread because JavascriptInterface methods run on a WebView background
 * thread, while oneTrackEvent and the getters call the listener on that thread. With no listener,
 * events are dropped and getters return fallbacks.
 */
package com.miui.newhome.view.webview.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.miui.newhome.base.Settings;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.webview.WebViewAndroid;

public class NovelJsApiImpl extends MiuiJsApiImplAndroid {
    private NovelJsMethodListener mMethodListener;

    public interface NovelJsMethodListener {
        long getNovelOpenTime();

        void webLoadMore();

        void refreshComplete(int success, String from);

        //webview显示隐藏dialog
        void dialogDisplay(boolean isDisplay);

        float getBottomTabHeight();

        void oneTrackEvent(String eventName, String eventParams);
    }

    public NovelJsApiImpl(WebViewAndroid webView) {
        super(webView);
    }

    /**
     * Until this is set, the listener-backed calls do nothing or return their fallback values.
     */
    public void setNovelJsMethodListener(NovelJsMethodListener novelJsMethodListener) {
        mMethodListener = novelJsMethodListener;
    }

    /**
     * Inverts the settings flag: true unless the user has closed recommendations.
     */
    @JavascriptInterface
    public boolean recommendSwitch() {
        return !Settings.isCloseRecommand();
    }

    /**
     * Time stored under key_app_hide_time, or 0 if it was never stored.
     */
    @JavascriptInterface
    public long getAppHideTime() {
        return PreferenceUtil.getLocalInstance().getLong("key_app_hide_time", 0L);
    }

    @JavascriptInterface
    public void webLoadMore() {
        if (mMethodListener != null) {
            ThreadDispatcher.getInstance().postToMainThread(() -> mMethodListener.webLoadMore());
        }
    }

    @JavascriptInterface
    public void oneTrackEvent(String eventName, String object) {
        if (mMethodListener != null) {
            mMethodListener.oneTrackEvent(eventName, object);
        }
    }

    @JavascriptInterface
    public void refreshComplete(int success, String from) {
        if (mMethodListener != null) {
            ThreadDispatcher.getInstance().postToMainThread(() -> mMethodListener.refreshComplete(success, from));

        }
    }

    @JavascriptInterface
    public void dialogDisplay(boolean isDisplay) {
        if (mMethodListener != null) {
            ThreadDispatcher.getInstance().postToMainThread(() -> mMethodListener.dialogDisplay(isDisplay));

        }
    }

    /**
     * Returns -1 when no listener is set.
     */
    @JavascriptInterface
    public float getBottomTabHeight() {
        if (mMethodListener != null) {
            return mMethodListener.getBottomTabHeight();
        }
        return -1;
    }

    /**
     * Version code of the given package, looked up through the application context so no view is
     * needed.
     */
    @JavascriptInterface
    public int getApkVersion(String pkg) {
        return AppUtil.getVersionCode(ApplicationUtil.getApplication(), pkg);
    }

    /**
     * Copies the inherited webView field once, so the null check and getContext see the same
     * reference. Returns false when there is no view, otherwise whatever AppUtil reports for
     * opening the link.
     */
    @JavascriptInterface
    public boolean openDeepLink(String deeplink) {
        WebView webView = this.webView;
        if (webView == null) {
            return false;
        }
        return AppUtil.openDeepLinkForResult(webView.getContext(), deeplink);
    }


    /**
     * Returns 0 when no listener is set.
     */
    @JavascriptInterface
    public long getNovelOpenTime() {
        if (mMethodListener != null) {
            return mMethodListener.getNovelOpenTime();
        }
        return 0l;
    }
}
