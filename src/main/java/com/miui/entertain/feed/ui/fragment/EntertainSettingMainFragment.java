/*
 * A settings preference screen for the entertainment feed that wires rows for account, cache,
 * upgrade, feedback and debug, and acts on their clicks and changes. onCreatePreferences inflates
 * the XML, creates the AccountLogoutHelper presenter, binds listeners in initView and then asks
 * the presenter for data. The presenter reports back through the SettingsView callbacks, which
 * fill in rows or set isModifySettings. A logout-success receiver and the isLogOut flag keep the
 * logout row and the user-info row in step with the login state. onDestroy syncs settings when
 * they were modified, unregisters the receiver, clears the handler and destroys the presenter.
 */
package com.miui.entertain.feed.ui.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.miui.entertain.feed.ui.UserInfoPreference;
import com.miui.entertain.feed.ui.activity.EntertainStyleActivity;
import com.miui.entertain.videofeed.utils.EntertainSettings;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.business.model.bean.settings.AccountSettings;
import com.miui.newhome.business.model.bean.settings.SettingScrollModel;
import com.miui.newhome.business.ui.dialog.PrivacyRevertDialog;
import com.miui.newhome.business.ui.settings.AboutActivity;
import com.miui.newhome.business.ui.settings.FeedStyleSettingFragment;
import com.miui.newhome.business.ui.settings.LogoutPreference;
import com.miui.newhome.business.ui.settings.PermissionActivity;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.ClipUtil;
import com.miui.newhome.util.DialogUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PreferenceUtil;
import com.miui.newhome.util.ToastUtil;
import com.galterex.pro.settings.AccountLogoutHelper;
import com.galterex.pro.settings.SettingsPresenter;
import com.galterex.pro.settings.SettingsView;
import com.qxr.feed.R;

import miuix.preference.TextPreference;

public class EntertainSettingMainFragment extends FeedStyleSettingFragment implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener, SettingsView, View.OnClickListener {
    public static final String TAG = "EntertainSettingMainFragment";

    /**
     * Zero means the hide-tab-top value is not yet known. onHomeUIDataLoaded records the first
     * value and treats a later different one as a user change.
     */
    private int mHideTabTopResId = 0;
    private Activity mActivity;
    /**
     * Created in onCreatePreferences and replaceable through setPresenter. Every data load and
     * action goes through it.
     */
    private AccountLogoutHelper mPresenter;
    /**
     * Any callbacks left on this handler are dropped in onDestroy.
     */
    private Handler mHandler = new Handler();
    private LogoutPreference mLogoutCategory;

    private PreferenceCategory mImeiCate;
    private TextPreference mImeiPrefChange;
    private TextPreference mImeiPrefReset;
    private TextPreference mDeviceID;
    private TextPreference mAnonymousId;
    private CheckBoxPreference mContentFromPreference;
    private CheckBoxPreference mToBeVipPreference;
    private CheckBoxPreference mOnetrackOffPreference;
    /**
     * Read by updateDebugUI. Changing it has no visible effect until updateDebugUI runs again.
     */
    private boolean mIsInDebug;
    private PreferenceCategory mEntertainDebugGroup;

    /**
     * Set when the user-info row reports a logout and cleared on a successful login. While true,
     * tapping user info starts login even if AccountLoginManager still reports authorization.
     */
    private boolean isLogOut = false;
    private UserInfoPreference mUserInfo;

