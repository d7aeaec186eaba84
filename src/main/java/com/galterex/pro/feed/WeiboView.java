/*
 * Callback contract for a channel screen. It receives loading start, a failure message or a
 * success with a channel model and its items keyed by page and request id, and cached items, and
 * it supplies its channel type.
 */
package com.galterex.pro.feed;

import com.miui.home.feed.model.bean.WeiBoChannelModel;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface WeiboView extends BaseFeedPresenter.FeedView<WeiboPresenter> {
    void onStartLoading(int pageIndex);

    void onGetWeiboHotFail(int pageIndex, String requestId, String message);

    void onGetWeiboHotSuccess(int pageIndex, String requestId, WeiBoChannelModel model, List<BaseViewObject> list);

    void onCacheLoaded(List<BaseViewObject> games);

    String getChannelType();
}
