/*
 * Keeps each channel's feed list in an in-memory LRU of three entries and writes it as Gson JSON
 * into one SharedPreferences file per channel. saveCache stores the list in memory at once and
 * schedules a disk write 500 ms later, replacing any write still pending for that channel;
 * pendingRunnables is the state shared between saveCache and the eviction callback. When an entry
 * is evicted while its write is pending, the write is cancelled and a copy of the list is written
 * right away, before the entry's list is cleared. Reads go to memory, with a fall back to disk.
 * Disk writes are capped at 15 items and skipped when the JSON hash matches the stored hash.
 */
package com.miui.home.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LruCache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.miui.home.feed.model.bean.base.HomeBaseModel;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.galterex.pro.gsonconverter.HomeBaseModelDeserializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cache for feed contents.
 */
public class FeedCacheManager {
    /**
     * Holds at most three channels. For each entry removed by eviction or evictAll, evicted is
     * true. When a put replaces an entry, evicted is false: nothing is written here, but the old
     * entry's list is still cleared.
     */
    private LruCache<String, CacheEntry> cache = new LruCache<String, CacheEntry>(3) {
        @Override
        protected void entryRemoved(boolean evicted, String key, CacheEntry oldValue, CacheEntry newValue) {
            CacheEntry entry = oldValue;
            if (entry != null) {
                // Only evictions take over the pending write; on a replacement, saveCache itself
                // swaps the pending runnable.
                Runnable pending = evicted ? pendingRunnables.remove(key) : null;
                if (pending != null && entry.getItems() != null) {
                    ThreadDispatcher.getInstance().removeRunnable(pending);
                    // The copy is required because entry.clear() below empties the original list
                    // before the background write can run.
                    CacheEntry copy = new CacheEntry(new ArrayList<>(entry.getItems()));
                    ThreadDispatcher.getInstance().runInBackground(() -> saveCacheToFile(key, copy));
                }
                entry.clear();
            }
        }
    };

    /**
     * Maps each channel to its delayed write task so that a later save or an eviction can cancel
     * it.
     */
    public Map<String, Runnable> pendingRunnables = new HashMap<>();

    /**
     * Returns the entry's live list, not a copy, so a later clear() on that entry empties what the
     * caller holds. A miss or an empty channel yields a new empty list, and disk is not consulted.
     */
    public List<HomeBaseModel> getCacheFromMemory(String channel) {
        LogUtil.d("FeedCacheMan", "getCacheFromMemory(" + channel + ")");
        if (TextUtils.isEmpty(channel)) {
            return new ArrayList<>();
        }
        // A get also marks the channel as most recently used, which shields it from the next
        // eviction.
        CacheEntry entry = cache.get(channel);
        return entry == null ? new ArrayList<HomeBaseModel>() : entry.models;
    }

    /**
     * Returns the first item's refresh time from memory, otherwise from disk, and -1 when neither
     * holds any items.
     */
    public long getRefreshTimestamp(String channel) {
        CacheEntry cacheEntry = cache.get(channel);
        if (cacheEntry == null) {
            LogUtil.d("FeedCacheMan", "null feedCache in getRefreshTimestamp(" + channel + ")");
            return getRefreshTimeFromDisk(channel);
        }
        LogUtil.d("FeedCacheMan", "getRefreshTimestamp(" + channel + ") time=" + cacheEntry.getRefreshTimestamp());
        return cacheEntry.getRefreshTimestamp();
    }

    /**
     * Deserializes the whole stored list on the calling thread only to read the first item's time.
     */
    private long getRefreshTimeFromDisk(String channel) {
        List<HomeBaseModel> models = getCacheFromDisk(channel);
        if (models != null && !models.isEmpty()) {
            return models.get(0).getLastRefreshTime();
        }
        return -1;
    }

    /**
     * Writes every cached channel on a background thread. It iterates a snapshot, so concurrent
     * puts don't disturb the loop. Pending delayed writes are left in place.
     */
    public void saveAllCaches() {
        ThreadDispatcher.getInstance().runInBackground(() -> {
                Map<String, CacheEntry> caches = cache.snapshot();
                for (Map.Entry<String, CacheEntry> entry : caches.entrySet()) {
                    saveCacheToFile(entry.getKey(), entry.getValue());
                }
        });
    }

    public void saveToFileAndClear() {
        ThreadDispatcher.getInstance().runInBackground(() -> {
                Map<String, CacheEntry> caches = cache.snapshot();
                for (Map.Entry<String, CacheEntry> entry : caches.entrySet()) {
                    String channel = entry.getKey();
                    CacheEntry cacheEntry = entry.getValue();
                    List<HomeBaseModel> models = new ArrayList<>();
                    List<HomeBaseModel> items = cacheEntry.getItems();
                    int cacheLength = cacheEntry.getItems().size();
                    // The cap applies to every channel here, including "follownew". For example,
                    // 40 items store 15 and 8 items store 8.
                    for (int i = 0; i < (cacheLength > 15 ? 15 : cacheLength); i++) {
                        models.add(items.get(i));
                    }
                    String jsonStr = null;
                    try {
                        jsonStr = new Gson().toJson(models);
                    } catch (Exception e) {
                        LogUtil.e("FeedCacheMan", "saveToFileAndClear()", e);
                    }
                    if (TextUtils.isEmpty(jsonStr)) {
                        continue;
                    }
                    SharedPreferences preferences = getPreferences(channel);
                    // The stored hash defaults to -1 when nothing has been saved yet.
                    if (jsonStr.hashCode() == preferences.getInt("feed_caches_hash_", -1)) {
                        // ignore save if cached content is the same as the file in disk
                        continue;
                    }
                    preferences.edit().putString("feed_caches_", jsonStr).putInt("feed_caches_hash_", jsonStr.hashCode()).commit();
                }
                // evictAll runs entryRemoved for each entry, clearing the lists and flushing any
                // still-pending writes.
                cache.evictAll();
        });
    }

