/*
 * Times how long a page of one activity type stays visible, and asks the server to mark the
 * matching task finished once that time reaches the task's target. onStart loads the cached
 * ActiveTask in the background, picks the first unfinished task of this type, and posts a
 * DelayedRequest on the main looper for the remaining time. onPause banks the elapsed time into
 * the static durationMap and cancels pending callbacks, and onStop copies the banked time into the
 * task and saves it. While a task is loaded, the task button window listener and a local
 * action_times_change receiver stay registered, and the receiver swaps in tasks updated elsewhere.
 */
package com.miui.newhome.business.model.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.floatwindow.TaskButtonWindowImpl;
import com.qxr.feed.R;

import java.util.List;

public class PageTaskTimer extends ActiveTaskManager implements TaskButtonWindowImpl.ITaskButtonListener {

    /**
     * Set by onPause and cleared by onStart. It turns repeated onPause calls into no-ops and drops
     * a background load that completes after a pause.
     */
    protected boolean paused;
    /**
     * Wall-clock time of the latest applied start; elapsedSinceStart measures from it.
     */
    protected long startMillis;
    /**
     * Time gathered in the current visible stretch, which onPause folds into durationMap and then
     * resets to 0.
     */
    protected long stayDuration;
    /**
     * Progress earned before this start, taken from durationMap or from the task's currentTarget;
     * requestFinish adds it to the elapsed time.
     */
    protected long cachedDuration;
    protected Handler handler;
    protected ActiveTask task;
    protected ActiveTask.Task currentTask;
    public Context context;
    private String activityType;
    private DelayedRequest delayedRequest;
    /**
     * Static, so banked progress per activity type outlives the instance and is shared by every
     * PageTaskTimer, including subclasses; onStart creates it lazily.
     */
    public static ArrayMap<String, Long> durationMap;
    protected TimesReceiver receiver;
    protected boolean registered;

    public PageTaskTimer(Context context, String activityType) {
        // Keeps the application context, so the timer holds no reference to the caller's context.
        this.context = context.getApplicationContext();
        this.activityType = activityType;
    }

    @Override
    public void onStop() {
        // Listeners are dropped first, even when no task is loaded.
        unregisterListeners();
        if (isInvalid()) return;
        // Stamping the start time with now keeps the saved task from being judged stale by
        // clearIfStale on the next load the same day.
        task.startMillis = System.currentTimeMillis();
        // Banked progress from onPause, when present, becomes the saved currentTarget and is
        // removed from the map. onPause must therefore run first for the current stretch to be
        // counted.
        if (durationMap != null && durationMap.containsKey(activityType)) {
            Long duration = durationMap.getOrDefault(activityType, 0L);
            currentTask.currentTarget = duration;
            durationMap.remove(activityType);
        }
        LogUtil.d(TAG,"store currDuration: " + currentTask.currentTarget);
        saveTask(task);
    }

