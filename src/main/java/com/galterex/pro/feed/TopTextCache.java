/*
 * Singleton created through a holder class on the first getInstance call. It owns a concurrent map
 * from string keys to lists of top-text models. In this class only clearCache touches the map, and
 * it empties it.
 */
package com.galterex.pro.feed;

import com.miui.home.feed.model.bean.recommend.HomeTopTextModel;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TopTextCache {
    private ConcurrentHashMap<String, List<HomeTopTextModel>> topTextMap;

    public static TopTextCache getInstance() {
        return InstanceHolder.instance;
    }

    public void clearCache() {
        topTextMap.clear();
    }

    private static class InstanceHolder {
        private static TopTextCache instance = new TopTextCache();
    }

    private TopTextCache() {
        topTextMap = new ConcurrentHashMap<>();
    }


}
