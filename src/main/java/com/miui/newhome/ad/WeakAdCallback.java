/*
 * Forwards download status changes to a listener held only through a WeakReference, so this
 * wrapper alone does not keep the listener reachable.
 */
package com.miui.newhome.ad;

import com.miui.newhome.util.ThreadDispatcher;

import java.lang.ref.WeakReference;

public class WeakAdCallback implements DownloadStatusListener {

    public WeakReference<DownloadStatusListener> ref;

    public WeakAdCallback(DownloadStatusListener callback) {
        this.ref = new WeakReference<>(callback);
    }

    public boolean isCleared() {
        return ref.get() == null;
    }

    @Override
    public void onDownLoadStatusChanged(String tag, DownloadRecord record) {
        // Once the listener has been collected, the wrapper unregisters itself from
        // AdDownLoadManager in a main-thread post instead of forwarding.
        DownloadStatusListener listener = ref.get();
        if (listener != null) {
            listener.onDownLoadStatusChanged(tag, record);
        } else {
            ThreadDispatcher.getInstance().postToMainThread(
                    () ->
                            AdDownLoadManager.getInstance().removeListener(this));
        }
    }
}
