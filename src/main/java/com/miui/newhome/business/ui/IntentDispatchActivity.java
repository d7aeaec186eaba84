/*
 * Entry point that forwards an incoming link into the feed and closes at once. When the feed is
 * enabled in home settings, a data URI is routed by its "route" query parameter. An intent without
 * data is treated as a push whose "uri" extra is opened. Otherwise only a toast is shown.
 */
package com.miui.newhome.business.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ToastUtil;
import com.qxr.feed.R;

public class IntentDispatchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ApplicationUtil.isOpenMccInHomeSettings(this)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                dispatchRouteUri(uri);
            } else {
                openPushUri();
            }
        } else {
            ToastUtil.show(this, R.string.home_settings_open_feed);
        }
        // Finishes in every branch, so the activity shows no UI of its own.
        finish();
    }

    private void dispatchRouteUri(Uri uri) {
        String route = uri.getQueryParameter("route");
        if (route == null) {
            return;
        }
        // Only the "feed" route is handled; any other value does nothing.
        switch (route) {
            case "feed":
                launchNewHomeFeed2(uri);
                break;
        }
    }

    public void openPushUri() {
        OneTrackEvents.setOpenStyle("open_style_push");
        Intent intent = getIntent();
        if (intent != null) {
            String uri = intent.getStringExtra("uri");
            // bottomIndex defaults to -1 and topTabId to null when the push omits them.
            if (!TextUtils.isEmpty(uri)) {
                Intent nextIntent = AppUtil.getIntent(uri);
                nextIntent.putExtra("bottomIndex", intent.getIntExtra("bottomIndex", -1));
                nextIntent.putExtra("topTabId", intent.getStringExtra("topTabId"));
                startActivity(nextIntent);
            }
        }
    }

    private void launchNewHomeFeed2(Uri uri) {
        try {
            LogUtil.v("ShowFeed", "IntentDispatchActivity", "launchNewHomeFeed() called with: uri = [" + uri + "]");
            // A missing or non-numeric "bottomIndex" throws here, so the catch below logs it and
            // no broadcast is sent.
            int bottomIndex = Integer.parseInt(uri.getQueryParameter("bottomIndex"));
            String topTabUrl = uri.getQueryParameter("topTabId");
            Intent intent2show = new Intent("action_show_newhomeview");
            // Home is launched first when the feed view is not showing or home is not in the
            // foreground; the broadcast then asks it to show the requested tab.
            if (!ApplicationUtil.isNewHomeShow() || !ApplicationUtil.isHomeForeground()) {
                ApplicationUtil.launchHome(this);
            }
            intent2show.putExtra("bottomIndex", bottomIndex);
            intent2show.putExtra("topTabId", topTabUrl);
            intent2show.putExtra("key_tab_select_entry", uri.getQueryParameter("key_tab_select_entry"));
            intent2show.putExtra("source", uri.getQueryParameter("source"));
            sendBroadcast(intent2show);
        } catch (Exception e) {
            LogUtil.e("IntentDispatchActivity", "Exception", e);
        }
    }
}
