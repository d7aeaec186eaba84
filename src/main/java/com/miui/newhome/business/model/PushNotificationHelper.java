/*
 * Shows push messages as system notifications. A lazily created singleton holds a notification
 * channel built from the first context's strings and a rolling notification id. showNotification
 * makes sure the channel is registered, builds the notification with a tap intent for the app's
 * dispatch action, and posts it. Ids cycle through eleven values, so at most eleven notifications
 * from here are shown, and a new one replaces the older one in the same slot.
 */
package com.miui.newhome.business.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.miui.newhome.business.model.bean.push.PushMessage;
import com.miui.newhome.util.IntentUtil;
import com.qxr.feed.R;

public class PushNotificationHelper {
    /**
     * volatile, together with the double check in getInstance, ensures other threads never see a
     * partly built instance.
     */
    private static volatile PushNotificationHelper instance;
    private NotificationChannel channel;
    private int notificationId = 0;

    private PushNotificationHelper(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26, so on older versions channel stays null and
            // getNotificationManager skips registration.
            channel = new NotificationChannel("push.message", context.getString(R.string.notification_channel_user), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(context.getString(R.string.notification_channel_user_des));
        }
    }

    /**
     * The context is used only on the first call, to load the channel strings; later calls ignore
     * it.
     */
    public static PushNotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PushNotificationHelper.class) {
                if (instance == null) {
                    instance = new PushNotificationHelper(context);
                }
            }
        }
        return instance;
    }

    private NotificationManager getNotificationManager(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channel != null) {
                NotificationChannel nc = nm.getNotificationChannel(channel.getId());
                // The channel is registered again when it is missing or its name or description
                // differ from this helper's strings; if both match, no call is made.
                if (nc == null
                        || !TextUtils.equals(channel.getName(), nc.getName())
                        || !TextUtils.equals(channel.getDescription(), nc.getDescription())) {
                    nm.createNotificationChannel(channel);
                }
            }
        }
        return nm;
    }

    private Notification buildNotification(Context context, PushMessage data, String type) {
        String authorType = data.getTrackVo() != null ? data.getTrackVo().authorType : null;
        // The channel id must match the one created in the constructor.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push.message");
        builder.setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(R.drawable.ic_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo))
                .setContentIntent(createContentIntent(context, data, type, authorType))
                .setContentTitle(data.getNotifyTitle())
                .setContentText(data.getNotifyDesc())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis());
        return builder.build();
    }

    public void showNotification(Context context, PushMessage data, String type) {
        // Example: calls 1 to 10 use ids 1 to 10. The 11th call increments to 11, builds its
        // intent with request code 11, then resets to 0 and posts with id 0. The 12th uses id 1
        // again, replacing the first notification.
        notificationId++;
        NotificationManager nm = getNotificationManager(context);
        Notification notification = buildNotification(context, data, type);
        if (notification != null) {
            if (notificationId > 10) {
                notificationId = 0;
            }
            nm.notify(notificationId, notification);
        }
    }

    private PendingIntent createContentIntent(Context context, PushMessage data, String type, String authorType) {
        Intent intent = new Intent("com.qxr.feed.action.INTENT_DISPATCH");
        intent.putExtra("uri", data.getDeepLink());
        intent.putExtra("type", type);
        intent.putExtra("author_type", authorType);
        intent.putExtra("title", data.getNotifyTitle());
        intent.putExtra("requestId", data.getTrackVo() != null ? data.getTrackVo().messageId : "");
        intent.putExtra("key_tab_select_entry", "value_tab_select_push");
        // Restricts the intent to this app's package.
        intent.setPackage("com.qxr.feed");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PushMessage.FeedLocation feedLocation = data.getLocation();
        // Tab position extras are added only when a location exists and its back page is not 1.
        if (feedLocation != null && feedLocation.getBackPage() != 1) {
            intent.putExtra("bottomIndex", feedLocation.getBottomIndex());
            intent.putExtra("topTabId", feedLocation.getTopTabId());
        }
        // The request code is the current notificationId, so each slot has its own PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes extras only for the one in the same slot.
        return PendingIntent.getActivity(context, notificationId, intent, IntentUtil.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
