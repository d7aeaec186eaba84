package com.miui.newhome.view.gestureview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.miui.newhome.base.Settings;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.image.ImageViewUtils;
import com.miui.newhome.view.NewHomeFrameLayout;
import com.galterex.pro.feedview.MemoryCleaner;
import com.qxr.feed.R;

/**
 * 新版feed多出来的入口，用于调用新版的feed资源
 */
public class NewHomePlaceholderView extends NewHomeFrameLayout implements LauncherHomeInterface {

    private static final String TAG = "NewHomePlaceholderView";
    private static final String HOME_FEED_CONTAINER_NAME = "com.miui.home.launcher.view.HomeFeedContainer";
    private NewHomeRootView mRoot;
    private View mBgView;
    private Runnable mReleaseRootViewRunnable;  // 释放拖出来的NewHomeRootView
    /**
     * Delay in milliseconds (3 s) before the root view is dropped after HIDE.
     */
    private static final int RELEASE_ROOT_VIEW_INTERVAL = 3 * 1000;


    public NewHomePlaceholderView(Context context) {
        this(context, null);
    }

    public NewHomePlaceholderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewHomePlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onBackPressed() {
        if (mRoot == null) {
            return false;
        }
        return mRoot.onBackPressed();
    }

    /**
     * SHOW is not forwarded here, because loadRootView forwards it once the root exists.
     * SCROLL_TO_HIDE and other states cancel any pending release, so the root survives.
     */
    @Override
    public void changeState(NewHomeState state) {
        if (state == NewHomeState.SHOW) {
            onShow();
        } else if (state == NewHomeState.SCROLL_TO_SHOW) {
            onShowing();
            if (mRoot != null) {
                mRoot.changeState(state);
            }

        } else if (state == NewHomeState.HIDE) {
            if (mRoot != null) {
                mRoot.changeState(state);
            }
            onHide();
        } else {
            if (mRoot != null) {
                mRoot.changeState(state);
            }
            cancelReleaseRootViewTask();
        }
    }

    protected void onShow() {
        cancelReleaseRootViewTask();
        // Cancelling first keeps a release queued by a recent HIDE from removing the root that is
        // about to be shown. Loading is posted, so it runs after this call returns.
        ThreadDispatcher.getInstance().postToMainThread(() -> loadRootView());
    }

    private void loadRootView() {
        // A root whose release has not fired yet is reused instead of recreated.
        if (mRoot != null) {
            mRoot.changeState(NewHomeState.SHOW);
            return;
        }
        mRoot = new NewHomeRootView(getContext());
        mRoot.changeState(NewHomeState.SHOW);
        // The snapshot is not removed here. It stays beneath the root, which is added later and so
        // draws on top, until HIDE.
        addView(mRoot);
    }

    protected void onShowing() {
        cancelReleaseRootViewTask();
        createSnapShot(getContext());
    }

    protected void onHide() {
        releaseSnapShot();
        runReleaseRootViewTask();
    }

    private void createSnapShot(Context context) {
        // At most one of snapshot or root is ever created from here. Once a root exists, no
        // snapshot is inflated.
        if (mBgView != null || mRoot != null) {
            return;
        }
        View result = LayoutInflater.from(context).inflate(R.layout.layout_couplite_screenshot_view, null);
        setFeedBackgroundImage(result);
        mBgView = result;
        addView(mBgView, -1, -1);
    }

    private void releaseRootView() {
        if (mRoot == null) {
            return;
        }
        // The root is removed from the hierarchy before memory cleanup is scheduled.
        removeView(mRoot);
        MemoryCleaner.scheduleForegroundClean(10L, true);
        MemoryCleaner.scheduleBackgroundClean(10L);
        mRoot = null;
    }

    private void releaseSnapShot() {
        if (mBgView == null) {
            return;
        }

        removeView(mBgView);
        mBgView = null;
    }

    private void runReleaseRootViewTask() {
        // Only one release is pending at a time. Each HIDE restarts the 3 s countdown.
        if (mReleaseRootViewRunnable != null) {
            ThreadDispatcher.getInstance().removeRunnable(mReleaseRootViewRunnable);
        }
        mReleaseRootViewRunnable = () -> releaseRootView();
        ThreadDispatcher.getInstance().postDelayToMainThread(mReleaseRootViewRunnable, RELEASE_ROOT_VIEW_INTERVAL);
    }

    private void cancelReleaseRootViewTask() {
        if (mReleaseRootViewRunnable != null) {
            ThreadDispatcher.getInstance().removeRunnable(mReleaseRootViewRunnable);
            mReleaseRootViewRunnable = null;
        }
    }

    /**
     * Same style mapping as NewHomeCoupliteView, but exceptions are not caught here and reach
     * createSnapShot's caller.
     */
    private void setFeedBackgroundImage(View view) {
        if (view == null) {
            return;
        }
        ImageView backImg = view.findViewById(R.id.image_feed_bg);
        boolean isDarkMode = ScreenUtil.isNightMode(getContext());
        int style = Settings.getHomeFeedStyle();
        int drawableId;
        switch (style) {
            case 0:
                drawableId = isDarkMode ? R.drawable.bg_feed_newhome_night : R.drawable.bg_feed_newhome;
                break;
            case 2:
                drawableId = isDarkMode ? R.drawable.bg_feed_entertain_night : R.drawable.bg_feed_entertain;
                break;
            case 3:
            case 6:
                drawableId = R.drawable.bg_entertain_video;
                break;
            default:
                drawableId = R.drawable.bg_feed_newhome;
                break;
        }
        ImageViewUtils.setDrawableFitStartAndScreenWidth(getContext(),backImg, drawableId);
    }


    @Override
    public void onDestroy() {
        // Only the pending release is cancelled; an attached root stays in place.
        cancelReleaseRootViewTask();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void performAppToHome(boolean isAnim) {

    }

    @Override
    public void setFeedActionListener(FeedActionListener listener) {

    }

    @Override
    public void setNotificationListener(INotificationListener listener) {

    }

    @Override
    public void onTransProgress(float overScrollY) {

    }

}
