/*
 * Counts occurrences for one task type instead of time. Each onTimesIncrement adds one to the
 * matching task's currentTarget and saves the task, and reaching the target triggers a finish
 * request. The constructor loads the task from the cache in the background. On a successful
 * finish, the updated task is saved and broadcast on action_times_change, so a PageTaskTimer can
 * replace its copy.
 */
package com.miui.newhome.business.model.task;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.qxr.feed.R;

import java.util.List;

public class TimesTaskTracker extends ActiveTaskManager {
    private String  activityType;
    protected ActiveTask task;
    protected ActiveTask.Task currentTask;
    private boolean finishPending;

    public TimesTaskTracker(String activityType) {
        this.activityType = activityType;
        // Loading is asynchronous, so increments that arrive before it completes are ignored by
        // isInvalid.
        loadTask();
    }

    private boolean isInvalid() {
        return currentTask == null || task == null || TextUtils.isEmpty(activityType);
    }

    private void loadTask() {
        ThreadDispatcher.getInstance().runInBackground(() -> {
            String localJson = getCachedTaskJson();
            task = TextUtils.isEmpty(localJson) ? null : new Gson().fromJson(localJson, ActiveTask.class);
            // A stale cache is cleared by clearIfStale and leaves this tracker inactive, because
            // only the constructor loads.
            if (task == null || task.startMillis == 0 || task.taskList == null
                    || clearIfStale(task.startMillis)) {
                task = null;
                return;
            }
            List<ActiveTask.Task> taskList = task.taskList;
            for (ActiveTask.Task item : taskList) {
                if (!item.isFinished && TextUtils.equals(item.taskType, activityType)) {
                    currentTask = item;
                    // A count already at the target from an earlier session requests completion
                    // straight away.
                    if (currentTask.currentTarget >= currentTask.target) {
                        requestFinish(activityType);
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void onTimesIncrement(String activityType) {
        if (isInvalid()) return;
        currentTask.currentTarget += 1;
        // For example, with a target of 3, the third increment makes currentTarget 3 and requests
        // finish; that branch does not save the incremented count itself.
        if (currentTask.currentTarget >= currentTask.target && !currentTask.isFinished) {
            requestFinish(activityType);
        } else {
            // Refreshing startMillis keeps the cache current for the same-day check in
            // clearIfStale.
            task.startMillis = System.currentTimeMillis();
            saveTask(task);
        }
    }

    @Override
    public void requestFinish(String activityType) {
        // finishPending blocks overlapping requests while one is in flight, and only onFinish
        // clears it.
        if (isInvalid() || finishPending) return;
        finishPending = true;
        LogUtil.d(TAG,"times requestFinishTask: " + activityType);
        Request req = Request.get().put("activityId", task.activityId).put("taskId", currentTask.taskId);
        NetApi.getApi().finishActivityTask(req).enqueue(new HttpCallback<ActiveTaskFinish>() {
            @Override
            public void onSuccess(ActiveTaskFinish response) {
                if (response == null) return;
                if (response.result) {
                    Application app = ApplicationUtil.getApplication();
                    showToast(app, response.message);
                    currentTask.isFinished = true;
                    currentTask.taskDescription = app.getString(R.string.active_task_finish);
                    saveTask(task);
                    Intent intent = new Intent("action_times_change");
                    // Task is Serializable, so it travels as an extra; TimesReceiver in
                    // PageTaskTimer swaps it into its own list by taskId.
                    intent.putExtra("times_task", currentTask);
                    LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
                }
            }

            @Override
            public void onFinish() {
                finishPending = false;
            }
        });
    }

    private static final String TAG = "active_task";
}
