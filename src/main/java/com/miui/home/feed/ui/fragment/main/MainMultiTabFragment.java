/*
 * Runs a multi-tab container that opens on tab index 1 and remembers the current channel tag as a
 * cache key. When follow status changes, it patches the in-memory cached models of that channel,
 * adjusting follow flags, counts, author lists and followed-ID records. A local broadcast for
 * dark-mode changes redraws the tab navigator. The status listener and the receiver are registered
 * in onCreate and removed in onDestroy, so they live exactly as long as the fragment.
 */
package com.miui.home.feed.ui.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miui.home.feed.FeedCacheManager;
import com.miui.home.feed.model.NewsStatusManager;
import com.miui.home.feed.model.bean.base.FollowHeaderBean;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.home.feed.model.bean.follow.FollowAuthorsModel;
import com.miui.home.feed.model.bean.follow.FollowAuthorsUpdateModel;
import com.miui.home.feed.model.bean.follow.TipsModel;
import com.miui.home.feed.ui.fragment.MultiTabFragment;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;

import java.util.Iterator;
import java.util.List;

public class MainMultiTabFragment extends MultiTabFragment implements NewsStatusManager.INewsStatusChangeListener {
    private static final int TAB_INDEX_SELECTED = 1;
    /**
     * Registered with the application-level local broadcast manager in onCreate and unregistered
     * in onDestroy.
     */
    private final BlackModeBroadcastReciver mBlackModeBroadcastReceiver = new BlackModeBroadcastReciver();
    /**
     * Updated on every channel switch and used in onNewsStatusChange as the key for the memory
     * cache lookup.
     */
    public String channelType;

    @Override
    public void initTabType() {
        mMultiTabType = 0;
    }

    @Override
    protected void onChannelTypeChange(String channelTag) {
        super.onChannelTypeChange(channelTag);
        LogUtil.i("MultiTabFragment", "onChannelTypeChange: channelType = " + channelTag + ", this.channelType = " + channelType);
        this.channelType = channelTag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsStatusManager.addNewsStatusChangeListener(this);
        // Set after super.onCreate, so the container opens on the second tab whatever the
        // superclass chose.
        mCurrentItemPosition = TAB_INDEX_SELECTED;
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplication())
                .registerReceiver(mBlackModeBroadcastReceiver, new IntentFilter("com.qxr.feed.BLACK_MODE_CHANGED"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NewsStatusManager.removeNewsStatusChangeListener(this);
        LocalBroadcastManager.getInstance(ApplicationUtil.getApplication()).unregisterReceiver(mBlackModeBroadcastReceiver);
    }

    @Override
    public void onNewsStatusChange(boolean needRefresh, String newsId, int isLiked, int isDisLiked, boolean isFollowed, FollowAbleModel followAbleModel, boolean isSelected, int srcType) {
        LogUtil.v("MainLoad", "MultiTabFragment", "onNewsStatusChange() called");
        FeedCacheManager feedCacheManager = getFeedCacheManager();
        // Only changes made while isSelected is true patch the cache; others are ignored.
        if (!isSelected) {
            return;
        }
        if (feedCacheManager == null) {
            return;
        }
        List<HomeBaseModel> list = feedCacheManager.getCacheFromMemory(channelType);
        if (list == null || list.isEmpty()) {
            return;
        }
        // If the first cached model is a follow header that already needs a refresh, the whole
        // update is skipped; otherwise the header's flag takes the incoming needRefresh value.
        HomeBaseModel showFollowModel = list.get(0);
        if (showFollowModel instanceof FollowHeaderBean) {
            if (((FollowHeaderBean) showFollowModel).needRefresh()) {
                return;
            }
            ((FollowHeaderBean) showFollowModel).setNeedRefresh(needRefresh);
        }
        // Without an ID, or for a circle, only the header flag above may change.
        if (followAbleModel == null || followAbleModel.getId() == null || followAbleModel.isCircle()) {
            return;
        }
        // Each model is matched by at most one branch; an equal follow role is tested first,
        // before any type check.
        for (final Iterator<HomeBaseModel> it = list.iterator(); it.hasNext(); ) {
            HomeBaseModel model = it.next();
            //找出被订阅的对象
            if (model.getFollowableRole() != null && model.getFollowableRole().equals(followAbleModel)) {
                //1. 订阅用户/群影更改（ViewType展示的）
                if (followAbleModel.isFollowed()) {
                    model.getFollowableRole().setFollowed(true);
                } else {
                    // After an unfollow, the followed entry stays in the cached list with its follow state cleared.
                    model.getFollowableRole().setFollowed(false);
                }
            } else if (model instanceof TipsModel) {
                TipsModel tipsModel = (TipsModel) model;
                int count = tipsModel.getCount();
                // Count moves by one per event, for example 5 becomes 6 on follow or 4 on
                // unfollow, with no lower bound.
                tipsModel.setCount(followAbleModel.isFollowed() ? count + 1 : count - 1);

            } else if (model instanceof FollowAuthorsUpdateModel) {
                //2. 如果有「更多作者在更新」里有的作者，更改状态
                FollowAuthorsUpdateModel moreUsers = (FollowAuthorsUpdateModel) model;
                // The author is added only if absent, so repeated follow events do not duplicate
                // it in the list.
                if (moreUsers.getModelList() != null) {
                    if (followAbleModel.isFollowed()) {
                        if (!moreUsers.getModelList().contains(followAbleModel)) {
                            moreUsers.getModelList().add(followAbleModel);
                        }
                    } else {
                        moreUsers.getModelList().remove(followAbleModel);
                    }
                }
                // The author count changes even when the list is null or unchanged, so duplicate
                // follow events still increase it.
                int authorCount = moreUsers.getAuthorCount();
                moreUsers.setAuthorCount(followAbleModel.isFollowed() ? authorCount + 1 : authorCount - 1);
            } else if (model instanceof FollowAuthorsModel) {
                //3. 如果有「以下作者更新了」发现更多里有的作者，把这个作者从可发现的作者列表中删除
                FollowAuthorsModel authors = (FollowAuthorsModel) model;
                // Unfollowing never re-adds an author here; only a follow removes the author from
                // this list.
                if (followAbleModel.isFollowed() && authors.getAuthors() != null) {
                    authors.getAuthors().remove(followAbleModel);
                }
            } else if (model instanceof FollowHeaderBean) { //4. 数据去重用，如果是已订阅的 followId 添加到记录中； 如果已取消订阅 followId 同样从列表中移除
                FollowHeaderBean followHeaderBean = (FollowHeaderBean) model;
                if (followAbleModel.isFollowed()) {
                    followHeaderBean.addFollowedId(followAbleModel.getId());
                } else {
                    followHeaderBean.removeFollowedId(followAbleModel.getId());
                }
            }

        }
    }

    /**
     * Reacts to any intent matching the dark-mode filter by rebinding the tab navigator, so tab
     * styling is redrawn.
     */
    private class BlackModeBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i("MultiTabFragment", "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            if (mNavigatorAdapter != null) {
                mNavigatorAdapter.notifyDataSetChanged();
            }
        }
    }
}
