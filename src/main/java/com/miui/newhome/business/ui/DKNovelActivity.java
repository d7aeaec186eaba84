/*
 * Opens a deep link passed in the "key_novel" string extra when the activity is started with the
 * "com.qxr.feed.open_novel" action. The "param_from" extra picks between the search-style
 * transition and the default one. Any exception while building or starting the link is reported by
 * a broadcast carrying the same string. The activity finishes itself whenever the intent is
 * non-null.
 */
package com.miui.newhome.business.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qxr.feed.R;

public class DKNovelActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            if ("com.qxr.feed.open_novel".equals(intent.getAction())) {
                String algo = null;
                if (intent.hasExtra("key_novel")) {
                    algo = intent.getStringExtra("key_novel");
                }
                try {
                    Intent intentActivity = new Intent();
                    // The new intent has only data, with no action or component; a missing extra
                    // leaves algo null, and any failure here lands in the catch below.
                    intentActivity.setData(Uri.parse(algo));
                    if ("from_search".equals(intent.getStringExtra("param_from"))) {
                        startActivity(intentActivity, ActivityOptions.makeCustomAnimation(this, R.anim.anim_search_apk_enter, R.anim.anim_search_apk_exit).toBundle());
                    } else {
                        startActivity(intentActivity, ActivityOptions.makeCustomAnimation(this, R.anim.activity_open_enter, R.anim.activity_open_exit).toBundle());
                    }
                } catch (Exception e) {
                    Intent intentLog = new Intent("com.miui.xinre.open_deeplink_error");
                    intentLog.putExtra("key_novel", intent.getStringExtra("key_novel"));
                    sendBroadcast(intentLog);
                }
            }
            finish();
        }
    }
}