    /**
     * On a logout broadcast, removes the logout row, refreshes the user-info row and reloads
     * presenter data. It relies on initView having set mLogoutCategory and mUserInfo first.
     */
    private BroadcastReceiver mAccountLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPreferenceScreen().removePreference(mLogoutCategory);
            mUserInfo.isUpdateView(true);
            mPresenter.loadViewData();
        }
    };
    private TextPreference mUpgrade;
    private TextPreference mCachePref;
    /**
     * When true, onDestroy syncs settings to the presenter and reloads account settings.
     */
    private boolean isModifySettings;
    private SettingScrollModel mScrollModel;

    /**
     * Must run after the preference XML is inflated. Each lookup assumes the key exists with the
     * cast type, so a missing or mistyped row would throw here.
     */
    private void initView() {
        if (mActivity != null) {
            ActionBar actionBar = mActivity.getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.settings);
            }
        }

        PreferenceCategory preferences = (PreferenceCategory) findPreference(getString(R.string.setting_key_preferences));
        Preference loadMode = findPreference(getString(R.string.setting_key_change_load_mode));
        preferences.setVisible(true);
        loadMode.setOnPreferenceClickListener(this);

        mUpgrade = (TextPreference) findPreference(getString(R.string.setting_key_upgrade));
        mUpgrade.setOnPreferenceClickListener(this);
        // The upgrade tip widget is attached only when a newer version exists.
        if (AppUtil.isExistUpgradeVersion(getContext())) {
            mUpgrade.setWidgetLayoutResource(R.layout.view_upgrade_tip);
        } else {
            mUpgrade.a(R.string.upgrade_version_newest);
        }

        mCachePref = (TextPreference) findPreference(getString(R.string.setting_key_cache));
        mCachePref.setOnPreferenceClickListener(this);

        findPreference(getString(R.string.setting_key_authority)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.setting_key_feedback)).setOnPreferenceClickListener(this);

        mUserInfo = (UserInfoPreference) findPreference(getString(R.string.entertain_user_info_pre));
        mUserInfo.setOnPreferenceClickListener(this);

        findPreference(getString(R.string.setting_key_about)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.setting_key_close)).setOnPreferenceClickListener(this);
        findPreference(getString(R.string.setting_key_privacy_revert)).setOnPreferenceClickListener(this);

        mLogoutCategory = (LogoutPreference) findPreference(getString(R.string.setting_key_logout));
        // Signed-out users never see the logout row. It is added back by the login success path.
        if (mActivity != null && !AccountLoginManager.isAuthorized()) {
            getPreferenceScreen().removePreference(mLogoutCategory);
        }
        // Removes the logout row when the user-info row reports a logout, and sets isLogOut so
        // later taps go to login.
        mUserInfo.setCallBack(new UserInfoPreference.LogOutCallBack() {
            @Override
            public void callBack(boolean isLogout) {
                if (isLogout) {
                    getPreferenceScreen().removePreference(mLogoutCategory);
                    isLogOut = true;
                }
            }
        });

        mImeiCate = (PreferenceCategory) findPreference(getString(R.string.setting_key_imei_group));
        // The entertainment debug group is looked up and wired only while still null. It starts
        // hidden through updateEntertainDebugUI(false).
        if (mEntertainDebugGroup == null) {
            mEntertainDebugGroup = (PreferenceCategory) findPreference(getString(R.string.setting_key_entertain_debug_group));
            findPreference(getString(R.string.setting_key_entertain_app)).setOnPreferenceClickListener(this);
            findPreference(getString(R.string.setting_key_entertain_video)).setOnPreferenceClickListener(this);
            findPreference(getString(R.string.setting_key_ks_video)).setOnPreferenceClickListener(this);
            Preference oaid = findPreference(getString(R.string.setting_key_oaid));
            oaid.setOnPreferenceClickListener(this);
            // The OAID is put in the title so the row shows it. Tapping the row copies it.
            oaid.setTitle("OAID: " + AccountUtil.getOAID());
            updateEntertainDebugUI(false);

            mOnetrackOffPreference = (CheckBoxPreference) findPreference(getString(R.string.setting_entertain_onetrack_onoff));
            mOnetrackOffPreference.setOnPreferenceChangeListener(this);
            // The checkbox mirrors the stored tracking switch. Changes are written back in
            // onPreferenceChange.
            mOnetrackOffPreference.setChecked(EntertainSettings.isOnetrackOff());
        }

        // Adds or removes the IMEI debug group according to mIsInDebug.
        updateDebugUI();
    }

    private void initViewData() {
        mPresenter.loadViewData();
    }

    private void loadData() {
        // Account settings are fetched only for an authorized user with an activity at hand.
        if (mActivity != null && AccountLoginManager.isAuthorized()) {
            mPresenter.loadAccountSettings(mActivity.getApplicationContext());
        }
    }

    public static EntertainSettingMainFragment newInstance() {
        return new EntertainSettingMainFragment();
    }

    private void showClearCacheDialog() {
        miuix.appcompat.app.k.b builder = new miuix.appcompat.app.k.b(mActivity);
        builder.d(R.string.setting_cache_dialog_title);
        // On confirm, the cache is cleared and the history string is blanked under a key ending in
        // the app's version code; for example, code 100 gives "local_historysall100". The view
        // data is then reloaded so onCacheDataLoaded can show the new size.
        builder.d(R.string.setting_cache_dialog_confirm, (dialog, which) -> {
            mPresenter.clearCache(getContext());
            PreferenceUtil.getLocalInstance().setString("local_historysall" + AppUtil.getVersionCode(getContext(), "com.qxr.feed"), "");
            initViewData();
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        builder.b(R.string.setting_dialog_cancel, null);

        // Any exception from the final builder call is caught and ignored, so a failed dialog
        // leaves the screen as it was.
        try {
            builder.b();
        } catch (Exception e) {

        }
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public void onAccountSettingsFinish() {

    }

    @Override
    public void onAccountSettingsStart() {

    }

    @Override
    public void onAccountSettingsSuccess(AccountSettings.Settings settings) {
        // A null result is ignored. Otherwise the hide-tab-top choice becomes the baseline that
        // onHomeUIDataLoaded compares against, and the server's scroll mode index is mapped to a
        // model.
        if (settings != null) {
            mHideTabTopResId = settings.isHideTabTop() ? R.string.setting_hide_tab_top_second :
                    R.string.setting_hide_tab_top_fisrt;

            onScrollDataLoaded(SettingScrollModel.getModelByIndex(settings.getScrollMode()));
        }
    }

    @Override
    public void onCacheDataLoaded(String text) {
        // An empty size text keeps the previous value on the cache row.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mCachePref.setText(text);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // The base preferences are set up first, then this screen's XML. The presenter and
        // mActivity must exist before initView and initViewData read them.
        setPreferencesFromResource(R.xml.entertain_setting_preferences, rootKey);
        mPresenter = new AccountLogoutHelper(this);
        mActivity = getActivity();

        initView();
        initViewData();

        if (mActivity != null) {
            // Registered as not exported, so only broadcasts from inside the app reach the logout
            // receiver.
            ContextCompat.registerReceiver(mActivity, mAccountLogoutReceiver,
                    new IntentFilter("com.qxr.feedmiui.newhome.action.LOGOUT_SUCCESS"),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onDarkModeDataLoaded(boolean isDarkMode) {

    }

    @Override
    public void onDestroy() {
        // Pushes changed settings with the current time as a stamp, then refreshes account
        // settings if the user is still authorized.
        if (isModifySettings) {
            if (mActivity != null) {
                mPresenter.syncSettings(mActivity, System.currentTimeMillis());
                if (AccountLoginManager.isAuthorized()) {
                    mPresenter.loadAccountSettings(mActivity.getApplicationContext());
                }
            }
        }

        // The unregister is guarded by the same mActivity check as the registration.
        if (mAccountLogoutReceiver != null) {
            if (mActivity != null) {
                mActivity.unregisterReceiver(mAccountLogoutReceiver);
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // The base class is destroyed last, after this fragment's own cleanup.
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onHomeUIDataLoaded(int resId) {
        // For example, a first call with resource A stores A. A later call with B marks settings
        // as modified, while another A changes nothing.
        if (mHideTabTopResId == 0) {
            mHideTabTopResId = resId;
            return;
        }
        if (mHideTabTopResId != resId) {
            isModifySettings = true;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LogUtil.i(TAG, "onPreferenceChange key = " + preference.getKey() + "newValue  = " + newValue);
        // Dark mode is handed to the presenter, then echoed to onDarkModeDataLoaded, which is
        // empty here.
        if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_darkmode))) {
            mPresenter.setDarkMode((Boolean) newValue);
            onDarkModeDataLoaded((Boolean) newValue);
            return true;
        }else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_content_from))) {
            // The checkbox value is stored as an int: checked gives 1, unchecked gives 0.
            int value = (boolean) newValue ? 1 : 0;
            Settings.setCongtentFrom(value);
            return true;
        }else if(TextUtils.equals(preference.getKey(), getString(R.string.setting_key_to_be_premium))){
            boolean value = (boolean) newValue;
            Settings.setToBePremium(value);
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_entertain_onetrack_onoff))) {
            boolean value = (boolean) newValue;
            EntertainSettings.setOnetrackOff(value);
            return true;
        }
        // Returning false for any other key tells the preference framework to reject the change,
        // so the new value is not kept.
        return false;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        LogUtil.i(TAG, "onPreferenceClick key = " + preference.getKey());
        if (TextUtils.equals(preference.getKey(), getString(R.string.entertain_user_info_pre))){
            // An authorized user who has not logged out from this screen opens the user-info page.
            // Everyone else is sent through login.
            if (AccountLoginManager.isAuthorized() && !isLogOut){
                Intent intent = new Intent("com.qxr.feed.entertain.action.USER_INFO");
                AppUtil.startActivity(getContext(), intent);
            }else {
                AccountLoginManager.loginIn(getContext(), new AccountLoginManager.LoginListener() {
                    @Override
                    public void onFailure() {
                        ToastUtil.show(getContext(),"未登录成功");
                    }

                    @Override
                    public void onSuccess(User user) {
                        // A successful login clears the logout flag, refreshes the user row and
                        // restores the logout row.
                        if (isLogOut){
                            isLogOut = false;
                        }
                        mUserInfo.isUpdateView(true);
                        getPreferenceScreen().addPreference(mLogoutCategory);
                    }
                });
            }
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_change_load_mode))) {
            startActivity(new Intent(mActivity, EntertainStyleActivity.class));
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_upgrade))) {
            if (AppUtil.isExistUpgradeVersion(getContext())) {
                AppUtil.openUpgradeActivity(getContext(), true);
            }
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_cache))) {
            showClearCacheDialog();
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_feedback))) {
            // Opens the bug-report activity with this package, the entertainment subtype, the app
            // title and category 1.
            Intent intent = new Intent("miui.intent.action.BUGREPORT");
            intent.putExtra("packageName", "com.qxr.feed");
            intent.putExtra("extra_subtype", "entertainment");
            intent.putExtra("appTitle", getContext().getResources().getString(R.string.app_name_entertain));
            intent.putExtra("extra_category", 1);
            getContext().startActivity(intent);
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_about))) {
            startActivity(new Intent(mActivity, AboutActivity.class));
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_authority))) {
            startActivity(new Intent(mActivity, PermissionActivity.class));
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_close))) {
            AppUtil.startHomeSlideUpSettingActivity(getContext());
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_imei_change))) {
            // Generates a new IMEI suffix, then refreshes the debug rows so the new suffix and the
            // reset button state show.
            AccountUtil.recreateImeiSuffix();
            updateDebugUI();
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_imei_reset))) {
            // A null suffix returns to the normal IMEI. updateDebugUI then shows the unchanged
            // label and disables reset.
            AccountUtil.setImeiSuffix(null);
            updateDebugUI();
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_reboot_home))) {
            mPresenter.rebootHome();
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_deviceid))) {
            try {
                mDeviceID.setText("");
                // Clipboard failures are only logged, and the click still counts as handled.
                if (ClipUtil.copy2Clip(mActivity, "")) {
                    ToastUtil.show(mActivity, "已复制到粘贴板");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_anonymous_id))) {
            // Clears the stored anonymous id, then refreshes the debug rows so the anonymous-id
            // row shows the new value.
            AccountUtil.setUserAnonymousId("");

            ToastUtil.show(getContext(), "Clear Success");
            updateDebugUI();
            return true;
        }else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_privacy_revert))) {
            DialogUtil.showDialog(mActivity, PrivacyRevertDialog.class);
            return true;
        }else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_entertain_app))) {
            // The debug rows switch the home feed style directly to 2, 3 or 6. Styles 3 and 6 make
            // the CTA screen use its video feed layout.
            Settings.setHomeFeedStyle(2);
            return true;
        }else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_entertain_video))) {
            Settings.setHomeFeedStyle(3);
            return true;
        }else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_ks_video))) {
            Settings.setHomeFeedStyle(6);
            return true;
        } else if (TextUtils.equals(preference.getKey(), getString(R.string.setting_key_oaid))) {
            try {
                if (ClipUtil.copy2Clip(mActivity, AccountUtil.getOAID())) {
                    ToastUtil.show(mActivity, "已复制到粘贴板");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        // Branches that do not return, such as the style, upgrade, feedback, about and permission
        // rows, also end here with false.
        return false;
    }

    @Override
    public void onScrollDataLoaded(SettingScrollModel scrollModel) {
        // A null model, such as one from an index that does not map to a model, leaves the
        // previous scroll model in place.
        if (scrollModel == null) {
            return;
        }
        mScrollModel = scrollModel;
    }

    public void setInDebug(boolean inDebug) {
        mIsInDebug = inDebug;
    }

    public void setModifySettings(boolean modifySettings) {
        isModifySettings = modifySettings;
    }

    /**
     * Outside debug mode the IMEI group is removed. In debug mode it is re-added, its rows are
     * rebound and their texts refreshed on each call. Reset is enabled only when a non-normal IMEI
     * suffix is in use.
     */
    public void updateDebugUI() {
        Log.i(TAG, "updateDebugUI");
        if (!mIsInDebug) {
            getPreferenceScreen().removePreference(mImeiCate);
        } else {
            getPreferenceScreen().addPreference(mImeiCate);
            mImeiPrefChange = (TextPreference) findPreference(getString(R.string.setting_key_imei_change));
            mImeiPrefChange.setOnPreferenceClickListener(this);
            mImeiPrefReset = (TextPreference) findPreference(getString(R.string.setting_key_imei_reset));
            mImeiPrefReset.setOnPreferenceClickListener(this);
            mDeviceID = (TextPreference) findPreference(getString(R.string.setting_key_deviceid));
            mDeviceID.setOnPreferenceClickListener(this);
            mContentFromPreference = (CheckBoxPreference)findPreference(getString(R.string.setting_key_content_from));
            mContentFromPreference.setOnPreferenceChangeListener(this);
            mToBeVipPreference = (CheckBoxPreference)findPreference(getString(R.string.setting_key_to_be_premium));
            mToBeVipPreference.setOnPreferenceChangeListener(this);
            if (AccountUtil.isNormalImei()) {
                mImeiPrefChange.setText("未更换");
                mImeiPrefReset.setEnabled(false);
            } else {
                mImeiPrefChange.setText(AccountUtil.getImeiSuffix());
                mImeiPrefReset.setEnabled(true);
            }
            mAnonymousId = (TextPreference) findPreference(getString(R.string.setting_key_anonymous_id));
            mAnonymousId.setText(AccountUtil.getUserAnonymousId());
            mAnonymousId.setOnPreferenceClickListener(this);
        }
    }

    public void updateEntertainDebugUI(boolean preVisible) {
        // Requires initView to have found the debug group first, otherwise this dereferences null.
        mEntertainDebugGroup.setVisible(preVisible);
    }

    @Override
    public void setPresenter(SettingsPresenter presenter) {
        // The presenter must be an AccountLogoutHelper, or this cast throws ClassCastException.
        mPresenter = (AccountLogoutHelper)presenter;
    }

}
