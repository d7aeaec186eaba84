/*
 * Feed channel fragment with a custom data provider and tracking path; it removes an item by its
 * data id and loads more once the list runs short.
 */
package com.miui.home.feed.ui.fragment.main;

import com.miui.home.feed.ui.fragment.ChannelFragment;
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject;
import com.miui.home.feed.ui.listcomponets.bili.BiliChannelDataProvider;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.galterex.pro.feed6.FeedListPresenter;
import com.xiaomi.feed.core.vo.BaseViewObject;

public class BiliFragment extends ChannelFragment {

    @Override
    protected FeedListPresenter.DataProvider createDataProvider() {
        return new BiliChannelDataProvider(mFeedCacheManager, getChanelType(), getContext());
    }

    @Override
    public void removeItemData(String dateId) {
        // Only the first item with a matching data id is removed.
        for (BaseViewObject viewObject : mCommonRecyclerViewAdapter.getList()) {
            if (viewObject instanceof FeedItemBaseViewObject && ((FeedItemBaseViewObject) viewObject).getDataId().equals(dateId)) {
                ((ViewObject) viewObject).remove();
                break;
            }
        }
        // Example: 8 items, one removed, leaves 7, so the next page is requested to keep the list
        // filled.
        if (mCommonRecyclerViewAdapter.getItemCount() < 8) {
            mFeedMoreRecyclerHelper.callLoadMore();
        }
    }

    @Override
    public String getOneTrackPath() {
        return "main_bilibili";
    }
}
