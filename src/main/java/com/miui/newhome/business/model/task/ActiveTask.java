/*
 * Serializable model of one cached activity: its id, start time, version string, an optional float
 * button and a task list.
 */
package com.miui.newhome.business.model.task;

import java.io.Serializable;
import java.util.List;

/**
 * Task.currentTarget is compared with target to decide completion: PageTaskTimer treats it as
 * milliseconds of stay, and TimesTaskTracker treats it as a count.
 */
public class ActiveTask implements Serializable {

    public String activityId;
    public long startMillis;
    public String versionName; // such as: 12345678_1, the part before '_' is the activity id
    public FloatButton floatButton;
    public List<Task> taskList;

    /**
     * Its deepLink is overwritten by ActiveTaskManager.requestTask with the deep link passed to
     * that call.
     */
    public static class FloatButton implements Serializable {
        public String text;
        public String color;
        public String deepLink;
    }

    public static class Task implements Serializable {
        public String taskId;
        public String taskTitle;
        public String taskDescription;
        public String deepLink;
        public boolean isFinished;
        public long target;
        public long currentTarget;
        public long awardCount;
        public String taskType; // e.g. short_video
    }
}
