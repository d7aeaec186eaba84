/*
 * Sends one-way calls to the feed content provider through ContentResolver.call, with a single
 * instance holding the resolver and the provider URI. Most public methods pack a method name and a
 * Bundle and hand them to callMethod, which runs the call on a background thread.
 * callSmallBellUnreadCount instead calls on the caller's thread and reads a count from the reply,
 * and callPrivacyUpdate delegates to a privacy presenter.
 */
package com.miui.newhome.service;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.miui.newhome.base.Settings;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.galterex.pro.privacy.PrivacyPresenter;

public class RemoteCallHelper {

    private static final String TAG = "RemoteCallHelper";

    private ContentResolver mContentResolver;

    private Uri mCallUri;

    private static volatile RemoteCallHelper sInstance;


    private RemoteCallHelper() {
        mContentResolver = ApplicationUtil.getApplication().getContentResolver();
        mCallUri = Uri.parse("content://com.qxr.feed.transmitProvider/feedCall");
    }

    /**
     * Fire and forget: the provider's return bundle is discarded and any exception is logged, not
     * rethrown, so callers learn nothing of a failure.
     */
    private void callMethod(final String method, final Bundle extra) {
        LogUtil.v("IPC", TAG, "callMethod() called with: method = [" + method + "], bundle = [" + extra + "]");
        if (mContentResolver == null || mCallUri == null) {
            LogUtil.w(TAG, "callMethod: content resolver or uri is null !");
            return;
        }

        ThreadDispatcher.getInstance().runInBackground(() -> {
            try {
                mContentResolver.call(mCallUri, method, null, extra);
            } catch (Exception e) {
                LogUtil.e(TAG, "Exception", e);
            }
        });
    }

    public static RemoteCallHelper getInstance() {
        if (sInstance == null) {
            synchronized (RemoteCallHelper.class) {
                if (sInstance == null) {
                    sInstance = new RemoteCallHelper();
                }
            }
        }
        return sInstance;
    }

    public void callInstallShortcut() {
        callMethod("remote_call_install_shortcut", null);
    }

    public void callPrivacyUpdate(Context context, boolean syncOnly) {
        String version = Settings.getPrivacyVersion();
        PrivacyPresenter privacyPresenter = new PrivacyPresenter();
        // Once the privacy agreement is marked synced, or when syncOnly is set, the version check
        // runs. Otherwise, for example on an unsynced call with syncOnly false, it fetches the
        // update from the privacy URL.
        if (Settings.isPrivacyUpdateAgreeSynced() || syncOnly) {
            privacyPresenter.setSyncOnly(syncOnly);
            privacyPresenter.checkVersionUpdate(context, version);
        } else {
            privacyPresenter.fetchPrivacyUpdate(version, Settings.getPrivacyUrl(context));
        }
    }

    /**
     * Blocks the calling thread for the provider round trip, and exceptions from the call are not
     * caught here.
     */
    public int callSmallBellUnreadCount() {

        if (mContentResolver != null && mCallUri != null) {
            final Bundle result = mContentResolver.call(mCallUri, "remote_call_small_bell_count", null, null);
            if (result != null) {
                // A missing key reads as 0, the same as a null reply or a missing resolver.
                return result.getInt("key_small_bell_count");
            }
        }
        return 0;
    }

    public void loginSuccess() {
        if (mContentResolver != null && mCallUri != null) {
            callMethod("remote_call_login_success", null);
        }
    }

    /**
     * Package and class names go into the bundle as strings; null values are stored as they are.
     */
    public void notifyAction(final String pkgName, final String className) {
        if (mContentResolver != null && mCallUri != null) {
            Bundle bundle = new Bundle();
            bundle.putString("remote_call_key_package_name", pkgName);
            bundle.putString("remote_call_key_class_name", className);
            callMethod("remote_call_notify_action", bundle);
        }
    }

    public void notifyFeedShowState(final boolean show, final boolean hideByBack) {
        if (mContentResolver != null && mCallUri != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("remote_call_feed_show_key_show", show);
            bundle.putBoolean("remote_call_feed_show_key_hidebyback", hideByBack);
            callMethod("remote_call_feed_show", bundle);
        }
    }

    /**
     * prefetchUrls, preloadUrls and prerenderUrls send the same url key and differ only in method
     * name; a null array is passed as it is.
     */
    public void prefetchUrls(final String[] urls) {
        if (mContentResolver != null && mCallUri != null) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("remote_call_url_key", urls);
            callMethod("remote_call_prefetch_content", bundle);
        }
    }

    public void preloadUrls(final String[] urls) {
        if (mContentResolver != null && mCallUri != null) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("remote_call_url_key", urls);
            callMethod("remote_call_pre_load", bundle);
        }
    }

    public void prerenderUrls(final String[] urls) {
        if (mContentResolver != null && mCallUri != null) {
            Bundle bundle = new Bundle();
            bundle.putStringArray("remote_call_url_key", urls);
            callMethod("remote_call_pre_render_url", bundle);
        }
    }

    /**
     * No guard here, but callMethod checks the resolver and URI itself.
     */
    public void syncExposeContent(String contentId) {
        Bundle bundle = new Bundle();
        bundle.putString("remote_call_key_content_id", contentId);
        callMethod("remote_call_sync_expose_content", bundle);
    }
}
