/*
 * Turns push on or off in the background when told whether the content center is shown.
 */
package com.miui.newhome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.newhome.business.model.PushManager;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;

public class NhShowChangedReceiver extends BroadcastReceiver {

    public NhShowChangedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null) {
            // The work runs off the main thread, so onReceive returns before the push state
            // changes.
            ThreadDispatcher.getInstance().runInBackground(() -> {
                // A missing extra defaults to true, so a broadcast without it registers push.
                boolean isShowNewHome = intent.getBooleanExtra("is_show_newhome", true);
                LogUtil.d("NewHomeShowChangedReceiver", "home content center show =" + isShowNewHome);
                if(isShowNewHome){
                    PushManager.registerPush();
                } else{
                    PushManager.unregisterPush();
                }
            });
        }
    }
}
