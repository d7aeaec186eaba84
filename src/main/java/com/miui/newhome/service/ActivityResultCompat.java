/*
 * Lets code that holds only an application context start an activity and get its result back
 * through a broadcast. startActivityForResult registers a non-exported receiver, stores the
 * callback and starts a bridge activity that carries the real intent. The bridge later broadcasts
 * the result; the receiver then unregisters itself and hands the result to the callback.
 */
package com.miui.newhome.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.miui.newhome.util.LogUtil;

import java.lang.ref.WeakReference;

public class ActivityResultCompat {

    private static final String TAG = "ActivityResultCompat";

    public static final String KEY_REAL_INTENT          = "real_intent";
    public static final String KEY_ACTIVITY_RESULT      = "activity_result";
    public static final String ACTION_ACTIVITY_RESULT   = "miui.newhome.action.ACTIVITY_RESULT";

    private static volatile ActivityResultCompat sInstance;

    private final Context mContext;
    /**
     * Only one callback is held, so a second start made before the first result arrives replaces
     * it, and the next result goes to the newer callback.
     */
    private ActivityResultCallback<ActivityResult> mResultCallback;

    private ActivityResultReceiver mReceiver;

    private ActivityResultCompat(@NonNull Context context) {
        mContext = context.getApplicationContext();
    }

    public static ActivityResultCompat getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ActivityResultCompat.class) {
                if (sInstance == null) {
                    sInstance = new ActivityResultCompat(context);
                }
            }
        }
        return sInstance;
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ACTION_ACTIVITY_RESULT);
        // The receiver object is reused across calls. It unregisters itself after each result, so
        // registering it again for each request is what lets the next result arrive.
        if (mReceiver == null) {
            mReceiver = new ActivityResultReceiver(this);
        }
        // Not exported, so only broadcasts from this app reach it.
        ContextCompat.registerReceiver(mContext, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        if (intent == null) {
            return;
        }
        registerReceiver();
        this.mResultCallback = callback;

        // The alert dialog action starts directly without the bridge, though the receiver and
        // callback are still set up.
        if ("com.qxr.feed.action.ALERT_DIALOG".equals(intent.getAction())) {
            mContext.startActivity(intent);
            return;
        }

        Intent startIntent = new Intent("com.qxr.feed.action.START_BRIDGE");
        startIntent.putExtra(KEY_REAL_INTENT, intent);
        // NEW_TASK is needed because mContext is an application context, which has no task to
        // start into.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(startIntent);
    }

    private static class ActivityResultReceiver extends BroadcastReceiver {

        /**
         * Weak, so the receiver does not by itself keep the helper reachable.
         */
        private final WeakReference<ActivityResultCompat> mReference;

        ActivityResultReceiver(ActivityResultCompat bridge) {
            mReference = new WeakReference<>(bridge);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
            if (mReference.get() == null) {
                LogUtil.w(TAG, "onReceive: bridge is null");
                return;
            }

            ActivityResultCompat bridge = mReference.get();
            bridge.mContext.unregisterReceiver(this);

            if (bridge.mResultCallback != null) {
                // The extra is read as it is; a broadcast without it passes null to the callback.
                ActivityResult result = intent.getParcelableExtra(KEY_ACTIVITY_RESULT);
                bridge.mResultCallback.onActivityResult(result);
            } else {
                LogUtil.w(TAG, "onReceive: result callback is null");
            }
        }
    }

}
