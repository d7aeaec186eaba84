/*
 * Builds the main settings screen from the setting_preferences XML and routes clicks and value
 * changes on its entries back to this fragment. Account, cache, dark mode and upload work goes to
 * an AccountLogoutHelper, which reports back through the SettingView callbacks. Setup runs in a
 * fixed order: create the helper, cache the host activity, attach listeners and prune entries,
 * load local data, then fetch account settings if authorized. A logout broadcast drops the logout
 * entry and reloads local data. Debug entries live in one category that the inDebug flag shows or
 * removes, and onDestroy uploads marked changes before releasing its resources.
 */
package com.miui.newhome.business.ui.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.miui.entertain.feed.utils.EntertainConstants;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.bean.settings.AccountSettings;
import com.miui.newhome.business.model.bean.settings.SettingScrollModel;
import com.miui.newhome.business.ui.dialog.PrivacyRevertDialog;
import com.miui.newhome.config.Constants;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.ClipUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ToastUtil;
import com.galterex.pro.settings.AccountLogoutHelper;
import com.galterex.pro.settings.SettingView;
import com.qxr.feed.R;

import miuix.appcompat.app.k;
import miuix.preference.TextPreference;

/**
 * The fragment is the listener for every entry it wires, so both dispatch methods below route by
 * preference key, and each key string resource must match the key used in the XML.
 */
