/*
 * Shows a consent (CTA) dialog, or otherwise a privacy-update dialog, over the feed whenever
 * Settings reports that the matching agreement is missing, and reacts to the user's answer. A
 * dialog can be triggered when the view is created, on resume, when the home state turns to SHOW,
 * and by a broadcast when the host is not MainActivity. mShowing is set as soon as a dialog is
 * scheduled and blocks a second one; the result callbacks and dismissDialog clear it. The
 * callbacks send result code 1 to the agree hooks and 0 to the disagree hooks, and disagreeing
 * navigates back through exit. Subclasses override onCtaAgreed and onPrivacyAgreed to act on
 * consent.
 */
package com.miui.home.feed.ui.fragment.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miui.newhome.base.Settings;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.business.ui.dialog.FixedPopupWindow;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PrefNativeUtil;
import com.miui.newhome.util.ReflectUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.NewHomeState;
import com.galterex.pro.privacy.PrivacyAgreement;

import java.lang.ref.WeakReference;

public class BaseCtaFragment extends Fragment implements NewHomeInnerView.ActionListener {
    private static final String KEY_APP_CTA_SHOWN_COUNT = "app_cta_shown_count";
    /**
     * Hash code and process id tell log lines from different instances and processes apart.
     */
    private final String TAG_THIS = TAG + "@" + hashCode() + "#" + Process.myPid();
    private static final String TAG = "BaseCtaFragment";
    protected PrivacyAgreement mCtaPresenter;
    /**
     * Both isShow checks return false while this is true, which keeps a second dialog from
     * stacking.
     */
    protected boolean mShowing;

    protected BroadcastReceiver mReceiver;
    /**
     * Last known home state; the broadcast receiver only shows a dialog while it is SHOW.
     */
    private NewHomeState mState = NewHomeState.SHOW;

    public BaseCtaFragment() {
        mCtaPresenter = new PrivacyAgreement();
    }

    /**
     * Closes every popup for the context and clears mShowing, so the next trigger can show a
     * dialog again.
     */
    private void dismissDialog() {
        LogUtil.v("Cta", TAG_THIS, "dismissDialog() called");
        if (getContext() != null) {
            FixedPopupWindow.dismissAll(getContext());
        }
        mShowing = false;
    }

    /**
     * Leaves by pressing back on the host: MainActivity directly, any other context through
     * reflection on the method name; failures are only logged.
     */
    private void exit() {
        Context context = getContext();
        try {
            if (context instanceof MainActivity) {
                ((MainActivity) context).onBackPressed();
            } else if (context != null) {
                ReflectUtil.callObjectMethod(context, "onBackPressed", null);
            } else {
                LogUtil.w(TAG, "onCtaDisagreed: context = null");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "onCtaDisagreed: ", e);
        }
    }

    private boolean isShowCtaDialog() {
        return !Settings.isCTAAgreedOnly() && !mShowing;
    }

    private boolean isShowPrivacyDialog() {
        return !Settings.isPrivacyUpdateAgreed() && !mShowing;
    }

    /**
     * Stored in preferences with a default of 0; showCtaDialog raises it by one each time.
     */
    protected int getCTAShownCount() {
        return PrefNativeUtil.getInt(getContext(), KEY_APP_CTA_SHOWN_COUNT, 0);
    }

    @Override
    public boolean onBackPressed() {
        LogUtil.v("Cta", TAG, "onBackPressed() called");
        return false;
    }

    public void onCtaAgreed() {
        mCtaPresenter.agreeCtaOnly();
    }

