/*
 * Base activity that lets the user swipe to close. Each setContentView call wraps the content in a
 * swipe-back layout that uses this activity as its interceptor. A Timer created in onCreate starts
 * in onResume and pauses in onPause. When a swipe back ends on an overlay-launched page, the new
 * home view is shown at most once per instance. Pages opened from the assistant have swiping
 * disabled in onStart.
 */
package com.miui.newhome.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.Timer;
import com.miui.newhome.view.SwipeBackInterceptor;
import com.miui.newhome.view.SwipeBackLayout;
import com.qxr.feed.R;

public abstract class SwipeBackActivity extends BaseActivity implements SwipeBackInterceptor {

    private static final String TAG = "SwipeBackActivity";

    /**
     * 实现滑动返回
     */
    private SwipeBackLayout swipeBackLayout = null;

    /**
     * 埋点：timer
     */
    private Timer mTimer;

    /**
     * Whether the new home view has already been shown after a swipe back
     */
    private boolean mIsSetShow;

    /**
     * Register swipeBack layout
     *
     */
    @SuppressLint("InflateParams")
    private void initSlideBack() {
        // Runs after each setContentView, so the layout wraps the newly set content; each call
        // creates a new layout.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this)
                .inflate(
                        R.layout.swipeback_layout, null);
        swipeBackLayout.attachToActivity(this);
        swipeBackLayout.setSwipeBackInterceptor(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onResume and onPause use it without a null check.
        mTimer = new Timer(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTimer.pauseTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTimer.startTimer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Relies on setContentView having run before onStart, since swipeBackLayout stays null
        // until then.
        if (isFromAssistant()) {
            swipeBackLayout.setSwipeBackable(false);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initSlideBack();
    }

    /**
     * 设置是否可以滑动退出
     *
     * @param swipeBackable
     */
    public void setSwipeBackLayout(boolean swipeBackable) {
        // Ignored until setContentView has created the layout.
        if(swipeBackLayout != null)swipeBackLayout.setSwipeBackable(swipeBackable);
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void swipeBackEnd() {
        // mIsSetShow makes this fire at most once per activity instance, even across repeated
        // swipes.
        if (ApplicationUtil.isLaunchByOverlay() && !mIsSetShow) {
            mIsSetShow = true;
            LogUtil.v("ShowFeed", TAG, "swipeBackEnd() called");
            ApplicationUtil.ShowNewHomeView(getIntent());
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initSlideBack();
    }

    @Override
    public View getInterceptView() {
        return null;
    }

    public String getPageName() {
        return "";
    }

}
