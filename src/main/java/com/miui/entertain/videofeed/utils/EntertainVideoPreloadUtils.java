/*
 * Preloads the start of feed videos into a local cache. tryPreload reuses a real video URL fetched
 * within the last hour; otherwise it asks the network API for one by document id and preloads when
 * the URL arrives. preload registers the cache URL with ExoplayerPool and runs VideoPreloader on a
 * background thread. The player it produces is handed back to the pool on the main thread. A
 * single shared instance holds the application context.
 */
package com.miui.entertain.videofeed.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.miui.entertain.feed.utils.EntertainConfigUtils;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.videoview.NHVideoPlayerHelper;
import com.galterex.pro.preload.VideoPreloader;

public class EntertainVideoPreloadUtils {

    /**
     * Lazily created singleton. getInstance is synchronized, and it keeps the application context
     * of the first caller's context rather than the context itself.
     */
    private static EntertainVideoPreloadUtils videoPreloadUtils;
    private Context mAppContext;

    private EntertainVideoPreloadUtils(Context context) {
        mAppContext = context;
    }

    public static synchronized EntertainVideoPreloadUtils getInstance(Context ctx) {
        if (videoPreloadUtils == null) {
            videoPreloadUtils = new EntertainVideoPreloadUtils(ctx.getApplicationContext());
        }
        return videoPreloadUtils;
    }

    /**
     * SystemClock.uptimeMillis does not advance in deep sleep, so the one-hour reuse window counts
     * only awake time. The preload size comes from getPreloadFileSize.
     */
    public void tryPreload(HomeVideoModel videoModel) {
        if (videoModel == null) {
            return;
        }
        // a fetched real URL is reused for up to one hour
        if (!TextUtils.isEmpty(videoModel.realVideoUrl)
                && SystemClock.uptimeMillis() - videoModel.realVideoUrlObtainTime <= 3600000L) {
            preload(videoModel.realVideoUrl, getPreloadFileSize(videoModel.fileSize));
        } else {
            obtainRealUrl(videoModel);
        }
    }

    /**
     * The cancel is keyed by realVideoUrl, so a model whose URL was never fetched causes no call
     * to VideoPreloader.
     */
    public void cancelPreload(HomeVideoModel videoModel) {
        if (videoModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(videoModel.realVideoUrl)) {
            VideoPreloader.getInstance(mAppContext).cancelPreload(videoModel.realVideoUrl);
        }
    }

    /**
     * Only onSuccess is handled. An empty URL leaves the model unchanged, so the next tryPreload
     * asks again. On success, the URL and its fetch time are stored on the model for reuse by
     * tryPreload.
     */
    private void obtainRealUrl(HomeVideoModel videoModel) {
        Request request = Request.get().put("bizDocId", videoModel.getId());
        if(Settings.isEntertainFeedStyle()) {
            request.put("from", "slideupMiniVideo");
        }
        NetApi.getApi().getVideoUrl(request).enqueue(new HttpCallback<String>() {
            @Override
            public void onSuccess(String realUrl) {
                if (!TextUtils.isEmpty(realUrl)) {
                    videoModel.realVideoUrl = realUrl;
                    videoModel.realVideoUrlObtainTime = SystemClock.uptimeMillis();
                    preload(realUrl, getPreloadFileSize(videoModel.fileSize));
                }
            }
        });
    }

    /**
     * Only http-prefixed URLs are preloaded, which also covers https. Other schemes, and a missing
     * context, return without doing anything.
     */
    private void preload(String videoUrl, long size) {
        if (videoUrl == null || !videoUrl.startsWith("http")) {
            return;
        }
        if (null == mAppContext) {
            return;
        }
        // The cache URL is registered with the pool before the background preload starts.
        ExoplayerPool.instance().addUrl(VideoPreloader.getInstance(mAppContext).getCacheUrl(videoUrl, false));
        ThreadDispatcher.getInstance().runInBackground(() ->
            VideoPreloader.getInstance(mAppContext).preload(videoUrl, NHVideoPlayerHelper.getInstance().getHeader(videoUrl), size, false, player ->
                ThreadDispatcher.getInstance().postToMainThread(() -> {
                    ExoplayerPool.instance().setVideoPlayer(player);
                })
            )
        );
    }

    /**
     * Each configured value of 0 skips its step. Example: a rate of 0.3 on 10,000,000 bytes gives
     * 3,000,000. A max of 2,000,000 clamps that to 2,000,000, and a min of 1,000,000 leaves it
     * unchanged. The min is applied after the max, so it wins when min exceeds max. If the result
     * is still 0, 512 KiB (524,288 bytes) is used.
     */
    private long getPreloadFileSize(long fileSize) {
        long preloadFileSize = 0;
        float loadRate = EntertainConfigUtils.getVideoCacheLoadRate();
        if (loadRate != 0) {
            preloadFileSize = (long) (loadRate * fileSize);
        }
        long maxSize = EntertainConfigUtils.getVideoCacheMaxSize();
        if (maxSize != 0 && maxSize <= preloadFileSize) {
            preloadFileSize = maxSize;
        }
        long minSize = EntertainConfigUtils.getVideoCacheMinSize();
        if (minSize != 0 && minSize >= preloadFileSize) {
            preloadFileSize = minSize;
        }
        if (preloadFileSize == 0) {
            preloadFileSize = 512 * 1024;
        }
        return preloadFileSize;
    }

    /**
     * Cuts the URL from the first &nhPreload= to its end. For example, a?x=1&nhPreload=1&y=2
     * becomes a?x=1. Null, empty and flag-free URLs come back unchanged.
     */
    public String getVideoUrlWithoutFlag(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String flag = "&nhPreload=";
        if (!url.contains(flag)) {
            return url;
        }
        return url.substring(0, url.indexOf(flag));
    }
}
