/*
 * Reports exposure for the rows currently attached to a RecyclerView. Each child whose view holder
 * implements ExposureReportable and reports itself as shown enough gets reportShow called. The
 * singleton holds no state.
 */
package com.miui.newhome.statistics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.newhome.util.LogUtil;

public class UserActionsManager {

    private static UserActionsManager instance;

    private UserActionsManager() {

    }

    public static UserActionsManager getInstance() {
        if (instance == null) {
            synchronized (UserActionsManager.class) {
                if (instance == null) {
                    instance = new UserActionsManager();
                }
            }
        }
        return instance;
    }

    public void reportShowItems(RecyclerView recyclerView) {
        // A null list gives a count of zero, so the loop is skipped and nothing is reported.
        int childCount = recyclerView != null? recyclerView.getChildCount() : 0;
        for (int i = 0; i < childCount; i++) {
            // The try sits inside the loop, so an exception from one holder is logged and the
            // remaining children are still checked.
            try {
                View child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof ExposureReportable && ((ExposureReportable)holder).isShowEnough()) {
                    ((ExposureReportable)holder).reportShow();
                }
            } catch (Exception e) {
                LogUtil.e("UserActionsManager", "Exception", e);
            }
        }
    }

}
