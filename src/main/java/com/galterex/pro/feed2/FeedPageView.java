/*
 * List callbacks FavorPresenter makes: failure on a first-page load, replacing or appending items,
 * and removing a single item.
 */
package com.galterex.pro.feed2;

import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface FeedPageView extends PageView<FeedItemCallback>{
    void onLoadFailed();

    void replaceItems(List<BaseViewObject> data);

    void appendItems(List<BaseViewObject> data);

    void removeItem(BaseViewObject viewObject);
}
