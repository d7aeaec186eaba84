/*
 * Warms a local HTTP proxy cache with video bytes ahead of playback. preload(HomeVideoModel)
 * reuses the model's resolved URL if it was fetched within the last hour, or else asks the network
 * API for a fresh one, stores it back on the model and hands it to preload(String).
 * preload(String) hops through postToMainThread to addToPreloadListAndStart, which keeps a
 * de-duplicated list of at most six ReadTask entries. Each ReadTask runs in the background,
 * streams the URL through the proxy so the proxy fills its cache, then removes itself from the
 * list. preloadList is read and changed only inside postToMainThread callbacks, so it takes no
 * lock.
 */
package com.miui.newhome.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.miui.home.feed.model.bean.recommend.HomeVideoModel;
import com.miui.newhome.base.Settings;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.imageloader.GlideApp;
import com.galterex.pro.config.ProxyCacheHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import miuix.core.util.b;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.NetEventListener;

public class VideoPreloadUtil {
    private static final String TAG = "VideoPreloadUtil";

    private static final int MAX_PRELOAD_SIZE = 6;

    /**
     * Oldest task sits at the head; entries leave either by eviction here or through
     * ReadTask.finished().
     */
    private LinkedList<ReadTask> preloadList = new LinkedList<>();


    /**
     * Called only from a postToMainThread callback, like every other user of preloadList. A URL
     * already queued or running is skipped, so repeated preload calls for one video start one
     * download.
     */
    private void addToPreloadListAndStart(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        for (ReadTask t : preloadList) {
            if (url.equals(t.getURl())) {
                return;
            }
        }

        // The new task is added and started before the size check, so a seventh entry pushes the
        // list to 7, which is over the cap of 6, and the head is popped and cancelled, leaving
        // six. Cancel only sets a flag: a running head stops at its next read check, and its later
        // finished() removal finds nothing to remove.
        ReadTask task = new ReadTask(url);
        preloadList.add(task);
        LogUtil.v("ShortVideo", TAG, "addToPreloadListAndStart() called with: url = [" + url + "]");
        ThreadDispatcher.getInstance().runInBackground(task);
        if (preloadList.size() > MAX_PRELOAD_SIZE) {
            ReadTask head = preloadList.pop();
            head.cancel();
        }
    }

    /**
     * The lookup runs on a background thread, and the model's URL fields are written from the
     * callback, not from the caller's thread.
     */
    private void obtainRealUrl(HomeVideoModel model) {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            LogUtil.v("ShortVideo", TAG, "obtainRealUrl() called with: model = [" + model + "]");
            Request request = Request.get().put("bizDocId", model.getId());
            if (Settings.isEntertainFeedStyle()){
                request.put("from", "slideupMiniVideo");
            }
            NetApi.getApi().getVideoUrl(request).enqueue(new HttpCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    LogUtil.v("ShortVideo", TAG, "requestNewVideoUrl() called with: data = [" + data + "]");
                    // An empty reply leaves the model's old URL and time untouched and starts no
                    // preload.
                    if (!TextUtils.isEmpty(data)) {
                        model.realVideoUrl = data;
                        model.realVideoUrlObtainTime = SystemClock.uptimeMillis();
                        preload(data);
                    }
                }
            });
        });
    }

    /**
     * Every task still listed is flagged, but the list itself is not cleared here; each task drops
     * out through finished() when its run() sees the flag or ends.
     */
    public void destory() {
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            for (ReadTask t: preloadList) {
                t.cancel();
            }
        });
    }


    /**
     * Only the resolved URL is checked, so a model whose URL was never fetched reports false even
     * if the video is playing.
     */
    public boolean isPreloadSuccess(HomeVideoModel model) {
        HttpProxyCacheServer proxy = ProxyCacheHolder.getProxy(ApplicationUtil.getApplication());
        if (!TextUtils.isEmpty(model.realVideoUrl)) {
            return proxy.isCached(model.realVideoUrl);
        }
        return false;
    }

    public void preload(HomeVideoModel model) {
        if (model == null) {
            return;
        }
        // 3600*1000 ms is one hour of uptime. Example: a URL obtained at uptime 1,000,000 is
        // refetched at 4,700,000 because the gap of 3,700,000 exceeds 3,600,000.
        if (TextUtils.isEmpty(model.realVideoUrl)
            || SystemClock.uptimeMillis() - model.realVideoUrlObtainTime > 3600*1000) {
            obtainRealUrl(model);
        } else {
            preload(model.realVideoUrl);
        }
    }

    public void preload(String url) {
        // Any scheme starting with "http" passes, including https; null and other schemes are
        // dropped without a log.
        if (url != null && url.startsWith("http")) {
            LogUtil.v("ShortVideo", TAG, "preload() called with: url = [" + url + "]");
            ThreadDispatcher.getInstance().postToMainThread(() -> addToPreloadListAndStart(url));
        }
    }
    /**
     * Non-static so it can reach preloadList. mCanceled is volatile because it is set from the
     * main thread and read by the worker inside the read loop.
     */
    private class ReadTask implements Runnable {
        private static final String TAG = "ReadTask";
        protected String mUrl;
        private volatile boolean mCanceled = false;

        public ReadTask(String url) {
            mUrl = url;
        }

        /**
         * ReadTask does not override equals, so remove(this) drops exactly this instance even if
         * another task has the same URL.
         */
        private void finished() {
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                preloadList.remove(this);
            });
        }

        public void cancel() {
            mCanceled = true;
        }

        public String getURl() {
            return mUrl;
        }

        @Override
        public void run() {
            // A task cancelled before a worker picked it up leaves without any network work.
            if (mCanceled) {
                finished();
                return;
            }

            HttpProxyCacheServer proxy = ProxyCacheHolder.getProxy(ApplicationUtil.getApplication());

            if (proxy.isCached(mUrl)) {
                finished();
                return;
            }

            // Requesting the proxy URL instead of the source URL is what makes the proxy download
            // and store the video.
            String proxyUrl = proxy.getProxyUrl(mUrl);

            Response response = null;
            InputStream is = null;
            try {
                // A fresh client is built per task, with a 600-second connect timeout.
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .eventListenerFactory(new NetEventListener.NetEventListenerFactory())
                        .connectTimeout(600, TimeUnit.SECONDS);
                OkHttpClient client = builder.build();
                okhttp3.Request request = new okhttp3.Request.Builder()
                    .url(proxyUrl)
                    .build();
                Call call = client.newCall(request);
                response = call.execute();

                // Only a 200 response is drained; any other code falls through to the log and the
                // cache check.
                if (response.code() == 200) {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // The bytes are thrown away. The loop ends at end of stream or as soon as the
                    // task is cancelled, which can leave the video partly cached.
                    while (!mCanceled  && (len = is.read(buffer)) != -1) {
                        // read through the proxy so that it caches the video
                    }
                }
                LogUtil.d(TAG, "load finished" + mUrl);
                LogUtil.v("ShortVideo", TAG, "load finished, " + mUrl);
            }catch (Exception e) {
               LogUtil.d(TAG, "", e);
            } finally {
                b.a(is);
                b.a(response);
            }

            // The extra Glide preload of the proxy URL happens only when the proxy reports the
            // whole video cached and the task was not cancelled.
            if (proxy.isCached(mUrl) && !mCanceled) {
                GlideApp.with(ApplicationUtil.getApplication()).load(proxyUrl).preload();
            }

            // The catch swallows every exception, so the task always removes itself from the list.
            finished();
        }
    }

}
