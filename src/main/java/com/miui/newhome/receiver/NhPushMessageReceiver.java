/*
 * Receives push SDK callbacks, keeps topic subscriptions matched to the server environment and
 * routes incoming messages to app handlers. Clicked notifications and pass-through messages both
 * go through handleMiPushMessage, which parses the JSON content into a PushMessage and dispatches
 * on its message type; types without a case go to the static callback list. Command results drive
 * topic checks and push info reporting, and a subscription that fails, or that names the test
 * topic in production, turns push off.
 */
package com.miui.newhome.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.miui.newhome.business.model.bean.push.PushMessage;
import com.miui.newhome.business.model.PushManager;
import com.miui.newhome.business.ui.message.MessageUtil;
import com.miui.newhome.network.NetApi;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.PushMessageUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.n;

import java.util.ArrayList;
import java.util.List;

public class NhPushMessageReceiver extends PushMessageReceiver {
    /**
     * Shared by all receiver instances; the default branch of dispatchPushMessage calls each entry
     * in list order.
     */
    private static List<MessageCallback> callbacks = new ArrayList<>();
    public void handleMiPushMessage(Context context, MiPushMessage miPushMessage, boolean click) {
        LogUtil.e("NewHome:Push", "message id = " + miPushMessage.getMessageId());
        PushMessage pushMessage = parsePushMessage(miPushMessage.getTitle(), miPushMessage.getDescription(), miPushMessage.getContent());
        if (pushMessage != null) {
            dispatchPushMessage(context, pushMessage);
        }
        // Set to push even when parsing yields null and nothing is dispatched.
        PreferenceUtil.getLocalInstance().setString("entry", "push");
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> list = miPushCommandMessage.getCommandArguments();
        if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                String topic = list.get(0);
                LogUtil.d("NewHome:Push", "register topic = " + topic);
                // Subscribing to the test-server topic while NetApi.isProduction is true counts as
                // a mismatch and turns push off; any other topic on success is only logged.
                if (TextUtils.equals("NEWHOME_TOPIC_ALL_TEST_SERVER", topic) && NetApi.isProduction) {
                    LogUtil.e("NewHome:Push", "online topic error");
                    PushManager.unregisterPush();
                }
            } else {
                // A failed subscription also unregisters push.
                PushManager.unregisterPush();
            }
        } else if ("register".equals(command) && miPushCommandMessage.getResultCode() == 0) {
            // Only a successful register command reports push info, passing its first argument.
            PushMessageUtil.requestPushInfoCollect(context, list.get(0));
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        LogUtil.d("NewHome:Push", "onNotificationMessageArrived success");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        LogUtil.d("NewHome:Push", "onNotificationMessageClicked success");
        OneTrackEvents.setOpenStyle("open_style_push");
        handleMiPushMessage(context, miPushMessage, true);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        LogUtil.d("NewHome:Push", "receivePassThroughMessage success");
        handleMiPushMessage(context, miPushMessage, false);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // After a successful registration, production builds call n.h with the test topic and n.f
        // with the production topic; other builds pass the two topics the other way round.
        if ("register".equals(miPushCommandMessage.getCommand()) && miPushCommandMessage.getResultCode() == 0) {
            n.e(context, AccountUtil.getUserd(), null);
            LogUtil.d("NewHome:Push", "register success");
            if (NetApi.isProduction) {
                LogUtil.d("NewHome:Push", "sIsOnline true");
                n.h(context, "NEWHOME_TOPIC_ALL_TEST_SERVER", null);
                n.f(context, "NEWHOME_TOPIC_ALL_PRO", null);
                return;
            }
            LogUtil.d("NewHome:Push", "sIsOnline false");
            n.h(context, "NEWHOME_TOPIC_ALL_PRO", null);
            n.f(context, "NEWHOME_TOPIC_ALL_TEST_SERVER", null);
        }
    }

    public void dispatchPushMessage(Context context, PushMessage message){
        int messageType = message.getMsgType();
        // Message types map to handlers. For example, type 43 calls onHandleNotification with
        // mail, inserts into the mail db and shows a notification, while type 40 does the first
        // two and skips the notification.
        switch (messageType){
            case 1:
                PushMessageUtil.onHandleNotification(context, "like");
                break;
            case 5:
                PushMessageUtil.onHandleNotification(context, "comment");
                break;
            case 4:
                PushMessageUtil.onHandleNotification(context, "forward");
                break;
            case 30:
                PushMessageUtil.onHandleNotificationTab(context);
                break;
            // Type -2 only shows a follow notification, while type 2 only calls
            // onHandleNotification with follow.
            case -2:
                PushMessageUtil.showNotification(context,message,"follow");
                break;
            case 2:
                PushMessageUtil.onHandleNotification(context, "follow");
                break;
            case 40:
            case 41:
            case 42:
            case 45:
            case 47:
            case 48:
            case 49:
            case 401:
            case 402:
            case 403:
                PushMessageUtil.onHandleNotification(context, "mail");
                PushMessageUtil.insertNotificationMailDb(message);
                break;
            case 43:
            case 44:
            case 46:
                PushMessageUtil.onHandleNotification(context, "mail");
                PushMessageUtil.insertNotificationMailDb(message);
                PushMessageUtil.showNotification(context,message,"mail");
                break;
            case 1102:
                // Deletion needs a track object with a non-empty content id; without one, type
                // 1102 does nothing.
                if (message.getTrackVo() != null && !TextUtils.isEmpty(message.getTrackVo().contentId)){
                    MessageUtil.deleteMessageByContentId(message.getTrackVo().contentId);
                }
                break;
            case 10:
            case 11:
                PushMessageUtil.onHandleCmsActivity(context,message);
                break;
            case 54:
                PushMessageUtil.insertDbToSearch(context,message);
                break;
            case 1101:
                // Exceptions thrown while building or queueing the insert are caught here and
                // reported as sqlite_insert_msg, so they do not escape the receiver.
                try {
                    MessageUtil.insertMessageAsync(MessageUtil.toMessageEntity(message));
                } catch (Exception e) {
                    e.printStackTrace();
                    OneTrackEvents.reportCatchException("sqlite_insert_msg",e.getMessage());
                }
                break;
            // Unmatched types, such as 3, go to every callback; with none registered the message
            // is dropped.
            default:
                for (MessageCallback callback : callbacks) {
                    callback.onPushMessage(message);
                }
        }
    }

    public PushMessage parsePushMessage(String title, String description, String content) {
        PushMessage pushMessage = null;
        LogUtil.d("NewHome:Push", "content=" + content);
        Gson gson = new Gson();
        // Null content gives null, and malformed JSON makes Gson throw, which is not caught here.
        pushMessage = gson.fromJson(content, PushMessage.class);
        if (pushMessage != null) {
            // Title and description come from the push envelope, not from the JSON body.
            pushMessage.setNotifyTitle(title);
            pushMessage.setNotifyDesc(description);
        }
        return pushMessage;
    }

    public interface MessageCallback {
        void onPushMessage(PushMessage pushMessage);
    }

}
