/*
 * Shows a short toast on the main thread. It skips the toast when the context is null, when style
 * 3's video feed view exists but is not in the SHOW state, or when the activity is already
 * destroyed by the time the posted task runs.
 */
package com.miui.entertain.feed.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.miui.entertain.videofeed.view.EntertainVideoFeedView;
import com.miui.newhome.base.Settings;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.gestureview.NewHomeState;

public class ToastHelper {

    public static void showToast(Context context, String toast) {
        if (context == null) {
            return;
        }
        //视频信息流模式下，页面当前不可见时不弹 Toast
        if (Settings.getHomeFeedStyle() == 3
                && EntertainVideoFeedView.getInstance() != null
                && EntertainVideoFeedView.getInstance().getNewHomeState() != NewHomeState.SHOW){
            return;
        }
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            // Checked inside the posted task because the activity can be destroyed between posting
            // and running.
            if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                return;
            }
            // Errors from creating or showing the toast are caught and printed, so a failed toast
            // does not throw out of the main-thread task.
            try {
                Toast toast1 = Toast.makeText(context, "", Toast.LENGTH_SHORT);
                toast1.setText(toast);
                toast1.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
