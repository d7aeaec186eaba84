/*
 * Hosts one vertical sub-channel list under a title bar and measures how long it stays visible.
 * onCreate takes the channel type and title from the launching URI's query and the path from the
 * extras, then places a new VerticalChannelFragment built from them. A timer is created and
 * started in onStart, paused in onPause, started again in onResume, and stopped in onStop. There
 * the elapsed time is reported as an operation icon view when the page was opened from an icon or
 * a tag.
 */
package com.miui.newhome.business.ui.verticalchannel;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miui.newhome.base.SwipeBackActivity;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.Timer;
import com.qxr.feed.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 垂直二级频道
 */
public class VerticalSubChannelActivity extends SwipeBackActivity {
    private String path;
    private String iconName;
    private String iconType;
    private String fromPath;
    /**
     * Created once in onStart and reused on later starts; onStop comes only after onStart, so
     * stopTimer finds it set.
     */
    private Timer timer;

    /**
     * These three extras are used only by the duration report.
     */
    private void getOneTrackOperationParam(Intent intent) {
        iconName = intent.getStringExtra("icon_name");
        iconType = intent.getStringExtra("icon_type");
        fromPath = intent.getStringExtra("from_path");
    }

    private void stopTimer() {
        reportDuration(timer.stopTimer());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operation_detail_layout);

        Intent intent = getIntent();
        // Both stay empty when there is no launching data URI; a URI without one of the parameters
        // yields null for it instead.
        String channelType = "";
        String title = "";
        if (intent != null) {
            Uri uri = intent.getData();
            Bundle bundle = intent.getExtras();
            if (uri != null) {
                LogUtil.d("VerticalSubChannelActivity", uri.toString());
                channelType = uri.getQueryParameter("channelType");
                title = uri.getQueryParameter("title");
            }

            if (bundle != null) {
                this.path = bundle.getString("path");
            }
        }

        RelativeLayout headerView = (RelativeLayout) findViewById(R.id.rl_titlebar_layout);
        int statusBarHeight = BarUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        // Adds the status bar height to the title bar's top margin so the bar sits below the
        // status bar.
        params.topMargin += statusBarHeight;
        headerView.setLayoutParams(params);

        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText(title);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> VerticalSubChannelActivity.this.onBackPressed());

        VerticalChannelFragment fragment = new VerticalChannelFragment();
        Bundle b = new Bundle();
        // The fragment reads path from these arguments in its onCreate.
        b.putString("channelType", channelType);
        b.putString("path", this.path);
        fragment.setArguments(b);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment.isAdded()) {
            transaction.remove(fragment);
        }

        // replace removes any fragment already in the container before adding this one.
        transaction.replace(R.id.fl_container, fragment);
        commitTransaction(transaction);

        if (getIntent() != null) {
            getOneTrackOperationParam(getIntent());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.pauseTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timer != null) {
            timer.startTimer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (timer == null) {
            timer = new Timer("VerticalSubChannelActivity");
        }
        if (!timer.isRunning()) {
            timer.startTimer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTimer();
    }

    private void commitTransaction(FragmentTransaction transaction) {
        // From API 24 the commit runs at once; older versions queue it. Both variants allow
        // committing after state has been saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            transaction.commitNowAllowingStateLoss();
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    protected void reportDuration(long duration) {
        // Only icon or tag launches are reported; any other or missing icon type drops the
        // measured duration.
        if (TextUtils.equals(iconType, "icon") || TextUtils.equals(iconType, "tag")) {
            Map<String, Object> params = new HashMap<>();
            params.put("icon_name", iconName);
            params.put("icon_type", iconType);
            params.put("duration", duration);
            params.put("page", "detail");
            params.put("from_page", fromPath);
            OneTrackEvents.reportOperationIconView(params);
        }
    }

}
