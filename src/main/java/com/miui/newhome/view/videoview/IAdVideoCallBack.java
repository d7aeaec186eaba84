/*
 * Callback for reporting an empty ad video with a message.
 */
package com.miui.newhome.view.videoview;

public interface IAdVideoCallBack {
    void onAdVideoEmpty(String message);
}
