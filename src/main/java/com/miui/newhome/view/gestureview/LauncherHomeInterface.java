package com.miui.newhome.view.gestureview;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Contract for a feed view hosted by the launcher. The three scroll queries default to false, so
 * implementers override only what they handle.
 */
public interface LauncherHomeInterface {
    void performAppToHome(boolean fromApp);

    void setFeedActionListener(FeedActionListener listener);

    void setNotificationListener(INotificationListener listener);

    boolean onBackPressed();

    default boolean shouldContainerScroll(MotionEvent event) {return false;};

    default boolean isAppBarLayoutScroll() {return false;}

    default boolean isViewPagerScorll() {return false;}

    void onTransProgress(float progress);

    void changeState(NewHomeState state);

    void onDestroy();

    void onPause();

    void onResume();

    void onNewIntent(Intent intent);

    boolean dispatchKeyEvent(KeyEvent event);
}
