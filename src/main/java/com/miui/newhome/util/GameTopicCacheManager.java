/*
 * Keeps an in-memory list of topic cards mirrored as one Gson JSON string in local preferences
 * under a single key. The singleton loads the stored list on creation; put adds a card and
 * rewrites the whole stored list, and clear empties both copies. remove filters a caller's list
 * against the cache.
 */
package com.miui.newhome.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.miui.home.feed.model.bean.vertical.TopicCardVo;

import java.util.ArrayList;
import java.util.List;

public class GameTopicCacheManager {
    private static final String CACHE_FILE_KEY_GAME_TOPIC = "feed_cache_key_game_topic";
    private static GameTopicCacheManager instance;

    /**
     * Live list handed out by getCacheList and replaced by setCacheList; only put and clear write
     * the preference value.
     */
    private List<TopicCardVo> cacheList;

    /**
     * Loads the persisted topics into memory. The stored copy stays until clear().
     */
    private GameTopicCacheManager() {
        if (cacheList == null) {
            cacheList = new ArrayList<>();
        }
        List<TopicCardVo> cache = get();
        if (cache != null) {
            cacheList.addAll(cache);
        }
    }

    /**
     * Parses the stored string on each call; any parse exception yields an empty list, and the
     * result can still be null, which the constructor checks for.
     */
    public static List<TopicCardVo> get() {
        String topicCardJsonStrings = PreferenceUtil.getLocalInstance().getString(CACHE_FILE_KEY_GAME_TOPIC);
        Gson gson = new GsonBuilder().create();
        List<TopicCardVo> topicList;
        try {
            topicList = gson.fromJson(topicCardJsonStrings, new TypeToken<List<TopicCardVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            topicList = new ArrayList<>();
        }
        return topicList;
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized GameTopicCacheManager getInstance() {
        if (instance == null) {
            instance = new GameTopicCacheManager();
        }
        return instance;
    }

    public void clear() {
        PreferenceUtil.getLocalInstance().setString(CACHE_FILE_KEY_GAME_TOPIC, "");
        if (cacheList != null) {
            cacheList.clear();
        }
    }

    public List<TopicCardVo> getCacheList() {
        return cacheList;
    }

    /**
     * Duplicates, judged by equals through contains, are skipped, but the list is saved on every
     * call.
     */
    public void put(TopicCardVo topicCardVo) {
        if (cacheList == null) {
            cacheList = new ArrayList<>();
        }
        if (!cacheList.contains(topicCardVo))
            cacheList.add(topicCardVo);
        save();
    }

    /**
     * Removes from the caller's list, in place, every card that is also cached, and returns that
     * same list. If nothing was removed, clear() empties the cache and the stored value. Example:
     * cache [A,B] and topics [B,C] give [C] and keep the cache, while topics [C] alone triggers
     * clear().
     */
    public List<TopicCardVo> remove(List<TopicCardVo> topics) {
        int countBeforeRemove = topics.size();
        for (TopicCardVo topicCardVo : cacheList) {
            if (topics.contains(topicCardVo)) {
                topics.remove(topicCardVo);
            }
        }
        if (countBeforeRemove == topics.size())
            clear();
        return topics;
    }

    /**
     * Serializes the whole current list, overwriting the previous stored value.
     */
    public void save() {
        Gson gson = new Gson();
        String topicsJson = gson.toJson(cacheList);
        PreferenceUtil.getLocalInstance().setString(CACHE_FILE_KEY_GAME_TOPIC, topicsJson);
    }

    public void setCacheList(List<TopicCardVo> cacheList) {
        this.cacheList = cacheList;
    }
}
