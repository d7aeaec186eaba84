/*
 * Callback contract for a follow feed screen. It exposes its list and channel type, and takes
 * cached items together with a FollowHeaderBean. It also reports page loading, loaded, finished
 * and failed states with result codes and total pages. Load-more calls are tied to a single
 * BaseViewObject, which is passed to each loading, loaded, failed and finished call.
 */
package com.galterex.pro.feed;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.home.feed.model.bean.base.FollowHeaderBean;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface FollowView extends BaseFeedPresenter.FeedView<FollowContract>, FollowPresenter2.FollowListener {
    RecyclerView getRecyclerView();

    String getChannelType();

    void onCacheLoadSuccess(List<BaseViewObject> mItems, FollowHeaderBean headerBean);

    void onFollowLoading(int pageIndex);

    void onFollowContentFailed(String oneTrackPath);

    void onFollowLoaded(int pageIndex, List<BaseViewObject> mItems, int result, int totalPage, String toast, String error);

    void onFollowLoadFinish(int pageIndex);

    void onFollowMoreLoadFailed(BaseViewObject data, String error);

    void onFollowMoreLoadFinish(BaseViewObject data);

    void onFollowMoreLoaded(BaseViewObject data, List<BaseViewObject> results);

    void onFollowLoadFailed(int result, String error, String toast);

    void onFollowMoreLoading(BaseViewObject data);
}
