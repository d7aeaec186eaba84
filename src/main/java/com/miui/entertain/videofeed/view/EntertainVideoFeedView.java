/*
 * Hosts a video feed inside a FrameLayout, showing either a CTA fragment or the feed fragment
 * depending on Settings.isCTAAgreed(), and measures how long the feed is used. The host drives it
 * through LauncherHomeInterface: changeState moves mState between HIDE, SHOW and two scroll
 * states, notifies EntertainHomeStateUtil listeners, schedules or cancels MemoryCleaner tasks and
 * starts or stops usage reporting on a background thread. Two Timer instances measure app use and
 * homepage time; screen-off and focus changes persist their values to PreferenceUtil so a later
 * instance can report them from initView if trackOnHide never ran. A receiver registered from
 * onFinishInflate and unregistered in onDestroy handles show requests and CTA changes, and a
 * static weak reference exposes the live instance through getInstance.
 */
package com.miui.entertain.videofeed.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miui.entertain.feed.ui.fragment.EntertainCTAFragment;
import com.miui.entertain.feed.utils.EntertainConfigUtils;
import com.miui.entertain.feed.utils.EntertainLocation;
import com.miui.entertain.feed.utils.SystemBarHeights;
import com.miui.entertain.feed.utils.ToastHelper;
import com.miui.entertain.videofeed.ui.fragment.EntertainVideoFeedFragment;
import com.miui.entertain.videofeed.utils.EntertainHomeStateUtil;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrackUtils;
import com.miui.entertain.videofeed.utils.EntrtainLauncherHomeUtil;
import com.miui.entertain.videofeed.utils.ExoplayerPool;
import com.miui.newhome.base.Settings;
import com.miui.newhome.base.ThemedHostContext;
import com.miui.newhome.service.RemoteCallHelper;
import com.miui.newhome.statistics.OneTrackHelper;
import com.miui.newhome.statistics.SessionUtil;
import com.miui.newhome.util.ActivityManagerHelper;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PrefNativeUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ScreenUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.TimeUtil;
import com.miui.newhome.util.Timer;
import com.miui.newhome.util.VideoViewManager;
import com.miui.newhome.util.wallpaper.WallpaperColorModeUtil;
import com.miui.newhome.view.appbarlayout.RoundCornerOutLineProvider;
import com.miui.newhome.view.gestureview.FeedActionListener;
import com.miui.newhome.view.gestureview.INotificationListener;
import com.miui.newhome.view.gestureview.LauncherHomeInterface;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.galterex.pro.feedview.MemoryCleaner;
import com.galterex.pro.receiver.ScreenStateManager;
import com.qxr.feed.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Also a ScreenStateManager.ScreenListener, so onScreenOff, onScreenOn and onScreentPresent arrive
 * from that manager once onFinishInflate registers this view.
 */
public class EntertainVideoFeedView extends FrameLayout implements LauncherHomeInterface, ScreenStateManager.ScreenListener {

    /**
     * Broadcast by changeState each time the state actually becomes HIDE.
     */
    public static final String ACTION_ENTERTAIN_CLOSE = "action_entertain_close";
    private static final String TAG = EntertainVideoFeedView.class.getSimpleName();
    /**
     * Set in initView and cleared in onDestroy; being weak, the static slot does not keep a
     * detached view reachable.
     */
    private static WeakReference<EntertainVideoFeedView> sNewHomeViewReference;
    /**
     * Starts as HIDE, so the first SHOW or SCROLL_TO_SHOW counts as a change, renews the session
     * id and runs that state's branch.
     */
    private NewHomeState mState = NewHomeState.HIDE;
    private NewHomeViewBroadcastReciver mNewHomeViewBroadcastReciver = new NewHomeViewBroadcastReciver();
    private View mNavBarPlaceHolder;
    private float mRadius;
    private float mHeaderRadius;
    /**
     * Handles returned by MemoryCleaner.scheduleCleanTasks on HIDE; null until the first HIDE, and
     * passed back to cancelCleanTasks on SHOW and SCROLL_TO_SHOW.
     */
    private List<Runnable> mCleaners = null;
    private final Object object = new Object();

    /**
     * appUseTimer covers overall feed use and pageViewTimer homepage time; both start in
     * trackOnShow and onScreentPresent, pause on screen-off and stop in trackOnHide.
     */
    private final Timer appUseTimer = new Timer();
    private final Timer pageViewTimer = new Timer();

