/*
 * Keeps each tab's channel lists in local preferences, under keys made of a prefix plus the tab
 * type. The full catalogue is stored as a JSON list of Channel objects. The user's chosen channels
 * are stored as a JSON list of channel types, and an older form stored as a Channel list is still
 * read. A cached static tab and the saved default channel are also kept. Readers rebuild the
 * user's list by looking each saved type up in the catalogue, and writers serialize it back.
 * saveSelectChannelToRemote reports the choice to the server, and two broadcast helpers signal
 * title changes or a channel to open.
 */
package com.miui.newhome.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.entertain.feed.utils.GsonProvider;
import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.business.model.bean.city.CityBean;
import com.miui.newhome.config.Constants;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.EasyHttpCall;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.qxr.feed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ChannelHelper {

    /**
     * Each key below is followed by the tab type, so every tab keeps its own entries; for example,
     * tab 1's chosen list lives under tabs_local_cache_1.
     */
    public static final String KEY_TAB_STATIC_TAB = "tab_static_cache_";
    public static final String KEY_CHANNEL_ALL_LOCAL_CACHE = "all_channel_local_cache_";
    public static final String KEY_TABS_LOCAL_CACHE = "tabs_local_cache_";
    public static final String KEY_TABS_LOCAL_CACHE_SYNCED = "tabs_local_cache_synced_";
    public static final String KEY_TABS_LOCAL_DEFAULT = "tabs_default_";

    /**
     * Reads the user's list, appends the catalogue entry whose type matches, then saves and
     * returns the list. A type absent from the catalogue is saved unchanged. An empty type returns
     * the cached list without writing anything. Saving also stores the list's first entry as the
     * static tab cache.
     */
    public static List<Channel> add2MyChannel(String channelType, int tabType) {
        List<Channel> myChannelList = getLocalCacheChannels(tabType);
        if (TextUtils.isEmpty(channelType)) {
            return myChannelList;
        }
        Map<String, Channel> allChannelsAsMap = getLocalCacheAllChannelsAsMap(tabType);
        if (allChannelsAsMap.containsKey(channelType)) {
            myChannelList.add(allChannelsAsMap.get(channelType));
        }
        saveMyChannelsToLocal(myChannelList, tabType);
        return myChannelList;
    }

    /**
     * Returns -1 for an empty type, a negative tab, an empty list or no match; otherwise it
     * returns the position of the first channel with that type.
     */
    public static int getChannelIndexByType(String channelType, int tabType) {
        if (TextUtils.isEmpty(channelType) || tabType < 0) {
            return -1;
        }
        List<Channel> myChannelList = getLocalCacheChannels(tabType);
        if (myChannelList == null || myChannelList.isEmpty()) {
            return -1;
        }
        for (Channel channel : myChannelList) {
            if (TextUtils.equals(channel.channelType, channelType)) {
                return myChannelList.indexOf(channel);
            }
        }
        return -1;
    }

    /**
     * Tries the saved default first and returns the matching instance from the user's list, not
     * the deserialized copy. A parse failure, or a saved default no longer in the list, falls
     * through to computing one. Only tabs 0 and 1 are computed; other tabs return null.
     */
    public static Channel getDefaultChannel(int tabType) {
        //cache
        String channelStr = PreferenceUtil.getLocalInstance().getString(KEY_TABS_LOCAL_DEFAULT + tabType);
        Resources res = ApplicationUtil.getApplication().getResources();
        List<Channel> bizChannels = getLocalCacheChannels(tabType);//业务频道
        if (!TextUtils.isEmpty(channelStr)) {
            try {
                Channel defaultChannel = GsonUtils.fromJson(channelStr, Channel.class);
                if (defaultChannel != null) {
                    //取出业务缓存中的该频道
                    for (Channel ch : bizChannels) {
                        if (TextUtils.equals(ch.channelType, defaultChannel.channelType)) {
                            return ch;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        //hardcoded
        if (tabType == 0 || tabType == 1) {
            //静态频道固定在头部
            List<Channel> myChannelList = new ArrayList<>();
            // Static tabs go first, then the remaining user channels; bizChannels is a fresh list,
            // so removing entries here does not touch the cache.
            List<Channel> hardCodedChannel = getStaticTabs(tabType);
            bizChannels.removeAll(hardCodedChannel);//业务频道不应该包含静态频道

            myChannelList.addAll(hardCodedChannel);
            myChannelList.addAll(bizChannels);//加上我的频道
            // The catalogue minus everything already shown leaves the channels not yet chosen,
            // which findDefaultChannel searches second.
            List<Channel> allChannels = getLocalCacheAllChannels(tabType);
            allChannels.removeAll(myChannelList);//剔除所有我的频道

            Channel firstBizChannel = findDefaultChannel(myChannelList, allChannels);
            // A default picked from the catalogue is not in the user's list, so later calls miss
            // in the cache loop above and compute it again.
            saveSettingDefaultChannel(firstBizChannel, tabType);
            return firstBizChannel;
        }
        return null;
    }

    /**
     * Picks, in order: the first flagged channel in currentChannels; then the first flagged one in
     * allChannels; then the first editable one in currentChannels; then index 0. The pick is
     * removed from whichever list held it, so the caller's lists change. For example, with [A not
     * editable, B editable] and no flags anywhere, B is removed, flagged as default and returned.
     */
    private static Channel findDefaultChannel(List<Channel> currentChannels, List<Channel> allChannels) {
        for (Channel channel : currentChannels) {
            if (channel.defaultChannel) {
                // Removing inside the for-each is followed at once by a return, so the iterator is
                // never advanced after the change.
                currentChannels.remove(channel);
                return channel;
            }
        }
        for (Channel channel : allChannels) {
            if (channel.defaultChannel) {
                allChannels.remove(channel);
                return channel;
            }
        }
        int defaultIndex = 0;
        for (Channel channel : currentChannels) {
            if (channel.editAble) {
                defaultIndex = currentChannels.indexOf(channel);
                break;
            }
        }
        // defaultIndex is either 0 or a valid position, so this fails only when currentChannels is
        // empty; null is then returned and nothing is saved.
        if (currentChannels.size() > defaultIndex) {
            Channel defaultChannel = currentChannels.remove(defaultIndex);
            defaultChannel.defaultChannel = true;
            return defaultChannel;
        } else {
            return null;
        }
    }

    /**
     * 获取本地缓存的全部频道
     *
     * @return 全部 Channel 对象构成的 list.
     */
    public static List<Channel> getLocalCacheAllChannels(int tabType) {
        String json = PreferenceUtil.getLocalInstance().getString(KEY_CHANNEL_ALL_LOCAL_CACHE + tabType);
        List<Channel> allChannels = new ArrayList<>();
        if (json != null) {
            try {
                List<Channel> list = GsonProvider.getGson().fromJson(json, new TypeToken<List<Channel>>() {
                }.getType());
                allChannels.addAll(list);
            } catch (Exception ignored) {
            }
            // Entries equal to a Channel built with type "follow" are dropped, and "follownew" too
            // when IS_XINRE is set; this relies on Channel equality.
            allChannels.remove(new Channel("follow", null, null, null, false, null));
            if (Constants.IS_XINRE) {
                allChannels.remove(new Channel("follownew", null, null, null, false, null));
            }
        }
        return allChannels;
    }

    /**
     * Keys the catalogue by channelType; if two entries share a type, the later one wins.
     */
    public static Map<String, Channel> getLocalCacheAllChannelsAsMap(int tabType) {
        Map<String, Channel> channels = new HashMap<>();
        List<Channel> list = getLocalCacheAllChannels(tabType);
        for (Channel ch : list) {
            channels.put(ch.channelType, ch);
        }
        return channels;
    }

    /**
     * 获取本地缓存的用户当前显示频道(系统频道，加上用户自定义的频道)
     *
     * @return 全部 Channel 对象构成的 list.
     */
    public static List<Channel> getLocalCacheChannels(int tabType) {
        List<Channel> userDefinedChannels = new ArrayList<>();

        //获取有哪些频道被用户添加进来
        String json = PreferenceUtil.getLocalInstance().getString(KEY_TABS_LOCAL_CACHE + tabType);
        List<String> addedChannelIds = null;
        Map<String, Channel> allChannels = getLocalCacheAllChannelsAsMap(tabType);
        if (json != null) {
            try {
                // Gson throws when the stored JSON holds objects rather than strings, which leaves
                // addedChannelIds null and triggers the Channel-list fallback below.
                addedChannelIds = GsonProvider.getGson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception ignored) {
            }
            if (addedChannelIds == null) {//按 Channel 列表解析
                try {
                    List<Channel> list = GsonProvider.getGson().fromJson(json, new TypeToken<List<Channel>>() {
                    }.getType());
                    if (list != null) {
                        addedChannelIds = new ArrayList<>();
                        try {
                            for (Channel ch : list) {
                                addedChannelIds.add(ch.channelType);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }

        //从全频道中取出添加进来的频道
        if (addedChannelIds != null) {
            for (String id : addedChannelIds) {
                Channel ch = allChannels.get(id);
                if (ch != null) {
                    userDefinedChannels.add(ch);
                }
            }

        }

        // Only tab 0 forces its static tabs to the front; for tab 1 the static tab is added by
        // getDefaultChannel instead. With IS_XINRE set, tab 0 has no static tabs, so nothing is
        // added.
        if (tabType == 0) {
            List<Channel> staticTabs = getStaticTabs(tabType);
            userDefinedChannels.removeAll(staticTabs);//防止业务频道中放入
            userDefinedChannels.addAll(0, staticTabs);
        }

        userDefinedChannels.remove(new Channel("follow", null, null, null, false, null));//移除缓存中的关注频道
        if (Constants.IS_XINRE) {
            userDefinedChannels.remove(new Channel("follownew", null, null, null, false, null));//移除缓存中的关注频道
        }
        return userDefinedChannels;
    }

    /**
     * Flags as default only the channel whose type matches getDefaultChannel, clears the flag on
     * the rest, and drops non-editable channels. When the list is empty or no default is found,
     * the list is returned with flags and non-editable entries untouched. Calling
     * getDefaultChannel may also persist a newly computed default.
     */
    public static List<Channel> getSetttingListChannel(int tabType) {
        List<Channel> channelList = getLocalCacheChannels(tabType);
        Channel defaultChannel = getDefaultChannel(tabType);
        if (!channelList.isEmpty() && defaultChannel != null) {
            for (ListIterator<Channel> iterator = channelList.listIterator(); iterator.hasNext(); ) {
                Channel channel = iterator.next();
                if (TextUtils.equals(channel.channelType, defaultChannel.channelType)) {
                    channel.defaultChannel = true;
                } else {
                    channel.defaultChannel = false;
                }
                if (!channel.editAble) {
                    iterator.remove();
                }
            }
        }
        return channelList;
    }

    /**
     * Parse errors from a malformed cached value are not caught here and reach the caller.
     */
    private static Channel getStaticTabFromCache(int tabType) {
        String staticTabJson = PreferenceUtil.getLocalInstance().getString(KEY_TAB_STATIC_TAB + tabType);
        if (!TextUtils.isEmpty(staticTabJson)) {
            return GsonProvider.getGson().fromJson(staticTabJson, Channel.class);
        }
        return null;
    }

    /**
     * Tab 0 gets the built-in "follownew" tab unless IS_XINRE is set. Tab 1 gets the cached static
     * tab, falling back to the built-in "short_video" tab. Other tabs get an empty list.
     */
    public static List<Channel> getStaticTabs(int tabType) {
        List<Channel> staticTabs = new ArrayList<>();
        Resources res = ApplicationUtil.getApplication().getResources();
        if (tabType == 0) {
            if (!Constants.IS_XINRE) {
                staticTabs.add(new Channel(
                        "follownew",
                        "file:///android_asset/images/ic_tab_guanzhu.png",
                        res.getString(R.string.tab_follow_str),
                        "精选关注内容",
                        false,
                        "1"));
            }
        } else if (tabType == 1) {
            // The cached value is whatever was first in the last list passed to
            // saveMyChannelsToLocal for this tab.
            Channel tabFromCache = getStaticTabFromCache(tabType);
            if (tabFromCache == null) {
                staticTabs.add(new Channel(
                        "short_video",
                        "file:///android_asset/images/ic_tab_video.png",
                        res.getString(R.string.tab_complex_video),
                        "精选视频内容",
                        true,
                        "1"));
            } else {
                staticTabs.add(tabFromCache);
            }
        }
        return staticTabs;
    }

    /**
     * 初始化定位的名字
     */
    public static void initLocalChannelName(String cityCode) {
        if (!isInMyChannel("local", 0)) {
            return;
        }
        if (!TextUtils.isEmpty(LocationHelper.getInstance().getCurrentSelectLocationCityName())) {
            return;
        }
        List<Channel> immutableChannelList = getLocalCacheChannels(0);
        for (Channel channel : immutableChannelList) {
            if (channel != null && "local".equals(channel.channelType)) {
                if (ApplicationUtil.getApplication().getResources()
                        .getString(R.string.channel_local_default)
                        .equals(channel.channelName)) {
                    CityHelper.getInstance().loadCityList(new CityHelper.ICityLoadListener() {
                        @Override
                        public void onLoadCitySuccess(List<CityBean> cityList) {
                            for (CityBean cityBean : cityList) {
                                if (cityBean != null && TextUtils.equals(cityCode, cityBean.getCityCode())) {
                                    LocationHelper.getInstance().setLastLocationCity(cityBean.getCityCode(), cityBean.getCityName());
                                    notifyChannelTitleChanged(ApplicationUtil.getApplication(), false);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onLoadCityFail(String error) {
                        }
                    });
                    // Only the first "local" channel triggers a city load.
                    break;
                }
            }
        }
    }

    /**
     * Uses the same rules as getChannelIndexByType: an empty type, a negative tab or an empty list
     * gives false.
     */
    public static boolean isInMyChannel(String channelType, int tabType) {
        if (TextUtils.isEmpty(channelType) || tabType < 0) {
            return false;
        }
        List<Channel> channelList = getLocalCacheChannels(tabType);
        if (channelList == null || channelList.isEmpty()) {
            return false;
        }
        for (Channel channel : channelList) {
            if (TextUtils.equals(channel.channelType, channelType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMyTabsLocalCacheSynced(int tabType) {
        // Reads true when the key was never written. The only writer shown sets it to true after a
        // successful remote save.
        return PreferenceUtil.getLocalInstance().getBoolean(KEY_TABS_LOCAL_CACHE_SYNCED + tabType, true);
    }

    /**
     * Reads, flags and rewrites the whole catalogue. Because the read strips the follow entries,
     * the rewritten catalogue no longer holds them.
     */
    public static void markAllChannelIgnoreNewTag(int tabType) {
        List<Channel> allChannels = getLocalCacheAllChannels(tabType);
        for (Channel channel : allChannels) {
            channel.ignoreNewOnlineFlag = true;
        }
        saveAllChannelsToLoacl(allChannels, tabType);
    }

    /**
     * Only the first channel with the matching type is flagged, but the catalogue is rewritten
     * even when nothing matched.
     */
    public static void markChannelIgnoreNewTag(int tabType, String channelType) {
        if (channelType == null) return;
        List<Channel> allChannels = getLocalCacheAllChannels(tabType);
        for (Channel channel : allChannels) {
            if (channelType.equals(channel.channelType)) {
                channel.ignoreNewOnlineFlag = true;
                break;
            }
        }
        saveAllChannelsToLoacl(allChannels, tabType);
    }

    // 发送我的频道变更广播
    public static void notifyChannelTitleChanged(final Context context, final boolean isForceRefresh) {
        try {
            final Intent intent = new Intent("com.miui.newhome_my_channel_changed");
            intent.putExtra("isChanged", true);
            intent.putExtra("isForceRefresh", isForceRefresh);
            // 延迟300ms后在主线程发送
            ThreadDispatcher.getInstance().postDelayToMainThread(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(intent);
                }
            }, 300);
        } catch (Exception e) {

        }
    }

    /**
     * 打开制定频道
     *
     * @param channelType 频道信息
     */
    public static void openChannel(Context context, String channelType) {
        if (TextUtils.isEmpty(channelType)) {
            return;
        }
        final Intent intent = new Intent("com.miui.newhome_my_channel_changed");
        intent.putExtra("isChanged", false);
        intent.putExtra("selectedType", channelType);
        intent.putExtra("isForceRefresh", false);
        context.sendBroadcast(intent);
    }

    /**
     * The stored catalogue is replaced only when serialization succeeds.
     */
    public static void saveAllChannelsToLoacl(List<Channel> allChannels, int tabType) {
        String json = null;
        try {
            json = GsonProvider.getGson().toJson(allChannels);
        } catch (Exception ignored) {
        }
        if (json != null) {
            PreferenceUtil.getLocalInstance().setString(KEY_CHANNEL_ALL_LOCAL_CACHE + tabType, json);
        }
    }

    /**
     * Stores only channel types in list order. Every flagged channel is saved as the default in
     * turn, so the last flagged one wins. For an empty list, get(0) throws and is caught, which
     * leaves json null and the stored list unchanged.
     */
    public static void saveMyChannelsToLocal(List<Channel> myChannelList, int tabType) {
        String json = null;
        try {
            List<String> list = new ArrayList<>();
            for (Channel channel : myChannelList) {
                list.add(channel.channelType);
                if (channel.defaultChannel) {//保存业务频道设置的默认频道
                    saveSettingDefaultChannel(channel, tabType);
                }
            }
            //保存静态频道的数据
            PreferenceUtil.getLocalInstance().setString(KEY_TAB_STATIC_TAB + tabType, GsonProvider.getGson().toJson(myChannelList.get(0)));
            json = GsonProvider.getGson().toJson(list);
        } catch (Exception ignored) {
        }
        if (json != null) {
            PreferenceUtil.getLocalInstance().setString(KEY_TABS_LOCAL_CACHE + tabType, json);
        }
    }

    /**
     * Sends the types in order, together with one default type. When getDefaultChannel finds one,
     * its type is sent only if it appears in the list. Otherwise the last flagged channel in the
     * list is used, and the default may be null. Type 0 goes to editHomeTab and type 1 to
     * editVideoTab. Success marks the tab synced, and failure leaves the flag as it was.
     */
    public static void saveSelectChannelToRemote(List<Channel> myChannelList, final int type) {
        List<String> list = new ArrayList<>();
        Channel defaultChannel = getDefaultChannel(type);
        String currentDefaultChannel = null;
        for (Channel channel : myChannelList) {
            list.add(channel.channelType);
            if (defaultChannel == null) {
                if (channel.defaultChannel) {//保存业务频道设置的默认频道
                    currentDefaultChannel = channel.channelType;
                }
            } else {
                if (defaultChannel.channelType.equals(channel.channelType)) {
                    currentDefaultChannel = defaultChannel.channelType;
                }
            }
        }
        Request request = Request.get().put("myChannels", list).put("defaultChannel", currentDefaultChannel);
        EasyHttpCall<Object> call = null;
        if (type == 0) {
            call = NetApi.getApi().editHomeTab(request);
        } else if (type == 1) {
            call = NetApi.getApi().editVideoTab(request);
        }
        call.callAsync(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                PreferenceUtil.getLocalInstance().setBoolean(KEY_TABS_LOCAL_CACHE_SYNCED + type, true);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * A null channel is ignored. The value is written with GsonUtils, which is also what
     * getDefaultChannel uses to read it back.
     */
    public static void saveSettingDefaultChannel(Channel settingDefaultChannel, int tabType) {
        if (settingDefaultChannel == null) return;
        try {
            String json = GsonUtils.toJson(settingDefaultChannel);
            if (!TextUtils.isEmpty(json)) {
                PreferenceUtil.getLocalInstance().setString(KEY_TABS_LOCAL_DEFAULT + tabType, json);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Flags defaults only when none is set. It then flags every "recommend" and every
     * "short_video" entry, so [recommend, short_video, local] ends with the first two both
     * flagged.
     */
    public static void setDefaultChannelForNews(List<Channel> myChannels) {
        if (myChannels == null || myChannels.isEmpty()) {
            return;
        }
        boolean hasDefault = false;
        for (int i = 0; i < myChannels.size(); i++) {
            if (myChannels.get(i).defaultChannel) {
                hasDefault = true;
            }
        }
        if (!hasDefault) {
            for (int i = 0; i < myChannels.size(); i++) {
                //如没有默认频道，则把“推荐”或视频频道设置为默认频道。
                if (TextUtils.equals(myChannels.get(i).channelType, "recommend")
                        || TextUtils.equals(myChannels.get(i).channelType, "short_video")) {
                    myChannels.get(i).defaultChannel = true;
                }
            }
        }
    }

    /**
     * Marks every channel as selected and swaps the passed default for the list's own instance
     * with the same type. That instance is then moved right after the last non-editable channel,
     * or to the front when there is none. For example, [A fixed, B fixed, C, D] with default D
     * becomes [A, B, D, C]. If no entry matches, the passed channel itself is inserted.
     */
    public static Channel setDefaultChannelPosition(List<Channel> myChannelList, Channel defaultChannel) {
        Channel oriDefaultChannel = defaultChannel;
        Channel lastImmutableChannel = null;
        for (Channel channel : myChannelList) {
            channel.isSelected = true;
            if (oriDefaultChannel != null && TextUtils.equals(oriDefaultChannel.channelType, channel.channelType)) {
                channel.defaultChannel = true;
                defaultChannel = channel;
            }
            if (!channel.editAble) {
                lastImmutableChannel = channel;
            }
        }
        myChannelList.remove(defaultChannel);
        if (lastImmutableChannel != null) {
            myChannelList.add(myChannelList.indexOf(lastImmutableChannel) + 1, defaultChannel);
        } else {
            myChannelList.add(0, defaultChannel);
        }
        return defaultChannel;
    }
}
