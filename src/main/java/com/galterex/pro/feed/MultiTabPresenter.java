/*
 * Builds the tab bar for two tab groups: type 0 uses the home tab endpoints and type 1 the video
 * tab endpoints. getTabsByIndex and getTabsById read the cached channel lists and hand them to
 * notifyTabsLoadFinished, which drops some channel types, picks the selected index, maps each
 * channel to a fragment class and argument Bundle, and posts the result to the view's onGetTabs on
 * the main thread. syncTabs2 first uploads the local channel order when the cache is not marked
 * synced, then loadMyTabFromRemote2 fetches the server lists, merges them with static tabs, saves
 * them and notifies with source 1 instead of 0. selectedChannelType carries a requested selection
 * into the next remote load, and syncing stops overlapping home tab fetches.
 */
package com.galterex.pro.feed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.miui.home.feed.model.SyncTabResponse;
import com.miui.home.feed.ui.fragment.ChannelFragment;
import com.miui.home.feed.ui.fragment.main.BiliFragment;
import com.miui.home.feed.ui.fragment.main.FollowFragment;
import com.miui.home.feed.ui.fragment.main.MainHotListFragment;
import com.miui.home.feed.ui.fragment.main.MiVideoFragment;
import com.miui.home.feed.ui.fragment.main.SelectedFragment;
import com.miui.home.feed.ui.fragment.main.WeiboHotFragment;
import com.miui.home.feed.ui.fragment.video.ShortVideoFragment;
import com.miui.home.feed.ui.fragment.video.VideoChannelFragment;
import com.miui.newhome.business.model.TabModel;
import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.config.Constants;
import com.miui.newhome.network.EasyHttpCall;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ChannelHelper;
import com.miui.newhome.util.LocationHelper;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.galterex.pro.feed4.FeedChannelFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiTabPresenter implements TabsPresenter {
    protected final TabsView view;

    /**
     * Set by getTabsById, and to "recommend" for type 0 by a remote load when empty; used as that
     * load's selection and then cleared.
     */
    private String selectedChannelType = null;

    /**
     * Registers itself on the view at construction, so the view holds its presenter before any tab
     * load.
     */
    public MultiTabPresenter(TabsView view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Returns the cached channels for the type; when AppUtil.isMiVideSupported is false, the first
     * channel of type "mivideo" is removed, and the loop breaks at once so iteration never
     * continues over the changed list.
     */
    private List<Channel> getVisibleLocalChannels(int multiTabType) {
        List<Channel> localChannels = ChannelHelper.getLocalCacheChannels(multiTabType);
        if (!AppUtil.isMiVideSupported(view.getContext())) {
            for (Channel channel : localChannels) {
                if (channel.channelType.equals("mivideo")) {
                    localChannels.remove(channel);
                    break;
                }
            }
        }
        return localChannels;
    }

    /**
     * Guards type 0 only: set when the home request starts and cleared on a null response, at the
     * end of success, or on failure; type 1 requests are never blocked.
     */
    private boolean syncing = false;
    /**
     * Fetches the tab lists from the server, merges them with the local static tabs, saves both
     * lists, and notifies the view with source 1.
     */
    private void loadMyTabFromRemote2(final int multiTabType) {
        LogUtil.v("MainLoad", "MultiTabPresenter", "loadMyTabFromRemote() called with: type = [" + multiTabType + "]");

        EasyHttpCall<SyncTabResponse> httpCall = null;
        // Types other than 0 and 1 leave httpCall null, so the method returns without a request.
        switch (multiTabType) {
            case 0:
                if (syncing) return;

                // The home request carries the version codes from getMiVideoVersionCode and
                // getJalviToVersionCode.
                Request request = Request.get().put("mivideoVersionCode", AppUtil.getMiVideoVersionCode(view.getContext()))
                        .put("browserVersionCode", AppUtil.getJalviToVersionCode(view.getContext()));

                httpCall = NetApi.getApi().getHomeTab(request);
                syncing = true;
                break;
            case 1:
                httpCall = NetApi.getApi().getVideoTab(Request.get());
                break;
        }

        if (httpCall == null) {
            return;
        }

        httpCall.callAsync(new HttpCallback<SyncTabResponse>() {
            @Override
            public void onSuccess(SyncTabResponse response) {
                if (response == null) {
                    if (multiTabType == 0) syncing = false;
                    return;
                }

                // Called with myChannels before the null check below, so it also receives a null
                // list.
                ChannelHelper.setDefaultChannelForNews(response.myChannels);
                // Static tabs start the list, so they keep their front positions ahead of server
                // channels.
                List<Channel> mineChannels = ChannelHelper.getStaticTabs(multiTabType);
                List<Channel> allChannels = null;
                if (response.allChannels != null) {
                    allChannels = response.allChannels;
                    // copyIgnoreNewOnlineFlag reads the previous all-channels cache, so it must
                    // run before saveAllChannelsToLoacl overwrites it.
                    copyIgnoreNewOnlineFlag(multiTabType, allChannels);
                    applyChannelStrategy(response, response.allChannels);
                    ChannelHelper.saveAllChannelsToLoacl(response.allChannels, multiTabType);
                    allChannels = response.allChannels;
                }
                if (response.myChannels != null) {
                    // Server entries equal to a static tab under Channel.equals are dropped first
                    // so none is added twice; e.g. static [recommend] plus server [recommend,
                    // tech] gives [recommend, tech].
                    response.myChannels.removeAll(mineChannels);
                    mineChannels.addAll(response.myChannels);
                    applyChannelStrategy(response, mineChannels);
                    ChannelHelper.saveMyChannelsToLocal(mineChannels, multiTabType);
                    // Here the copy runs after saving; it reads the all-channels cache, which
                    // already holds the new server list when allChannels was present.
                    copyIgnoreNewOnlineFlag(multiTabType, mineChannels);
                    // Without a pending selection, home loads select "recommend"; video loads pass
                    // null, which yields index -1.
                    if (TextUtils.isEmpty(selectedChannelType) &&
                            multiTabType == 0) {
                        selectedChannelType = "recommend";
                    }

                    if (Constants.IS_XINRE) {
                        // Removal relies on Channel.equals matching these instances, built only
                        // from a type, against the list entries.
                        mineChannels.remove(new Channel("follownew", null, null, null, false, null));
                        mineChannels.remove(new Channel("follow", null, null, null, false, null));
                    }
                    notifyTabsLoadFinished(multiTabType, allChannels, mineChannels, selectedChannelType, 1);
                    // Cleared after use so a later sync does not reuse an old selection.
                    selectedChannelType = null;
                }

                // The sync time is stored per type, with multiTabType appended to the key,
                // whenever the response is non-null.
                if (ApplicationUtil.getApplication() != null) {
                    ApplicationUtil.getApplication().getSharedPreferences("com.miui.newhome_tab_config", Context.MODE_PRIVATE).edit().putLong("key_new_last_cync_tab_time_" + multiTabType, System.currentTimeMillis()).apply();
                }
                if (multiTabType == 0) syncing = false;
            }

            @Override
            public void onFailure(String message) {
                if (multiTabType == 0) syncing = false;
            }
        });
    }

    /**
     * Runs on the caller's thread. Integer.MAX_VALUE requests the "default_channel" type, an
     * in-range index picks that channel's type, and anything else gives null and index -1. The
     * type is taken before notifyTabsLoadFinished removes or reorders channels, so the type, not
     * the position, decides the final index.
     */
    public void getTabsByIndex(int multiTabType, int defaultSelectTabIndex){
        LogUtil.v("MainLoad", "MultiTabPresenter", "getTabs() called with: multiTabType = [" + multiTabType + "], selectIndex = [" + defaultSelectTabIndex + "]");
        List<Channel> mineChannels = getVisibleLocalChannels(multiTabType);
        List<Channel> allChannels = ChannelHelper.getLocalCacheAllChannels(multiTabType);

        String selectChannelType = null;
        if (defaultSelectTabIndex == Integer.MAX_VALUE) {
            selectChannelType = "default_channel";
        } else if (defaultSelectTabIndex >= 0 && defaultSelectTabIndex < mineChannels.size()) {
            selectChannelType = mineChannels.get(defaultSelectTabIndex).channelType;
        }
        notifyTabsLoadFinished(multiTabType, allChannels, mineChannels, selectChannelType, 0);
    }

    /**
     * Reads the cache on a background thread and stores the id in selectedChannelType, so the next
     * remote load applies the same selection; the id is compared with channelType, not a separate
     * id field.
     */
    public void getTabsById(int multiTabType, String selectChannelId) {
        LogUtil.v("MainLoad", "MultiTabPresenter", "getTabs() called with: multiTabType = [" + multiTabType + "], selectChannelId = [" + selectChannelId + "]");
        ThreadDispatcher.getInstance().runInBackground(()-> {
            List<Channel> mineChannels = getVisibleLocalChannels(multiTabType);
            List<Channel> allChannels = ChannelHelper.getLocalCacheAllChannels(multiTabType);
            selectedChannelType = selectChannelId;
            notifyTabsLoadFinished(multiTabType, allChannels, mineChannels, selectChannelId, 0);
        });
    }

    /**
     * True if any channel reports isNewChannel(); a null or empty list gives false.
     */
    boolean hasNewChannel(List<Channel> allChannels) {
        boolean hasNewChannel = false;
        if (allChannels != null) {
            for (Channel channel : allChannels) {
                if (channel.isNewChannel()) {
                    hasNewChannel = true;
                    break;
                }
            }
        }
        return hasNewChannel;
    }

    // 从两个列表中各移除第一个指定类型的频道
    private void removeChannelByType(List<Channel> allChannels, List<Channel> mineChannels, String removeType) {
        // allChannels may be null, but mineChannels must not be; each loop breaks after removing
        // so the foreach never continues over a changed list.
        if (allChannels != null) {
            for (Channel channel : allChannels) {
                if (TextUtils.equals(channel.channelType, removeType)) {
                    allChannels.remove(channel);
                    break;
                }
            }
        }
        for (Channel channel : mineChannels) {
            if (TextUtils.equals(channel.channelType, removeType)) {
                mineChannels.remove(channel);
                break;
            }
        }
    }

    /**
     * Runs on whichever thread calls it; only the view callback is moved to the main thread.
     * source is passed through unchanged: 0 for local reads, 1 for remote loads.
     */
    private void notifyTabsLoadFinished(int multiTabType, List<Channel> allChannels,
                                        List<Channel> mChannels, String selectChannelId, int source) {

        LogUtil.v("TabFragment", "MultiTabPresenter", "notifyTabsLoadFinished: allChannels = " + allChannels + ", mineChannels = " + mChannels);

        // "main_hotlist" is always removed from both lists before the tabs are built.
        removeChannelByType(allChannels, mChannels, "main_hotlist");

        // "newmivideo" is removed from both lists when the package checked here is not installed.
        boolean isMivideoInstalled = AppUtil.isAppInstalled(view.getContext(), "com.miui.video");
        if (!isMivideoInstalled) {
            removeChannelByType(allChannels, mChannels, "newmivideo");
        }


        List<TabModel> tabModels = new ArrayList<>();
        List<Class> fragmentClasses = new ArrayList<>();
        List<Bundle> fragmentParams = new ArrayList<>();
        int finalSelectIndex = -1;
        Log.e("notifyTabsLoadFinished",""+selectChannelId);

        // The default channel is repositioned before the index loop, so the selected index refers
        // to the reordered list.
        Channel defaultChannel = ChannelHelper.getDefaultChannel(multiTabType);
        if (defaultChannel != null) {
            ChannelHelper.setDefaultChannelPosition(mChannels, defaultChannel);
        }

        // An exact type match always wins; the first default channel fills in only while nothing
        // is selected; a null selectChannelId forces -1. E.g. [recommend(default), tech, local]
        // with "tech" gives 0 then 1; with "sports" it gives 0; with null it gives -1.
        for (Channel channel : mChannels) {
            if (TextUtils.equals(selectChannelId, channel.channelType)) {
                finalSelectIndex = mChannels.indexOf(channel);
            } else if (channel.defaultChannel && finalSelectIndex == -1) {
                finalSelectIndex = mChannels.indexOf(channel);
            }
            if (selectChannelId == null) {
                finalSelectIndex = -1;
            }

            Class fragmentClass = null;
            Bundle fragmentParam = new Bundle();
            // channelType must be non-null, since a switch on a null String throws; unlisted types
            // use ChannelFragment for type 0 and VideoChannelFragment for any other type.
            switch (channel.channelType) {
                case "recommend":
                    fragmentClass = SelectedFragment.class;
                    break;
                case "follownew":
                    fragmentClass = FollowFragment.class;
                    break;
                case "hotsoon_video":
                    fragmentClass = ChannelFragment.class;
                    break;
                case "video":
                case "all_video":
                case "short_video":
                    fragmentClass = ShortVideoFragment.class;
                    break;
                case "mivideo":
                case "newmivideo":
                    fragmentClass = MiVideoFragment.class;
                    break;
                case "novel":
                    fragmentClass = FeedChannelFragment.class;
                    break;
               case "hot_top":
                    fragmentClass = WeiboHotFragment.class;
                    break;
                case "bilibili":
                    fragmentClass = BiliFragment.class;
                    break;
                case "main_hotlist":
                    fragmentClass = MainHotListFragment.class;
                    break;
                default:
                    if (multiTabType == 0) {
                        fragmentClass = ChannelFragment.class;
                    } else {
                        fragmentClass = VideoChannelFragment.class;
                    }
                    break;
            }

            // Every fragment gets the same three arguments, whatever its class.
            fragmentParam.putString("channelType", channel.channelType);
            fragmentParam.putString("channelName", channel.channelName);
            fragmentParam.putBoolean("isStaticChannel", channel.staticTab);

            String currentCity;
            // The "local" tab label is the selected city name cut to 4 characters ("ABCDEF"
            // becomes "ABCD"), else the last located city name uncut, else the channel name, with
            // initLocalChannelName called when a last city code exists.
            if ("local".equals(channel.channelType)) {
                if (!TextUtils.isEmpty(LocationHelper.getInstance().getCurrentSelectLocationCityName())) {
                    currentCity = LocationHelper.getInstance().getCurrentSelectLocationCityName();
                    final int maxLen = 4;
                    if (currentCity.length() > maxLen) {
                        currentCity = currentCity.substring(0, maxLen);
                    }
                } else if (!TextUtils.isEmpty(LocationHelper.getInstance().getLastLocationCityName())) {
                    currentCity = LocationHelper.getInstance().getLastLocationCityName();
                } else {
                    currentCity = channel.channelName;
                    if (!TextUtils.isEmpty(LocationHelper.getInstance().getLastLocationCityCode())) {
                        ChannelHelper.initLocalChannelName(LocationHelper.getInstance().getLastLocationCityCode());
                    }
                }
            } else {
                currentCity = channel.channelName;
            }
            // The three lists gain one entry per channel in the same order, so equal indexes
            // describe the same tab.
            tabModels.add(new TabModel(channel.channelType, currentCity, channel.sourceIcon, channel.isNewChannel(), channel.showType));
            fragmentClasses.add(fragmentClass);
            fragmentParams.add(fragmentParam);
        }

        // Effectively final copy, since the lambda cannot capture the changing loop variable.
        final int selectIndex = finalSelectIndex;
        // onGetTabs runs on the main thread; hasNewChannel is evaluated there, against allChannels
        // after the removals above.
        ThreadDispatcher.getInstance().postToMainThread(()->{
            view.onGetTabs(fragmentClasses, tabModels, fragmentParams, selectIndex, source, hasNewChannel(allChannels));
        });
    }

    /**
     * When the cache is not marked synced and holds channels, uploads their types and default
     * type, and only on success marks the cache synced and loads from the server; on failure, with
     * an empty cache, or for an unknown type, no remote load happens.
     */
    public void syncTabs2(int multiTabType) {
        LogUtil.v("MainLoad", "MultiTabPresenter", "syncTabs() called with: type = [" + multiTabType + "]");
        final int type = multiTabType;
        if (!ChannelHelper.isMyTabsLocalCacheSynced(type)) {
            List<Channel> myLocalCacheChannels = ChannelHelper.getLocalCacheChannels(multiTabType);
            if (myLocalCacheChannels.size() > 0) {
                EasyHttpCall<Object> httpCall = null;

                List<String> myChannelTypes = new ArrayList<>();
                String curDefaultChannel = null;
                for (Channel channel : myLocalCacheChannels) {
                    myChannelTypes.add(channel.channelType);
                    // If several channels are flagged default, the last one wins; none leaves the
                    // default null.
                    if (channel.defaultChannel) {
                        curDefaultChannel = channel.channelType;
                    }
                }
                Request request = Request.get().put("myChannels", myChannelTypes).put("defaultChannel", curDefaultChannel);
                switch (multiTabType) {
                    case 0:
                        httpCall = NetApi.getApi().editHomeTab(request);
                        break;
                    case 1:
                        httpCall = NetApi.getApi().editVideoTab(request);
                        break;
                }

                if (httpCall == null) {
                    return;
                }
                httpCall.callAsync(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        PreferenceUtil.getLocalInstance().setBoolean("tabs_local_cache_synced_" + type, true);
                        loadMyTabFromRemote2(type);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
            }
        } else {
            loadMyTabFromRemote2(type);
        }
    }

    /**
     * Copies the response's strategy id and hit flag onto every channel in the list.
     */
    private void applyChannelStrategy(SyncTabResponse response, List<Channel> channels) {
        for (Channel channel : channels) {
            channel.channelStrategyId = response.channelStrategyId;
            channel.hitChannelStrategy = response.hitChannelStrategy;
        }
    }

    /**
     * 对新频道，从本地缓存的全部频道中复制 ignoreNewOnlineFlag 状态
     */
    public void copyIgnoreNewOnlineFlag(int multiTabType, List<Channel> allChannelsFromLocal) {
        // Looks up each new channel by channelType in the cached map; channels that are not new,
        // or are absent from the cache, keep their own flag.
        Map<String, Channel> allChannelsMap = ChannelHelper.getLocalCacheAllChannelsAsMap(multiTabType);
        for (Channel channel : allChannelsFromLocal) {
            if (channel.isNewChannel()) {
                Channel data = allChannelsMap.get(channel.channelType);
                if (data != null) {
                    channel.ignoreNewOnlineFlag = data.ignoreNewOnlineFlag;
                }
            }
        }
    }

}
