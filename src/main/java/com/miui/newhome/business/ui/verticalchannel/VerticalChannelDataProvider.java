/*
 * Feeds a channel list from the sub-channel items endpoint instead of the parent's request, using
 * the request object the parent provider builds.
 */
package com.miui.newhome.business.ui.verticalchannel;

import android.content.Context;

import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.model.ChannelDataProvider;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.network.EasyHttpCall;
import com.miui.newhome.network.NetApi;

import java.util.List;

/**
 * @Description 定制化特殊垂直二级频道数据请求
 */
public class VerticalChannelDataProvider extends ChannelDataProvider {

    public VerticalChannelDataProvider(FeedCacheManager feedCacheManager, String channel, Context context) {
        super(feedCacheManager, channel, context);
    }

    @Override
    protected EasyHttpCall<List<HomeBaseModel>> requestData(int size) {
        return NetApi.getApi().getSubChannelItems(getRequest());
    }
}
