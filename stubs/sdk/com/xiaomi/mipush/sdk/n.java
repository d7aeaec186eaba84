// Stand-in for the MiPush SDK client (not served by any registry; n is its obfuscated name). No
// push server is reached: each command is kept on the device and its result is sent to the app's
// PushMessageReceiver as a broadcast, the way the SDK answers.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class n {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ACCOUNT = "set-account";
    public static final String COMMAND_UNSET_ACCOUNT = "unset-account";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";
    private static final String PREFS = "mipush";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final String KEY_TOPICS = "topics";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static void sendCommandResult(Context context, String command, String argument, long resultCode) {
        Logger.log("command " + command + " " + argument + " result " + resultCode);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage(command,
                argument == null ? Collections.emptyList() : Arrays.asList(argument), resultCode));
        context.sendBroadcast(intent);
    }

    static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    /** Adds or removes value in the set under key; answers 0, or 1 when not registered. */
    private static void updateSet(Context context, String key, String value, boolean add, String command) {
        if (getRegId(context) == null || value == null) {
            sendCommandResult(context, command, value, 1);
            return;
        }
        Set<String> values = new HashSet<>(prefs(context).getStringSet(key, Collections.emptySet()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        prefs(context).edit().putStringSet(key, values).apply();
        sendCommandResult(context, command, value, 0);
    }

    static void register(Context context, String appId, String appKey) {
        String regId = getRegId(context);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            prefs(context).edit().putString(KEY_REG_ID, regId).apply();
        }
        sendCommandResult(context, COMMAND_REGISTER, regId, 0);
    }

    static void unregister(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** Sets the user account. */
    public static void e(Context context, String userAccount, String category) {
        updateSet(context, KEY_ACCOUNTS, userAccount, true, COMMAND_SET_ACCOUNT);
    }

    /** Subscribes to a topic. */
    public static void f(Context context, String topic, String category) {
        updateSet(context, KEY_TOPICS, topic, true, COMMAND_SUBSCRIBE_TOPIC);
    }

    /** Unsubscribes from a topic. */
    public static void h(Context context, String topic, String category) {
        updateSet(context, KEY_TOPICS, topic, false, COMMAND_UNSUBSCRIBE_TOPIC);
    }

    static void unsetAccount(Context context, String userAccount) {
        updateSet(context, KEY_ACCOUNTS, userAccount, false, COMMAND_UNSET_ACCOUNT);
    }
}
