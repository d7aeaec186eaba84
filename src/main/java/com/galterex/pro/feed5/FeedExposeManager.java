/*
 * Keeps a process-wide record of which feed content ids have been exposed. The record lives in a
 * static LRU cache of up to 500 entries and is mirrored to a content provider table.
 * ensureCacheLoaded fills the cache from that table on a background thread, addExpose records ids
 * in memory and flags new ones for insertion, and syncToDatabase later writes the flagged entries
 * in one batch. isExposed answers from the cache alone, so an id is only known after a load or an
 * addExpose. Loading and syncing both return at once unless the CTA setting is agreed.
 */
package com.galterex.pro.feed5;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.miui.home.feed.model.bean.ChangedExposedFeed;
import com.miui.newhome.base.Settings;
import com.miui.newhome.provider.TransmitProvider;
import com.miui.newhome.service.RemoteCallHelper;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class FeedExposeManager implements FeedExposer {

    /**
     * Lazily created singleton; volatile so that the double-checked lock in getInstance publishes
     * a fully built object.
     */
    private static volatile FeedExposeManager instance;
    /**
     * Shared by all callers and keyed by content id. Once a 501st distinct id is put, the least
     * recently used entry is dropped, whether or not it has been written to the database yet.
     */
    private static volatile LruCache<String, ChangedExposedFeed> exposedFeeds = new LruCache<>(500);
    private Context context;
    /**
     * Set only when ensureCacheLoaded runs in the main process; elsewhere it stays false, so each
     * agreed ensureCacheLoaded call in another process reloads from the table.
     */
    private boolean initialized = false;

    private FeedExposeManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }
    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static FeedExposeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FeedExposeManager.class) {
                if (instance == null) {
                    instance = new FeedExposeManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * New exposures start with the current time and needInsert true, so the next syncToDatabase
     * writes them.
     */
    private ChangedExposedFeed createExposeFeed(String contentID) {
        ChangedExposedFeed exposedFeed = new ChangedExposedFeed();
        exposedFeed.setContentId(contentID);
        exposedFeed.setCreateTime(System.currentTimeMillis());
        exposedFeed.setNeedInsert(true);
        return exposedFeed;
    }

    /**
     * Runs asynchronously, so the cache may still be empty right after this returns. Rows are
     * merged into the cache and replace entries with the same id.
     */
    private void loadFromDatabase() {

        ThreadDispatcher.getInstance().runInBackground(() -> {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(Uri.parse("content://com.qxr.feed.transmitProvider/path_feed_expose"), TransmitProvider.EXPOSE_COLUMNS, null, null, null);
                if (cursor != null) {
                    LogUtil.d("FeedExposeImpl", "cursor is not null");
                    while (cursor.moveToNext()) {
                        int timeIndex = cursor.getColumnIndex("create_time".toUpperCase());
                        String contentId = cursor.getString(cursor.getColumnIndex("content_id".toUpperCase()));
                        long   time      = cursor.getLong(timeIndex);

                        // Rows with an empty id or a non-positive time are skipped. Loaded entries
                        // never call setNeedInsert, and the log records them as not needing
                        // insert, since they already come from the table.
                        if (!TextUtils.isEmpty(contentId) && time > 0) {
                            ChangedExposedFeed exposedFeed = new ChangedExposedFeed();
                            exposedFeed.setContentId(contentId);
                            exposedFeed.setCreateTime(time);
                            exposedFeeds.put(contentId, exposedFeed);
                            LogUtil.d("FeedExposeImpl", "add to cache，contentId=" + contentId + "，needInsert=" + false);
                        }
                    }
                    LogUtil.d("FeedExposeImpl", "init cache size is " + exposedFeeds.size());
                }
            } catch (Exception e) {
                // Any failure is only logged; rows read before it stay in the cache.
                LogUtil.e("FeedExposeImpl", e.getLocalizedMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        });

    }

    /**
     * An id seen before keeps its original create time and flag; putting it again only makes it
     * the most recently used entry.
     */
    public void addExpose(String contentID) {
        ChangedExposedFeed exposedFeed = exposedFeeds.get(contentID);
        if (exposedFeed == null) {
            exposedFeed = createExposeFeed(contentID);
        }
        exposedFeeds.put(contentID, exposedFeed);
        // 如果是信息流进程，则同步曝光内容
        if (AppUtil.isFeedProcess()) {
            RemoteCallHelper.getInstance().syncExposeContent(contentID);
        }
        LogUtil.d("FeedExposeImpl", "add to cache，contentId=" + contentID + "，needInsert=" + true + "，timeStamp=" + exposedFeed.getCreateTime());
    }

    /**
     * Each flagged entry is cleared before the batch runs and flagged again if applyBatch throws,
     * so a failed batch is retried on the next call. The snapshot is a copy of the map, but its
     * values are the cached objects themselves, so flag changes reach the cache.
     */
    public void syncToDatabase() {
        if (!Settings.isCTAAgreed()) {
            return;
        }
        ThreadDispatcher.getInstance().runInBackground(() -> {
            Map<String, ChangedExposedFeed> snapshot = exposedFeeds.snapshot();
            Set<String> set = snapshot.keySet();
            ArrayList<ContentProviderOperation> insertOperations = new ArrayList<>();
            ArrayList<ChangedExposedFeed> pendingFeeds = new ArrayList<>();

            Uri uri = Uri.parse("content://com.qxr.feed.transmitProvider/path_feed_expose");
            for (String contentId : set) {
                ChangedExposedFeed feed = snapshot.get(contentId);
                if (feed != null && feed.isNeedInsert()) {
                    insertOperations.add(ContentProviderOperation.newInsert(uri)
                            .withValue("content_id", feed.getContentId())
                            .withValue("create_time", Long.valueOf(feed.getCreateTime()))
                            .build());

                    feed.setNeedInsert(false);
                    pendingFeeds.add(feed);

                    LogUtil.d("FeedExposeImpl", "save to db ，contentId=" + feed.getContentId() + "，timeStamp=" + feed.getCreateTime());
                }

            }
            try {
                LogUtil.d("FeedExposeImpl", "save to db,total count " + insertOperations.size());
                context.getContentResolver().applyBatch("com.qxr.feed.transmitProvider", insertOperations);
            } catch (Exception e) {
                e.printStackTrace();
                for (ChangedExposedFeed pending : pendingFeeds) {
                    pending.setNeedInsert(true);
                }
            }
        });
    }

    /**
     * Null or empty ids count as not exposed; a hit also refreshes the entry's position in the LRU
     * order.
     */
    public boolean isExposed(String contentID) {
        return !TextUtils.isEmpty(contentID) && exposedFeeds.get(contentID) != null;
    }


    /**
     * 已同意CTA且缓存为空或尚未初始化时，从数据库加载缓存
     */
    public void ensureCacheLoaded() {
        if (!Settings.isCTAAgreed()) {
            return;
        }
        // The load repeats while the cache is empty, even after initialization, for example when
        // the table held no valid rows.
        if (exposedFeeds.size() == 0 || !initialized) {
            // 如果是在主进程中调用，该方法则算在初始化成功了
            if (AppUtil.isMainProcess()) {
                initialized = true;
            }
            loadFromDatabase();
        }
    }
}
