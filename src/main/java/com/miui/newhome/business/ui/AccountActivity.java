/*
 * Relays a launch request to an activity carried in the "bundle" extra and reports how it ended.
 * onCreate unwraps the nested intent and refuses it when it resolves to a non-exported activity of
 * this same package. Otherwise it strips URI grant flags and starts it with request code 1.
 * onActivityResult then either broadcasts the outcome or drives AccountLoginManager, and the
 * activity finishes in every case.
 */
package com.miui.newhome.business.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.miui.newhome.business.model.AccountLoginManager;

public class AccountActivity extends Activity {
    /**
     * Read from the launching intent in startTargetIntent; onActivityResult uses it to choose
     * between sending a broadcast and calling AccountLoginManager.
     */
    private boolean receiverCallback;

    private void startTargetIntent() {
        receiverCallback = getIntent().getBooleanExtra("receiver_callback", false);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            Intent intent = bundle.getParcelable("intent");
            if (intent != null && !isPrivateComponent(intent)) {
                // Grant flags are cleared so the forwarded intent cannot pass on read, write,
                // persistable or prefix URI permissions held by this app.
                intent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                startActivityForResult(intent, 1);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * An intent that resolves to nothing yields false, so only a resolved, non-exported activity
     * of this package counts as private.
     */
    private boolean isPrivateComponent(Intent intent) {
        ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
        if (info == null || info.activityInfo == null) {
            return false;
        }
        ActivityInfo activityInfo = info.activityInfo;
        return getPackageName().equals(activityInfo.packageName) && !activityInfo.exported;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (1 == requestCode) {
            if (receiverCallback) {
                Intent callbackIntent = new Intent("miui.newhome.action.ADD_ACCOUNT");
                // -1 is Activity.RESULT_OK, so the extra is true only when the started activity
                // reported success.
                callbackIntent.putExtra("activity_result_ok", resultCode == -1);
                sendBroadcast(callbackIntent);
            } else if (resultCode == -1) {
                AccountLoginManager.loginWithAccount(getApplicationContext(), AccountLoginManager.loginListener);
            } else {
                AccountLoginManager.dismissLoginDialog();
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTargetIntent();
    }
}
