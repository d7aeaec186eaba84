/*
 * Hosts the feed root view and turns each launch or new intent into a tab switch, a recorded
 * launch way, an optional follow-up link and a stored back URL. parseIntent sends intents that
 * have data through deep-link parsing and all others through extras parsing, then handles the back
 * URL. A link in the "url" query parameter is held in a PendingJump and opened only once the CTA
 * is agreed, either right away or when the CTA broadcast arrives. Lifecycle callbacks forward
 * show, hide, pause, resume and destroy to the root view.
 */
package com.miui.newhome.business.ui;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.miui.newhome.MiuixActivityDelegate;
import com.miui.newhome.NHApplication;
import com.miui.newhome.base.BaseActivity;
import com.miui.newhome.base.Settings;
import com.miui.newhome.config.Constants;
import com.miui.newhome.statistics.TrackingSession;
import com.miui.newhome.util.AppStartManager;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.DpUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.OneTrackUtil;
import com.miui.newhome.util.PrefNativeUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.UrlUtil;
import com.miui.newhome.view.BackPopWindow;
import com.miui.newhome.view.dialog.SlideUpGuideDialog;
import com.miui.newhome.view.gestureview.NewHomeRootView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.miui.newhome.work.WorkEnqueuer;

import java.util.List;

public class MainActivity extends BaseActivity {

    private NewHomeRootView rootView;
    private String launchWay;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private CtaStatusReceiver ctaReceiver = new CtaStatusReceiver();
    /**
     * Holds at most one link waiting for CTA agreement; a later deep link with a url replaces it.
     */
    private PendingJump pendingJump;
    /**
     * True when the activity is being rebuilt from saved state, taken from the "reCreate" flag
     * that onSaveInstanceState writes.
     */
    private boolean isRecreated = false;

    /**
     * Runs on each resume; a data URI carrying a "url" parameter never triggers the slide-up
     * guide.
     */
    private void checkSlideUpGuide() {
        Intent resumeIntent = getIntent();
        if (resumeIntent != null && resumeIntent.getData() != null) {
            Uri uri = resumeIntent.getData();
            if (!TextUtils.isEmpty(uri.getQueryParameter("url"))) {
                return;
            }
            if (SlideUpGuideDialog.isNeedShowSlideUpDialog(this, uri, false)) {
                SlideUpGuideDialog.showSlideUpDialog(this, uri);
            }
        }
    }

    /**
     * Runs the jump only when the CTA is agreed, a url is pending and this is not a recreated
     * instance, so a rebuilt activity does not reopen the link from its original intent.
     */
    private void tryRunPendingJump() {
        if (Settings.isCTAAgreed()) {
            if (pendingJump != null && !TextUtils.isEmpty(pendingJump.url) && !isRecreated) {
                pendingJump.run();
            }
        }
    }

    private void parseIntent(Intent intent) {
        if (intent == null) {
            LogUtil.v("Launch", "MainActivity", "parseIntent: null intent ");
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            parseExtras(intent);
        } else {
            parseDeepLinkIntent(intent);
        }
        // Called in both branches, with a null uri when the intent has no data.
        handleBackUrl(uri);
    }

    /**
     * One launch way feeds the field used by the nav bar style and PendingJump, the
     * "app_launch_way" preference, the first-entry record and tracking.
     */
    private void setLaunchWay(String way) {
        this.launchWay = way;
        PreferenceUtil.getLocalInstance().setString("app_launch_way", way);
        AppStartManager.updateTodayFirstEnterWay(way);
        TrackingSession.startTracking(way);
    }

