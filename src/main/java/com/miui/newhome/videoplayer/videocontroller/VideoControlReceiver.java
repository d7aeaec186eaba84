/*
 * A broadcast receiver whose onReceive does nothing, so it ignores every broadcast.
 */
package com.miui.newhome.videoplayer.videocontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VideoControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
