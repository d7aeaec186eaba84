/*
 * Tab display callbacks: replace the list with a page, append more items, or show an error
 * message.
 */
package com.galterex.pro.favorite;

import com.galterex.pro.feed.BaseFeedPresenter;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface FavoriteTabView extends BaseFeedPresenter.FeedView<FavoriteTabPresenter> {

    void showPage(String currentPage, List<BaseViewObject> newsArray);

    void showError(String msgId);

    void appendList(List<BaseViewObject> newsArray);
}
