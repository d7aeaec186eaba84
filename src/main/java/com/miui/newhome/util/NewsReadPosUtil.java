/*
 * Remembers reading positions for news detail pages by id in a process-wide LRU cache of ten
 * entries; a null id is never stored and reads as null.
 */
package com.miui.newhome.util;

import android.util.LruCache;

import com.miui.newhome.view.newsdetail.NewsDetailViewGroup;

public class NewsReadPosUtil {
    private static LruCache<String, NewsDetailViewGroup.Pos> mLruCache = new LruCache<>(10);

    public static NewsDetailViewGroup.Pos getPos(String id) {
        if (id == null) {
            return null;
        }
        return mLruCache.get(id);
    }

    public static void putPos(String id, NewsDetailViewGroup.Pos pos) {
        if (id != null) {
            mLruCache.put(id, pos);
        }
    }
}
