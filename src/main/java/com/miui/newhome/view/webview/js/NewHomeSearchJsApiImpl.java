/*
 * Connects a search results page to the native search screen. The page hands its registration and
 * each new search to onRegisterCompletedListener. getParams gives the page SearchUtil's parameters
 * merged with the current tab, the keyword and the shared SearchReport source. tab is written both
 * by setTabAndKeyword from native code and by searchArgs from the page, so getParams and track use
 * whichever value came last.
 */
package com.miui.newhome.view.webview.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.miui.newhome.util.SearchReport;
import com.miui.newhome.util.SearchUtil;

import org.json.JSONObject;

public class NewHomeSearchJsApiImpl {
    public static final String API_NAME = "hf_search_api";

    private Context mContext;
    /**
     * Current search tab; it is also attached to every track report.
     */
    private String tab;
    private String keyword;
    private onRegisterCompletedListener mOnRegisterCompletedListener;

    public interface onRegisterCompletedListener {
        void onSearch(String tab, String keyword, String from);

        void onRegisterCompleted(String content);
    }

    public NewHomeSearchJsApiImpl(Context context, onRegisterCompletedListener onRegisterCompletedListener) {
        mContext = context;
        mOnRegisterCompletedListener = onRegisterCompletedListener;
    }

    @JavascriptInterface
    public void register(String json) {
        if (mOnRegisterCompletedListener != null) {
            mOnRegisterCompletedListener.onRegisterCompleted(json);
        }
    }

    /**
     * Builds the query parameters as a JSON string. For example, tab "news" and keyword "cat" add
     * "tab":"news" and "q":"cat" on top of SearchUtil's base set. Empty values are skipped, so
     * base entries are kept, and any exception yields null.
     */
    @JavascriptInterface
    public String getParams() {
        JSONObject params = null;
        try {
            params = SearchUtil.getParams(mContext);
            if (!TextUtils.isEmpty(tab)) {
                params.put("tab", tab);
            }
            if (!TextUtils.isEmpty(keyword)) {
                params.put("q", keyword);
            }
            if(!TextUtils.isEmpty(SearchReport.getFrom())) {
                params.put("from",SearchReport.getFrom());
            }
            return params != null ? params.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @JavascriptInterface
    public void track(String json) {
        SearchReport.reportResultTrack(json, tab);
    }

    /**
     * Parses {content, from, tab} sent by the page. optString gives an empty string for a missing
     * field, so tab can be cleared here. content goes to onSearch but does not replace the keyword
     * field. from is stored in SearchReport before the listener reads it back, and malformed JSON
     * is ignored.
     */
    @JavascriptInterface
    public void searchArgs(String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);
            String keyWord = object.optString("content");
            String from = object.optString("from");
            tab = object.optString("tab");

            SearchReport.setFrom(from);
            if (mOnRegisterCompletedListener != null) {
                mOnRegisterCompletedListener.onSearch(tab, keyWord, SearchReport.getFrom());
            }
        } catch (Exception e) {

        }
    }

    /**
     * The values set here are what getParams later returns to the page.
     */
    public void setTabAndKeyword(String tab, String keyword) {
        this.tab = tab;
        this.keyword = keyword;
    }
}
