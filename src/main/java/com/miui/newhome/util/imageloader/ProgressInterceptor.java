/*
 * OkHttp interceptor that keeps progress listeners in a shared static map, keyed by exact url.
 * When a response arrives for a registered url, intercept wraps its body in ProgressResponseBody,
 * giving it the url and the original body. Entries stay in the map until removeListener is called
 * for that url.
 */
package com.miui.newhome.util.imageloader;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports the download progress of an image whose url has a listener: the answer's body is read
 * through ProgressResponseBody.
 */
public class ProgressInterceptor implements Interceptor {
    /**
     * Shared by every interceptor instance and by the static add and remove calls.
     */
    public static final Map<String, ProgressListener> LISTENER_MAP = new ConcurrentHashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        // Skips nulls, which ConcurrentHashMap would reject with an exception.
        if (url != null && listener != null) {
            LISTENER_MAP.put(url, listener);
        }
    }

    public static void removeListener(String url) {
        if (url != null) {
            LISTENER_MAP.remove(url);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // The key is the full url string, so a listener only matches a url registered exactly the
        // same way, query included.
        String url = request.url().toString();
        // A response without a body or without a listener passes through unchanged.
        if (response.body() == null || !LISTENER_MAP.containsKey(url)) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(url, response.body())).build();
    }
}
