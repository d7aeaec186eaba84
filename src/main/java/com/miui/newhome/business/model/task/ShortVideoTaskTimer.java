/*
 * Process-wide PageTaskTimer for the short_video task type, created through double-checked locking
 * on a volatile field. Its onStop saves progress straight from the current stretch instead of from
 * durationMap, then clears all per-session state.
 */
package com.miui.newhome.business.model.task;

import android.content.Context;

import com.miui.newhome.util.LogUtil;

public class ShortVideoTaskTimer extends PageTaskTimer {

    private volatile static ShortVideoTaskTimer instance;

    private ShortVideoTaskTimer(Context context, String activityType) {
        super(context, activityType);
    }

    /**
     * The context from the first call is used; later calls return the same instance whatever
     * context they pass.
     */
    public static ShortVideoTaskTimer getInstance(Context context) {
        if (instance == null) {
            synchronized (ShortVideoTaskTimer.class) {
                if (instance == null) {
                    instance = new ShortVideoTaskTimer(context, "short_video");
                }
            }
        }
        return instance;
    }

    /**
     * Clears registered without unregistering anything, so it must only follow
     * unregisterListeners, as it does in onStop.
     */
    protected void reset() {
        registered = false;
        paused = false;
        cachedDuration = 0;
        startMillis = 0;
        stayDuration = 0;
        task = null;
        currentTask = null;
    }

    @Override
    public void onStop() {
        if (isInvalid()) return;
        // A prior onPause or onStop makes this a no-op, so the current stretch is not added twice.
        if (paused) return;
        paused = true;
        accumulateStay();
        // Total progress is this stretch plus what was carried in: for example, 20000 plus 15000
        // saves 35000.
        currentTask.currentTarget = stayDuration + cachedDuration;
        task.startMillis = System.currentTimeMillis();
        LogUtil.d(TAG,"stay duration:" + stayDuration + ", store currDuration: " + currentTask.currentTarget);
        stayDuration = 0;
        if (durationMap != null) {
            durationMap.remove("short_video");
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ActiveTaskManager.saveTask(task);
        unregisterListeners();
        reset();
    }

}
