/*
 * Feed view that also receives the merged list and the failure message from
 * MainHotPresenter.loadHotFeed.
 */
package com.galterex.pro.feed;

import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface MainHotView extends FeedListView {
    void onGetMainHotSuccess(int type, String rsp, List<BaseViewObject> mergedList, boolean hasMore);

    void onGetMainHotFail(int type, String error, String rsp);
}