    /**
     * Tells the presenter the dialog is dismissed, then navigates back.
     */
    public void onCtaDisagreed() {
        LogUtil.v("Cta", TAG, "onCtaDisagreed() called, context = " + getContext());
        mCtaPresenter.onDismiss();
        exit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.v("Cta", TAG_THIS, "onDestroyView() called");
        // A receiver exists only for hosts that are not MainActivity; it is nulled so the next
        // onViewCreated registers a fresh one.
        if (getContext() != null && mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        dismissDialog();
    }

    @Override
    public void onHomeStateChanged(NewHomeState state) {
        mState = state;
        LogUtil.v("Cta", TAG_THIS, "onHomeStateChanged() called with: state = [" + state + "]");
        // SHOW brings up a dialog unless basic mode is on; SCROLL_TO_HIDE and HIDE close it; other
        // states leave it alone.
        if (state == NewHomeState.SHOW && !BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            showDialogIfNeeded();
        } else if (state == NewHomeState.SCROLL_TO_HIDE || state == NewHomeState.HIDE) {
            dismissDialog();
        }
    }

    @Override
    public void setCanPullDown(boolean canPullDown) {
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    public void onPrivacyAgreed() {
    }

    public void onPrivacyDisagreed() {
        exit();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.v("Cta", TAG_THIS, "onResume() called");
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled())
            return;
        if (getContext() instanceof MainActivity) {
            Activity activity = (Activity) getContext();
            try {
                // Posted to the decor view so it runs later on the UI thread; the lambda checks
                // the context again because the fragment may be detached or the activity finishing
                // by then.
                activity.getWindow().getDecorView().post(() -> {
                    if (getContext() == null || ((MainActivity) getContext()).isFinishing())
                        return;
                    showDialogIfNeeded();
                });
            } catch (Exception e) {
                LogUtil.e(TAG, "onResume: ", e);
            }
        } else if (this instanceof CTAFragment) {
            NewHomeInnerView newHomeView = ((CTAFragment) this).getNewHomeView();
            if (newHomeView != null && newHomeView.isShowing())
                showDialogIfNeeded();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.v("Cta", TAG_THIS, "onStart() called");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.v("Cta", TAG_THIS, "onStop() called");
        // Closing on stop also clears mShowing, so the next resume can show the dialog again.
        dismissDialog();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.v("Cta", TAG_THIS, "onViewCreated() called ");
        if (ApplicationUtil.isNewHomeShow()) {
            showDialogIfNeeded();
        }
        // Registered only outside MainActivity; it reacts to SHOW_CTA_DIALOG only while mState is
        // SHOW.
        if (getContext() != null && !(getContext() instanceof MainActivity)) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LogUtil.v("Cta", TAG, "onReceive() called, intent = [" + intent + "]");
                    if ("com.qxr.feed.action.SHOW_CTA_DIALOG".equals(intent.getAction()) && mState == NewHomeState.SHOW) {
                        LogUtil.v("Cta", TAG, "onReceive: ");
                        showDialogIfNeeded();
                    }
                }
            };
            getContext().registerReceiver(mReceiver, new IntentFilter("com.qxr.feed.action.SHOW_CTA_DIALOG"));
        }
    }

    /**
     * In MainActivity the dialog opens at once unless the activity is finishing, in which case
     * nothing is counted. Elsewhere it opens after 50 ms, and only if mShowing is still true, so a
     * dismiss within the delay cancels it.
     */
    protected void showCtaDialog() {
        if (getContext() instanceof MainActivity) {
            if (((MainActivity) getContext()).isFinishing())
                return;
            DialogUtil.showCtaDialog(getContext(), new CtaResultCallback(this));
        } else {
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
                if (mShowing && getContext() != null)
                    DialogUtil.showCtaDialog(getContext(), new CtaResultCallback(this));
            }, 50L);
        }
        // Example: a stored count of 2 becomes 3.
        int shownCount = getCTAShownCount() + 1;
        PrefNativeUtil.setInt(getContext(), KEY_APP_CTA_SHOWN_COUNT, shownCount);
        OneTrackEvents.reportAppCtaExpose();
        // Set before the delayed runnable runs, which requires it to be true.
        mShowing = true;
    }

    /**
     * The CTA dialog comes first: if it is not agreed, the privacy-update sync is reset and the
     * CTA is shown; the privacy dialog is tried only after that, and otherwise nothing is shown.
     */
    public void showDialogIfNeeded() {
        LogUtil.v("Cta", TAG_THIS, "showDialogIfNeeded() called");
        if (isShowCtaDialog()) {
            mCtaPresenter.resetPrivacyUpdateSync();
            showCtaDialog();
        } else if (isShowPrivacyDialog()) {
            showPrivacyDialog();
        } else {
            LogUtil.v("Cta", TAG_THIS, "dialog is showing, return...");
        }
    }

    /**
     * Always delayed by 50 ms and gated on mShowing, which is set right below.
     */
    protected void showPrivacyDialog() {
        ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
            if (mShowing && getContext() != null)
                DialogUtil.showPrivacyUpdateDialog(getContext(), new PrivacyResultCallback(this));
        }, 50L);
        mShowing = true;
    }

    /**
     * Holds a weak reference so a pending dialog does not keep the fragment alive; codes other
     * than 1 and 0 call neither hook but still clear mShowing.
     */
    private static class PrivacyResultCallback implements ActivityResultCallback<ActivityResult> {

        private final WeakReference<BaseCtaFragment> mReference;

        PrivacyResultCallback(BaseCtaFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void onActivityResult(ActivityResult result) {
            LogUtil.i(TAG, "onActivityResult() called with: result = [" + result + "]");
            BaseCtaFragment fragment = mReference.get();
            if (fragment == null) {
                LogUtil.w(TAG, "onActivityResult: cta fragment has already been released");
                return;
            }
            int resultCode = result.getResultCode();
            if (resultCode == 1) {
                fragment.onPrivacyAgreed();
            } else if (resultCode == 0) {
                fragment.onPrivacyDisagreed();
            }
            fragment.mShowing = false;
        }
    }

    /**
     * Same handling as PrivacyResultCallback, but routes to the CTA hooks.
     */
    public static class CtaResultCallback implements ActivityResultCallback<ActivityResult> {

        private final WeakReference<BaseCtaFragment> mReference;

        public CtaResultCallback(BaseCtaFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void onActivityResult(ActivityResult result) {
            LogUtil.i(TAG, "onActivityResult() called with: result = [" + result + "]");
            BaseCtaFragment fragment = mReference.get();
            if (fragment == null) {
                LogUtil.w(TAG, "onActivityResult: cta fragment has already been released");
                return;
            }
            int resultCode = result.getResultCode();
            if (resultCode == 1) {
                fragment.onCtaAgreed();
            } else if (resultCode == 0) {
                fragment.onCtaDisagreed();
            }
            fragment.mShowing = false;
        }
    }
}
