package com.miui.newhome.util;

import android.content.Context;
import android.text.TextUtils;

import com.miui.newhome.business.model.PushNotificationHelper;
import com.miui.newhome.business.model.bean.push.MessageItem;
import com.miui.newhome.business.model.bean.push.PushMessage;
import com.miui.newhome.db.NotificationMailHelper;
import com.miui.newhome.db.entity.NotificationMail;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.network.Request;

/**
 * What the app does with each kind of push message: count it for the notification page, keep a
 * mail, show it in the notification shade, and report the push registration.
 */
public class PushMessageUtil {
    private static final String TAG = "PushMessageUtil";
    private static final String KEY_NOTIFICATION_COUNT_PREFIX = "key_notification_count_";
    private static final String KEY_NOTIFICATION_TAB_UNREAD = "key_notification_tab_unread";
    private static final String KEY_HOME_SEARCH_TIP = "key_home_search_tip";

    /**
     * One more unread notification of this type (like, comment, forward, follow or mail).
     */
    public static void onHandleNotification(Context context, String type) {
        String key = KEY_NOTIFICATION_COUNT_PREFIX + type;
        PreferenceUtil preferences = PreferenceUtil.getLocalInstance();
        preferences.setInt(key, preferences.getInt(key, 0) + 1);
    }

    /**
     * The notification tab has something new.
     */
    public static void onHandleNotificationTab(Context context) {
        PreferenceUtil.getLocalInstance().setBoolean(KEY_NOTIFICATION_TAB_UNREAD, true);
    }

    public static void showNotification(Context context, PushMessage message, String type) {
        PushNotificationHelper.getInstance(context).showNotification(context, message, type);
    }

    /**
     * An operations (CMS) activity push shows as a notification that opens its deeplink.
     */
    public static void onHandleCmsActivity(Context context, PushMessage message) {
        if (!TextUtils.isEmpty(message.getNotifyTitle()) || !TextUtils.isEmpty(message.getNotifyDesc())) {
            showNotification(context, message, "activity");
        }
    }

    /**
     * Keeps the mail for the message center, newest by its create time.
     */
    public static void insertNotificationMailDb(PushMessage message) {
        MessageItem item = message.getItem();
        if (item == null) {
            LogUtil.e(TAG, "mail push without item, type " + message.getMsgType());
            return;
        }
        Long officialMessageId = message.getTrackVo() != null ? message.getTrackVo().officialMessageId : null;
        long createTime = message.getCreateTime() > 0 ? message.getCreateTime() : System.currentTimeMillis();
        NotificationMail mail = new NotificationMail(null, message.getMsgType(), item.getPublisherName(),
                item.getPublisherAvatar(), item.getPublishTime(), createTime, item.getMsgText(),
                item.getLinkShowText(), message.getDeepLink(), item.getHighLightText(), officialMessageId,
                item.getImages(), item.getUserContent(), item.getSubDeepLink());
        ThreadDispatcher.getInstance().runInBackground(() -> {
            try {
                NotificationMailHelper.save(mail);
            } catch (Exception e) {
                LogUtil.e(TAG, "insertNotificationMailDb", e);
            }
        });
    }

    /**
     * The search card of the push (a tip for the search page) replaces the kept one.
     */
    public static void insertDbToSearch(Context context, PushMessage message) {
        MessageItem item = message.getItem();
        if (item == null || item.getCardInfo() == null) {
            return;
        }
        PreferenceUtil.getLocalInstance().setString(KEY_HOME_SEARCH_TIP, GsonUtils.toJson(item.getCardInfo()));
    }

    /**
     * Tells the server the push registration id of this device.
     */
    public static void requestPushInfoCollect(Context context, String regId) {
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        Request request = Request.get().put("regId", regId);
        NetApi.getApi().collectInfo(request).enqueue(new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                LogUtil.d(TAG, "push info collected: " + success);
            }
        });
    }
}