    private void registerCtaReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.qxr.feed_action_cta_status_changed");
        registerReceiver(ctaReceiver, intentFilter);
    }

    private void applyNavBarStyle() {
        // Styles below 2 leave the navigation bar untouched.
        if (Settings.getHomeFeedStyle() < 2) {
            return;
        }
        // only make transparent when launched by swipe
        if (TextUtils.equals(launchWay, "launch_swipe")) {
            BarUtils.setNavBarTransparent(getWindow());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isRecreated = savedInstanceState.getBoolean("reCreate", false);
        }
        LogUtil.v("Launch", "MainActivity", "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        // Written before parsing so the preference has a value even when parsing sets no launch
        // way, for example for a deep link whose first path segment is not a number.
        PreferenceUtil.getLocalInstance().setString("app_launch_way", "shortcut");
        // The root view must exist before parseIntent, since deep-link parsing calls switchTab on
        // it.
        rootView = new NewHomeRootView(new MiuixActivityDelegate(this));
        parseIntent(getIntent());
        setContentView(rootView);
        // Comes after parseIntent because it depends on launchWay.
        applyNavBarStyle();
        registerCtaReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.v("Launch", "MainActivity", "onDestroy() called");
        rootView.changeState(NewHomeState.HIDE);
        rootView.onDestroy();
        unregisterReceiver(ctaReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.v("Launch", "MainActivity", "onKeyDown() called");
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (rootView.onBackPressed()) { // handle local events first
                return false;
            } else {
                // When the root view does not take the back press, the slide-up guide may be shown
                // instead of leaving. Otherwise the task goes to the background and the feed is
                // hidden, and the event still reaches the superclass.
                if (getIntent() != null && SlideUpGuideDialog.isNeedShowSlideUpDialog(this, getIntent().getData(), true)) {
                    LogUtil.v("Launch", "MainActivity", "show back guide dialog");
                    SlideUpGuideDialog.showSlideUpDialog(this, getIntent().getData());
                    return false;
                }
                this.moveTaskToBack(true);
                rootView.changeState(NewHomeState.HIDE);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.v("Launch", "MainActivity", "onNewIntent() called with: intent = [" + intent + "]");
        parseIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.v("Launch", "MainActivity", "onPause() called");
        rootView.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.v("Launch", "MainActivity", "onRestart() called");
        rootView.changeState(NewHomeState.SHOW);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.v("Launch", "MainActivity", "onResume() called");
        rootView.onResume();
        checkSlideUpGuide();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the saved state so the next onCreate knows it is a recreation.
        outState.putBoolean("reCreate", true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.v("Launch", "MainActivity", "onStart() called");
        rootView.changeState(NewHomeState.SHOW);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.v("Launch", "MainActivity", "onStop() called");
        // Hide only when no other activity was started and the screen is still on
        if (!NHApplication.getInstance().hasStartedActivity()) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                // With the screen off, the root view keeps its current state.
                if (pm.isInteractive()) {
                    rootView.changeState(NewHomeState.HIDE);
                }
            }
        }
    }

    /**
     * Opens a stored url as a VIEW intent in a new task with no animation, then clears url and
     * extras so a second run does nothing.
     */
    class PendingJump implements Runnable {
        public String url;
        public Bundle extras;

        @Override
        public void run() {
            if (!TextUtils.isEmpty(url)) {
                Uri uri;
                // Widget launches parse the url as given; other launches encode its query
                // parameters first.
                if (OneTrackUtil.isWidget(launchWay)) {
                    uri = Uri.parse(url);
                } else {
                    uri = Uri.parse(UrlUtil.encodeUrlParams(url));
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                Bundle bundle = ActivityOptions.makeCustomAnimation(MainActivity.this, 0, 0).toBundle();
                startActivity(intent, bundle);
                DpUtil.parseDocIdAndType(url);
                extras = null;
                url = null;
            }
        }
    }

    private class CtaStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast with "isCtaAgree" set to true records agreement and retries the
            // pending jump; a false or absent value is ignored.
            if (intent != null && intent.getBooleanExtra("isCtaAgree", false)) {
                Settings.setCTAAgreedFromActivity(true);
                tryRunPendingJump();
            }
        }
    }

    private void parseDeepLinkIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        LogUtil.v("Launch", "MainActivity", "parsDeepLinkIntent: data = " + uri);
        // Path segments pick the tab: "/1/video" gives bottom index 1 and top tab "video", while
        // no segments give 0 and "recommend".
        List<String> segments = uri.getPathSegments();
        if (segments != null) {
            int size = segments.size();
            try {
                String source = uri.getQueryParameter("source");
                int bottomIndex = 0;
                if (size >= 1) {
                    // A non-numeric first segment throws, so the catch skips both the tab switch
                    // and the launch way.
                    bottomIndex = Integer.parseInt(segments.get(0));
                }
                String topTabId = "recommend";
                if (size >= 2) {
                    topTabId = segments.get(1);
                }
                rootView.switchTab(AppUtil.createToTopTabIntent(bottomIndex, topTabId, source));
                // Without a "source" query parameter, the launch way falls back to "icon" or
                // "shortcut" depending on Constants.IS_XINRE.
                String defaultSource = Constants.IS_XINRE ? "icon" : "shortcut";
                setLaunchWay(source != null ? source : defaultSource);
            } catch (Exception e) {
                LogUtil.e("MainActivity", "onCreate: ", e);
            }
        }
        // The url is handled even when tab parsing failed; only the "key_onerack_model" extra is
        // copied into the jump.
        String url = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(url)) {
            pendingJump = new PendingJump();
            pendingJump.url = url;
            if (intent.getSerializableExtra("key_onerack_model") != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_onerack_model", intent.getSerializableExtra("key_onerack_model"));
                pendingJump.extras = bundle;
            }
            tryRunPendingJump();
        }
        // Query parameters are saved for every deep link, with or without a url.
        DpUtil.saveParams(uri);
    }

    private void parseExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        LogUtil.v("Launch", "MainActivity", "parsExtra: null intent.data ");
        String source = intent.getStringExtra("source");
        // A non-empty "source" extra wins; a null or empty one falls back to the same default that
        // deep links use.
        if (source != null && !source.isEmpty()) {
            setLaunchWay(source);
            return;
        }
        String defaultSource = Constants.IS_XINRE ? "icon" : "shortcut";
        setLaunchWay(defaultSource);
    }

    /**
     * A back URL with an authorized scheme is saved, its exposure tracked and one-time work
     * queued. Anything else removes the stored "back_url", so one from an earlier launch does not
     * linger.
     */
    private void handleBackUrl(Uri uri) {
        String backUrl = BackPopWindow.parseBackUrl(uri);
        if (BackPopWindow.isContainAuthorizedSchema(backUrl)) {
            PrefNativeUtil.setString(MainActivity.this, "back_url", backUrl);
            BackPopWindow.trackExpose();
            WorkEnqueuer.enqueueOneTime(getApplicationContext());
        } else {
            PrefNativeUtil.removeKey(MainActivity.this, "back_url");
        }
    }
}
