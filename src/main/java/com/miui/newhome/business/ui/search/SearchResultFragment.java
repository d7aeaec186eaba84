/*
 * Shows search results in a web view whose page runs searches through a JavaScript bridge.
 * initView loads the search page and exposes jsApi to it as hf_search_api. When the page
 * registers, onRegisterCompleted receives the names of its search and follow-change callbacks.
 * From then on, each search and each follow change is pushed into the page by evaluating
 * callback(json). A tab and keyword set before registration are kept in fields and replayed once
 * registration completes. Links clicked inside the page are sent to other activities, turned into
 * a new search here, or left for the web view to load.
 */
package com.miui.newhome.business.ui.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.util.SearchReport;
import com.miui.newhome.util.SearchUtil;
import com.miui.newhome.view.webview.BaseClient;
import com.miui.newhome.view.webview.WebViewEx;
import com.miui.newhome.view.webview.js.NewHomeSearchJsApiImpl;
import com.qxr.feed.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultFragment extends Fragment implements NewHomeSearchJsApiImpl.onRegisterCompletedListener, NewsStatusManager.INewsStatusChangeListener {
    private WebViewEx webView;
    private View rootView;
    private View tabShadowView;
    private NewHomeSearchJsApiImpl jsApi;
    private SearchActionListener searchListener;
    /**
     * Name of the page function that runs a search. It stays empty until the page registers, and
     * while it is empty loadSearch only records the tab and keyword.
     */
    private String searchJsCallback;
    /**
     * Name of the page function that receives follow-state changes. onNewsStatusChange forwards
     * nothing while it is empty.
     */
    private String followChangeJsCallback;
    private String tabName;
    private String keyword;

    private void initView(View rootView) {
        webView = rootView.findViewById(R.id.web_view);
        tabShadowView = rootView.findViewById(R.id.newhome_tab_shadow);
        webView.setSupportForward(false);
        webView.getSettings().setTextZoom(100);
        webView.addBaseClient(new BaseClient() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String scheme = uri.getScheme();
                    if ("newhome".equals(scheme)) {
                        try {
                            // With no context, a newhome URL falls through to the keyword and http
                            // checks below.
                            if (getContext() != null) {
                                Intent sugIntent = new Intent(Intent.ACTION_VIEW, uri);
                                sugIntent.putExtra("q", keyword);
                                sugIntent.putExtra("path", "mcc-search");
                                startActivity(sugIntent);
                                SearchReport.G_QUIT(keyword, "suggestion_click", url, "result_page", tabName);
                                return true;
                            }
                        } catch (Exception ignore) {
                            return false;
                        }
                    }
                }
                // This local variable hides the field. The field is reached further down as
                // SearchResultFragment.this.keyword, so the report carries the current search word
                // rather than the one parsed from the URL.
                String keyword = SearchUtil.getRelatedSearchKeyWord(url);
                if (!TextUtils.isEmpty(keyword)) {
                    SearchReport.setFrom("result_page", tabName, "result_hotword");
                    onSearch(tabName, keyword, SearchReport.getFrom());
                    return true;
                } else {
                    try {
                        // The "http" prefix also matches https URLs.
                        if (getContext() != null && !TextUtils.isEmpty(url) && url.startsWith("http")) {
                            Intent intent = new Intent("com.qxr.feed.action.COMMON_WEBVIEW");
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("key_url", url);
                            startActivity(intent);
                            SearchReport.G_QUIT(SearchResultFragment.this.keyword, "suggestion_click", url, "result_page", tabName);
                            return true;
                        }
                    } catch (Exception ignore) {
                    }

                }
                return false;
            }
        });
        jsApi = new NewHomeSearchJsApiImpl(getContext(), this);
        // Seeds the bridge with the current tab and keyword. These are null unless loadSearch ran
        // before the view was created.
        jsApi.setTabAndKeyword(tabName, keyword);
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The shadow under the tabs shows only while the page is scrolled away from the
                // top.
                tabShadowView.setVisibility(scrollY != 0 ? View.VISIBLE : View.GONE);
            }
        });
        webView.addJavascriptInterface(jsApi, "hf_search_api");
        webView.loadUrlWithOutSetJs(NetApi.searchUrl);
        NewsStatusManager.addNewsStatusChangeListener(this);
    }

    public static SearchResultFragment newInstance() {
        return new SearchResultFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchActionListener) {
            searchListener = (SearchActionListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.search_result_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initView, so status changes stop reaching this fragment
        // after it is destroyed.
        NewsStatusManager.removeNewsStatusChangeListener(this);
        // The web view is destroyed only while it is still attached to a parent.
        if (webView != null && webView.getParent() != null) {
            webView.destroy();
        }
    }

    @Override
    public void onNewsStatusChange(boolean changed, String newsId, int authorizeStatus, int authorId,
                                   boolean followReduceOrAdd, FollowAbleModel model, boolean followChanged, int likeCount) {
        // Only follow changes are forwarded, and only after the page has registered a followChange
        // callback. A change that only affects likes or authorization is ignored here.
        if (model != null && !TextUtils.isEmpty(model.getId()) && followChanged && !TextUtils.isEmpty(followChangeJsCallback)) {
            String json = SearchUtil.getFollowParams(model.getId(), model.getType(), model.isFollowed());
            String jsCode = followChangeJsCallback + "(" + json + ")";
            webView.evaluateJavascript(jsCode, null);
        }
    }

    @Override
    public void onRegisterCompleted(String jsMethodMap) {
        try {
            // optString returns "" for a missing key, so a callback the page did not register
            // stays disabled. If the JSON is malformed, the names from any earlier registration
            // are kept.
            JSONObject jsonObject = new JSONObject(jsMethodMap);
            searchJsCallback = jsonObject.optString("search");
            followChangeJsCallback = jsonObject.optString("followChange");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (webView != null && !TextUtils.isEmpty(keyword)) {
            // Posting runs the replayed search on the web view's thread after its current work,
            // using the tab and keyword stored by an earlier loadSearch or onSearch.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    loadSearch(tabName, keyword);
                }
            });
        }
    }

    /**
     * Notifies the host before searching. An empty keyword only updates the stored tab and loads
     * nothing. Both steps are posted to the web view's thread.
     */
    @Override
    public void onSearch(String selectedTab, String newKeyword, String from) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (searchListener != null) {
                        searchListener.onSearchEngineSelected(selectedTab, newKeyword, from);
                    }
                    if (!TextUtils.isEmpty(newKeyword)) {
                        loadSearch(selectedTab, newKeyword);
                    } else {
                        tabName = selectedTab;
                    }
                }
            });
        }
    }

    /**
     * Returns true when the web view used the back press to go back a page, and false when the
     * caller should handle back itself.
     */
    public boolean goBackInWebView() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * The tab and keyword are stored first so that a call made before registration is replayed
     * later. Each search that reaches the page gets a new search id and evaluates code such as
     * cb({...}), where cb is the registered function name and the braces hold the bridge's
     * parameters.
     */
    public void loadSearch(String selectedTab, String newKeyword) {
        tabName = selectedTab;
        keyword = newKeyword;
        if (webView == null || TextUtils.isEmpty(searchJsCallback)) {
            return;
        }
        SearchReport.setSearchId();
        jsApi.setTabAndKeyword(selectedTab, newKeyword);
        String json = jsApi.getParams();
        String jsCode = searchJsCallback + "(" + json + ")";
        webView.evaluateJavascript(jsCode, null);
    }
}
