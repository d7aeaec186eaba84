/*
 * Callback contract for a paged search list screen. It receives loading, success with the raw
 * response and a has-more flag, and failure, and it supplies the URL path, caller tag and hot
 * index.
 */
package com.galterex.pro.feed;

import com.miui.home.feed.model.bean.hottab.HotTabResponse;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface SearchListView extends BaseFeedPresenter.FeedView<SearchListPresenter> {
    void onSearchLoading(int pageIndex);

    void onGetSearchListSuccess(int pageIndex, HotTabResponse rsp, List<BaseViewObject> resultItems, String toastTips, boolean hasMoreData);

    void onGetSearchListFailed(int pageIndex, String errorMsg, String toastTips);

    String getUrlPath();

    String getCallFrom();

    int getHotIndex();
}
