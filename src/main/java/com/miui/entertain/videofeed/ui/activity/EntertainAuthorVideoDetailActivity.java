/*
 * Shows a single screen that only inflates activity_entertain_author_video_detail in onCreate,
 * with no other setup, state or data loading.
 */
package com.miui.entertain.videofeed.ui.activity;

import android.os.Bundle;

import com.miui.newhome.base.BaseActivity;
import com.qxr.feed.R;

public class EntertainAuthorVideoDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entertain_author_video_detail);
    }
}
