/*
 * Base for settings screens that host one preference fragment in the content area, with swipe-back
 * enabled and an exit animation played on finish. onCreate adds the fragment from
 * createFragmentInstance under getFragmentTag only when no fragment with that tag exists, runs the
 * transaction at once, and then attaches the swipe-back layout. getCallingPackage falls back to
 * the launched-package lookup. The persistable onCreate variant finishes when the caller is
 * neither the home package nor this app.
 */
package com.miui.newhome.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miui.newhome.util.ActivityManagerHelper;
import com.miui.newhome.util.ActivityUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.view.SwipeBackLayout;
import com.qxr.feed.R;

import miuix.preference.PreferenceFragment;

public abstract class SettingBaseActivity extends BaseActivity {
    private static final String TAG = "SettingBaseActivity";

    @SuppressLint("InflateParams")
    private void initSlideBack() {
        // Inflated without a parent; attachToActivity places it into this activity.
        SwipeBackLayout swipeBackLayout = (SwipeBackLayout)LayoutInflater.from(this).inflate(R.layout.swipeback_layout, null);
        swipeBackLayout.attachToActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityUtil.overrideActivityExitAnim(this);
    }

    @Override
    public String getCallingPackage() {
        // Null when the activity was not started for a result, in which case the launched-package
        // lookup is used.
        String caller = super.getCallingPackage();
        if (caller == null) {
            caller = ActivityManagerHelper.getLaunchedPackageName(this);
        }
        return caller;
    }

    @Override
    public String getPath() {
        return null;
    }

    public abstract PreferenceFragment createFragmentInstance();

    public abstract String getFragmentTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        try {
            String tag = getFragmentTag();
            Fragment oldFragment = fragmentManager.findFragmentByTag(tag);
            // Skips adding when a fragment with this tag already exists, such as one restored
            // after recreation, so no duplicate is added.
            if (oldFragment == null) {
                PreferenceFragment fragment = createFragmentInstance();
                transaction.add(android.R.id.content, fragment, tag);
            }
            // Allows committing after the state is saved, and executes the transaction now rather
            // than on a later pass.
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            // Any failure is logged, and swipe-back setup still follows.
            Log.e(TAG, "Exception", e);
        }
        initSlideBack();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        String callingPkg = getCallingPackage();
        // TextUtils.equals treats a null caller as not matching, so an unknown caller also
        // finishes the activity.
        if (!TextUtils.equals(callingPkg, "com.miui.home") && !TextUtils.equals(callingPkg, getPackageName())) {
            LogUtil.e(TAG, "only home can start me " + callingPkg);
            finish();
        }
    }
}
