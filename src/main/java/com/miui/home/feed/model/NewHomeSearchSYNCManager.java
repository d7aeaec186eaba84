/*
 * Relays author follow-state changes from the search side to the news-status listeners through the
 * broadcast action com.qxr.feed_search_status_sync. init registers one receiver and keeps the
 * listener list it is given. sendBroadcastReceiver packs a FollowAbleModel into an intent, and the
 * receiver rebuilds an author model from it and calls every listener. Both sides do nothing unless
 * AppUtil.isJumpToGlobalSearch() is true.
 */
package com.miui.home.feed.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;

import java.util.List;

public class NewHomeSearchSYNCManager {
    private static NewHomeSearchSYNCBR sNewHomeSearchSYNCBR;
    /**
     * This is the same list object NewsStatusManager passes in, so listeners it adds later are
     * seen here too.
     */
    private static List<NewsStatusManager.INewsStatusChangeListener> sNewsStatusChangeListenerList;

    public static void init(List<NewsStatusManager.INewsStatusChangeListener> list) {
        // Once a receiver exists, later calls change nothing; a call made while the feature is off
        // registers nothing either.
        if (sNewHomeSearchSYNCBR != null) return;
        if (!AppUtil.isJumpToGlobalSearch()) return;
        sNewsStatusChangeListenerList = list;
        sNewHomeSearchSYNCBR = new NewHomeSearchSYNCBR();
        ApplicationUtil.getApplication().registerReceiver(sNewHomeSearchSYNCBR,
                new IntentFilter("com.qxr.feed_search_status_sync"));
    }

    /**
     * The receiver acts only when from is "search"; broadcasts with other values are still sent
     * but are ignored by it.
     */
    public static void sendBroadcastReceiver(Context context, String from, FollowAbleModel model) {
        if (!AppUtil.isJumpToGlobalSearch()) return;
        if (context == null || model == null) return;
        Intent intent = new Intent("com.qxr.feed_search_status_sync");
        intent.putExtra("from", from);
        intent.putExtra("id", model.getId());
        intent.putExtra("followStatus", model.getFollowStatus());
        intent.putExtra("followerCount", model.getFollowerCount());
        context.sendBroadcast(intent);
    }

    public static class NewHomeSearchSYNCBR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (sNewsStatusChangeListenerList == null || sNewsStatusChangeListenerList.isEmpty()) return;
            if (intent == null) return;
            if (!"com.qxr.feed_search_status_sync".equals(intent.getAction())) return;
            if (!intent.hasExtra("from")) return;
            if (!"search".equals(intent.getStringExtra("from"))) return;
            String id = intent.getStringExtra("id");
            // Missing extras default to 0 for both follow status and follower count.
            int followStatus = intent.getIntExtra("followStatus", 0);
            int followerCount = intent.getIntExtra("followerCount", 0);
            FollowAbleModel model = new FollowAbleModel();
            // The rebuilt model is always typed as an author, whatever kind of model was sent.
            model.setType(FollowAbleModel.TYPE.author.toString());
            model.setId(id);
            model.setFollowStatus(followStatus);
            model.setFollowerCount(followerCount);
            boolean isFollow = model.isFollowed();
            for (int i = 0; i < sNewsStatusChangeListenerList.size(); i++) {
                // Each listener gets the followed state as the first argument, no news id, zero
                // counts, the rebuilt model, isFollowStatusChanged true and isFav -1, which leaves
                // favorites unchanged.
                sNewsStatusChangeListenerList.get(i).onNewsStatusChange(isFollow, null,
                        0, 0, false, model, true, -1);
            }

        }
    }
}
