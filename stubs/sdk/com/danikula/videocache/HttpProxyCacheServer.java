// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served by any registry); see f.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer extends f {
    public String getProxyUrl(String url) {
        return a(url);
    }

    public boolean isCached(String url) {
        return b(url);
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /** Nothing is stored, so the size limit is not used. */
        public Builder maxCacheSize(long maxCacheSize) {
            return this;
        }

        /** Builds the server. */
        public HttpProxyCacheServer a() {
            return new HttpProxyCacheServer();
        }
    }
}
