/*
 * Hosts the entertainment video feed inside a launcher home page. When the feed becomes really
 * shown, it either applies a locally chosen feed style or opens a separate video activity.
 * changeState hands the state to HomeStateDispatcher, whose SHOW callback requests the "minivideo"
 * config and may call startKsActivity, and then stores the state. startKsActivity opens that
 * activity only after CTA agreement; otherwise it adds a CTA fragment, and a CTA status broadcast
 * calls it again. onFinishInflate registers the broadcast receiver and screen listener that
 * onDestroy removes, so onDestroy is meant to follow inflation.
 */
package com.miui.entertain.videofeed.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.miui.entertain.feed.ui.fragment.EntertainCTAFragment;
import com.miui.entertain.feed.utils.EntertainConfigUtils;
import com.miui.entertain.feed.utils.KsVideoTracker;
import com.miui.entertain.videofeed.utils.EntertainHomeStateUtil;
import com.miui.entertain.videofeed.utils.EntrtainLauncherHomeUtil;
import com.miui.newhome.base.Settings;
import com.miui.newhome.base.ThemedHostContext;
import com.miui.newhome.statistics.SessionUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.view.gestureview.FeedActionListener;
import com.miui.newhome.view.gestureview.INotificationListener;
import com.miui.newhome.view.gestureview.LauncherHomeInterface;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.galterex.pro.feedview.HomeStateDispatcher;
import com.galterex.pro.receiver.ScreenStateManager;
import com.qxr.feed.R;

public class EntertainKsFeedView extends FrameLayout implements LauncherHomeInterface, ScreenStateManager.ScreenListener {
    /**
     * Registered in initReciver and unregistered in onDestroy; held as one final instance so the
     * same object is the one removed.
     */
    private final NewHomeViewBroadcastReciver mNewHomeViewBroadcastReciver;
    /**
     * Starts as HIDE; changeState replaces it only when the new state differs, and showHidFeed
     * reads it to skip work while the feed is shown.
     */
    private NewHomeState mState;

    public EntertainKsFeedView(@NonNull Context context) {
        this(context, null);
    }

