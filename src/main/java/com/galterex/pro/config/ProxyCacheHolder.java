/*
 * Keeps one HttpProxyCacheServer for the whole process, created lazily on first use.
 */
package com.galterex.pro.config;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class ProxyCacheHolder {

    private static HttpProxyCacheServer proxyCache;

    /**
     * The first call builds the server with its Context. Later calls return the same instance and
     * ignore their Context.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        HttpProxyCacheServer proxy = proxyCache;
        if (proxy == null) {
            proxy = createProxy(context);
            proxyCache = proxy;
        }
        return proxy;
    }

    private static HttpProxyCacheServer createProxy(Context context) {
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context);
        builder.maxCacheSize(524288000L);
        return builder.a();
    }

}
