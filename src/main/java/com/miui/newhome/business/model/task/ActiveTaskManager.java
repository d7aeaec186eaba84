/*
 * Keeps one activity's task data as a Gson JSON string in local preferences under the key
 * active_task, and refetches it when the cached version differs or its day has passed. requestTask
 * either answers from the cache or derives the activity id from the version string. On the network
 * path it fetches the activity, stamps it with the version and deep link, saves it and then
 * reports the id. The static helpers read, match, expire and write that single cache entry, and
 * the timer subclasses share them along with the toast helper.
 */
package com.miui.newhome.business.model.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.TimeUtil;
import com.miui.newhome.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TaskTimerListener only through its default methods; subclasses override the callbacks
 * they drive.
 */
public class ActiveTaskManager implements TaskTimerListener{


    private static final String TAG = "active_task";

    /**
     * callback.onFinish runs directly on a valid cache hit, or after the network call. It never
     * runs when the cache misses and oldVersion is empty or splits into nothing.
     */
    public static void requestTask(String oldVersion, String deepLink, TaskCallback callback) {

        String json = getCachedTaskJson();
        if (!TextUtils.isEmpty(json)) {
            // 判断本地缓存的任务是否需要更新(版本不同、天数跨越)
            boolean needUpdate = true;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String version = jsonObject.optString("versionName"); // 本地缓存的任务版本号
                // Any difference from oldVersion forces the refetch path, including an empty
                // oldVersion checked against a cached one.
                needUpdate = !TextUtils.equals(version, oldVersion);
                if (!needUpdate) {
                    // 进一步判断跨天的情况
                    long startMillis = jsonObject.optLong("startMillis");
                    // A zero startMillis never counts as stale. Otherwise clearIfStale gives the
                    // answer and also wipes the cache when the day has changed.
                    needUpdate = startMillis != 0 && clearIfStale(startMillis);
                    if (!needUpdate) {
                        callback.onFinish(jsonObject.optString("activityId"));
                        return;
                    }
                }
            } catch (JSONException e) {
                // A parse failure falls through to the network request below.
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(oldVersion)) {
            return;
        }

        String[] split = oldVersion.split("_");
        // String.split drops trailing empty strings, so a version made only of underscores, such
        // as "_", yields an empty array and is rejected here.
        if (split.length <= 0) {
            return;
        }

        // For example, oldVersion 12345678_1 gives the activity id 12345678.
        final String finalActivityId = split[0];

        Request request = Request.get().put("activityId", finalActivityId).put("deepLink", deepLink);
        NetApi.getApi().getTaskActivity(request).enqueue(new HttpCallback<ActiveTask>() {
            @Override
            public void onSuccess(ActiveTask response) {
                if (response != null) {
                    // The version is stored on the response so that the next requestTask can
                    // compare it.
                    response.versionName = oldVersion;
                    // update deepLink of floatButton
                    if (response.floatButton != null) response.floatButton.deepLink = deepLink;
                }
                // Also runs when response is null, and Gson then stores the text null in place of
                // the previous cache.
                saveTask(response);
            }

            @Override
            public void onFinish() {
                LogUtil.d(TAG,"requestTaskInfo onFinish");

                // Reports the id derived from oldVersion, not any id carried in the response.
                callback.onFinish(finalActivityId);
            }

        });
    }

    public interface TaskCallback {
        void onFinish(String activityId);
    }

    /**
     * 找出ActiveTask.activityId=activityId的json缓存内容
     */
    public static String findCachedTask(String activityId) {
        // Parses the whole cache with Gson and returns the raw JSON only when its activityId
        // matches; an empty cache or a different id gives null.
        String localJson = getCachedTaskJson();
        ActiveTask activeTask = TextUtils.isEmpty(localJson)
                ? null
                : new Gson().fromJson(localJson, ActiveTask.class);
        return activeTask != null && TextUtils.equals(activeTask.activityId, activityId)
                ? localJson
                : null;
    }

    /**
     * 判断时间(活动开始的毫秒数)是否为一天,并清空跨天缓存信息
     */
    public static boolean clearIfStale(long startMillis) {
        // Returns false while TimeUtil.isOneDay accepts startMillis and now as the same day.
        // Otherwise it overwrites the cache through saveTask(null) and returns true, so true means
        // both stale and already cleared.
        boolean oneDay = TimeUtil.isOneDay(startMillis, System.currentTimeMillis());
        if (oneDay) {
            return false;
        } else {
            Log.d(TAG, "not One Day clean ActiveTask");
            saveTask(null);
            return true;
        }
    }

    /**
     * 把 JSON格式 的任务活动(ActiveTask类型)的任务列表保存成 本地缓存,(键值对)键名: active_task
     */
    public static void saveTask(ActiveTask activeTask) {
        // Overwrites the single active_task entry, so only one activity is cached at a time.
        PreferenceUtil.getLocalInstance().setString("active_task", new Gson().toJson(activeTask));
    }

    /**
     * 获得本地缓存 的任务信息(JSON格式)
     */
    public static String getCachedTaskJson() {
        // Returns the raw stored string; callers check TextUtils.isEmpty before parsing it.
        return PreferenceUtil.getLocalInstance().getString("active_task");
    }

    public void showToast(Context context, String message) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(message)) return;

        ToastUtil.show(context, message);
    }
}
