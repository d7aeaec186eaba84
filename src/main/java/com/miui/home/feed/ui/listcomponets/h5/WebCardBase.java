/*
 * Base for feed cards that render an H5 page in a WebView. Construction sets process-wide web
 * content debugging from the "key_can_use_debug" local preference on the main thread, and marks
 * the static isWebCardUsed flag. Each holder creates one WebView in code and inserts it first in
 * web_view_root. Subclasses call cfgWebView at bind to enable JavaScript, prefer the cache, follow
 * dark mode, load the model's H5 URL and expose MyJavascriptInterface as "webCard".
 */
package com.miui.home.feed.ui.listcomponets.h5;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.miui.home.feed.model.bean.recommend.WebViewModel;
import com.miui.home.feed.ui.listcomponets.BaseRecommendViewObject;
import com.miui.home.feed.ui.listcomponets.news.AbsNewsViewObject;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.UIThreadChecker;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.qxr.feed.R;

public abstract class WebCardBase<T extends WebCardBase.ViewHolder> extends AbsNewsViewObject<T> {

    /**
     * Set true once any web card is constructed and never reset in this class.
     */
    public static boolean isWebCardUsed;
    private static final String TAG = "WebCardBase";

    public WebCardBase(Context context, Object data, ActionDelegateFactory actionDelegateFactory,
                       ViewObjectFactory viewObjectFactory) {
        super(context, data, actionDelegateFactory, viewObjectFactory);
        // The debugging call is made on the main thread: directly when already there, otherwise
        // through a post.
        if (UIThreadChecker.isOnMainThread()) {
            setWebContentDebugging();
        } else {
            ThreadDispatcher.getInstance().postToMainThread(() -> setWebContentDebugging());
        }
        isWebCardUsed = true;
    }

    @Override
    protected void reportSenShow() {
        // Skips once the base class flag says the show was reported; this override never sets that
        // flag itself.
        if (mHasReportedShow) {
            return;
        }
        if (mData != null) {
            OneTrackEvents.reportH5PageShown();
        }
    }

    private void setWebContentDebugging() {
        // Defaults to false when the preference is unset; the setting applies to every WebView in
        // the process.
        final boolean canUseDebug = PreferenceUtil.getLocalInstance().getBoolean("key_can_use_debug", false);
        WebView.setWebContentsDebuggingEnabled(canUseDebug);
        LogUtil.i(TAG, "setWebContentsDebuggingEnabled canUseDebug" + canUseDebug);
    }

    public static class ViewHolder extends BaseRecommendViewObject.ViewHolder {

        private static final String TAG = "WebCardBase_ViewHolder";

        private WebView webView;
        public LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.web_view_root);
            inintWebView();
        }

        /**
         * The guard keeps one WebView per holder, and index 0 places it before any other children
         * of the layout.
         */
        private void inintWebView() {
            LogUtil.d(TAG, "initWebView");
            if (webView != null) return;
            webView = new WebView(itemView.getContext());
            layout.addView(webView, 0);
        }

        /**
         * Callers must check that getNativeAndH5PageTypeVo() is non-null first. It runs on every
         * bind, so each bind reloads the URL and registers the interface again under "webCard".
         */
        protected void cfgWebView(WebViewModel webViewModel) {
            if (webView == null) return;

            webView.getSettings().setJavaScriptEnabled(true);
            // LOAD_CACHE_ELSE_NETWORK serves cached resources even when expired and uses the
            // network only for uncached ones.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            cfgWebViewDarkMode();

            webView.loadUrl(webViewModel.getNativeAndH5PageTypeVo().getH5Url());
            webView.addJavascriptInterface(new MyJavascriptInterface(layout.getContext(),webViewModel), "webCard");
        }

        /**
         * Below Android Q nothing changes. From Q on, force dark follows the current night-mode
         * flag, and any value other than UI_MODE_NIGHT_YES, including undefined, turns it off.
         */
        protected void cfgWebViewDarkMode() {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion < Build.VERSION_CODES.Q)  return;

            if (webView == null) return;

            int nightModeFlags =
                    webView.getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
                    break;
                default:
                    webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
                    break;
            }

        }

        /**
         * Forwards touch events to the WebView; does nothing if none exists.
         */
        public void onTouchEvent(MotionEvent event) {
            if (webView != null) {
                webView.onTouchEvent(event);
            }
        }
    }

}
