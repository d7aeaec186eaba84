/*
 * Spreads news and follow status changes (likes, comments, favorites, follow state, list refresh)
 * to every registered listener through an app broadcast. The update and refresh methods all funnel
 * into the nine-argument updateNewsStatus. That method writes only the meaningful fields into an
 * intent with action com.qxr.feed_news_status_sync and sends it. The receiver registered in the
 * static initializer reads the extras back, fills defaults for missing ones and calls each
 * listener in list order. The listeners live in one static list, which is also handed to
 * NewHomeSearchSYNCManager so that search-side follow changes reach the same listeners.
 */
package com.miui.home.feed.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.miui.home.feed.model.bean.follow.FollowAbleModel;
import com.miui.newhome.util.ApplicationUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsStatusManager {

    /**
     * -1不改变收藏状态
     */
    public static final int FAV_NO_CHANGE = -1;
    /**
     * 1收藏
     */
    public static final int IS_FAV = 1;
    /**
     * 0未收藏
     */
    public static final int NOT_FAV = 0;
    /**
     * Shared with NewHomeSearchSYNCManager by reference; addNewsStatusChangeListener keeps it free
     * of duplicates.
     */
    private static ArrayList<INewsStatusChangeListener> mNewsStatusChangeListener = new ArrayList<INewsStatusChangeListener>();

    static {
        // Runs once, when the class is first used, so the receiver exists before any broadcast
        // this class sends. On Android 13 and later the receiver is marked not exported, so
        // broadcasts from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ApplicationUtil.getApplication()
                    .registerReceiver(new NewsStatusChangeBroadcastReceiver(),
                            new IntentFilter("com.qxr.feed_news_status_sync"),
                            Context.RECEIVER_NOT_EXPORTED);
        } else {
            ApplicationUtil.getApplication()
                    .registerReceiver(new NewsStatusChangeBroadcastReceiver(),
                            new IntentFilter("com.qxr.feed_news_status_sync"));
        }
        // Hands the live listener list to the search sync relay.
        NewHomeSearchSYNCManager.init(mNewsStatusChangeListener);
    }


    /**
     * Adding the same listener twice has no effect, so each listener is called once per change.
     */
    public static void addNewsStatusChangeListener(INewsStatusChangeListener iNewsStatusChangeListener) {
        if (!mNewsStatusChangeListener.contains(iNewsStatusChangeListener)) {
            mNewsStatusChangeListener.add(iNewsStatusChangeListener);
        }
    }


    private static void notifyNewsStatusChange(boolean isRefreshList, String newsId, int likeCount, int commentCount, boolean isLike, FollowAbleModel model, boolean isFollowStatusChanged, int isFav) {
        if (mNewsStatusChangeListener.isEmpty()) {
            return;
        }
        // Listeners must not add or remove listeners from inside onNewsStatusChange, since that
        // would change the list during this for-each.
        for (INewsStatusChangeListener listener : mNewsStatusChangeListener) {
            listener.onNewsStatusChange(isRefreshList, newsId, likeCount, commentCount, isLike, model, isFollowStatusChanged, isFav);
        }
    }

    public static void refreshList(Context context) {
        // Sends only key_refresh_list; no model or news fields are written.
        updateNewsStatus(context, true, null, false, null, -1, -1, false, -1);
    }

    public static void removeNewsStatusChangeListener(INewsStatusChangeListener iNewsStatusChangeListener) {
        mNewsStatusChangeListener.remove(iNewsStatusChangeListener);
    }

    public static void updateFav(Context context, String newsId, boolean is_fav) {
        // Example: newsId "n1" with is_fav true sends key_news_id n1, key_is_like false and
        // key_is_fav 1, but no counts, since both are -1.
        updateNewsStatus(context, false, null, false, newsId, -1, -1, false, is_fav ? IS_FAV : NOT_FAV);
    }

    public static void updateFollowStatus(Context context, FollowAbleModel model) {
        // Sends the model with key_follow_status_changed false and no refresh flag.
        updateFollowStatusAndRefresh(context, false, model, false);
    }

    public static void updateFollowStatusAndRefresh(Context context, boolean isRefreshList, FollowAbleModel model, boolean isFollowStatusChanged) {
        updateNewsStatus(context, isRefreshList, model, isFollowStatusChanged, null, -1, -1, false, -1);
    }

    public static void updateNewsStatus(Context context, boolean isRefreshList, FollowAbleModel model, boolean isFollowStatusChanged, String newsId, int likeCount, int commentCount, boolean isLike) {
        // Leaves the favorite state unchanged by passing FAV_NO_CHANGE.
        updateNewsStatus(context, isRefreshList, model, isFollowStatusChanged, newsId, likeCount, commentCount, isLike, -1);
    }

    public static void refreshList(Context context, FollowAbleModel model) {
        // Refreshes the list and marks the model's follow status as changed.
        updateNewsStatus(context, true, model, true, null, -1, -1, false, -1);
    }

    public static void updateNewsStatus(Context context, boolean isRefreshList, FollowAbleModel model,
                                        boolean isFollowStatusChanged, String newsId, int likeCount,
                                        int commentCount, boolean isLike, int isFav) {
        // Without a context nothing is sent and no listener is called.
        if (context == null) return;
        Intent intent = new Intent("com.qxr.feed_news_status_sync");
        // A model with an empty id is left out entirely, including the follow-changed flag.
        if (model != null && !TextUtils.isEmpty(model.getId())) {
            // Circle and author models use different keys; the receiver checks the circle key
            // first.
            if (model.isCircle()) {
                intent.putExtra("key_circle_modle", (Serializable) model);
            } else {
                intent.putExtra("key_author_modle", (Serializable) model);
            }
            intent.putExtra("key_follow_status_changed", isFollowStatusChanged);
        }
        // All news fields depend on a non-empty newsId; counts below 0 and an isFav of -1 mean "no
        // change" and are left out.
        if (!TextUtils.isEmpty(newsId)) {
            intent.putExtra("key_news_id", newsId);
            if (likeCount >= 0) {
                intent.putExtra("key_like_count", likeCount);
            }
            if (commentCount >= 0) {
                intent.putExtra("key_comment_count", commentCount);
            }
            intent.putExtra("key_is_like", isLike);
            if (isFav > FAV_NO_CHANGE) {
                intent.putExtra("key_is_fav", isFav);
            }
        }
        if (isRefreshList) {
            intent.putExtra("key_refresh_list", true);
        }
        // Listeners run when the receiver gets this broadcast, not within this call.
        context.sendBroadcast(intent);
    }


    private static class NewsStatusChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.qxr.feed_news_status_sync".equals(intent.getAction())) {
                // Defaults for fields the intent lacks: counts 0, isFav -1, flags false.
                boolean isRefreshList = false;
                boolean isFollowStatusChanged = false;
                String newsId = null;
                FollowAbleModel model = null;
                int likeCount = 0;
                int commentCount = 0;
                int isFav = -1;
                boolean isLike = false;
                if (intent.hasExtra("key_refresh_list")) {
                    isRefreshList = intent.getBooleanExtra("key_refresh_list", false);
                }

                // If both keys were present, only the circle model would be used.
                if (intent.hasExtra("key_circle_modle")) {
                    Serializable circleModel = intent.getSerializableExtra("key_circle_modle");
                    // A value that is not a FollowAbleModel is ignored, and the follow-changed
                    // flag then stays false.
                    if (circleModel instanceof FollowAbleModel) {
                        model = (FollowAbleModel) circleModel;
                        isFollowStatusChanged = intent.getBooleanExtra("key_follow_status_changed", false);
                    }
                } else if (intent.hasExtra("key_author_modle")) {
                    Serializable authorModel = intent.getSerializableExtra("key_author_modle");
                    if (authorModel instanceof FollowAbleModel) {
                        model = (FollowAbleModel) authorModel;
                        isFollowStatusChanged = intent.getBooleanExtra("key_follow_status_changed", false);
                    }
                }

                // Like, comment and favorite fields are read only together with a news id,
                // matching how updateNewsStatus writes them.
                if (intent.hasExtra("key_news_id")) {
                    newsId = intent.getStringExtra("key_news_id");
                    if (intent.hasExtra("key_like_count")) {
                        // The -1 default is never used because hasExtra is checked first; an
                        // absent count stays 0, so updateFav's broadcast arrives with likeCount 0
                        // and commentCount 0.
                        likeCount = intent.getIntExtra("key_like_count", -1);
                    }
                    if (intent.hasExtra("key_comment_count")) {
                        commentCount = intent.getIntExtra("key_comment_count", -1);
                    }
                    if (intent.hasExtra("key_is_like")) {
                        isLike = intent.getBooleanExtra("key_is_like", false);
                    }
                    if (intent.hasExtra("key_is_fav")) {
                        isFav = intent.getIntExtra("key_is_fav", -1);
                    }
                }
                notifyNewsStatusChange(isRefreshList, newsId, likeCount, commentCount, isLike, model, isFollowStatusChanged, isFav);
            }
        }
    }


    /**
     * Receives one change: whether to refresh the list; the news id with its like and comment
     * counts and like state; the follow model and whether its follow status changed; and the
     * favorite state as IS_FAV, NOT_FAV or FAV_NO_CHANGE.
     */
    public interface INewsStatusChangeListener {
        void onNewsStatusChange(boolean isRefreshList, String newsId, int likeCount,
                                int commentCount, boolean isLike, FollowAbleModel model,
                                boolean isFollowStatusChanged, int isFav);
    }

}
