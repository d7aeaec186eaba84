/*
 * Actions of a transition page: adding and removing a cover on a parent, and scheduling or
 * cancelling a task that may fetch new data.
 */
package com.miui.entertain.videofeed.view;

import android.view.View;
import android.view.ViewGroup;

public interface IEntertainTransitionPageAction {
    void addCover(ViewGroup parent);

    void removeCover(ViewGroup parent);

    void scheduleTask(boolean fetchNewData);

    void removeScheduleTask();

    void setListener(IEntertainCoverListener listener);

    public interface IEntertainCoverListener {
        void onScheduleStart(View scheduleTaskView);

        void onCoverOver(View cover);
    }
}
