/*
 * Holds a channel-tab sync reply: all channels, the user's channels, whether a channel strategy
 * matched, and that strategy's id.
 */
package com.miui.home.feed.model;

import com.miui.newhome.business.model.bean.Channel;

import java.util.List;

public class SyncTabResponse {
    public List<Channel> allChannels;
    public List<Channel> myChannels;
    public boolean hitChannelStrategy;
    public String channelStrategyId;

}
