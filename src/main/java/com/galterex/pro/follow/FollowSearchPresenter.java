/*
 * Loads a first page of hot authors and runs paged author searches, sending the search text under
 * the "keyword" key. Each reply is converted to view objects and handed to the list view. The
 * search text and page number are echoed back with the result or error so the view can match it to
 * its query. A failed first-page load is dropped without telling the view.
 */
package com.galterex.pro.follow;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;

import java.util.List;

public class FollowSearchPresenter extends FollowBasePresenter {
    public FollowSearchPresenter(FollowListView childView, ViewObjectFactory viewObjectFactory) {
        super(childView, viewObjectFactory);
    }

    @Override
    public void loadFirstPage() {
        Request request = Request.get();
        // This is the same fixed first page as the feed presenter: page 1, 6 items.
        request.put("pageSize", 6);
        request.put("pageNum", 1);
        NetApi.getApi().queryHotAuthors(request).enqueue(new HttpCallback<List<FollowAbleModel>>() {
            @Override
            public void onSuccess(List<FollowAbleModel> data) {
                view.showFirstPage(convertToVoList(data));
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    @Override
    public void search(final String word, final int pageNo) {
        Request request = Request.get();
        // The key here is "keyword", while FollowFeedPresenter sends the same text as "query".
        request.put("keyword", word);
        request.put("pageNum", pageNo);
        NetApi.getApi().queryAuthors(request).enqueue(new HttpCallback<List<FollowAbleModel>>() {
            @Override
            public void onSuccess(List<FollowAbleModel> data) {
                view.showSearchResult(word, convertToVoList(data), pageNo);
            }

            @Override
            public void onFailure(String errorMessage) {
                view.showSearchError(word, errorMessage, pageNo);
            }
        });
    }
}
