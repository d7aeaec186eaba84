/*
 * Decides whether floating and image activities may be shown, using per-activity counters and
 * timestamps in FloatingAdSpUtils, keyed by the activity id plus a suffix. recordExposure updates
 * those entries after a show. A cap on exposures per 24-hour window takes precedence over a
 * minimum interval in hours. A static map of activity models is also kept here for callers.
 */
package com.miui.newhome.ad;

import android.util.ArrayMap;

import com.miui.newhome.util.FloatingAdSpUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.activities.ActivityModel;

import java.util.Map;

public class FloatingAdManager {

    /**
     * setActivityModels replaces this reference, so clearActivityModels empties whichever map was
     * last set, including a caller's map.
     */
    private static Map<String, ActivityModel> activityModels = new ArrayMap<>();

    public static boolean shouldShowActivity(ActivityModel activityModel) {
        if (activityModel == null) {
            return false;
        }

        // The 24-hour window starts at the first recorded exposure. For example, with cap 3 and
        // first exposure 10 h ago, a count of 2 allows the show and a count of 3 blocks it. After
        // 25 h, the count is cleared and the show is allowed.
        if (activityModel.getFrequencyExposeCount() > 0) {
            float intervalHour = getIntervalHours(buildKey(activityModel.getId(), "_first"));
            int saveCount = FloatingAdSpUtils.getInstance().getInt(buildKey(activityModel.getId(), "_count"), 0);
            LogUtil.i("FloatingAdManager", "intervalHour = " + intervalHour);
            LogUtil.i("FloatingAdManager", "saveCount = " + saveCount);
            if (intervalHour > 24 || saveCount == 0) {
                FloatingAdSpUtils.getInstance().remove(buildKey(activityModel.getId(), "_count"));
                return true;
            }
            return activityModel.getFrequencyExposeCount() > saveCount;
        }

        // A missing timestamp reads as 0, giving hours since the epoch, which exceeds any
        // interval, so a first show is allowed.
        if (activityModel.getFrequencyInterval() > 0) {
            float saveTime = getIntervalHours(buildKey(activityModel.getId(), "_time"));
            LogUtil.i("FloatingAdManager", "saveTime = " + saveTime);
            return saveTime <= 0 || saveTime > activityModel.getFrequencyInterval();
        } else {
            return true;
        }
    }

    public static boolean shouldShowImageActivity(ActivityModel imgActivity) {
        if (imgActivity == null) {
            return false;
        }

        float imageFrequency = imgActivity.getFrequencyInterval();
        LogUtil.i("FloatingAdManager", "ImageFrequency = " + imageFrequency);
        // A non-positive interval falls back to 8 hours; for example, last shown 5 h ago with
        // interval 0 gives false.
        if (imageFrequency <= 0) {
            imageFrequency = 8;
        }
        float imageTime = getIntervalHours(buildKey(imgActivity.getId(), "_time"));
        LogUtil.i("FloatingAdManager", "ImageTime = " + imageTime);
        return imageTime <= 0 || imageTime > imageFrequency;
    }

    public static void recordExposure(ActivityModel activityModel) {
        // A count of 0 marks a new window, so its start time is stored before the count is
        // incremented.
        if (activityModel.getFrequencyExposeCount() != 0) {
            int saveCount = FloatingAdSpUtils.getInstance().getInt(buildKey(activityModel.getId(), "_count"), 0);
            if (saveCount == 0) {
                FloatingAdSpUtils.getInstance().saveLong(buildKey(activityModel.getId(), "_first"), System.currentTimeMillis());
            }
            saveCount++;
            FloatingAdSpUtils.getInstance().saveInt(buildKey(activityModel.getId(), "_count"), saveCount);
        }

        if (activityModel.getFrequencyInterval() != 0) {
            FloatingAdSpUtils.getInstance().saveLong(buildKey(activityModel.getId(), "_time"), System.currentTimeMillis());
        }
    }

    public static Map<String, ActivityModel> getActivityModels() {
        return activityModels;
    }

    private static String buildKey(long id, String mid) {
        return id + mid;
    }

    private static float getIntervalHours(String key) {
        // Milliseconds since the stored time, converted to hours; for example, 5400000 ms gives
        // 1.5.
        return (System.currentTimeMillis() - FloatingAdSpUtils.getInstance().getLong(key, 0)) / 1000f / 60 / 60;
    }

    public static void setActivityModels(Map<String, ActivityModel> activityModels) {
        FloatingAdManager.activityModels = activityModels;
    }

    public static void clearActivityModels() {
        FloatingAdManager.activityModels.clear();
    }

    public static long getExposeCount(long id) {
        return FloatingAdSpUtils.getInstance().getLong(buildKey(id, "_expose"), 0L);
    }

    /**
     * Adds to the stored total rather than replacing it.
     */
    public static void addExposeCount(long id, long exposeCount) {
        FloatingAdSpUtils.getInstance().saveLong(buildKey(id, "_expose"),
                getExposeCount(id) + exposeCount);
    }
}