    public EntertainKsFeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntertainKsFeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mState = NewHomeState.HIDE;
        this.mNewHomeViewBroadcastReciver = new NewHomeViewBroadcastReciver();
        this.setBackgroundResource(R.drawable.bg_entertain_video);
    }

    /**
     * Maps integer codes to states: 1 SHOW, 2 HIDE, 3 SCROLL_TO_SHOW, 4 SCROLL_TO_HIDE. Any other
     * code leaves the state null, and that null is still passed on to changeState(NewHomeState).
     */
    public void changeState(int stateCode) {
        NewHomeState state = null;
        switch (stateCode) {
            case 1:
                state = NewHomeState.SHOW;
                break;
            case 2:
                state = NewHomeState.HIDE;
                break;
            case 3:
                state = NewHomeState.SCROLL_TO_SHOW;
                break;
            case 4:
                state = NewHomeState.SCROLL_TO_HIDE;
                break;
            default:
                break;
        }
        changeState(state);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onTransProgress(float progress) {

    }

    @Override
    public void onScreentPresent() {

    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreenOff() {

    }

    @Override
    public void setFeedActionListener(FeedActionListener feedActionListener) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void setNotificationListener(INotificationListener notificationListener) {

    }

    public NewHomeState getNewHomeState() {
        return mState;
    }

    @Override
    public void changeState(NewHomeState newHomeState) {
        // Of the four listener callbacks only SHOW does any work, and only when its realNeed flag
        // is true.
        HomeStateDispatcher.dispatchState(newHomeState, new HomeStateDispatcher.StateListener() {
            @Override
            public void SHOW(boolean realNeed) {
                if (realNeed) {
                    // The callback's flag chooses the path: a local result sets the feed style
                    // from the model checks; otherwise a new session id is made, the tracker
                    // records the entry time and index, and the video activity is opened.
                    EntertainConfigUtils.requestConfig("minivideo", isLocal -> {
                        if (isLocal) {
                            if (EntertainConfigUtils.isNonKsMiniVideoModel()) {
                                Settings.setHomeFeedStyle(3);
                            }
                            // Checked after the non-Ks check, so a device that passes both checks
                            // ends with style 0.
                            if (EntertainConfigUtils.isNhModel()) {
                                Settings.setHomeFeedStyle(0);
                            }
                        } else {
                            SessionUtil.recreateSessionId();
                            KsVideoTracker.getInstance().updateLastEnterTime();
                            KsVideoTracker.getInstance().increaseEnterIndex();
                            // Opens anything only when the feed style is 6 (see startKsActivity).
                            startKsActivity();
                        }
                    }, null);
                }
            }

            @Override
            public void HIDE(boolean realNeed) {
            }

            @Override
            public void SCROLL_TO_HIDE(boolean realNeed) {
            }

            @Override
            public void SCROLL_TO_SHOW(boolean realNeed) {
            }
        });
        // The preference is written only on a change, so repeated calls with the same state do not
        // rewrite key_newhome_show; it holds true only for SHOW.
        if (mState != newHomeState) {
            setNewHomeState(newHomeState);
            PreferenceUtil.getLocalInstance().setBoolean("key_newhome_show", mState == NewHomeState.SHOW);
        }
    }

    @Override
    public void performAppToHome(boolean transitioning) {
        // Forwards the flag to every callback in the shared static list held by
        // EntrtainLauncherHomeUtil, in list order; onDestroy clears that list.
        for (EntrtainLauncherHomeUtil.LauncherHomeCallBack callBack : EntrtainLauncherHomeUtil.mLauncherrHhomeCallBacks) {
            callBack.performAppToHome(transitioning);
        }
    }

    public void setNewHomeState(NewHomeState newHomeState) {
        mState = newHomeState;
    }

    /**
     * Prefers the themed host's fragment manager, then a FragmentActivity's support manager; with
     * neither context type it returns null and startKsActivity adds no CTA fragment.
     */
    private FragmentManager getSupportFragmentManager() {
        if (getContext() instanceof ThemedHostContext) {
            return ((ThemedHostContext) getContext()).getFragmentManager();
        } else if (getContext() instanceof FragmentActivity) {
            return ((FragmentActivity) getContext()).getSupportFragmentManager();
        }
        return null;
    }

    /**
     * Listens for a request to show the feed and for CTA status changes; called once, from
     * onFinishInflate.
     */
    private void initReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_show_newhomeview");
        filter.addAction("com.qxr.feed_action_cta_status_changed");
        getContext().registerReceiver(mNewHomeViewBroadcastReciver, filter);
    }

    private class NewHomeViewBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_show_newhomeview".equals(action)) {
                // The mere presence of key_show_right_now forces no animation, whatever
                // play_animation holds.
                if (intent.hasExtra("key_show_right_now")) {
                    showHidFeed(true, false);
                    return;
                }
                boolean playAnimation = intent.getBooleanExtra("play_animation", false);
                showHidFeed(true, playAnimation);
            } else if ("com.qxr.feed_action_cta_status_changed".equals(action)) {
                // After the CTA status changes, the launch is retried; it still checks the feed
                // style and the agreement.
                startKsActivity();
            }
        }
    }

    /**
     * Returns early when asked to show while already SHOW; otherwise only a themed host context is
     * taken out of full screen. Every caller passes isShow as true.
     */
    private void showHidFeed(boolean isShow, boolean playAnimation) {
        if (isShow && getNewHomeState() == NewHomeState.SHOW) {
            return;
        }
        Context context = getContext();
        if (context instanceof ThemedHostContext) {
            ((ThemedHostContext) context).setFullScreen(false);
        }
    }

    private void startKsActivity() {
        // Feed style 6 is the only style that opens the activity or the CTA page; any other style
        // returns here.
        if (Settings.getHomeFeedStyle() != 6) {
            return;
        }
        // With agreement the activity starts as a new task without a transition animation, which
        // lets a non-activity context start it.
        if (Settings.isCTAAgreed()) {
            Intent intent = new Intent("com.qxr.feed.action.KS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getContext().startActivity(intent);
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            Fragment ctaFragment = new EntertainCTAFragment();
            // Without agreement the CTA fragment is added over feed_content;
            // commitAllowingStateLoss lets the commit go through even after the host has saved its
            // state.
            fragmentManager.beginTransaction().add(R.id.feed_content, ctaFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registration waits until inflation finishes; onDestroy undoes both registrations.
        initReciver();
        ScreenStateManager.getInstance(getContext()).addListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On large screens the first child gets an exact width of 1080 px and keeps the parent's
        // height spec; otherwise it is measured with the parent's own specs. The view needs at
        // least one child here.
        if (ScreenUtil.isLargeType(getContext())) {
            measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver and screen listener, then clears the shared home-state and
        // launcher callbacks; any exception is printed and swallowed instead of reaching the
        // caller.
        try {
            getContext().unregisterReceiver(mNewHomeViewBroadcastReciver);
            ScreenStateManager.getInstance(getContext()).removeListener(this);
            EntertainHomeStateUtil.cleanHomeStateChangedListener();
            EntrtainLauncherHomeUtil.cleanLauncherHomeCallBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
