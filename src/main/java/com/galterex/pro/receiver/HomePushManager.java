/*
 * Handles four kinds of broadcast for the home feed: a push-message notice, a circle-tab red tip,
 * a launcher slide-up gesture value, and a search-click deep link that opens the feed at a given
 * place. Building the singleton registers nothing. register() must be called to attach both
 * receivers to the application context. A search click that parses to a location sets
 * locationPending, which callers read and reset through isLocationPending and setLocationPending.
 */
package com.galterex.pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.miui.newhome.business.model.bean.push.PushMessage;
import com.miui.newhome.business.ui.notification.NotificationIconHelper;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;

public class HomePushManager {
    private Context appContext;
    /**
     * Set to true only by the search receiver. Only setLocationPending turns it back off.
     */
    private boolean locationPending;
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // Intents with a null or empty action are ignored before any comparison.
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                String action = intent.getAction();
                if ("android.intent.action.ACTION_PUSH_MESSAGE".equals(action)) {
                    // This action is only logged here, with no further work.
                    LogUtil.d("NewHome:Push_HomePushMessageReceiver", "home red tip show");
                } else if ("android.intent.action.ACTION_PUSH_MESSAGE_CIRCLE_TAB".equals(action)) {
                    NotificationIconHelper.getInstance(context).updateRedTip(true);
                } else if ("android.intent.action.ACTION_LAUNCHER_SLIDEUP_GESTURE".equals(action)) {
                    // Stores the gesture extra under a key built by formatKey. The extra is passed
                    // exactly as returned, so an intent without it writes null.
                    Settings.System.putString(context.getContentResolver(), ApplicationUtil.formatKey("launcher_slideup_gesture"), intent.getStringExtra("extra_key_gesture"));
                }
            }
        }
    };
    private BroadcastReceiver searchReceiver = new BroadcastReceiver() {

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // Search clicks are ignored unless the home-settings check passes for this context.
            if (intent != null && ApplicationUtil.isOpenMccInHomeSettings(context)) {
                LogUtil.d("NewHome:Push_HomePushMessageReceiver", "home search click onReceive");
                PushMessage.FeedLocation feedLocation;
                try {
                    // The location comes as a JSON string in the location query parameter of the
                    // data URI matched in register(). A missing parameter makes Gson return null,
                    // so the handler does nothing. Malformed JSON is caught and ends the handler
                    // without navigating.
                    feedLocation = new Gson().fromJson(intent.getData().getQueryParameter("location"), PushMessage.FeedLocation.class);
                } catch (JsonParseException e) {
                    LogUtil.d("NewHome:Push_HomePushMessageReceiver", "home search click invalid location");
                    return;
                }
                if (feedLocation != null) {
                    HomePushManager.this.locationPending = true;
                    // The flag is set before navigation, so it is already true while the feed is
                    // shown and moved to the bottom index and top tab from the parsed location.
                    ApplicationUtil.showAndLocationNewHomeView(context, feedLocation.getBottomIndex(), feedLocation.getTopTabId(), true);
                }
            }
        }
    };
    private static volatile HomePushManager instance;

    private HomePushManager(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void register() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.ACTION_PUSH_MESSAGE");
        intentFilter.addAction("android.intent.action.ACTION_PUSH_MESSAGE_CIRCLE_TAB");
        // Push and circle-tab actions are registered as exported, so other apps may send them.
        ContextCompat.registerReceiver(this.appContext, this.pushReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
        // Its value is written to system settings, so only this app (or the launcher the feed runs in) may send it
        ContextCompat.registerReceiver(this.appContext, this.pushReceiver, new IntentFilter("android.intent.action.ACTION_LAUNCHER_SLIDEUP_GESTURE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.intent.action.VIEW");
        // Only VIEW intents with the newhome scheme, this authority and exactly the path
        // /home_search_click reach searchReceiver. Path type 0 is PatternMatcher.PATTERN_LITERAL,
        // so no prefix or glob matching applies.
        intentFilter2.addDataAuthority("com.miui.newhome", null);
        intentFilter2.addDataScheme("newhome");
        intentFilter2.addDataPath("/home_search_click", 0);
        ContextCompat.registerReceiver(this.appContext, this.searchReceiver, intentFilter2, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Double-checked locking on the volatile field. Only the first caller's context is kept.
     */
    public static HomePushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HomePushManager.class) {
                if (instance == null) {
                    instance = new HomePushManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isLocationPending() {
        return this.locationPending;
    }

    public void setLocationPending(boolean locationPending) {
        this.locationPending = locationPending;
    }
}
