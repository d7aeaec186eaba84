/*
 * Reports a detail-page open once a non-MainActivity activity has held window focus for 500 ms,
 * and reports how long it stayed open when it closes. A static SparseArray maps each activity's
 * hashCode to a DetailActivityContext. That context remembers whether the open was reported, when
 * the successful check was scheduled, and the pending background check. onFocusChanged must run
 * before onActivityClose for anything to be reported, because close acts only on an existing
 * context already marked open.
 */
package com.miui.newhome.statistics;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.business.ui.search.TopSearchActivity;
import com.miui.newhome.live.TTLiveManager;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;

/**
 * 目标：监听详情页的生命周期
 * 开启埋点的时机：获取焦点，并且持续至少500ms
 * 关闭的时机：焦点存活的时间不少于500ms
 */

public class DetailActivityTracker {

    /**
     * Keyed by Activity.hashCode; the context is created on the first focus change and reused for
     * every later one of the same activity.
     */
    private static SparseArray<DetailActivityContext> activityContexts = new SparseArray<>();

    public static void onFocusChanged(Activity activity, boolean hasFocus) {
        if (!isTrackable(activity)) {
            return;
        }
        DetailActivityContext context = activityContexts.get(activity.hashCode());
        if (context == null) {
            context = new DetailActivityContext(activity);
        }
        context.startOpenCheck(hasFocus);
        activityContexts.put(activity.hashCode(), context);
    }

    /**
     * Only null and MainActivity instances are excluded; any other activity is tracked.
     */
    private static boolean isTrackable(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity instanceof MainActivity) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing for an activity that never had a focus change recorded.
     */
    public static void onActivityClose(Activity activity) {
        if (!isTrackable(activity)) {
            return;
        }
        DetailActivityContext context = activityContexts.get(activity.hashCode());
        if (context == null) {
            return;
        }
        context.finishTracking();
    }

    private static class DetailActivityContext {
        int activityHash;
        String activityName;
        boolean alreadyOpen;
        long openTime;
        Runnable pendingCheck;
        /**
         * Counts scheduled checks. Each check keeps its own number and runs only if no newer check
         * was scheduled in the meantime.
         */
        int checkSeq;

        DetailActivityContext(Activity activity) {
            activityHash = activity.hashCode();
            activityName = activity.getClass().getSimpleName();
            alreadyOpen = false;
        }

        /**
         * Each call schedules its own check 500 ms out, using hasFocus as it was at scheduling
         * time. A later call overwrites pendingCheck and makes any earlier check a no-op.
         */
        public synchronized void startOpenCheck(boolean hasFocus) {
            // Once the open is reported, further focus changes are ignored until finishTracking
            // clears alreadyOpen. As a result, openTime stays at the time the successful check was
            // scheduled.
            if (alreadyOpen) {
                return;
            }
            openTime = SystemClock.uptimeMillis();
            final int seq = ++checkSeq;
            pendingCheck = ThreadDispatcher.getInstance().runInBackground(() -> {
                synchronized (DetailActivityContext.this) {
                    if (seq != checkSeq) {
                        return;
                    }
                    // A check scheduled on focus loss only clears the flag. Example: focus gained
                    // at 0 ms and lost at 200 ms makes the check from 0 stale, and the check from
                    // 200 fires at 700 ms and reports nothing.
                    if (!hasFocus) {
                        LogUtil.d("oneTrackV2", "no focurs exit trackDetailAppOpen");
                        alreadyOpen = false;
                        return;
                    }
                    OneTrackEvents.reportAppOpenV2("detail");
                    alreadyOpen = true;
                    pendingCheck = null;
                }
            }, 500L);
        }

        @Override
        public String toString() {
            return "DetailActivityContext{" +
                    "isAlreadyOpen=" + alreadyOpen +
                    ", lastOpenTime=" + openTime +
                    ", activtyName='" + activityName +
                    "', hashCode=" + activityHash +
                    '}';
        }

        public synchronized void finishTracking() {
            if (!alreadyOpen) {
                return;
            }
            // Measured from when the successful check was scheduled, so it includes the 500 ms
            // wait. Example: focus at 1000 and close at 9000 reports 8000.
            final long duration = SystemClock.uptimeMillis() - this.openTime;
            // Under 500 ms no duration is reported and any still-pending check is cancelled.
            if (duration < 500) {
                LogUtil.d("oneTrackV2", "duration filter"+duration);
                if (pendingCheck != null) {
                    ThreadDispatcher.getInstance().removeRunnable(pendingCheck);
                    pendingCheck = null;
                }
            } else {
                String scenes = "detail";
                // A search page reports under feed.
                if (TextUtils.equals(TopSearchActivity.class.getSimpleName(), activityName)) {
                    scenes = "feed";
                }
                // The live-stream flag overrides either scene and is reset here, so only one close
                // reports livestream per setting of the flag.
                if (TTLiveManager.fromLiveStream) {
                    TTLiveManager.fromLiveStream = false;
                    scenes = "livestream";
                }
                OneTrackEvents.reportAppDurationV2(scenes, duration);
            }
            // Cleared in both branches so the next focus gain can report a new open.
            alreadyOpen = false;
        }
    }
}
