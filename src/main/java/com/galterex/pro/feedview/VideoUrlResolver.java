/*
 * Resolves a playable address for a feed video and warms the player cache for it. playVideo reuses
 * an address fetched within the last hour, or else requests one from the network by document id.
 * Either way cacheAndPreload registers the address with the shared player pool and starts a
 * background preload whose size comes from the file size and remote config. The resolved address
 * and its fetch time are written onto the model, and one app-wide instance holds the application
 * context.
 */
package com.galterex.pro.feedview;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.miui.entertain.feed.utils.EntertainConfigUtils;
import com.miui.entertain.videofeed.utils.ExoplayerPool;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.videoview.NHVideoPlayerHelper;
import com.galterex.pro.preload.VideoPreloader;

public class VideoUrlResolver {
    private static VideoUrlResolver instance;
    private Context appContext;

    /**
     * Synchronized so that concurrent first calls build a single instance, which keeps the
     * application context rather than the caller's.
     */
    public static synchronized VideoUrlResolver getInstance(Context context) {
        if (instance == null) {
            instance = new VideoUrlResolver(context.getApplicationContext());
        }
        return instance;
    }


    private VideoUrlResolver(Context context) {
        appContext = context;
    }

    private void fetchRealVideoUrl(HomeVideoModel video) {
        Request request = Request.get().put("bizDocId", video.getId());
        NetApi.getApi().getVideoUrl(request).enqueue(new HttpCallback<String>() {
            @Override
            public void onSuccess(String realVideoUrl) {
                // An empty response leaves the model unchanged, so the next playVideo call fetches
                // again.
                if (!TextUtils.isEmpty(realVideoUrl)) {
                    video.realVideoUrl = realVideoUrl;
                    // Uses the same clock that playVideo compares against for the one-hour reuse.
                    video.realVideoUrlObtainTime = SystemClock.uptimeMillis();
                    cacheAndPreload(realVideoUrl, computeCacheSize(video.fileSize));
                }
            }
        });
    }

    public void playVideo(HomeVideoModel video) {
        if (video == null) {
            return;
        }
        // a resolved url is reused for one hour
        if (!TextUtils.isEmpty(video.realVideoUrl) && SystemClock.uptimeMillis() - video.realVideoUrlObtainTime <= 3600000) {
            // Exactly 3600000 ms since the fetch still counts as fresh; one millisecond more
            // triggers a new fetch.
            cacheAndPreload(video.realVideoUrl, computeCacheSize(video.fileSize));
        } else {
            fetchRealVideoUrl(video);
        }
    }

    private void cacheAndPreload(String videoUrl, long preloadSize) {
        // Only addresses beginning with "http", which includes https, continue; anything else is
        // dropped.
        if (videoUrl == null || !videoUrl.startsWith("http")) {
            return;
        }
        if (appContext == null) {
            return;
        }
        ExoplayerPool.instance().addUrl(videoUrl);
        // Pool registration above happens on the caller's thread, while the preload runs in the
        // background with an empty completion callback.
        ThreadDispatcher.getInstance().runInBackground(
                () -> VideoPreloader.getInstance(appContext).preload(
                        videoUrl,
                        NHVideoPlayerHelper.getInstance().getHeader(videoUrl),
                        preloadSize,
                        true,
                        (v) -> {

                        }
                ));
    }

    public void prefetchVideo(HomeVideoModel video) {
        if (video == null) {
            return;
        }
        // Uses only an address already resolved, with no age check, so this never makes a network
        // request.
        if (TextUtils.isEmpty(video.realVideoUrl)) {
            return;
        }
        VideoPreloader.getInstance(appContext).prefetch(video.realVideoUrl);
    }

    /**
     * Scales the file size by the configured rate, then clamps to the max and min where they are
     * non-zero, the min last so it wins a conflict; e.g. 10,000,000 bytes at rate 0.3 gives
     * 3,000,000, a max of 2,000,000 lowers that to 2,000,000, and with none configured the result
     * is 524288.
     */
    private long computeCacheSize(long videoFileSize) {
        float rate = EntertainConfigUtils.getVideoCacheLoadRate();
        long cacheSize = 0;
        if (rate != 0) {
            cacheSize = (long) ((videoFileSize) * rate);
        }

        long maxCacheSize = EntertainConfigUtils.getVideoCacheMaxSize();
        if (maxCacheSize != 0 && maxCacheSize <= cacheSize) {
            cacheSize = maxCacheSize;
        }

        long minCacheSize = EntertainConfigUtils.getVideoCacheMinSize();
        if (minCacheSize != 0 && minCacheSize >= cacheSize) {
            cacheSize = minCacheSize;
        }

        // fall back to 512 KB
        if (cacheSize == 0) {
            cacheSize = 524288L;
        }
        return cacheSize;
    }


}
