/*
 * Runs a target activity for result on behalf of ActivityResultCompat and broadcasts the outcome
 * back within the app. It reads the wrapped intent from its start intent and refuses this app's
 * own non-exported activities by sending a cancelled result. Otherwise it launches the target and
 * finishes shortly after the result arrives.
 */
package com.miui.newhome.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ThreadDispatcher;

import miuix.appcompat.app.AppCompatActivity;

public class BridgeActivity extends AppCompatActivity {

    private static final String TAG = "BridgeActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Intent realIntent = intent.getParcelableExtra(ActivityResultCompat.KEY_REAL_INTENT);
        LogUtil.i(TAG, "startActivity: intent  = " + realIntent);
        if (!isLaunchable(realIntent)) {
            LogUtil.w(TAG, "startActivity: target is not launchable");
            // Sending a cancelled result still lets the caller's receiver fire, unregister and
            // invoke its callback.
            sendActivityResult(this, new ActivityResult(Activity.RESULT_CANCELED, null));
            finish();
            return;
        }
        // Registered on every creation, because the Activity Result API requires registration
        // before the activity is started; a recreated instance therefore still receives the
        // pending result.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                LogUtil.i(TAG, "onActivityResult() called with: result = [" + result + "]");
                // send activity result
                sendActivityResult(BridgeActivity.this, result);
                ThreadDispatcher.getInstance().postToMainThread(BridgeActivity.this::finish, 200L);
            }
        });
        // Launching only on first creation keeps a recreated activity from starting the target
        // twice.
        if (savedInstanceState == null) {
            launcher.launch(realIntent);
        }
    }

    private void sendActivityResult(Context context, ActivityResult result) {
        Intent intent = new Intent(ActivityResultCompat.ACTION_ACTIVITY_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(ActivityResultCompat.KEY_ACTIVITY_RESULT, result);
        context.sendBroadcast(intent);
    }

    private boolean isLaunchable(Intent target) {
        if (target == null) {
            return false;
        }
        // URI grant flags are cleared so that launching the target cannot pass on URI permissions
        // held by this app.
        target.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        ActivityInfo info = target.resolveActivityInfo(getPackageManager(), 0);
        // For example, a non-exported activity in this package gives false, an activity in another
        // package gives true, and an intent that resolves to nothing also gives true.
        return info == null || info.exported || !getPackageName().equals(info.packageName);
    }
}
