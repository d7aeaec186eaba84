/*
 * Hosts one video-feed fragment. onCreate initializes the SDK helper with this activity, reports
 * an app-open event, then swaps the fragment into the container. onStop does its cleanup only when
 * the fragment is not resumed and the application reports no started activity.
 */
package com.miui.entertain.videofeed.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.miui.entertain.feed.utils.ContentEvents;
import com.miui.entertain.videofeed.ui.fragment.EntertainKsFragment;
import com.miui.entertain.videofeed.utils.EntertainExposeUtil;
import com.miui.entertain.videofeed.utils.KsSDKUtil;
import com.miui.newhome.NHApplication;
import com.qxr.feed.R;

import miuix.appcompat.app.AppCompatActivity;

public class EntertainKsActivity extends AppCompatActivity {

    private EntertainKsFragment entertainKsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entertain_ks);
        KsSDKUtil.init(this);
        ContentEvents.reportAppOpen();
        entertainKsFragment = new EntertainKsFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, entertainKsFragment).commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The fragment check comes first, so the application instance is only queried when the
        // fragment is not resumed.
        if (entertainKsFragment != null && !entertainKsFragment.isResumed()) {
            if (NHApplication.getInstance() != null
                    && !NHApplication.getInstance().hasStartedActivity()) {
                // The hide broadcast, the exposure-list reset and the duration report happen
                // together, once for each stop that passes both checks.
                sendBroadcast(new Intent("com.qxr.feed.action.CHANGE_STATE_HIDE_IMMEDIATELY"));
                EntertainExposeUtil.clearExposeList();
                ContentEvents.reportAppDuration();
            }
        }
    }
}
