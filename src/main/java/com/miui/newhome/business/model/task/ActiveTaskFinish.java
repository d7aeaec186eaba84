package com.miui.newhome.business.model.task;

import java.io.Serializable;

/**
 * Reply to the finish-task request. When result is true, the task is marked done and message is
 * shown as a toast.
 */
public class ActiveTaskFinish implements Serializable {
    public String message;
    public boolean result;
}