    @Override
    public void onStart() {
        // Without an activity type, nothing is loaded or scheduled.
        if (TextUtils.isEmpty(activityType)) return;
        paused = false;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Reading and parsing the cache runs in the background; the result is applied and the
        // delayed request is posted on the main looper.
        ThreadDispatcher.getInstance().runInBackground(() -> {
            String localJson = getCachedTaskJson();
            ActiveTask loaded = TextUtils.isEmpty(localJson) ? null : new Gson().fromJson(localJson, ActiveTask.class);
            // A missing, zero-start, list-less or stale cache leaves task null, and clearIfStale
            // also wipes a stale entry from preferences.
            if (loaded == null || loaded.startMillis == 0 || loaded.taskList == null
                    || clearIfStale(loaded.startMillis)) {
                loaded = null;
            }
            final ActiveTask result = loaded;
            // handler already exists because it is created above, before the background work is
            // queued.
            handler.post(() -> {
            // A pause before the load finished keeps the timer stopped until the next start.
            if (paused) return;
            task = result;
            if (task == null) return;

            // Registers only once until unregisterListeners() clears registered.
            if (!registered) {
                registered = true;
                receiver = new TimesReceiver();
                TaskButtonWindowImpl.getInstance(context).registerListener(this);
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("action_times_change"));
            }
            List<ActiveTask.Task> taskList = task.taskList;

            // Each start restarts the elapsed clock; time earned before it is carried in
            // cachedDuration.
            startMillis = System.currentTimeMillis();
            for (ActiveTask.Task item : taskList) {
                // Only the first unfinished task whose taskType equals this activity type is
                // timed, and the break stops the loop at it.
                if (!item.isFinished && TextUtils.equals(item.taskType, activityType)) {
                    currentTask = item;
                    cachedDuration = currentTask.currentTarget;
                    if (currentTask.currentTarget < currentTask.target) {
                        if (durationMap == null) {
                            durationMap = new ArrayMap<>();
                        }
                        // A value banked by an earlier onPause takes precedence over the saved
                        // currentTarget, and 0 or an absent entry falls back to currentTarget.
                        cachedDuration = durationMap.getOrDefault(activityType, 0L);
                        if (cachedDuration <= 0) {
                            cachedDuration = currentTask.currentTarget;
                        }
                        LogUtil.d(TAG,"start cached duration: " + cachedDuration);
                        if (delayedRequest == null) {
                            delayedRequest = new DelayedRequest();
                        }
                        delayedRequest.setActivityType(activityType);
                        if (handler == null) {
                            handler = new Handler(Looper.getMainLooper());
                        }
                        // The delay is the remaining time: for example, a target of 60000 with
                        // 15000 already earned posts the request 45000 ms later.
                        handler.postDelayed(delayedRequest, currentTask.target - cachedDuration);
                    } else {
                        Log.d(TAG,"currentTarget > target, request");
                        // Progress already at or past the target asks for completion right away.
                        requestFinish(activityType);
                    }
                    break;
                }
            }
            });
        });
    }

    @Override
    public void onPause() {
        if (paused) return;
        paused = true;
        // paused is set before the validity check, so a pause with no task still stops a late load
        // from being applied.
        if (isInvalid()) return;
        accumulateStay();
        if (durationMap != null) {
            // Banks total progress: for example, 20000 ms on screen plus 15000 cached stores 35000
            // for this type.
            durationMap.put(activityType, stayDuration + cachedDuration);
        }
        LogUtil.d(TAG,"pause page stay: " + stayDuration + ", map duration: " + (stayDuration + cachedDuration));
        if (handler != null) {
            // Cancels the pending DelayedRequest and any queued load result.
            handler.removeCallbacksAndMessages(null);
        }
        // Resetting keeps the next stretch from counting this time twice; startMillis is refreshed
        // by the next onStart.
        stayDuration = 0;
    }

    protected boolean isInvalid() {
        return currentTask == null || task == null || TextUtils.isEmpty(activityType);
    }

    /**
     * A single instance is reused across starts; it passes the activity type to requestFinish when
     * the delay expires.
     */
    private class DelayedRequest implements Runnable {
        private String activityType;
        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }
        @Override
        public void run() {
            requestFinish(activityType);
        }
    }

    public void unregisterListeners() {
        // The registered guard removes the window listener and the receiver at most once per
        // registration.
        if (registered) {
            TaskButtonWindowImpl.getInstance(context).unregisterListener();
            if (receiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            }
            registered = false;
        }
    }

    private long elapsedSinceStart() {
        return System.currentTimeMillis() - startMillis;
    }

    public void accumulateStay() {
        // Adds the time since the last start, so stayDuration must be reset, or a new start made,
        // before it is called again.
        stayDuration += elapsedSinceStart();
    }

    @Override
    public void onBackClick() {
        // Order matters: onPause banks the elapsed time into durationMap before onStop moves it
        // into the task and saves it.
        onPause();
        onStop();
    }

    @Override
    public void requestFinish(String activityType) {
        if (isInvalid()) return;
        long r = elapsedSinceStart();
        // Rechecks progress when the call fires: elapsed time plus cachedDuration must reach the
        // target. For example, with a target of 60000, 15000 cached and 44000 elapsed, the sum is
        // 59000, so nothing is sent.
        if (currentTask.target > r + cachedDuration) {
            return;
        }
        LogUtil.d(TAG,"duration requestFinishTask: " + activityType);

        Request req = Request.get().put("activityId", task.activityId).put("taskId", currentTask.taskId);
        NetApi.getApi().finishActivityTask(req).enqueue(new HttpCallback<ActiveTaskFinish>() {
            @Override
            public void onSuccess(ActiveTaskFinish response) {
                if (response == null) return;
                // On success, the banked progress is dropped, the task is marked finished with the
                // finish text, and the whole ActiveTask is saved; a false result changes nothing.
                if (response.result) {
                    showToast(context, response.message);
                    if (durationMap != null) durationMap.remove(activityType);
                    currentTask.isFinished = true;
                    currentTask.taskDescription = context.getString(R.string.active_task_finish);
                    saveTask(task);
                }
            }
        });
    }

    private class TimesReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored while no task is being timed.
            if (isInvalid() || intent == null) return;

            ActiveTask.Task taskItem = (ActiveTask.Task) intent.getSerializableExtra("times_task");
            List<ActiveTask.Task> taskList = task.taskList;

            if (taskItem == null || taskList == null || taskList.size() <= 0) return;

            for (int i = 0; i < taskList.size(); i++) {
                // The broadcast carries a copy of a task, which replaces the entry with the same
                // taskId so that a later save keeps that task's finished state.
                if (TextUtils.equals(taskItem.taskId, taskList.get(i).taskId)) {
                    taskList.set(i, taskItem);
                    break;
                }
            }
        }
    }

    protected static final String TAG = "active_task";

}
