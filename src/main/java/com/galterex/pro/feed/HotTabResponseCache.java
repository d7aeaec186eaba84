/*
 * Process-wide holder of the latest hot-tab response for each integer index, created lazily with
 * double-checked locking on a volatile field. putResponse ignores null and stamps the response's
 * lastRefreshTime with the current time before storing it. getResponse returns null for an index
 * that was never set or has been cleared.
 */
package com.galterex.pro.feed;

import android.util.SparseArray;

import com.miui.home.feed.model.bean.hottab.HotTabResponse;

public class HotTabResponseCache {
    private static volatile HotTabResponseCache instance = null;
    private SparseArray<HotTabResponse> responseCache;

    private HotTabResponseCache() {
        responseCache = new SparseArray<>();
    }


    public static HotTabResponseCache getInstance() {
        if (instance == null) {
            synchronized (HotTabResponseCache.class) {
                if (instance == null) {
                    instance = new HotTabResponseCache();
                }
            }
        }
        return instance;
    }

    public HotTabResponse getResponse(int index) {
        return responseCache.get(index, null);
    }

    public void putResponse(int index, HotTabResponse response) {
        if (response == null) {
            return;
        }
        response.lastRefreshTime = System.currentTimeMillis();
        responseCache.put(index, response);
    }

    public void clearCache() {
        responseCache.clear();
    }
}
