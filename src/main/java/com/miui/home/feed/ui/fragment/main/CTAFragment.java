/*
 * Fragment shown in the home inner view while consent is pending: it resets the bottom tab to 0,
 * turns the app bar off and shows a placeholder image. Once the CTA is agreed it starts the
 * statistics and tracking SDKs, broadcasts the new status, turns the app bar back on and loads the
 * feed fragments. The listener added to the inner view in onViewCreated is removed in onDetach.
 */
package com.miui.home.feed.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.miui.entertain.feed.utils.EntertainTracker;
import com.miui.entertain.videofeed.utils.EntertainVideoFeedOneTrack;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.statistics.MiTuStatsInitializer;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.OneTrackUtil;
import com.miui.newhome.util.PrefNativeUtil;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.widget.WidgetManager;
import com.qxr.feed.R;

public class CTAFragment extends BaseCtaFragment implements NewHomeInnerView.ActionListener {
    /**
     * Same key as in the base class, so the reset below clears the count that showCtaDialog
     * raises.
     */
    private static final String KEY_APP_CTA_SHOWN_COUNT = "app_cta_shown_count";
    private static final String TAG = "CTAFragment";
    private View mRoot;
    private NewHomeInnerView mNewHomeView;
    private ImageView mContentHolderIv;

    public static CTAFragment newInstance(Bundle extras) {
        CTAFragment fragment = new CTAFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    public NewHomeInnerView getNewHomeView() {
        return mNewHomeView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LogUtil.v("Cta", TAG, "onCreateView() called");
        try {
            // If the layout is missing, the error is logged and null is returned, so the fragment
            // gets no view.
            mRoot = inflater.inflate(R.layout.fragment_cta, container, false);
        } catch (Resources.NotFoundException e) {
            LogUtil.e(TAG, "catch Resources NotFound Exception,reboot miuihome", e);
        }
        return mRoot;
    }

    @Override
    public void onCtaAgreed() {
        super.onCtaAgreed();
        LogUtil.v("Cta", TAG, "onCtaAgreed() called");
        MiTuStatsInitializer.initMiTuStats(ApplicationUtil.getApplication());
        AccountUtil.initId(ApplicationUtil.getApplication());
        OneTrackUtil.getInstance().init();
        EntertainTracker.getInstance().initOneTrack();
        EntertainVideoFeedOneTrack.getInstance().init();
        if (mNewHomeView != null) {
            Intent intent = new Intent("com.qxr.feed_action_cta_status_changed");
            intent.putExtra("isCtaAgree", true);
            mNewHomeView.getContext().sendBroadcast(intent);
            mNewHomeView.isAlreadyAppOpen = false;
            mNewHomeView.trackFeedAppOpen();
            mNewHomeView.requestExperiment();
            mNewHomeView.setAppBarEnable(true);
            mNewHomeView.requestActivities();
            mNewHomeView.loadFragments(0, true);
            // Reports the shown count before it is reset; reading it after the reset would report
            // 0.
            OneTrackEvents.reportAppCtaClick(getCTAShownCount());
            PrefNativeUtil.setInt(getContext(), KEY_APP_CTA_SHOWN_COUNT, 0);
            WidgetManager.updateAllWidget(ApplicationUtil.getApplication(), "android.appwidget.action.APPWIDGET_UPDATE");
            BasicModeSettings.INSTANCE.setBasicModeEnabled(false);
        }
    }

    @Override
    public void onDetach() {
        // Removing the listener and dropping the reference stops the inner view from calling back
        // into a detached fragment.
        super.onDetach();
        LogUtil.v("Cta", TAG, "onDetach() called");
        if (mNewHomeView != null)
            mNewHomeView.removeActionListener(this);
        mNewHomeView = null;
    }

    /**
     * Does the same view-side steps as onCtaAgreed, but without starting the SDKs, requesting the
     * experiment, resetting the count, updating widgets or changing basic mode.
     */
    @Override
    public void onPrivacyAgreed() {
        if (mNewHomeView != null) {
            Intent intent = new Intent("com.qxr.feed_action_cta_status_changed");
            intent.putExtra("isCtaAgree", true);
            mNewHomeView.getContext().sendBroadcast(intent);
            mNewHomeView.isAlreadyAppOpen = false;
            mNewHomeView.trackFeedAppOpen();
            mNewHomeView.setAppBarEnable(true);
            mNewHomeView.requestActivities();
            mNewHomeView.loadFragments(0, true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.v("Cta", TAG, "onViewCreated() called");
        // May be null; then no listener is added, and the resume path in the base class shows no
        // dialog for this host.
        mNewHomeView = NewHomeInnerView.getInstance();
        if (mNewHomeView != null) {
            mNewHomeView.addActionListener(this);
            mNewHomeView.resetCurrentBottomTab(0);
            mNewHomeView.setAppBarEnable(false);
        }
        mContentHolderIv = view.findViewById(R.id.iv_content_holder);
        mContentHolderIv.setVisibility(View.VISIBLE);
    }
}
