/*
 * Serializes a notification message into a push container tagged as a notification action, then
 * hands the bytes to the push service to send under the message's package name.
 */
package com.xiaomi.push.service;

import com.xiaomi.push.ActionType;
import com.xiaomi.push.NotificationMessage;
import com.xiaomi.push.PushSerializer;

final class NotificationUploadTask implements Runnable {
    final NotificationMessage job;

    NotificationUploadTask(NotificationMessage message) {
        this.job = message;
    }

    @Override
    public void run() {
        byte[] data = PushSerializer.toBytes(PushContainerBuilder.build(this.job.getPackageName(), this.job.getAppId(), this.job, ActionType.Notification));
        // Sending happens only when the shared service context is an XMPushService. Otherwise the
        // serialized data is dropped and a warning is logged.
        if (ServiceContextHolder.context instanceof XMPushService) {
            ((XMPushService) ServiceContextHolder.context).sendMessage(this.job.getPackageName(), data, true);
        } else {
            android.util.Log.w("NotificationUploadTask", "UNDatas UploadNotificationDatas failed because not xmsf");
        }
    }
}
