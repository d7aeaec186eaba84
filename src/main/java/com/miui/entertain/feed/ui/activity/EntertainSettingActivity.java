/*
 * Settings screen hosting the main settings fragment, with a hidden debug-mode toggle on the
 * title. Creating the fragment reads the stored debug flag, hands it to the fragment and records
 * in local preferences that the settings page is current. A child screen started with REQUESTCODE
 * can report changes back, which marks the fragment as modified. The back key and the home button
 * both finish the activity.
 */
package com.miui.entertain.feed.ui.activity;

import android.content.Intent;
import android.view.MenuItem;

import com.miui.entertain.feed.ui.fragment.EntertainSettingMainFragment;
import com.miui.entertain.feed.utils.ToastHelper;
import com.miui.home.feed.model.ConfigManager;
import com.miui.newhome.base.SettingBaseActivity;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ToastUtil;

import miuix.preference.PreferenceFragment;

public class EntertainSettingActivity extends SettingBaseActivity {
    private static final String TAG = "EntertainSettingActivity";
    /**
     * These are static, so the tap count and last tap time carry over across instances of this
     * screen.
     */
    private static long sClickTime;
    private static int sClickNum;
    public static final int REQUESTCODE = 666;
    public static final int RESULTCODE = 555;
    public static final String SETTING_CHANGE = "settingChange";
    public static final String INTENT_ACTION = "com.qxr.feed.action.ENTERTAIN_SETTING";
    private EntertainSettingMainFragment mSettingMainFragment;
    private boolean mIsInDebug;
    private static final int MAX_CLICK_NUM = 10;

    @Override
    public String getFragmentTag() {
        return "EntertainSettingMainFragment";
    }

    @Override
    public PreferenceFragment createFragmentInstance() {
        // Read before the fragment is handed out so that it starts in the stored debug state.
        mIsInDebug = PreferenceUtil.getLocalInstance().getBoolean("key_is_newhome_debug", false);
        mSettingMainFragment = EntertainSettingMainFragment.newInstance();
        mSettingMainFragment.setInDebug(mIsInDebug);
        PreferenceUtil.getLocalInstance().setString("entertainPage", "setting");
        return mSettingMainFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a result with any other code, including a cancelled one, is
        // ignored.
        if (requestCode == REQUESTCODE && resultCode == RESULTCODE) {
            if (data.getBooleanExtra(SETTING_CHANGE, false)) {
                if (mSettingMainFragment != null) {
                    mSettingMainFragment.setModifySettings(true);
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    public void onFinish() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.title) {
            goDebugMode();
            return true;

        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Tapping the title MAX_CLICK_NUM times, each within a second of the last, toggles debug mode
    private void goDebugMode() {
        // Example: a first tap, or one more than a second after the previous tap, resets the count
        // to 1; nine more taps, each under a second apart, bring it to 10, which resets it to 0
        // and triggers the toggle.
        long time = System.currentTimeMillis();
        if ((time - sClickTime) < 1000) {
            sClickNum++;
            if (sClickNum == MAX_CLICK_NUM) {
                sClickNum = 0;
                if (mSettingMainFragment != null) {
                    // The fragment's debug UI is updated and a toast is shown before the server
                    // check below returns.
                    mSettingMainFragment.updateEntertainDebugUI(true);
                    ToastHelper.showToast(this, "欢迎进入DEBUG模式");
                }
                // The server check decides the outcome: mIsInDebug flips only when
                // key_can_use_debug is true; otherwise the current value is written back
                // unchanged, and either way the fragment is refreshed.
                ConfigManager.requestIsInDebug(() -> {
                    if (PreferenceUtil.getLocalInstance().getBoolean("key_can_use_debug", false)) {
                        if (!mIsInDebug) {
                            mIsInDebug = true;
                            ToastUtil.show(this, "欢迎进入DEBUG模式");
                        } else {
                            mIsInDebug = false;
                            ToastUtil.show(this, "已关闭DEBUG模式");
                        }
                    }
                    PreferenceUtil.getLocalInstance().setBoolean("key_is_newhome_debug", mIsInDebug);
                    if (mSettingMainFragment != null) {
                        mSettingMainFragment.setInDebug(mIsInDebug);
                        mSettingMainFragment.updateDebugUI();
                    }
                });
            }
        } else {
            sClickNum = 1;
        }
        // Updated on every tap, so the one-second window runs from the latest tap, not the first.
        sClickTime = time;
    }

}
