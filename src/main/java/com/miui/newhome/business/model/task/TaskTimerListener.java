/*
 * Lifecycle and progress callbacks with empty defaults, so implementers override only the ones
 * they use.
 */
package com.miui.newhome.business.model.task;

public interface TaskTimerListener {
    default void onStart(){}

    default void onPause(){}

    default void onStop(){}

    default void onTimesIncrement(String activityType) {

    }

    default void requestFinish(String activityType){}
}
