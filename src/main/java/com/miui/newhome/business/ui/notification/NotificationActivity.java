/*
 * Shows the notification screen: after inflating the layout it sets the title text, makes the back
 * arrow act like the system back key, and moves the title bar down by the status bar height.
 */
package com.miui.newhome.business.ui.notification;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.newhome.base.BaseActivity;
import com.miui.newhome.util.BarUtils;
import com.qxr.feed.R;

public class NotificationActivity extends BaseActivity {
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.notification);
        findViewById(R.id.iv_title_back).setOnClickListener(view -> onBackPressed());
        RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.rl_titlebar_layout);
        int statusHeight = BarUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headLayout.getLayoutParams();
        // Adds to the layout's own top margin rather than replacing it, e.g. an 8px margin plus a
        // 24px status bar gives 32px.
        lp.topMargin += statusHeight;
        headLayout.setLayoutParams(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initView();
    }
}
