/*
 * Feeds a search view with hot searches and query suggestions fetched through
 * NewHomeSearchModelManager. loadHotSearch reads a JSON copy of the last hot-search result from
 * SharedPreferences on a background thread, posts it to the main thread for display, and sends its
 * hash with the request for fresh data. A non-empty fresh result is shown and written back under
 * the same key, so restoreCachedHotSearch and saveHotSearchCache must agree on the JSON keys.
 * Suggestions are wrapped as view objects that share the presenter's action delegates.
 */
package com.galterex.pro.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.miui.home.feed.model.NewHomeSearchModelManager;
import com.miui.home.feed.ui.listcomponets.NewHomeSearchSugObject;
import com.miui.newhome.business.model.bean.search.HotSearchBean;
import com.miui.newhome.business.model.bean.search.SugBean;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPresenterImpl implements SearchPresenter {
    /**
     * Passed to every suggestion object, so delegates registered through registerActionDelegate
     * handle their actions.
     */
    protected ActionDelegateProvider actionDelegateProvider;
    private SearchView view;

    public SearchPresenterImpl(SearchView view) {
        this.view = view;
        this.actionDelegateProvider = new ActionDelegateProvider();
        // Binds the view to this presenter as soon as it is built; view must be non-null.
        this.view.setPresenter(this);
    }

    /**
     * Missing keys become empty strings or 0 through optString and optInt, and result stays unset
     * when the array is missing or empty; malformed JSON is printed and nothing is shown.
     */
    private void restoreCachedHotSearch(String cachedEntityString) {
        try {
            final HotSearchBean hotSearchBean = new HotSearchBean();
            JSONObject hotSearchKeyword = new JSONObject(cachedEntityString);
            String hash = hotSearchKeyword.optString("hash");
            hotSearchBean.hash = hash;
            int size = hotSearchKeyword.optInt("recwordSize");
            hotSearchBean.recwordSize = size;
            JSONArray jsonResult = hotSearchKeyword.optJSONArray("result");
            if (jsonResult != null && jsonResult.length() > 0) {
                List<HotSearchBean.HotSearch> hotSearchList = new ArrayList<>();
                for (int i = 0; i < jsonResult.length(); i++) {
                    JSONObject keyword = jsonResult.getJSONObject(i);
                    if (keyword != null) {
                        HotSearchBean.HotSearch search = new HotSearchBean.HotSearch();
                        String text = keyword.optString("text");
                        search.text = text;
                        String style = keyword.optString("style");
                        search.style = style;
                        String type = keyword.optString("type");
                        search.type = type;
                        hotSearchList.add(search);
                    }
                }
                hotSearchBean.result = hotSearchList;
            }
            // This runs on loadHotSearch's background thread, so display is posted to the main
            // thread.
            ThreadDispatcher.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    SearchPresenterImpl.this.view.showHotSearch(hotSearchBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the keys restoreCachedHotSearch reads, off the main thread; result must be non-null,
     * which handleHotSearchResult ensures, and if a put throws, the fields added so far are still
     * stored.
     */
    private void saveHotSearchCache(final HotSearchBean hotSearchBean) {
        ThreadDispatcher.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                JSONObject newHotSearchObject = new JSONObject();
                try {
                    newHotSearchObject.put("hash", hotSearchBean.hash);
                    newHotSearchObject.put("recwordSize", hotSearchBean.recwordSize);
                    JSONArray jsonResult = new JSONArray();
                    for (HotSearchBean.HotSearch search : hotSearchBean.result) {
                        JSONObject hotSearchObject = new JSONObject();
                        hotSearchObject.put("text", search.text);
                        hotSearchObject.put("style", search.style);
                        hotSearchObject.put("type", search.type);
                        jsonResult.put(hotSearchObject);
                    }
                    newHotSearchObject.put("result", jsonResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(newHotSearchObject.toString())) {
                    ApplicationUtil.getApplication().getSharedPreferences("hot_search_config", Context.MODE_PRIVATE).edit().putString("key_hot_search_newhome", newHotSearchObject.toString()).apply();
                }
            }
        });
    }

    /**
     * Gives an empty string when the cache has no hash and null when it is not valid JSON; either
     * is sent with the hot-search request.
     */
    private String getCachedHash(String cachedEntityString) {
        try {
            JSONObject hotSearchKeyword = new JSONObject(cachedEntityString);
            return hotSearchKeyword.optString("hash");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public <T> void registerActionDelegate(int actionID, Class<T> clazz, ActionListener<T> listener) {
        this.actionDelegateProvider.registerActionDelegate(actionID, clazz, listener);
    }

    /**
     * Failures are ignored, and the view is called only when there is at least one suggestion.
     */
    public void loadSuggestions(final String query) {
        NewHomeSearchModelManager.getSugList(query, new HttpCallback<SugBean>() {
            @Override
            public void onFailure(String errorMessage) {
            }

            @Override
            public void onSuccess(SugBean sugBean) {
                List<BaseViewObject> sugObjectList = new ArrayList<>();
                if (sugBean != null && sugBean.sw != null && !sugBean.sw.isEmpty()) {
                    for (String text : sugBean.sw) {
                        sugObjectList.add(new NewHomeSearchSugObject(SearchPresenterImpl.this.view.getContext(), text, SearchPresenterImpl.this.actionDelegateProvider, null));
                    }
                    SearchPresenterImpl.this.view.showSuggestions(query, sugObjectList);
                }
            }
        });
    }

    /**
     * Shows the cached hot searches first, then requests fresh ones with the cached hash.
     */
    public void loadHotSearch() {
        ThreadDispatcher.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                final SharedPreferences sp = ApplicationUtil.getApplication().getSharedPreferences("hot_search_config", Context.MODE_PRIVATE);
                // An empty hash is sent when nothing is cached.
                String hash = "";
                String cachedEntityKeyword = sp.getString("key_hot_search_newhome", "");
                if (!TextUtils.isEmpty(cachedEntityKeyword)) {
                    // The cache string is parsed twice, once for the hash and once for the list
                    // shown right away.
                    hash = SearchPresenterImpl.this.getCachedHash(cachedEntityKeyword);
                    SearchPresenterImpl.this.restoreCachedHotSearch(cachedEntityKeyword);
                }
                NewHomeSearchModelManager.getSearchHot(hash, new HttpCallback<HotSearchBean>() {
                    @Override
                    public void onFailure(String errorMessage) {
                    }

                    @Override
                    public void onSuccess(HotSearchBean hotSearchBean) {
                        SearchPresenterImpl.this.handleHotSearchResult(hotSearchBean);
                    }
                });
            }
        });
    }

    /**
     * A missing or empty result is neither cached nor shown, so the earlier cached copy stays
     * stored.
     */
    private void handleHotSearchResult(HotSearchBean hotSearchBean) {
        if (hotSearchBean != null && hotSearchBean.result != null && !hotSearchBean.result.isEmpty()) {
            saveHotSearchCache(hotSearchBean);
            this.view.showHotSearch(hotSearchBean);
        }
    }
}