    /**
     * Save memory cache first then save to file after some delay.
     */
    public void saveCache(String channel, List<HomeBaseModel> models) {
        LogUtil.d("FeedCacheMan", "saveCache(" + channel + ")");
        CacheEntry cacheEntry = new CacheEntry(models);
        // The put may evict the least recently used of three other channels, and it clears the
        // list of this channel's previous entry.
        cache.put(channel, cacheEntry);
        // clear previous pending saving request
        Runnable runnable = pendingRunnables.get(channel);
        if (runnable != null) {
            ThreadDispatcher.getInstance().removeRunnable(runnable);
        }
        // save to file with delayed feature after save to memory.
        Runnable pendingWriteTask = ThreadDispatcher.getInstance().runInBackground(() -> saveCacheToFile(channel, cacheEntry), 500L);
        pendingRunnables.put(channel, pendingWriteTask);
    }

    public void saveCacheToFile(String channel, CacheEntry cacheEntry) {
        List<HomeBaseModel> models = new ArrayList<>();
        List<HomeBaseModel> items = cacheEntry.getItems();
        int cacheLength = cacheEntry.getItems().size();
        // "follownew" is written in full, and every other channel is capped at 15 items.
        if (!"follownew".equals(channel) && cacheLength > 15) {
            cacheLength = 15;
        }

        for (int i = 0; i < cacheLength; i++) {
            models.add(items.get(i));
        }
        String jsonStr = null;
        try {
            jsonStr = new Gson().toJson(models);
        } catch (Exception e) {
            LogUtil.e("FeedCacheMan", "saveCacheToFile(" + channel + ")", e);
        }
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        SharedPreferences preferences = getPreferences(channel);
        // Identical JSON is not rewritten. commit() writes synchronously on this background
        // thread.
        if (jsonStr.hashCode() == preferences.getInt("feed_caches_hash_", -1)) {
            // ignore save if cached content is the same as the file in disk
            return;
        }
        preferences.edit().putString("feed_caches_", jsonStr).putInt("feed_caches_hash_", jsonStr.hashCode()).commit();
    }

    /**
     * Returns null when the preferences can't be opened, when nothing is stored, or when parsing
     * fails. The registered deserializer builds each element that is declared as HomeBaseModel.
     */
    public static List<HomeBaseModel> getCacheFromDisk(String channel) {
        SharedPreferences preferences = null;
        try {
            preferences = getPreferences(channel);
        } catch (Exception e) {
            LogUtil.e("FeedCacheMan", "getCacheFromDisk(" + channel + ")1", e);
        }
        if (null != preferences) {
            String feedCachedStr = preferences.getString("feed_caches_", null);
            Gson gson = new GsonBuilder().registerTypeAdapter(HomeBaseModel.class, new HomeBaseModelDeserializer()).create();
            try {
                return gson.fromJson(feedCachedStr, new TypeToken<List<HomeBaseModel>>(){}.getType());
            } catch (Exception e) {
                LogUtil.e("FeedCacheMan", "getCacheFromDisk(" + channel + ")2", e);
            }
        }
        return null;
    }

    /**
     * Each channel gets its own preferences file, named by appending the channel to a fixed
     * prefix.
     */
    public static SharedPreferences getPreferences(String channel) {
        return ApplicationUtil.getApplication().getSharedPreferences("com.miui.newhome_feed_caches_" + channel, Context.MODE_PRIVATE);
    }

    /**
     * hold cache for a single channel.
     */
    public static class CacheEntry {
        /**
         * Holds the caller's list by reference, so mutations on either side are shared.
         */
        private List<HomeBaseModel> models;

        public CacheEntry() {
        }

        public List<HomeBaseModel> getItems() {
            return models;
        }

        /**
         * Returns -1 for a null or empty list, otherwise the first item's refresh time.
         */
        public long getRefreshTimestamp() {
            if (models == null || models.isEmpty()) {
                return -1;
            }
            return models.get(0).getLastRefreshTime();
        }

        /**
         * Stamps the first model with the current time when its refresh time is 0. This mutates
         * the caller's model and makes getRefreshTimestamp report the save time.
         */
        public CacheEntry(List<HomeBaseModel> models) {
            this.models = models;
            if (models != null && !models.isEmpty()) {
                HomeBaseModel model = models.get(0);
                if (model != null && model.getLastRefreshTime() == 0) {
                    model.setLastRefreshTime(System.currentTimeMillis());
                }
            }
        }

        /**
         * Clears the list in place, which also empties lists handed out by getCacheFromMemory.
         */
        public void clear() {
            if (models != null) {
                models.clear();
            }
        }
    }
}
