/*
 * Keeps at most two prepared ExoMediaPlayer instances, keyed by video URL, so a player can be
 * handed out already prepared. A URL must first be queued with addUrl. setVideoPlayer then
 * creates, initializes and asynchronously prepares a player for it, and getVideoPlayer returns
 * that player. The URL list and the player map are both static, so every caller shares them
 * through the singleton.
 */
package com.miui.entertain.videofeed.utils;

import android.text.TextUtils;

import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.view.videoview.NHVideoPlayerHelper;
import com.galterex.pro.config.ExoMediaPlayer;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class ExoplayerPool {
    private static final int MAX_VIEW_NUM = 2;
    private static ExoplayerPool sInstance;

    private ExoplayerPool() {
    }

    private static final LinkedHashMap<String, ExoMediaPlayer> exoMap = new LinkedHashMap<>();
    private static LinkedList<String> prepareUrlList = new LinkedList<>();

    public static ExoplayerPool instance() {
        if (sInstance == null) {
            synchronized (ExoplayerPool.class) {
                if (sInstance == null) {
                    sInstance = new ExoplayerPool();
                }
            }
        }
        return sInstance;
    }

    // 添加url 可以调用多次
    public void addUrl(String url) {
        // Empty URLs are ignored, and once two URLs are queued, further calls do nothing until
        // resetUrlList clears the list.
        if (!TextUtils.isEmpty(url) && prepareUrlList.size() < MAX_VIEW_NUM) {
            prepareUrlList.add(url);
        }
    }

    public ExoMediaPlayer getVideoPlayer(String url) {
        return exoMap.get(url);
    }

    public void removePlayer(String key) {
        exoMap.remove(key);
    }

    /**
     * Releases every pooled player before dropping the map, and leaves the queued URL list as it
     * is.
     */
    public void resetExoMap() {
        if (exoMap.size() > 0) {
            for (Map.Entry<String, ExoMediaPlayer> entry : exoMap.entrySet()) {
                entry.getValue().release();
            }
        }
        exoMap.clear();
    }

    public void resetUrlList() {
        prepareUrlList.clear();
    }

    // to ensure that setVideoPlayer url as the url of addUrl method
    public void setVideoPlayer(String url) {
        if (prepareUrlList.contains(url) && !exoMap.containsKey(url) && exoMap.size() < MAX_VIEW_NUM) {
            ExoMediaPlayer player = new ExoMediaPlayer(ApplicationUtil.getApplication().getApplicationContext());
            player.initPlayer();
            player.setDataSource(url, NHVideoPlayerHelper.getInstance().getHeader(url));
            player.prepareAsync(false);
            exoMap.put(url, player);
        }
    }

}
