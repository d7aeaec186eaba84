/*
 * Base activity that, on each resume, gates pages behind the CTA consent dialog and then the
 * privacy-update dialog, tracks whether it is on top, and shows a popup when a back URL is stored.
 * It registers for network status in onCreate and unregisters in onDestroy, and forwards each
 * status change to the onNetworkConnected hook. Permission results update per-permission request
 * counters, and these counters decide whether the storage-permission dialog appears. System back
 * goes through onBackPressed(boolean), which may show the new home view for overlay launches
 * before finishing.
 */
package com.miui.newhome.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.business.ui.MainActivity;
import com.miui.newhome.business.ui.details.BaseDetailActivity;
import com.miui.newhome.business.ui.settings.SettingActivity;
import com.miui.newhome.util.ActivityUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.NetworkUtil;
import com.miui.newhome.util.PermissionUtil;
import com.miui.newhome.util.PrefNativeUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.RuntimePermissionsUtil;
import com.miui.newhome.util.ShareUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.miui.newhome.view.BackPopWindow;
import com.galterex.pro.privacy.PrivacyAgreement;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public abstract class BaseActivity extends miuix.appcompat.app.AppCompatActivity
        implements NetworkUtil.NetworkStatusChangeListener {
    private static final String TAG = "BaseActivity";
    protected boolean overrideAnim;
    /**
     * Popup for the stored back URL; created lazily in showBackPopWindow and set to null once
     * dismissed.
     */
    private BackPopWindow mBackPopWindow;
    /**
     * Whether this activity was on top at the last check. onResume sets it to true and onPause
     * refreshes it 50 ms later; onRequestPermissionsResult reads it to decide on the storage
     * dialog.
     */
    private boolean mActivityOnTop = true;

    /**
     * Routes the privacy-update dialog's result code to the activity: 1 means agreed, 0 means
     * disagreed (which finishes it), and any other code is ignored. The activity is held weakly,
     * so a pending result does not keep it reachable.
     */
    private static class PrivacyResultCallback implements ActivityResultCallback<ActivityResult> {

        private final WeakReference<BaseActivity> activityRef;

        PrivacyResultCallback(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityResult(ActivityResult result) {
            LogUtil.i(TAG, "onActivityResult() called with: result = [" + result + "]");
            BaseActivity activity = activityRef.get();
            // The activity was collected before the result arrived, so there is nothing left to
            // notify.
            if (activity == null) {
                LogUtil.w(TAG, "onActivityResult: base activity has already been released");
                return;
            }
            switch (result.getResultCode()) {
                case 1:
                    activity.onPrivacyAgreed();
                    break;
                case 0:
                    activity.onPrivacyDisagreed();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only a popup that is currently showing is dismissed and dropped; a hidden instance is kept
     * and reused by showBackPopWindow.
     */
    private void dismissBackPopWindow() {
        if (mBackPopWindow != null && mBackPopWindow.isShowing()) {
            mBackPopWindow.dismiss();
            mBackPopWindow = null;
        }
    }

    private boolean isBasicMode() {
        return BasicModeSettings.INSTANCE.isBasicModeEnabled();
    }

    private void onPrivacyAgreed() {
    }

    private void onPrivacyDisagreed() {
        finish();
    }

    /**
     * With a non-empty saved URL and a launch through MainActivity, this replaces any showing
     * popup and shows the URL. With an empty URL it hides any popup. A non-empty URL with any
     * other launch source leaves the popup as it is.
     */
    private void showBackPopWindow() {
        String url = PrefNativeUtil.getString(this, "back_url", "");
        if (!TextUtils.isEmpty(url) && ApplicationUtil.isLaunchByMainActivity()) {
            dismissBackPopWindow();
            if (mBackPopWindow == null) {
                mBackPopWindow = new BackPopWindow(this);
            }
            // Posted to the decor view, so the popup is shown on a later main-thread pass rather
            // than inside onResume.
            getWindow().getDecorView().post(() -> mBackPopWindow.show(getWindow().getDecorView(), url));
        } else if (TextUtils.isEmpty(url)) {
            dismissBackPopWindow();
        }
    }

    /**
     * Subclasses return false to skip the delayed on-top check in onPause.
     */
    protected boolean checkActivityOnTop() {
        return true;
    }

    /**
     * Uses the default resource when the URL is empty, otherwise the URL with the replacement
     * drawable. Only the URL branch forces the view visible.
     */
    protected void displayImageView(ImageView view, String imgUrl, int defaultId, Drawable replacement) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            ImageLoader.loadCircleImageWithStroke(this, defaultId, view);
        } else {
            view.setVisibility(View.VISIBLE);
            ImageLoader.loadCircleImageWithStroke(this, imgUrl, replacement, view);
        }
    }

    /**
     * Null or empty text hides the view; a null view is ignored.
     */
    protected void displayTextview(TextView textView, String text) {
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
                return;
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (isFromAssistant()) {
        }
    }

    public String getPath() {
        return null;
    }

    /**
     * Only detail pages carry a source path; every other activity reports false.
     */
    protected boolean isFromAssistant() {
        if (this instanceof BaseDetailActivity) {
            return ((BaseDetailActivity) this).isPathAssistant();
        }
        return false;
    }

    protected boolean isFromPush() {
        if (this instanceof BaseDetailActivity) {
            return ((BaseDetailActivity) this).isPathPush();
        }
        return false;

    }

    /**
     * A system back press counts as a real back press, so overlay launches may show the new home
     * view.
     */
    @Override
    public void onBackPressed() {
        onBackPressed(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtil.saveCurrentProgressStartTime(this);
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        NetworkUtil.registerNetWorkStatusChangeListener(this);
    }

    /**
     * Marks CTA as agreed and broadcasts the content-load action.
     */
    protected void onCtaAgree() {
        Settings.setCTAAgreedOnly(true);
        sendBroadcast(new Intent("com.qxr.feed.action.LOAD_CONTENT"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissBackPopWindow();
        ShareUtil.getInstance().resetWbShareHandler();
        NetworkUtil.unRegisterNetWorkStatusChangeListener(this);
    }

    /**
     * Hook for subclasses, called by onNetWorkStatusChanged with the connected flag.
     */
    protected void onNetworkConnected(boolean connected) {
    }

    @Override
    public void onNetWorkStatusChanged(NetworkUtil.NetWorkStatus currentNetworkStatus) {
        onNetworkConnected(currentNetworkStatus.isConnected());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked 50 ms later on the main thread. Before CTA is agreed, the check is skipped and
        // mActivityOnTop keeps its last value.
        if (checkActivityOnTop()) {
            ThreadDispatcher.getInstance().postDelayToMainThread(() -> {
                if (Settings.isCTAAgreed()) {
                    mActivityOnTop = ActivityUtil.isActivityOnTop(BaseActivity.this);
                }
            }, 50L);
        }
        // Records the paused state; onResume sets the resume flag back to true.
        PreferenceUtil.getLocalInstance().setBoolean("key_entertain_activity_resume", false);
        PreferenceUtil.getLocalInstance().setBoolean("key_entertain_activity_pause", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "]," +
                " permissions = [" + Arrays.toString(permissions) + "], grantResults = [" + Arrays.toString(grantResults) + "]");
        // permissions and grantResults are indexed in parallel. Each denial bumps that
        // permission's counter and each grant resets it.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                RuntimePermissionsUtil.recordPermissionRequestTimes(this, permissions[i]);
            }else if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                RuntimePermissionsUtil.resetPermissionRequestTimes(this, permissions[i]);
            }
        }
        // The storage dialog appears only when the counters mark storage as always denied and this
        // activity was on top at the last check.
        for (String permission : permissions) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                    && RuntimePermissionsUtil.isPermissionAlwaysDenied(this, permission)
                    && mActivityOnTop) {
                PermissionUtil.showStoragePermDialog(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The consent gate is skipped in basic mode and on MainActivity and SettingActivity. CTA
        // comes first, and the privacy-update dialog shows only once CTA is agreed. Example: CTA
        // agreed but privacy update not agreed shows only the privacy dialog.
        if (!isBasicMode() && !(this instanceof MainActivity) && !(this instanceof SettingActivity)) {
            if (!Settings.isCTAAgreedOnly()) {
                LogUtil.v("Cta", TAG, "onResume() called，show CTA dialog");
                showCTADialog();
            } else if (!Settings.isPrivacyUpdateAgreed()) {
                LogUtil.v("Cta", TAG, "onResume() called，show Privacy dialog");
                showPrivacyUpdateDialog();
            }
        }
        // Set before any later delayed check from onPause can overwrite it.
        mActivityOnTop = true;
        // For overlay launches with the new home hidden and feed style not 6, the app is asked
        // after 100 ms to show the new home view. Both conditions are re-checked first, so leaving
        // the page or showing the home in the meantime cancels the broadcast.
        if (!ApplicationUtil.isNewHomeShow()
                && ApplicationUtil.isLaunchByOverlay()
                && Settings.getHomeFeedStyle() != 6) {
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                if (getLifecycle() != null && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                        && !ApplicationUtil.isNewHomeShow()) {
                    LogUtil.v("ShowFeed", TAG, "onResume() called");
                    ApplicationUtil.getApplication().sendBroadcast(new Intent("action_show_newhomeview"));
                }
            }, 100L);
        }
        PreferenceUtil.getLocalInstance().setBoolean("key_entertain_activity_resume", true);
        showBackPopWindow();
    }

    /**
     * Posted to the decor view and skipped while finishing. Result code 1 records agreement and
     * calls onCtaAgree; any other code dismisses the agreement and finishes the activity.
     */
    protected void showCTADialog() {
        getWindow().getDecorView().post(() -> {
            if (isFinishing()) {
                LogUtil.w(TAG, "showCTADialog: activity is finishing, return...");
                return;
            }
            DialogUtil.showCtaDialog(this,
                    result -> {
                        LogUtil.i(TAG, "onActivityResult() called with: result = [" + result + "]");
                        int code = result.getResultCode();
                        PrivacyAgreement privacyAgreement = new PrivacyAgreement();
                        // When entering from basic mode with feed style 0, this activity is
                        // flagged as the source of the agreement regardless of the result code.
                        if (Settings.getHomeFeedStyle() == 0 && BasicModeSettings.INSTANCE.isFromBasicMode()) {
                            Settings.setCTAAgreedFromBaseActivity(true);
                        }
                        if (code == 1) {
                            privacyAgreement.agreeCtaOnly();
                            onCtaAgree();
                        } else {
                            privacyAgreement.onDismiss();
                            finish();
                        }
                    });
        });
    }

    /**
     * Uses the same posting and finishing guard as showCTADialog; the result goes to
     * PrivacyResultCallback.
     */
    protected void showPrivacyUpdateDialog() {
        getWindow().getDecorView().post(() -> {
            if (isFinishing()) {
                LogUtil.w(TAG, "showPrivacyUpdateDialog: activity is finishing, return...");
                return;
            }
            DialogUtil.showPrivacyUpdateDialog(this, new PrivacyResultCallback(this));
        });
    }

    /**
     * Shows the new home view with this intent only for overlay launches when the flag is true;
     * finish always runs.
     */
    protected void onBackPressed(boolean isBackPressed) {
        if (ApplicationUtil.isLaunchByOverlay() && isBackPressed) {
            LogUtil.v("ShowFeed", TAG, "onBackPressed() called with: showNewHome = [" + isBackPressed + "]");
            ApplicationUtil.ShowNewHomeView(getIntent());
        }
        finish();
    }

}
