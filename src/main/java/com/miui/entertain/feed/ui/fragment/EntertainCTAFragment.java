/*
 * A consent (CTA) screen fragment for the entertainment feed that picks a layout by the home feed
 * style and counts how often the home panel is shown before the user agrees. onViewCreated
 * registers the inherited receiver and the home-state listener, and onDestroyView removes the
 * listener. Each SHOW state adds one to a stored exposure counter. On agreement, onCtaAgreed
 * starts statistics and tracking, broadcasts the new status, reports the counter and resets it to
 * zero. The consent dialog is held back while the video feed view exists and is not shown.
 */
package com.miui.entertain.feed.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.miui.entertain.feed.utils.ContentEvents;
import com.miui.entertain.feed.utils.EntertainTracker;
import com.miui.entertain.videofeed.utils.EntertainHomeStateUtil;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrack;
import com.miui.entertain.videofeed.view.EntertainVideoFeedView;
import com.miui.home.feed.ui.fragment.main.BaseCtaFragment;
import com.miui.newhome.base.Settings;
import com.miui.newhome.statistics.MiTuStatsInitializer;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.OneTrackUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.qxr.feed.R;

public class EntertainCTAFragment extends BaseCtaFragment implements EntertainHomeStateUtil.OnHomeStateChangedListener {
    private static final String TAG = "EntertainCTAFragment";
    private View mRoot;
    private Context mContext;

    /**
     * Registers the inherited mReceiver for the app's agreement-change action as not exported, and
     * separately for system-dialog closing. Nothing is registered when the fragment has no
     * context.
     */
    private void initView(View view) {
        mContext = getContext();
        if (mContext != null) {
            ContextCompat.registerReceiver(mContext, mReceiver, new IntentFilter("com.qxr.feed.action.CTA_AGREE_CHANGE"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
            mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Styles 3 and 6 are the video feed styles
        if (Settings.getHomeFeedStyle() == 3 ||
                Settings.getHomeFeedStyle() == 6) {
            mRoot = inflater.inflate(R.layout.entertain_fragment_cta_video_feed, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.entertain_fragment_cta, container, false);
        }
        return mRoot;
    }

    @Override
    public void onCtaAgreed() {
        // Once the base class has handled agreement, statistics, the account id and the tracking
        // SDKs are set up with the application context, so they are not tied to this fragment.
        super.onCtaAgreed();
        MiTuStatsInitializer.initMiTuStats(ApplicationUtil.getApplication());
        AccountUtil.initId(ApplicationUtil.getApplication());
        OneTrackUtil.getInstance().init();
        EntertainTracker.getInstance().initOneTrack();
        EntertainVideoFeedOneTrack.getInstance().init();
        PreferenceUtil.getLocalInstance().setBoolean("is_cta_click", true);
        LogUtil.v("Permission", TAG, "onAgreed() called");
        Intent intent = new Intent("com.qxr.feed_action_cta_status_changed");
        intent.putExtra("isCtaAgree", true);
        // getContext() is used without a null check, so this must run while the fragment is
        // attached.
        getContext().sendBroadcast(intent);

        PreferenceUtil.getLocalInstance().setString("key_entertain_expose_type", "上滑进入");
        // The stored count of home-panel showings is reported with the click, then reset. For
        // example, three SHOW states before agreeing report 3 and store 0.
        int exposureNumber = PreferenceUtil.getLocalInstance().getInt("key_entertain_cta_expose_num", 0);
        ContentEvents.reportCtaClick(exposureNumber);
        PreferenceUtil.getLocalInstance().setInt("key_entertain_cta_expose_num", 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated so a destroyed view stops receiving
        // home-state changes.
        EntertainHomeStateUtil.removeHomeStateChangedListener(this);
    }

    @Override
    public void onHomeStateChanged(NewHomeState state) {
        super.onHomeStateChanged(state);
        // Only SHOW increments the counter. Any other state leaves it unchanged, so the count
        // equals the number of times the panel became visible.
        if (state == NewHomeState.SHOW) {
            int expose = PreferenceUtil.getLocalInstance().getInt("key_entertain_cta_expose_num", 0);
            expose++;
            PreferenceUtil.getLocalInstance().setInt("key_entertain_cta_expose_num", expose);
        }
    }

    @Override
    public void onPrivacyAgreed() {
        super.onPrivacyAgreed();

        // Sends the same status broadcast as onCtaAgreed, but without tracker setup or exposure
        // reporting.
        Intent intent = new Intent("com.qxr.feed_action_cta_status_changed");
        intent.putExtra("isCtaAgree", true);
        getContext().sendBroadcast(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        EntertainHomeStateUtil.addHomeStateChangedListener(this);
    }

    @Override
    protected void showCtaDialog() {
        DialogUtil.showCtaDialog(getContext(), new BaseCtaFragment.CtaResultCallback(this));
        // mShowing is inherited from the base class and marks the dialog as on screen once the
        // callback has been attached.
        mShowing = true;
    }

    @Override
    public void showDialogIfNeeded() {
        // Skips the dialog only when a video feed view instance exists and is not in SHOW. With no
        // instance, the base class decides.
        if (EntertainVideoFeedView.getInstance() != null && EntertainVideoFeedView.getInstance().getNewHomeState() != NewHomeState.SHOW) {
            return;
        }
        super.showDialogIfNeeded();
    }
}
