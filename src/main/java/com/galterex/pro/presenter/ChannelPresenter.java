/*
 * Channel lists are read on a background thread from ChannelHelper's local cache for one tab, with
 * each channel's selected and default flags set along the way. The lists are then converted to
 * view objects on the main thread and handed to the callback. View objects are built with the
 * ActionDelegateProvider that registerActionDelegate fills. Saving passes the user's list straight
 * to ChannelHelper.
 */
package com.galterex.pro.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.miui.newhome.business.model.bean.Channel;
import com.miui.newhome.util.ChannelHelper;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateProvider;
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener;
import com.miui.newhome.view.recyclerview.viewobject.ViewObject;
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory;
import com.xiaomi.feed.core.vo.BaseViewObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel management of a tab: the user's channels and the other channels, read from the local
 * channel cache, and the user's choice saved back to the server.
 */
public class ChannelPresenter {
    private final PresenterCallback mCallback;
    private final ViewObjectFactory mViewObjectFactory;
    private final ActionDelegateProvider mActionDelegateProvider = new ActionDelegateProvider();

    public interface PresenterCallback {
        Context getContext();

        /**
         * On the main thread: the user's channels (selected, the default one flagged) and the
         * channels not chosen, in cache order.
         */
        void onChannelsLoaded(List<BaseViewObject> myChannels, List<BaseViewObject> otherChannels);
    }

    public ChannelPresenter(PresenterCallback callback, ViewObjectFactory viewObjectFactory) {
        mCallback = callback;
        mViewObjectFactory = viewObjectFactory;
    }

    public <T> void registerActionDelegate(int actionId, Class<T> actionClass, ActionListener<T> listener) {
        mActionDelegateProvider.registerActionDelegate(actionId, actionClass, listener);
    }

    public void registerActionDelegate(int actionId, ActionListener<Object> listener) {
        mActionDelegateProvider.registerActionDelegate(actionId, listener);
    }

    public void loadChannels(int tabIndex) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            List<Channel> myChannels = ChannelHelper.getLocalCacheChannels(tabIndex);
            Channel defaultChannel = ChannelHelper.getDefaultChannel(tabIndex);
            List<String> myTypes = new ArrayList<>();
            // Every cached user channel is marked selected. It is flagged as default only when its
            // channelType equals the default channel's, so no channel is flagged when
            // getDefaultChannel returns null.
            for (Channel channel : myChannels) {
                channel.isSelected = true;
                channel.defaultChannel = defaultChannel != null && TextUtils.equals(channel.channelType, defaultChannel.channelType);
                myTypes.add(channel.channelType);
            }
            List<Channel> otherChannels = new ArrayList<>();
            // Other channels are all cached channels whose channelType is not among the user's.
            // For example, if the user's types are [a, b] and all types are [a, b, c], the result
            // is [c]. Their flags are reset so that state from an earlier load does not carry
            // over.
            for (Channel channel : ChannelHelper.getLocalCacheAllChannels(tabIndex)) {
                if (!myTypes.contains(channel.channelType)) {
                    channel.isSelected = false;
                    channel.defaultChannel = false;
                    otherChannels.add(channel);
                }
            }
            // Conversion runs on the main thread because it needs the callback's Context. When
            // getContext returns null, both lists are dropped and onChannelsLoaded is not called.
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                Context context = mCallback.getContext();
                if (context == null) {
                    return;
                }
                mCallback.onChannelsLoaded(toViewObjects(myChannels, context), toViewObjects(otherChannels, context));
            });
        });
    }

    private List<BaseViewObject> toViewObjects(List<Channel> channels, Context context) {
        List<BaseViewObject> list = new ArrayList<>();
        for (Channel channel : channels) {
            ViewObject viewObject = mViewObjectFactory.Model2ViewObject(channel, context, mActionDelegateProvider);
            // Channels for which the factory returns no view object are skipped, so a result list
            // can be shorter than its channel list.
            if (viewObject != null) {
                list.add(viewObject);
            }
        }
        return list;
    }

    /**
     * Runs on the caller's thread, with no local bookkeeping.
     */
    public void saveMyChannels(List<Channel> myChannels, int tabIndex) {
        ChannelHelper.saveSelectChannelToRemote(myChannels, tabIndex);
    }
}
