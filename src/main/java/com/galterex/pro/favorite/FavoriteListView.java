/*
 * Display callbacks FavoriteListPresenter invokes for its results: cached and paged lists, errors,
 * and loading states.
 */
package com.galterex.pro.favorite;

import com.galterex.pro.feed2.PageView;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface FavoriteListView extends PageView<FavoritePresenter> {

    void showError(String msg);

    void showFavorites(List<BaseViewObject> list);

    void showCachedList(List<BaseViewObject> list);

    void showLoadError(String errorMessage);

    void showRefreshing();

    void hideLoading();

    void showLoading();
}
