/*
 * Callback contract that MiVideoPresenter drives: a start, success and finish sequence or a single
 * update for history; success, finish or failure for the network list; delivery of cached items;
 * and the channel type used as the cache key.
 */
package com.galterex.pro.feed;

import com.galterex.pro.history.VideoHistoryItem;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.List;

public interface MiVideoView extends BaseFeedPresenter.FeedView<MiVideoPresenterApi> {
    void onHistoryStart(int pageIndex);

    void onHistorySuccess(int pageIndex, List<VideoHistoryItem> list);

    void onHistoryFinish(String toastTips);

    void onHistoryUpdate(List<VideoHistoryItem> history);

    void onVideoSuccess(int pageIndex, List<BaseViewObject> result, String toastTips);

    void onVideoFinish();

    void onVideoFailed(String oneTrackPath, String toastTips);

    void onCacheLoaded(List<BaseViewObject> games);

    String getChannelType();
}
