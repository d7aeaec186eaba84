/*
 * HTTP callback that reports a content-request event for its channel with the number of non-ad
 * items received; a failure reports a count of zero.
 */
package com.miui.home.feed;

import android.text.TextUtils;

import com.miui.home.feed.model.bean.ad.AdFeedModel;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.ListUtil;

import java.util.List;

public class FeedContentCallback extends HttpCallback<List<HomeBaseModel>> {

    private String feedChannel;

    public FeedContentCallback(String feedChannel) {
        this.feedChannel = feedChannel;
    }

    /**
     * Skips AdFeedModel items and returns 0 for a null or empty list; for example, [content, ad,
     * content] gives 2.
     */
    public int getContentCount(List<HomeBaseModel> data) {
        int contentCount = 0;
        if (!ListUtil.isEmpty(data)) {
            for (HomeBaseModel models : data) {
                if (models instanceof AdFeedModel) {
                    continue;
                }
                contentCount++;
            }
        }
        return contentCount;
    }

    @Override
    public void onFailure(String error) {
        // Passing null makes the reported count 0.
        oneTrackContentRequest(null);
    }

    @Override
    public void onSuccess(List<HomeBaseModel> data) {
        oneTrackContentRequest(data);
    }

    public void oneTrackContentRequest(List<HomeBaseModel> data) {
        // Nothing is reported when the channel is null or empty.
        if (!TextUtils.isEmpty(feedChannel)) {
            OneTrackEvents.reportContentRequest(feedChannel, getContentCount(data));
        }
    }
}
