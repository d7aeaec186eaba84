// Stand-in for the Mi Market SDK download service (not served by any registry). It hands the market
// URIs on to an app that handles them; with none installed nothing is started.
package com.market.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class h {
    private static final h sInstance = new h();
    private final Downloader mDownloader = new Downloader();

    public static h b() {
        return sInstance;
    }

    public Downloader a() {
        return mDownloader;
    }

    public static class Downloader {
        /** Starts a download: true when an installed market takes the URI. */
        public boolean a(String uri) {
            return open(uri);
        }

        /** Starts an update of this app. */
        public void b(String uri) {
            open(uri);
        }

        /** Pauses a download. */
        public void c(String uri) {
            open(uri);
        }

        /** Resumes a download. */
        public void d(String uri) {
            open(uri);
        }

        private boolean open(String uri) {
            Context context = com.market.sdk.utils.a.b();
            if (context == null || TextUtils.isEmpty(uri)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        }
    }
}
