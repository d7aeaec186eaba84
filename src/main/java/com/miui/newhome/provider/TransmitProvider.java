/*
 * Lets other processes reach this app through a content provider. call dispatches named remote
 * commands: login refresh, launching an activity, feed show or hide, shortcut install, unread-bell
 * count and exposure sync. query and insert, routed by URI_MATCHER, read the current page name or
 * read and add exposed-feed records. When the feed is hidden, a task is posted that ends this
 * process after three minutes unless an activity has started; showing the feed again removes that
 * pending task.
 */
package com.miui.newhome.provider;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.miui.entertain.videofeed.utils.EntertainHomeStateUtil;
import com.miui.home.feed.model.FeedOneTrackDbHelper;
import com.miui.home.feed.model.bean.ExposedFeed;
import com.miui.newhome.NHApplication;
import com.miui.newhome.business.model.PushManager;
import com.miui.newhome.business.ui.message.MessageUtil;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.service.RemoteCallHelper;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ShortcutHelper;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.view.webview.js.MiuiJsApiImplAndroid;
import com.miui.newhome.view.webview.offline.WebOfflineManager;
import com.galterex.pro.feed5.FeedExposeManager;

public class TransmitProvider extends ContentProvider {
    public static final String[] ACTIVITY_PAGE_COLUMNS = {"activity_page"};
    public static final String[] EXPOSE_COLUMNS = {"content_id", "create_time"};
    /**
     * Match code 0 is activity_page and 3 is path_feed_expose. query and insert switch on these
     * numbers, so codes and cases must change together; code 4 has no case in either.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("com.qxr.feed.transmitProvider", "activity_page", 0);
        URI_MATCHER.addURI("com.qxr.feed.transmitProvider", "path_feed_expose", 3);
        URI_MATCHER.addURI("com.qxr.feed.transmitProvider", "content://com.qxr.feed.transmitProvider/feedCall", 4);
    }

    /**
     * Copies only values of the expected types. A create_time stored as an Integer, or a missing
     * content_id, leaves that field unset.
     */
    private ExposedFeed toExposedFeed(ContentValues values) {
        ExposedFeed exposedFeed = new ExposedFeed();
        Object contentId = values.get("content_id");
        if (contentId instanceof String) {
            exposedFeed.setContentId((String) contentId);
        }
        Object createTime = values.get("create_time");
        if (createTime instanceof Long) {
            exposedFeed.setCreateTime(((Long) createTime));
        }
        return exposedFeed;
    }