public class SettingMainFragment extends FeedStyleSettingFragment
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, SettingView, View.OnClickListener {
    private static final String TAG = "SettingMainFragment";

    /**
     * Used only when starting HomeFeedStyleActivity; onActivityResult pairs it with
     * finishResultCode to decide whether to close the host.
     */
    private static int changeLoadModeRequestCode = 100;
    /**
     * Only the pair of request 100 and result 101 makes onActivityResult finish the host activity;
     * any other combination is ignored.
     */
    public static int finishResultCode = 101;

    /**
     * Zero means nothing is recorded yet; onAccountSettingsSuccess stores a string resource id
     * here and onHomeUIDataLoaded stores its first status, and later statuses are compared against
     * it.
     */
    private int hideTabTopResId;
    /**
     * Cached in onCreatePreferences; many uses are null-checked, and the receiver is registered
     * and unregistered only under the same non-null condition.
     */
    private Activity activity;
    /**
     * Assigned only when updateChangeLoadModeEntry keeps the entry, so updateShortcutVisibility
     * has nothing to hide when the entry was removed.
     */
    private Preference changeLoadModePreference;
    /**
     * The debug category, which updateDebugUI removes or re-adds as a whole.
     */
    private PreferenceCategory imeiGroup;
    private TextPreference upgradePreference;
    private TextPreference cachePreference;
    /**
     * Assigned only in the debug branch of updateDebugUI, so it stays null until debug mode has
     * been shown once.
     */
    private TextPreference deviceIdPreference;
    /**
     * Removed from the screen when the account is not authorized at setup or when a logout
     * broadcast arrives.
     */
    private LogoutPreference logoutPreference;
    private AccountLogoutHelper presenter;
    /**
     * When true at onDestroy, settings are uploaded with the current time; it is set externally or
     * when a differing home UI status arrives.
     */
    private boolean modifiedSettings;
    // 调试模式
    private boolean inDebug;
    /**
     * Its pending callbacks and messages are cleared in onDestroy.
     */
    private Handler handler = new Handler();

    public SettingMainFragment() {
        // Starts with the zero marker that onHomeUIDataLoaded treats as no value recorded.
        hideTabTopResId = 0;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // The XML must be inflated before initView, because every findPreference lookup below
        // depends on it.
        setPreferencesFromResource(R.xml.setting_preferences, rootKey);

        // The helper receives this fragment as its SettingView, so its results arrive in the
        // callbacks below; it must exist before initViewData and loadData use it.
        presenter = new AccountLogoutHelper(this);
        // Cached before initView, which reads it for the action bar title and the default channel
        // lookup.
        activity = getActivity();
        initView();
        initViewData();
        loadData();

        if (activity != null) {
            // Unregistered in onDestroy under the same activity check, so the pair stays balanced.
            activity.registerReceiver(logoutReceiver, new IntentFilter("com.qxr.feedmiui.newhome.action.LOGOUT_SUCCESS"));
        }
    }

    /**
     * Attaches this fragment as click listener to each navigation entry that exists, skipping
     * missing ones, then prunes entries by state: change load mode by feed flags, logout when
     * unauthorized, the debug group by inDebug, and change load mode again when launched by
     * shortcut.
     */
    private void initView() {
        if (activity != null) {
            ActionBar actionbar = activity.getActionBar();
            if (actionbar != null) {
                actionbar.setTitle(R.string.settings);
            }
        }
        TextPreference scrollToHide = (TextPreference) findPreference(getString(R.string.setting_key_scroll_to_hide));
        if(scrollToHide != null) {
            scrollToHide.setOnPreferenceClickListener(this);
        }
        TextPreference font = (TextPreference) findPreference(getString(R.string.setting_key_font));
        if(font != null) {
            font.setOnPreferenceClickListener(this);
        }
        TextPreference pull = (TextPreference) findPreference(getString(R.string.setting_key_pull));
        if(pull != null) {
            pull.setOnPreferenceClickListener(this);
        }
        TextPreference defaultChannel = (TextPreference) findPreference(activity.getString(R.string.setting_key_default_channel));
        if(defaultChannel != null) {
            defaultChannel.setOnPreferenceClickListener(this);
        }
        // Must run before updateShortcutVisibility at the end, which can only hide the entry this
        // call keeps and stores.
        updateChangeLoadModeEntry();
        TextPreference notification = (TextPreference) findPreference(getString(R.string.setting_key_notification));
        if (notification != null) {
            notification.setOnPreferenceClickListener(this);
        }

        upgradePreference = (TextPreference) findPreference(getString(R.string.setting_key_upgrade));
        if (upgradePreference != null) {
            upgradePreference.setOnPreferenceClickListener(this);
        }
        cachePreference = (TextPreference) findPreference(getString(R.string.setting_key_cache));
        if (cachePreference != null) {
            cachePreference.setOnPreferenceClickListener(this);
        }
        Preference authority = findPreference(getString(R.string.setting_key_authority));
        if (authority != null) {
            authority.setOnPreferenceClickListener(this);
        }
        Preference feedback = findPreference(getString(R.string.setting_key_feedback));
        if (feedback != null) {
            feedback.setOnPreferenceClickListener(this);
        }
        Preference about = findPreference(getString(R.string.setting_key_about));
        if (about != null) {
            about.setOnPreferenceClickListener(this);
        }
        Preference privacyRevert = findPreference(getString(R.string.setting_key_privacy_revert));
        if (privacyRevert != null) {
            privacyRevert.setOnPreferenceClickListener(this);
        }
        Preference close = findPreference(getString(R.string.setting_key_close));
        if (close != null) {
            close.setOnPreferenceClickListener(this);
        }
        // The tip layout is attached only when an upgrade is available at setup time; it is not
        // refreshed later on this screen.
        if (AppUtil.isExistUpgradeVersion(getContext())) {
            if (upgradePreference != null) {
                //为升级按钮添加提示
                upgradePreference.setWidgetLayoutResource(R.layout.view_upgrade_tip);
            }
        }
        logoutPreference = findPreference(getString(R.string.setting_key_logout));
        // Removed only when the host exists, the entry was found and the account is not
        // authorized.
        if (activity != null && !AccountLoginManager.isAuthorized() && logoutPreference != null) {
            getPreferenceScreen().removePreference(logoutPreference);
        }
        imeiGroup = findPreference(getString(R.string.setting_key_imei_group));
        // updateDebugUI passes imeiGroup straight to add or remove, so it is called here only once
        // the group is found.
        if (imeiGroup != null) {
            updateDebugUI();
        }
        updateShortcutVisibility();
    }

    /**
     * Results arrive through callbacks such as onCacheDataLoaded; also reused after clearing the
     * cache so the shown size refreshes.
     */
    private void initViewData() {
        presenter.loadLocalData();
    }

    /**
     * On the logout success broadcast, hides the logout entry and reloads local data so the screen
     * reflects the signed-out account.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (logoutPreference != null) {
                getPreferenceScreen().removePreference(logoutPreference);
            }
            presenter.loadLocalData();
        }
    };

    private void loadData() {
        // Remote settings are fetched only for an authorized account; the result comes back
        // through onAccountSettingsSuccess.
        if (activity != null && AccountLoginManager.isAuthorized()) {
            presenter.loadAccountSettings(activity.getApplicationContext());
        }
    }

    public static SettingMainFragment newInstance() {
        return new SettingMainFragment();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        LogUtil.i(TAG, "onPreferenceChange key = " + preference.getKey() + "newValue  = " + value);
        if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_darkmode))) {
            // The helper persists dark mode, then the local callback is called directly; its body
            // is empty.
            presenter.setDarkMode((Boolean) value);
            onDarkModeDataLoaded((Boolean) value);
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_content_from))) {
            // Checked maps to 1 and unchecked to 0.
            Settings.setCongtentFrom((Boolean) value ? 1 : 0);
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_to_be_premium))) {
            Settings.setToBePremium((Boolean) value);
            return true;
        }
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LogUtil.i(TAG, "onPreferenceClick key = " + preference.getKey());
        if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_pull))) {
            Intent intent = new Intent(activity, PullRefreshSettingActivity.class);
            startActivity(intent);
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_notification))) {
            String pkg = activity.getPackageName();
            Activity a = activity;
            // Opens the system notification settings for this package, passing its display name.
            AppUtil.openSystemNotification(a, AppUtil.getAppName(a, pkg), pkg);
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_default_channel))) {
            // Implicit intent, resolved by whichever activity declares this action.
            Intent intent = new Intent("com.qxr.feed.action.DEFAULT_CHANNEL");
            getContext().startActivity(intent);
        //清理缓存
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_cache))) {
            showClearCacheDialog();
            return true;
        //模拟IMEI
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_imei_change))) {
            // After regenerating the suffix, the refresh shows the new value on the change entry
            // and enables the reset entry.
            AccountUtil.recreateImeiSuffix();
            updateDebugUI();
            return true;
        //复原IMEI
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_imei_reset))) {
            // Null restores the normal IMEI, so the refresh shows the unchanged text and disables
            // reset.
            AccountUtil.setImeiSuffix(null);
            updateDebugUI();
            return true;
        //重启首页
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_reboot_home))) {
            presenter.rebootHome();
            return true;
        //复制设备号
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_deviceid))) {
            // Any exception from the clipboard copy is printed, and the click still counts as
            // handled.
            try {
                if(deviceIdPreference != null) {
                    deviceIdPreference.setText("");
                }
                if (ClipUtil.copy2Clip(activity, "")) {
                    ToastUtil.show(activity, "已复制到粘贴板");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        //反馈与问题
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_feedback))) {
            // Sends a bug report intent tagged with this package name, the app title string and a
            // category extra.
            Intent intent = new Intent("miui.intent.action.BUGREPORT");
            intent.putExtra("packageName", "com.qxr.feed");
            intent.putExtra("appTitle", getContext().getResources().getString(com.kwad.sdk.R.string.app_name));
            intent.putExtra("extra_category", 1);
            getContext().startActivity(intent);
        //跳转关于页
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_about))) {
            Intent intent = new Intent(activity, AboutActivity.class);
            startActivity(intent);
        //跳转权限管理页
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_authority))) {
            Intent intent = new Intent(activity, PermissionActivity.class);
            startActivity(intent);
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_anonymous_id))) {
            AccountUtil.setUserAnonymousId("");
            ToastUtil.show(getContext(), "Clear Success");
            updateDebugUI();
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_close))) {
            AppUtil.startHomeSlideUpSettingActivity(getContext());
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_change_load_mode))) {
            Intent intent = new Intent(activity, HomeFeedStyleActivity.class);
            // Started for a result so onActivityResult can close the host when the style screen
            // returns finishResultCode.
            startActivityForResult(intent, changeLoadModeRequestCode);
        //检查升级
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_upgrade))) {
            // The availability check is repeated at click time; without an upgrade, the
            // newest-version string is passed to a on the entry.
            if (AppUtil.isExistUpgradeVersion(getContext())) {
                AppUtil.openUpgradeActivity(getContext(), true);
            } else if (upgradePreference != null) {
                upgradePreference.a(R.string.upgrade_version_newest);
            }
        //跳转字体设置页
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_font))) {
            Intent intent = new Intent(activity, FontSettingActivity.class);
            startActivity(intent);
        //跳转首页上滑返回设置页
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_scroll_to_hide))) {
            Intent intent = new Intent(activity, HomeSlideSettingActivity.class);
            startActivity(intent);
        //撤回隐私授权
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_privacy_revert))) {
            // Shown as a dialog, so no navigation happens from this screen.
            DialogUtil.showDialog(activity, PrivacyRevertDialog.class);
            return true;
        //切换信息流样式为娱乐应用
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_entertain_app))) {
            // The three debug feed-style entries write the fixed values 2, 3 and 6 respectively.
            Settings.setHomeFeedStyle(2);
            return true;
        //切换信息流样式为娱乐视频
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_entertain_video))) {
            Settings.setHomeFeedStyle(3);
            return true;
        //切换信息流样式为快手视频
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_ks_video))) {
            Settings.setHomeFeedStyle(6);
            return true;
        //复制OAID
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_oaid))) {
            try {
                // The toast appears only when copy2Clip reports success; exceptions are printed
                // and ignored.
                if (ClipUtil.copy2Clip(activity, AccountUtil.getOAID())) {
                    ToastUtil.show(activity, "已复制到粘贴板");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    //是否处于调试模式
    public void setInDebug(boolean inDebug) {
        // Only stores the flag; it must be set before onCreatePreferences, or updateDebugUI called
        // afterwards, for the screen to reflect it.
        this.inDebug = inDebug;
    }

    //是否修改过设置
    public void setModifySettings(boolean modifySettings) {
        // Read only in onDestroy, where true triggers the upload.
        this.modifiedSettings = modifySettings;
    }

    //按调试模式显示或隐藏调试选项
    public void updateDebugUI() {
        Log.i(TAG, "updateDebugUI");
        if (inDebug == false) {
            getPreferenceScreen().removePreference(imeiGroup);
        } else {
            getPreferenceScreen().addPreference(imeiGroup);
            TextPreference entertainApp = (TextPreference) findPreference(getString(R.string.setting_key_entertain_app));
            if (entertainApp != null) {
                entertainApp.setOnPreferenceClickListener(this);
            }
            TextPreference entertainVideo = (TextPreference) findPreference(getString(R.string.setting_key_entertain_video));
            if (entertainVideo != null) {
                entertainVideo.setOnPreferenceClickListener(this);
            }
            TextPreference ksVideo = (TextPreference) findPreference(getString(R.string.setting_key_ks_video));
            if (ksVideo != null) {
                ksVideo.setOnPreferenceClickListener(this);
            }
            TextPreference oaid = (TextPreference) findPreference(getString(R.string.setting_key_oaid));
            if (oaid != null) {
                oaid.setOnPreferenceClickListener(this);
                oaid.setTitle("OAID: " + AccountUtil.getOAID());
            }
            TextPreference imeiChange = (TextPreference) findPreference(getString(R.string.setting_key_imei_change));
            if (imeiChange != null) {
                imeiChange.setOnPreferenceClickListener(this);
                // A normal IMEI shows fixed text; a changed one shows its current suffix.
                imeiChange.setText(AccountUtil.isNormalImei() ? "未更换" : AccountUtil.getImeiSuffix());
            }
            Preference imeiReset = (TextPreference) findPreference(getString(R.string.setting_key_imei_reset));
            if (imeiReset != null) {
                imeiReset.setOnPreferenceClickListener(this);
                // Reset is enabled only while a changed suffix is in use.
                imeiReset.setEnabled(!AccountUtil.isNormalImei());
            }
            // Cached so the device id click branch can update its text.
            deviceIdPreference = (TextPreference) findPreference(getString(R.string.setting_key_deviceid));
            if(deviceIdPreference != null) {
                deviceIdPreference.setOnPreferenceClickListener(this);
            }
            TextPreference anonymousId = (TextPreference) findPreference(getString(R.string.setting_key_anonymous_id));
            if (anonymousId != null) {
                anonymousId.setText(AccountUtil.getUserAnonymousId());
                anonymousId.setOnPreferenceClickListener(this);
            }
            // These two checkboxes report through onPreferenceChange rather than the click
            // handler.
            CheckBoxPreference backup = (CheckBoxPreference) findPreference(getString(R.string.setting_key_content_from));
            if (backup != null) {
                backup.setOnPreferenceChangeListener(this);
            }
            CheckBoxPreference toBePremium = (CheckBoxPreference) findPreference(getString(R.string.setting_key_to_be_premium));
            if (toBePremium != null) {
                toBePremium.setOnPreferenceChangeListener(this);
            }
        }
    }

    private void updateShortcutVisibility() {
        // Only hides the entry, and only when updateChangeLoadModeEntry kept and stored it.
        if (ApplicationUtil.isLauchdByShortcut()) {
            LogUtil.i(TAG, "initOnDifferentLauncher: launch by main activity ");
            if (changeLoadModePreference != null) {
                changeLoadModePreference.setVisible(false);
            }
        }
    }

    private void updateChangeLoadModeEntry() {
        // Defaults: not online and -1 for no recent mode.
        boolean isOnline = PreferenceUtil.getLocalInstance().getBoolean("key_entertain_feed_ONLINE", false);
        int recentMode = PreferenceUtil.getLocalInstance().getInt("key_entertain_mode_used_recently", -1);
        // A mode missing from either the title map or the icon map becomes -1, so it can never
        // enable the entry.
        if (!EntertainConstants.HomeFeedSources.homeFeedTitles.containsKey(recentMode) ||
                !EntertainConstants.HomeFeedSources.homeFeedIcons.containsKey(recentMode)) {
            recentMode = -1;
        }

        // 仅在线且最近使用的模式为 3 时显示切换入口
        boolean canShowEntry = isOnline && recentMode == 3;
        // This constant flag overrides the checks above and always removes the entry.
        if (Constants.HIDE_QUHUAHUA) {
            canShowEntry = false;
        }
        if (canShowEntry) {
            changeLoadModePreference = findPreference(getString(R.string.setting_key_change_load_mode));
            if (changeLoadModePreference != null) {
                changeLoadModePreference.setOnPreferenceClickListener(this);
            }
        } else {
            // Recursive removal finds the entry even inside a category, and changes nothing if it
            // is absent.
            getPreferenceScreen().removePreferenceRecursively(getString(R.string.setting_key_change_load_mode));
        }
    }

    //获取账户设置成功的回调
    @Override
    public void onAccountSettingsSuccess(AccountSettings.Settings data) {
        // Null data is ignored; otherwise records which hide-tab-top string applies and converts
        // the scroll index into a model for onScrollDataLoaded, whose body is empty.
        if (null != data) {
            hideTabTopResId = data.isHideTabTop() ? R.string.setting_hide_tab_top_second : R.string.setting_hide_tab_top_fisrt;
            SettingScrollModel model = SettingScrollModel.getModelByIndex(data.getScrollMode());
            onScrollDataLoaded(model);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: HomeFeedStyleActivity returning 101 for request 100 finishes the host;
        // returning RESULT_OK does nothing.
        if (resultCode == finishResultCode && requestCode == changeLoadModeRequestCode) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The upload and the follow-up reload are issued before presenter.destroy() below, so the
        // helper is still live when they start.
        if (modifiedSettings && activity != null) {
            presenter.uploadSettings(activity, System.currentTimeMillis());
            if (AccountLoginManager.isAuthorized()) {
                presenter.loadAccountSettings(activity.getApplicationContext());
            }
        }
        // Same activity condition as registration, so a receiver that was never registered is not
        // unregistered.
        if (logoutReceiver != null && activity != null) {
            activity.unregisterReceiver(logoutReceiver);
        }
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onAccountSettingsStart() {
    }

    @Override
    public void onAccountSettingsFinish() {
    }

    @Override
    public void onDarkModeDataLoaded(boolean darkModeStatus) {
    }

    @Override
    public void onHomeUIDataLoaded(int hideTabTopStatus) {
        // The first status becomes the baseline only while nothing is recorded; afterwards any
        // different status marks settings modified. Example: with the field at 0, a call with 5
        // stores 5 and returns; a later call with 7 sets modifiedSettings.
        if (hideTabTopResId == 0) {
            hideTabTopResId = hideTabTopStatus;
            return;
        }
        if (hideTabTopResId != hideTabTopStatus) {
            modifiedSettings = true;
        }
    }

    @Override
    public void onCacheDataLoaded(String cacheSize) {
        // An empty or null size leaves the current text in place.
        if (!TextUtils.isEmpty(cacheSize) && cachePreference != null) {
            cachePreference.setText(cacheSize);
        }
    }

    @Override
    public void onScrollDataLoaded(SettingScrollModel scrollModel) {
    }

    @Override
    public void onFinish() {
        // The helper can end the screen through this callback by finishing the host activity.
        if (activity != null) {
            activity.finish();
        }
    }

    //显示清理缓存确认对话框
    private void showClearCacheDialog() {
        // The listener passed with the confirm string clears the cache, reloads local data so
        // onCacheDataLoaded shows the new size, then dismisses the dialog. The cancel string is
        // passed with a null listener, and any exception thrown by the final b() call is caught
        // and dropped.
        k.b dialogBuilder = new k.b(activity);
        dialogBuilder.d(R.string.setting_cache_dialog_title);
        dialogBuilder.d(R.string.setting_cache_dialog_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.clearCache(getContext());
                initViewData();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialogBuilder.b(R.string.setting_dialog_cancel, null);
        try {
            dialogBuilder.b();
        } catch (Exception e) {

        }
    }
}