    /**
     * isHideBefore lets trackOnShow report one open per hide; isShowBefore lets trackOnHide run
     * only after a SHOW; hasTrackHide tells onDestroy whether hide reporting was already handed
     * off.
     */
    private boolean isHideBefore = true;
    private boolean isShowBefore = false;
    private boolean hasTrackHide = false;

    /**
     * True until the first SHOW after creation or after each HIDE, so trackEnterIndex counts one
     * entry per visit.
     */
    private boolean mIsStateShow = true;
    /**
     * Last value seen by onWindowFocusChanged, read through isHasWindowFocus; starts true.
     */
    private boolean hasWindowFocus = true;
    /**
     * Set once changeState commits the CTA fragment so repeated SHOW calls do not commit another;
     * nothing in this class resets it.
     */
    private boolean mCtaShowing = false;
    /**
     * Time of the last back press that only showed the toast; 0 means no press is pending.
     */
    private long firstBackTime = 0L;

    public EntertainVideoFeedView(@NonNull Context context) {
        this(context, null);
    }

    public EntertainVideoFeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntertainVideoFeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bar heights are refreshed from the host window before initView; getFeedWindow gives null
        // when the context is neither a ThemedHostContext nor an Activity.
        SystemBarHeights.refreshHeights(getFeedWindow());
        initView();
    }

    /**
     * Removes whatever fragment is registered under tag, then installs fragment in frameId under
     * its own class simple name, so callers pass the tag of the fragment being swapped out.
     * Example: loadFragment passes the CTA name, so an existing CTA fragment is removed and the
     * feed fragment goes in under the feed name. Nothing happens when no FragmentManager is
     * available.
     */
    private void commitFragment(Fragment fragment, int frameId, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) return;
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragmentByTag = fm.findFragmentByTag(tag);
        if (fragmentByTag != null) {
            transaction.remove(fragmentByTag);
        }
        fragmentByTag = fragment;
        String simpleName = fragmentByTag.getClass().getSimpleName();
        // A feed fragment already registered under its class name is still replaced by the new
        // instance.
        if (fm.findFragmentByTag(simpleName) != null) {
            // an already added CTA fragment is left in place
            if (EntertainCTAFragment.class != fragmentByTag.getClass()) {
                transaction.replace(frameId, fragmentByTag, simpleName);
            }
        } else {
            transaction.replace(frameId, fragmentByTag, simpleName);
        }
        // Allowing state loss keeps the commit from throwing if the host has already saved its
        // state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns the most recently created instance, or null after onDestroy cleared the slot or once
     * the view was collected.
     */
    public static EntertainVideoFeedView getInstance() {
        if (sNewHomeViewReference != null) {
            return sNewHomeViewReference.get();
        }

        return null;
    }

    /**
     * ThemedHostContext is checked first; any other context yields null, and every caller then
     * skips its fragment work.
     */
    private FragmentManager getSupportFragmentManager() {
        if (getContext() instanceof ThemedHostContext) {
            return ((ThemedHostContext) getContext()).getFragmentManager();
        } else if (getContext() instanceof FragmentActivity) {
            return ((FragmentActivity) getContext()).getSupportFragmentManager();
        }
        return null;
    }

    private void init() {
        // Called from onFinishInflate, after the children exist, so the placeholder lookup finds
        // the inflated view.
        NetworkUtil.init();
        mNavBarPlaceHolder = findViewById(R.id.nav_bar_place_holder);
    }

    private void initReciver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_show_newhomeview");
        intentFilter.addAction("com.qxr.feed_action_cta_status_changed");
        // Both actions are handled by NewHomeViewBroadcastReciver; onDestroy unregisters it.
        getContext().registerReceiver(mNewHomeViewBroadcastReciver, intentFilter);
    }

    private void initView() {
        // Publishes this instance to getInstance before any other setup.
        sNewHomeViewReference = new WeakReference<>(this);
        // The new instance starts on the homepage with the mobile tips and activity resume flags
        // cleared.
        PreferenceUtil.getLocalInstance().setString("entertainPage", "homepage");
        PrefNativeUtil.setBoolean(getContext(), "key_video_view_show_mobile_tips", false);
        PreferenceUtil.getLocalInstance().setBoolean("key_entertain_activity_resume", false);
        // The open flag is still true when an earlier instance showed the feed but trackOnHide did
        // not run; the durations it persisted are reported now with after_report true, and the
        // flag is cleared first so they go out once.
        if (PreferenceUtil.getLocalInstance().getBoolean("key_entertain_video_open", false)) {
            PreferenceUtil.getLocalInstance().setBoolean("key_entertain_video_open", false);
            long duration = PreferenceUtil.getLocalInstance().getLong("key_entertain_video_app_duration", 0);
            long home_duration = PreferenceUtil.getLocalInstance().getLong("key_entertain_video_home_view_duration", 0);
            trackAppDuration(duration, true);
            trackHomeView(home_duration, true);
        }
        // Corner radius that onTransProgress applies to the top of the view.
        mHeaderRadius = getContext().getResources().getDimension(R.dimen.dp_13_33);
    }

    private void loadCTAFragment() {
        EntertainCTAFragment entertainCTAFragment = new EntertainCTAFragment();
        // Passing the feed fragment's name removes a feed fragment and also a CTA fragment that
        // changeState registered under that same name.
        commitFragment(entertainCTAFragment, R.id.feed_content, EntertainVideoFeedFragment.class.getSimpleName());
    }

    /**
     * True only when the mode reported by WallpaperColorModeUtil equals 2.
     */
    private boolean needShowDarkMode() {
        int wpcm = WallpaperColorModeUtil.getWallPaperColorMode(getContext(), null);
        return wpcm == 2;
    }

    /**
     * Removes synchronously with commitNow so the fragment is gone before onDestroy returns; does
     * nothing when no fragment carries the feed tag.
     */
    private void removeFeedFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) return;
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragmentByTag = fm.findFragmentByTag(EntertainVideoFeedFragment.class.getSimpleName());
        if (fragmentByTag != null) {
            transaction.remove(fragmentByTag);
            transaction.commitNowAllowingStateLoss();
        }
    }

    /**
     * Stores the launch way and source model for tracking, checking four flags in a fixed order
     * and acting on the first one set; each style flag is cleared once consumed so it affects one
     * SHOW only. Example: with the dispatch dialog flag false and the popup flag true, the way
     * becomes popup and the model comes from key_popup_last_type. Runs on a background thread from
     * changeState.
     */
    private void setLaunchWay() {
        EntertainVideoFeedOneTrackUtils.resetLaunchWay("minivideo");
        if (PreferenceUtil.getLocalInstance().getBoolean("key_entertain_need_show_dispatch_dialog", false)) {
            // The dispatch dialog flag is not cleared here; trackOnHide resets it.
            PreferenceUtil.getLocalInstance().setString("app_launch_wayminivideo", "dplink");
            PreferenceUtil.getLocalInstance().setString("from_modelminivideo", "");
        } else if (PreferenceUtil.getLocalInstance().getBoolean("key_entertain_popup_change_style", false)) {
            int pre_style = PreferenceUtil.getLocalInstance().getInt("key_popup_last_type", 0);
            PreferenceUtil.getLocalInstance().setString("app_launch_wayminivideo", "popup");
            PreferenceUtil.getLocalInstance().setString("from_modelminivideo", EntertainVideoFeedOneTrackUtils.getFromModel(pre_style));
            PreferenceUtil.getLocalInstance().setBoolean("key_entertain_popup_change_style", false);
            // The first active launch way is written only while empty, so the earliest qualifying
            // launch is kept.
            if (TextUtils.isEmpty(PreferenceUtil.getLocalInstance().getString("minivideofirst_active_launch_way", ""))) {
                PreferenceUtil.getLocalInstance().setString("minivideofirst_active_launch_way",
                        EntertainVideoFeedOneTrackUtils.getFirstActiveLaunchWay(true, pre_style));
            }
        } else if (PreferenceUtil.getLocalInstance().getBoolean("key_entertain_setting_change_style", false)) {
            int pre_style = PreferenceUtil.getLocalInstance().getInt("key_setting_last_type", 0);
            PreferenceUtil.getLocalInstance().setString("app_launch_wayminivideo", "setting");
            PreferenceUtil.getLocalInstance().setString("from_modelminivideo", EntertainVideoFeedOneTrackUtils.getFromModel(pre_style));
            PreferenceUtil.getLocalInstance().setBoolean("key_entertain_setting_change_style", false);
        } else if (PreferenceUtil.getLocalInstance().getBoolean("key_entertain_force_user_change_style", false)) {
            int pre_style = PreferenceUtil.getLocalInstance().getInt("key_entertain_last_type", 0);
            PreferenceUtil.getLocalInstance().setString("app_launch_wayminivideo", "qiangqie");
            PreferenceUtil.getLocalInstance().setString("from_modelminivideo", EntertainVideoFeedOneTrackUtils.getFromModel(pre_style));
            PreferenceUtil.getLocalInstance().setBoolean("key_entertain_force_user_change_style", false);
            if (TextUtils.isEmpty(PreferenceUtil.getLocalInstance().getString("minivideofirst_active_launch_way", ""))) {
                PreferenceUtil.getLocalInstance().setString("minivideofirst_active_launch_way",
                        EntertainVideoFeedOneTrackUtils.getFirstActiveLaunchWay(false, pre_style));
            }
        }
    }

    /**
     * Installs a fresh RoundCornerOutLineProvider and clips to it; mRadius keeps the value so
     * onTransProgress can skip repeat calls.
     */
    private void setTopRadius(int radius) {
        RoundCornerOutLineProvider provider = new RoundCornerOutLineProvider(this);
        provider.setRadius(radius);
        mRadius = radius;
        setClipToOutline(true);
        setOutlineProvider(provider);
    }

    /**
     * The placeholder takes the navigation bar height when the bar is visible and 0 otherwise; a
     * view without layout params is left as it is.
     */
    private void setupNavBarPlaceHolder() {
        int height = 0;
        if (BarUtils.isNavBarVisible()) {
            height = BarUtils.getNavBarHeight();
        }
        ViewGroup.LayoutParams lp = mNavBarPlaceHolder.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            mNavBarPlaceHolder.setLayoutParams(lp);
        }
    }

    /**
     * Returns at once when a show is requested and the view is already SHOW; otherwise it only
     * turns off full screen on a ThemedHostContext.
     */
    private void showHidFeed(boolean animateShowing, boolean withAnim) {
        if (animateShowing && this.getNewHomeState() == NewHomeState.SHOW) {
            return;
        }
        if (getContext() instanceof ThemedHostContext) {
            ((ThemedHostContext) getContext()).setFullScreen(false);
        }
    }

    /**
     * Reports the duration with the current page and whether it comes from an earlier instance;
     * the value is stored in the map as a float.
     */
    private void trackAppDuration(float duration, boolean afterReportOnCreate) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", PreferenceUtil.getLocalInstance().getString("entertainPage", "homepage"));
        map.put("after_report", afterReportOnCreate);
        map.put("duration", duration);
        EntertainVideoFeedOneTrackUtils.trackAppDuration(map, 3);
    }

    /**
     * Counts entries per day: when TimeUtil.isOneDay accepts the stored and current timestamps the
     * index grows, otherwise it restarts at 1. Example: a stored index of 2 becomes 3; a missing
     * index defaults to 1 and becomes 2. The timestamp is updated on each call.
     */
    private void trackEnterIndex() {
        long last = PreferenceUtil.getLocalInstance().getLong("entertain_app_enter_timestamp", 0);
        long current = System.currentTimeMillis();
        if (TimeUtil.isOneDay(last, current)) {
            int index = PreferenceUtil.getLocalInstance().getInt("entertain_app_enter_index", 1);
            index += 1;
            PreferenceUtil.getLocalInstance().setInt("entertain_app_enter_index", index);
        } else {
            PreferenceUtil.getLocalInstance().setInt("entertain_app_enter_index", 1);
        }
        PreferenceUtil.getLocalInstance().setLong("entertain_app_enter_timestamp", current);
    }

    private void trackHomeView(float duration, boolean afterReportOnCreate) {
        // A zero live duration is dropped, while persisted values are reported even when zero.
        if (!afterReportOnCreate && duration == 0) {
            return;
        }
        String last_page = PreferenceUtil.getLocalInstance().getString("entertainPage", "homepage");
        // Only homepage time is reported; any other stored page skips the report.
        if (!last_page.equals("homepage")) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", "homepage");
        map.put("duration", duration);
        map.put("after_report", afterReportOnCreate);
        EntertainVideoFeedOneTrackUtils.trackPageView(map, 3);
    }

    /**
     * Stops both timers and reports their durations, then clears the persisted durations and the
     * open flag so a later initView has nothing to report again. Runs in the background from
     * changeState and on the calling thread from onDestroy.
     */
    private void trackOnHide() {
        if (appUseTimer != null) {
            long duration = appUseTimer.stopTimerMilliseconds();
            trackAppDuration(duration, false);
        }
        if (pageViewTimer != null) {
            long duration = pageViewTimer.stopTimerMilliseconds();
            trackHomeView(duration, false);
        }
        PreferenceUtil.getLocalInstance().setBoolean("app_launch_type", false);
        PreferenceUtil.getLocalInstance().setBoolean("key_entertain_need_show_dispatch_dialog", false);
        PreferenceUtil.getLocalInstance().setLong("key_entertain_video_app_duration", 0);
        PreferenceUtil.getLocalInstance().setLong("key_entertain_video_home_view_duration", 0);
        PreferenceUtil.getLocalInstance().setBoolean("key_entertain_video_open", false);
        PrefNativeUtil.setBoolean(getContext(), "key_video_view_show_mobile_tips", false);
        // Marks hide tracking as done for onDestroy and requires another SHOW before hide tracking
        // runs again.
        hasTrackHide = true;
        isShowBefore = false;
    }

    /**
     * Starts both timers and reports an app open once per hide; the open flag set here lets a
     * later instance report persisted durations if trackOnHide never runs.
     */
    private void trackOnShow() {
        if (!isHideBefore) {
            return;
        }
        if (appUseTimer != null) {
            appUseTimer.startTimer();
        }
        if (pageViewTimer != null) {
            pageViewTimer.startTimer();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", PreferenceUtil.getLocalInstance().getString("entertainPage", "homepage"));
        EntertainVideoFeedOneTrackUtils.trackAppOpen(map);
        EntertainConfigUtils.recordExpId("minivideo");
        PreferenceUtil.getLocalInstance().setBoolean("key_entertain_video_open", true);
        OneTrackHelper.reportCode(3);
        // Set again only on HIDE or by the CTA receiver, so a second call without either reports
        // nothing.
        isHideBefore = false;
    }

    private void updateCommentStyle() {
        Intent intent = new Intent("update_comment_style_action");
        // This class's own receiver does not listen for this action.
        getContext().sendBroadcast(intent);
    }

    /**
     * Light navigation bar mode is turned off 50 ms later on the main thread, while dark status
     * bar mode is turned off right away, both on the host window.
     */
    private void updateStatusBarStatus() {
        ThreadDispatcher.getInstance().postToMainThread(() -> {
            BarUtils.setNavBarLightMode(getFeedWindow(), false);
        }, 50);
        BarUtils.setStatusBarDarkMode(getFeedWindow(), false);
    }

    /**
     * Maps integer codes to states: 1 SHOW, 2 HIDE, 3 SCROLL_TO_SHOW, 4 SCROLL_TO_HIDE.
     */
    public void changeState(int s) {
        NewHomeState state = null;
        switch (s) {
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
        }
        changeState(state);
    }

    /**
     * CTA handling and session renewal run before the equality check, so they also apply to a
     * repeated state; the rest runs only on a real change, in order: store the state, persist
     * whether it is SHOW, count the entry, notify listeners, then do the per-state work.
     */
    @Override
    public void changeState(NewHomeState state) {
        LogUtil.v("Launch", TAG, "changeState() called with: state = [" + state + "]");
        // The setting-style flag is cleared on every HIDE request, even a repeated one.
        if (state == NewHomeState.HIDE) {
            ThreadDispatcher.getInstance().runInBackground(() -> {
                PreferenceUtil.getLocalInstance().setBoolean("key_entertain_setting_change_style", false);
            });
        }
        // && binds tighter than ||, so a new session starts only when leaving HIDE for SHOW or
        // SCROLL_TO_SHOW; HIDE to SHOW renews it, SCROLL_TO_SHOW to SHOW does not.
        if (state == NewHomeState.SCROLL_TO_SHOW && mState == NewHomeState.HIDE
                || state == NewHomeState.SHOW && mState == NewHomeState.HIDE) {
            SessionUtil.recreateSessionId();
        }
        // Without CTA agreement the CTA fragment goes into the feed container under the feed
        // fragment's tag, so removeFeedFragment and loadCTAFragment find it there; mCtaShowing
        // blocks a second commit.
        if (state == NewHomeState.SHOW && !Settings.isCTAAgreed() && !mCtaShowing) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.feed_content, new EntertainCTAFragment(), EntertainVideoFeedFragment.class.getSimpleName());
                transaction.commitAllowingStateLoss();
                mCtaShowing = true;
            }
        }

        if (mState == state) {
            return;
        }

        setNewHomeState(state);
        PreferenceUtil.getLocalInstance().setBoolean("key_newhome_show", mState == NewHomeState.SHOW);

        // mIsStateShow limits trackEnterIndex to the first SHOW after creation or after a HIDE.
        if (mState == NewHomeState.SHOW && mIsStateShow) {
            trackEnterIndex();
            mIsStateShow = false;
        }

        // Listeners are called on the calling thread with the new state, after mState has been
        // updated.
        Iterator<EntertainHomeStateUtil.OnHomeStateChangedListener> iterator = EntertainHomeStateUtil.mHomeStateChangedListeners.iterator();
        while (iterator.hasNext()) {
            EntertainHomeStateUtil.OnHomeStateChangedListener callBack = iterator.next();
            callBack.onHomeStateChanged(state);
        }
        switch (mState) {
            case SHOW:
                hasTrackHide = false;
                isShowBefore = true;
                // Passes the handles from the last HIDE back to MemoryCleaner.cancelCleanTasks;
                // they are null when no HIDE has happened yet.
                MemoryCleaner.cancelCleanTasks(mCleaners);
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    setLaunchWay();
                    EntertainLocation.getInstance().requestLocation();
                    // When the config callback reports the switch on, the feed style is set from
                    // the model checks and no open is reported here; with it off, trackOnShow
                    // runs. updateCommentStyle is handed over as a second callback.
                    EntertainConfigUtils.requestConfig("minivideo", (recommendSwitch) -> {
                        if (recommendSwitch) {
                            if (EntertainConfigUtils.isKsModel()) {
                                Settings.setHomeFeedStyle(6);
                            }
                            if (EntertainConfigUtils.isNhModel()) {
                                Settings.setHomeFeedStyle(0);
                            }
                        } else {
                            trackOnShow();
                        }
                    }, this::updateCommentStyle);
                    // A failing remote notify is only logged and does not end the background task.
                    try {
                        RemoteCallHelper.getInstance().notifyFeedShowState(true, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                break;
            case HIDE:
                isHideBefore = true;
                mIsStateShow = true;
                // Schedules cleanup with a delay argument of 30 * 1000 = 30000; a SHOW or
                // SCROLL_TO_SHOW before then hands these handles to cancelCleanTasks.
                mCleaners = MemoryCleaner.scheduleCleanTasks(30 * 1000);
                // Set on the main thread before the background trackOnHide runs, so an onDestroy
                // in between does not report the same durations again.
                hasTrackHide = true;
                ThreadDispatcher.getInstance().runInBackground(() -> {
                    // Hide is tracked only after a SHOW; a HIDE that follows only scroll states
                    // skips the report.
                    if (isShowBefore) {
                        trackOnHide();
                    }
                    try {
                        RemoteCallHelper.getInstance().notifyFeedShowState(false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                // Sent once the background work is queued, not once it has finished.
                Intent intent = new Intent(ACTION_ENTERTAIN_CLOSE);
                getContext().sendBroadcast(intent);
                break;
            case SCROLL_TO_SHOW:
                // A scroll toward show only resets the launch way and cancels pending cleanup; no
                // timers start here.
                ThreadDispatcher.getInstance().runInBackground(() -> EntertainVideoFeedOneTrackUtils.resetLaunchWay("minivideo"));
                MemoryCleaner.cancelCleanTasks(mCleaners);
                break;
            default:
                break;
        }
    }

    public NewHomeState getNewHomeState() {
        return mState;
    }

    /**
     * Host window from a ThemedHostContext or an Activity; null for any other context.
     */
    public Window getFeedWindow() {
        Context context = getContext();
        if (context instanceof ThemedHostContext) {
            return ((ThemedHostContext) context).getHostWindow();
        } else if (context instanceof FragmentActivity) {
            return ((FragmentActivity) context).getWindow();
        } else if (context instanceof Activity) {
            return ((Activity) context).getWindow();
        } else {
            return null;
        }
    }

    public boolean isHasWindowFocus() {
        return hasWindowFocus;
    }

    @Override
    public void setNotificationListener(INotificationListener listener) {

    }

    @Override
    public void setFeedActionListener(FeedActionListener listener) {

    }

    /**
     * Compares the current process name with three fixed names; an empty or null name counts as
     * not foreground.
     */
    public boolean isNewHomeForeground() {
        String processName = ActivityManagerHelper.getProcessName(ApplicationUtil.getApplication().getApplicationContext());
        return !TextUtils.isEmpty(processName) && (TextUtils.equals("com.miui.home", processName)
                || TextUtils.equals("com.miui.newhome:launcher", processName)
                || TextUtils.equals("com.qxr.feed", processName));
    }

    /**
     * Removes a CTA fragment, installs the feed fragment and resets the bar modes; called on
     * attach and when CTA agreement arrives by broadcast.
     */
    public void loadFragment() {
        EntertainVideoFeedFragment feedFragment = new EntertainVideoFeedFragment();

        commitFragment(feedFragment, R.id.feed_content, EntertainCTAFragment.class.getSimpleName());
        updateStatusBarStatus();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without agreement nothing loads here; the CTA fragment comes from changeState on SHOW or
        // from the CTA broadcast.
        if (Settings.isCTAAgreed()) {
            loadFragment();
        }
    }

    /**
     * Press-twice-to-exit within 3 seconds; true means this view consumed the press. Example: a
     * first press at 10000 ms with firstBackTime 0 differs by 10000, so the toast shows and
     * firstBackTime becomes 10000; a press at 11500 differs by 1500 < 3000, so players are reset,
     * callbacks run and false lets the host handle back. Without CTA agreement it returns false at
     * once.
     */
    @Override
    public boolean onBackPressed() {
        if (!Settings.isCTAAgreed()) return false;
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - firstBackTime < 3 * 1000) {
            ExoplayerPool.instance().resetExoMap();
            Iterator<EntrtainLauncherHomeUtil.LauncherHomeCallBack> iterator = EntrtainLauncherHomeUtil.mLauncherrHhomeCallBacks.iterator();
            while (iterator.hasNext()) {
                EntrtainLauncherHomeUtil.LauncherHomeCallBack callBack = iterator.next();
                callBack.onBackPressed();
            }
            PrefNativeUtil.setBoolean(getContext(), "key_video_view_show_mobile_tips", false);
            // Records in preferences that the exit came from a double back press.
            PreferenceUtil.getLocalInstance().setBoolean("key_entertain_back_to_launcher", true);
            PreferenceUtil.getLocalInstance().setBoolean("key_entertain_double_back_to_launcher", true);
            // Reset so the next back press starts a new pair.
            firstBackTime = 0;
            return false;
        } else {
            ToastHelper.showToast(getContext(), "再按一次退出");
            firstBackTime = currentTimeMillis;
            return true;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On API 26 and up the new configuration is forwarded to every fragment in the manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    fragment.onConfigurationChanged(newConfig);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        ScreenStateManager.getInstance(getContext()).removeListener(this);
        EntertainHomeStateUtil.cleanHomeStateChangedListener();
        EntrtainLauncherHomeUtil.cleanLauncherHomeCallBack();
        // unregisterReceiver throws for a receiver that is not registered; the exception is only
        // logged and teardown continues.
        try {
            if (mNewHomeViewBroadcastReciver != null) {
                getContext().unregisterReceiver(mNewHomeViewBroadcastReciver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sNewHomeViewReference = null;
        // Reports usage if the view is destroyed before hide tracking has been handed off.
        if (!hasTrackHide) {
            trackOnHide();
        }
        VideoViewManager.instance().releaseVideoPlayer();
        removeFeedFragment();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
        initReciver();
        // Screen callbacks registered here are removed again in onDestroy.
        ScreenStateManager.getInstance(getContext()).addListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A second finger going down takes the gesture away from the children, which then get
        // ACTION_CANCEL; single-finger events pass through as usual.
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On large screen types the first child is measured at an exact width of 1080 px whatever
        // width this view gets; the height spec passes through unchanged.
        if (ScreenUtil.isLargeType(getContext())) {
            int fixedWidth = 1080;
            measureChild(getChildAt(0), MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            measureChild(getChildAt(0), widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        Log.d("Entertain:Fragment", "onResume: onResume");


        // Bar modes are reapplied only while fully shown.
        if (mState == NewHomeState.SHOW) {
            updateStatusBarStatus();
        }
    }

    @Override
    public void onScreenOff() {
        // Both timers are paused and their durations persisted, so if this instance ends before
        // trackOnHide the next initView reports them.
        if (appUseTimer != null) {
            long sec = appUseTimer.pauseTimerMilliseconds();
            PreferenceUtil.getLocalInstance().setLong("key_entertain_video_app_duration", sec);
        }
        if (pageViewTimer != null) {
            long sec = pageViewTimer.pauseTimerMilliseconds();
            PreferenceUtil.getLocalInstance().setLong("key_entertain_video_home_view_duration", sec);
        }
    }

    @Override
    public void onScreenOn() {

    }

    @Override
    public void onScreentPresent() {
        // Timers restart only while SHOW; in other states they stay as onScreenOff left them.
        if (getNewHomeState() == NewHomeState.SHOW) {
            if (appUseTimer != null) {
                appUseTimer.startTimer();
            }
            if (pageViewTimer != null) {
                pageViewTimer.startTimer();
            }
        }
    }

    public void setNewHomeState(NewHomeState state) {
        mState = state;
    }

    @Override
    public void onTransProgress(float transParent) {
        // The outline is rebuilt only when crossing zero: progress 0 with a radius set flattens
        // the corners, and any nonzero progress with radius 0 sets mHeaderRadius truncated to int.
        // Example: 0.3 then 0.7 sets the radius once; a later 0 sets it back to 0.
        if (transParent == 0 && mRadius != 0) {
            setTopRadius(0);
        } else if (transParent != 0 && mRadius == 0) {
            setTopRadius((int) (mHeaderRadius));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.hasWindowFocus = hasWindowFocus;

        // Focus changes are ignored unless the feed is SHOW or SCROLL_TO_SHOW.
        if (getNewHomeState() != NewHomeState.SHOW && getNewHomeState() != NewHomeState.SCROLL_TO_SHOW) {
            return;
        }
        ApplicationUtil.setHomeForeground(hasWindowFocus);
        boolean mActivityResume = PreferenceUtil.getLocalInstance().getBoolean("key_entertain_activity_resume", false);
        if (hasWindowFocus) {
            // Gaining focus restarts page timing and marks the page as homepage unless the
            // activity resume flag is set; initView clears that flag.
            if (pageViewTimer != null && !mActivityResume) {
                pageViewTimer.startTimer();
                PreferenceUtil.getLocalInstance().setString("entertainPage", "homepage");
            }
        }

        if (!hasWindowFocus) {
            // Losing focus pauses page timing only when isNewHomeForeground returns false.
            if (!isNewHomeForeground()) {
                pageViewTimer.pauseTimerMilliseconds();
            }
        }
        // Current durations are persisted on each handled focus change so a later initView can
        // report them.
        if (pageViewTimer != null) {
            long duration = pageViewTimer.getDurationMilliseconds();
            PreferenceUtil.getLocalInstance().setLong("key_entertain_video_home_view_duration", duration);
        }
        if (appUseTimer != null) {
            long duration = appUseTimer.getDurationMilliseconds();
            PreferenceUtil.getLocalInstance().setLong("key_entertain_video_app_duration", duration);
        }

        // Listeners hear about focus only after the durations are stored.
        for (EntertainHomeStateUtil.OnHomeStateChangedListener listener : EntertainHomeStateUtil.mHomeStateChangedListeners) {
            listener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Forwards the request to each registered launcher home callback in order.
     */
    @Override
    public void performAppToHome(boolean update) {
        Iterator<EntrtainLauncherHomeUtil.LauncherHomeCallBack> iterator = EntrtainLauncherHomeUtil.mLauncherrHhomeCallBacks.iterator();
        while (iterator.hasNext()) {
            EntrtainLauncherHomeUtil.LauncherHomeCallBack callBack = iterator.next();
            callBack.performAppToHome(update);
        }
    }

    /**
     * Stops the page timer and reports its duration as a live value; unlike the private overload a
     * zero duration is still sent, and when the last page is not homepage the timer is left
     * running.
     */
    public void trackHomeView() {
        String last_page = PreferenceUtil.getLocalInstance().getString("entertainPage", "homepage");
        if (!last_page.equals("homepage")) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page", "homepage");
        map.put("duration", pageViewTimer.stopTimerMilliseconds());
        map.put("after_report", false);
        EntertainVideoFeedOneTrackUtils.trackPageView(map, 3);
    }

    /**
     * onReceive runs on the main thread, since the receiver is registered without a handler.
     */
    private class NewHomeViewBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_show_newhomeview".equals(action)) {
                // key_show_right_now takes precedence over play_animation; both paths request a
                // show.
                if (intent.hasExtra("key_show_right_now")) {
                    showHidFeed(true, false);
                } else {
                    showHidFeed(true, intent.getBooleanExtra("play_animation", false));
                }
            } else if ("com.qxr.feed_action_cta_status_changed".equals(action)) {
                // The extra and the stored setting must both be true; if either is false the CTA
                // fragment is loaded.
                boolean cta = intent.getBooleanExtra("isCtaAgree", false) && Settings.isCTAAgreed();
                if (!cta) {
                    loadCTAFragment();
                } else {
                    loadFragment();
                    // Forcing isHideBefore makes trackOnShow start the timers and report an open
                    // even if an earlier SHOW already did.
                    isHideBefore = true;
                    trackOnShow();
                }
            }
        }
    }
}