    /**
     * Held in a final field, so the same Runnable instance is posted and later removed in
     * handleProcess2. The check runs when the task fires, so an activity started during the delay
     * keeps the process alive.
     */
    private final Runnable killProcessTask = () -> {
        if (!NHApplication.getInstance().hasStartedActivity()) {
            LogUtil.w("TransmitProvider", "killProcess pid = " + android.os.Process.myPid());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    };

    @Nullable
    @Override
    public Bundle call(@NonNull String authority, @NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        LogUtil.d("TransmitProvider", "authority=" + authority + ",method=" + method + ",arg=" + arg);
        // The framework's default for this overload forwards to call(method, arg, extras) below,
        // so this override only adds the authority to the log.
        return super.call(authority, method, arg, extras);
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method,
                       @Nullable String arg, @Nullable Bundle extras) {
        LogUtil.v("IPC", "TransmitProvider",
            "call() called with: method = [" + method + "], arg = [" + arg + "], extras = [" + extras + "]");
        LogUtil.i("TransmitProvider", "method = " + method);
        Bundle result = null;
        switch (method) {
            case "remote_call_login_success":
                NetApi.refreshSession(null);
                PushManager.initPushIfMainProcess();
                // refreshSession and initPushIfMainProcess are called in any process;
                // RemoteCallHelper is told of the login only outside the main process.
                if (!AppUtil.isMainProcess()) {
                    RemoteCallHelper.getInstance().loginSuccess();
                }
                break;
            case "remote_call_notify_action":
                if (extras != null) {
                    String packageName = extras.getString("remote_call_key_package_name");
                    String className = extras.getString("remote_call_key_class_name");
                    // Empty names make this a no-op through the checks in startTargetActivity.
                    startTargetActivity(NHApplication.getAppContext(), packageName, className);
                }
                break;
            case "remote_call_feed_show":
                if (extras != null) {
                    boolean show = extras.getBoolean("remote_call_feed_show_key_show");
                    // Every registered listener hears SHOW or HIDE before offline web resources
                    // are checked and the kill timer changes.
                    for (EntertainHomeStateUtil.OnHomeStateChangedListener listener : EntertainHomeStateUtil.mHomeStateChangedListeners) {
                        listener.onHomeStateChanged(show ? NewHomeState.SHOW : NewHomeState.HIDE);
                    }
                    if (show) {
                        WebOfflineManager.getInstance().checkAndReadRes();
                    }
                    handleProcess2(show);
                }
                break;
            case "remote_call_install_shortcut":
                installShortcut();
                break;
            case "remote_call_small_bell_count":
                // Only this command builds its own Bundle. For the others result stays null, and
                // the base call answers, which returns null.
                result = new Bundle();
                result.putInt("key_small_bell_count", MessageUtil.getUnreadCount());
                break;
            case "remote_call_sync_expose_content":
                if (extras != null) {
                    String contentId = extras.getString("remote_call_key_content_id");
                    FeedExposeManager.getInstance(getContext()).addExpose(contentId);
                }
                break;
            // These three commands fall through to default and do nothing.
            case "remote_call_prefetch_content":
            case "remote_call_pre_render_url":
            case "remote_call_pre_load":

            default:
                break;
        }
        return result == null ? super.call(method, arg, extras) : result;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        MatrixCursor matrixCursor;
        switch (URI_MATCHER.match(uri)) {
            // One-row cursor with the current MiuiJsApiImplAndroid.sPageName, which may be null.
            case 0:
                matrixCursor = new MatrixCursor(ACTIVITY_PAGE_COLUMNS);
                matrixCursor.addRow(new Object[]{MiuiJsApiImplAndroid.sPageName});
                return matrixCursor;
            case 3:
                return FeedOneTrackDbHelper.getCursor();
            // Unmatched URIs, code 4 included, get null.
            default:
                return null;
        }
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Other URIs or null values store nothing, and the given uri is returned in every case.
        if (URI_MATCHER.match(uri) == 3 && values != null) {
            FeedOneTrackDbHelper.insert(toExposedFeed(values));
        }
        return uri;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // delete and update change nothing and report zero rows.
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public final String getType(@NonNull Uri uri) {
        return null;
    }

    public void installShortcut() {
        ShortcutHelper.installShortcut(getContext());
    }

    public void startTargetActivity(Context context, String packageName, String className) {
        if (null == context || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return;
        }
        ComponentName componentName = new ComponentName(packageName, className);
        Intent itItem = new Intent();
        itItem.setComponent(componentName);
        // FLAG_ACTIVITY_NEW_TASK is required because the caller passes the application context,
        // not an Activity, and starting an activity from such a context without it fails.
        itItem.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The launch is skipped silently when no activity resolves, so no
        // ActivityNotFoundException is thrown.
        if (AppUtil.canResolveIntent(context, itItem)) {
            context.startActivity(itItem);
        }
    }

    // Cancels the pending process kill when the feed is shown, schedules it when hidden
    private void handleProcess2(boolean show) {
        LogUtil.w("IPC", "TransmitProvider", "handleProcess() called with: show = [" + show + "]");
        if (show) {
            ThreadDispatcher.getInstance().removeRunnable(killProcessTask);
        } else {
            // 3 * 60 * 1000 is 180000 ms, three minutes.
            ThreadDispatcher.getInstance().postDelayToMainThread(killProcessTask, 3 * 60 * 1000);
        }
    }
}
