/*
 * Main settings screen hosting SettingMainFragment. A run of five quick taps on the title asks
 * ConfigManager whether debug use is allowed, saves the answer under key_is_newhome_debug and
 * pushes it into the fragment, and createFragmentInstance reads that saved value when the fragment
 * is built. A matching activity result with settingChange set marks the fragment as having
 * modified settings.
 */
package com.miui.newhome.business.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.miui.home.feed.model.ConfigManager;
import com.miui.newhome.base.Settings;
import com.miui.newhome.base.SettingBaseActivity;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ToastUtil;

import miuix.preference.PreferenceFragment;

public class SettingActivity extends SettingBaseActivity {
    private boolean inDebugMode;
    private SettingMainFragment settingFragment;

    /**
     * Static, so the tap run is shared by every instance of this activity and survives it being
     * recreated.
     */
    private static long lastClickTime;
    private static int clickCount;

    private void goDebugMode() {
        // A tap less than 1000 ms after the previous one extends the run, a slower one restarts it
        // at 1: taps at 0, 400, 800, 1200 and 1600 ms count 1 to 5, and the fifth resets the count
        // and sends the request.
        long curClickTime = System.currentTimeMillis();
        long click_space = curClickTime - lastClickTime;
        if (click_space < 1000) {
            clickCount++;
            if (clickCount == 5) {
                clickCount = 0;
                ConfigManager.requestIsInDebug(() -> {
                    // The answer is read from key_can_use_debug once ConfigManager calls back,
                    // then saved so a later createFragmentInstance starts in the same mode.
                    if (PreferenceUtil.getLocalInstance().getBoolean("key_can_use_debug", false)) {
                        inDebugMode = true;
                        ToastUtil.show(this, "欢迎进入DEBUG模式");
                    } else {
                        inDebugMode = false;
                    }
                    PreferenceUtil.getLocalInstance().setBoolean("key_is_newhome_debug", inDebugMode);
                    if (settingFragment != null) {
                        settingFragment.setInDebug(inDebugMode);
                        settingFragment.updateDebugUI();
                    }
                });
                // Runs as soon as the request is sent, without waiting for its answer.
                Settings.setVideoMobileTipShowed(false);
            }
        } else {
            clickCount = 1;
        }
        lastClickTime = curClickTime;
    }

    @Override
    public PreferenceFragment createFragmentInstance() {
        inDebugMode = PreferenceUtil.getLocalInstance().getBoolean("key_is_newhome_debug", false);
        settingFragment = SettingMainFragment.newInstance();
        settingFragment.setInDebug(inDebugMode);
        return settingFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 666 answered with result 555 is read, and data must then be present.
        if (requestCode == 666 && resultCode == 555) {
            boolean settingChange = data.getBooleanExtra("settingChange", false);
            if (settingChange && settingFragment != null) {
                settingFragment.setModifySettings(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressed(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overrideAnim = true;
        super.onCreate(savedInstanceState);
        OneTrackEvents.reportMePageExpose("me_setting");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The title item feeds the debug tap counter; the home item goes back.
        if (item.getItemId() == android.R.id.title) {
            goDebugMode();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public String getFragmentTag() {
        return "SettingMainFragment";
    }
}
