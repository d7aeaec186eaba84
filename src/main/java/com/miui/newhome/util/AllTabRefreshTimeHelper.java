package com.miui.newhome.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the pages loaded by the channels whose content comes from the partner feed, since the
 * home was last hidden; feed requests send the count as allTabReFreshTime.
 */
public class AllTabRefreshTimeHelper {
    /** Channels whose content the partner feed serves. */
    private static final Set<String> TOUTIAO_CHANNELS = new HashSet<>(Arrays.asList("recommend", "video", "hotsoon_video"));

    private static final AllTabRefreshTimeHelper sInstance = new AllTabRefreshTimeHelper();

    private final AtomicInteger mRefreshTimes = new AtomicInteger();

    private AllTabRefreshTimeHelper() {
    }

    public static AllTabRefreshTimeHelper getInstance() {
        return sInstance;
    }

    public int getRefreshTimes() {
        return mRefreshTimes.get();
    }

    public void increaseRefreshTimes() {
        mRefreshTimes.incrementAndGet();
    }

    public void resetRefreshTimes() {
        mRefreshTimes.set(0);
    }

    public boolean isDataFromTouTiao(String channel) {
        return channel != null && TOUTIAO_CHANNELS.contains(channel);
    }
}
