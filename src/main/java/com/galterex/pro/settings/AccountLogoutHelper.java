/*
 * Reads local settings on a background thread and hands them to the view in one main-thread post.
 * Sends the account's settings with a stored modify time, and takes the server's copy only when
 * its time is strictly later. Signs out by first asking the server to unbind, without waiting for
 * it, and then resetting the local account. The KEY_MODIFY_MILLIS preference links everything:
 * uploadSettings and syncSettings overwrite it, loadAccountSettings sends it, and applyNewer
 * advances it when it adopts remote values.
 */
package com.galterex.pro.settings;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.miui.home.feed.HomeApplication;
import com.miui.newhome.base.Settings;
import com.miui.newhome.business.model.AccountLoginManager;
import com.miui.newhome.business.model.SettingsRepository;
import com.miui.newhome.business.model.bean.settings.AccountSettings;
import com.miui.newhome.business.model.bean.settings.SettingScrollModel;
import com.miui.newhome.business.model.bean.settings.SettingsResponse;
import com.miui.newhome.network.HttpCallback;
import com.miui.newhome.network.Request;
import com.miui.newhome.util.AccountUtil;
import com.miui.newhome.util.ApplicationUtil;
import com.miui.newhome.util.CacheUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.PrefNativeUtil;
import com.miui.newhome.util.ThreadDispatcher;
import com.qxr.feed.R;

/**
 * Presenter of the settings screens, and the account logout: local values into the view, the
 * account's settings synced with the server (the newer copy by modify time wins, as in the Mine
 * page), cache clearing, and the local and server side of a logout. View callbacks stop after
 * {@link #destroy()}.
 */
public class AccountLogoutHelper implements SettingsPresenter {
    private static final String TAG = "AccountLogoutHelper";
    /**
     * Preference key for the modify time of the local settings, in milliseconds. Reads fall back
     * to 0 when it was never written.
     */
    private static final String KEY_MODIFY_MILLIS = "modify_settings_millis";

    /**
     * This is null after the no-argument constructor or after destroy(), so every view callback
     * below checks it first.
     */
    private SettingView mView;

    public AccountLogoutHelper() {
    }

    public AccountLogoutHelper(SettingView view) {
        mView = view;
    }

    @Override
    public void loadLocalData() {
        // The application context is taken on the calling thread, so the background work holds no
        // Activity.
        Context context = ApplicationUtil.getApplication();
        // All four values are read off the main thread and delivered together in a fixed order.
        ThreadDispatcher.getInstance().runInBackground(() -> {
            String cacheSize = CacheUtil.getTotalCacheSize(context);
            boolean darkMode = SettingsRepository.isDarkMode();
            // When the tab top is hidden, the second string is used; otherwise the first.
            int hideTabTopResId = Settings.isHideTabTop() ? R.string.setting_hide_tab_top_second : R.string.setting_hide_tab_top_fisrt;
            SettingScrollModel scrollModel = SettingsRepository.getScrollMode();
            ThreadDispatcher.getInstance().postToMainThread(() -> {
                // mView is checked again at delivery time, so a destroy() that happens during the
                // background read drops these results.
                if (mView == null) {
                    return;
                }
                mView.onDarkModeDataLoaded(darkMode);
                mView.onHomeUIDataLoaded(hideTabTopResId);
                mView.onCacheDataLoaded(cacheSize);
                mView.onScrollDataLoaded(scrollModel);
            });
        });
    }

    @Override
    public void loadViewData() {
        loadLocalData();
    }

    @Override
    public void loadAccountSettings(Context context) {
        // When no account is signed in, nothing is sent and the view gets no callbacks at all, not
        // even onAccountSettingsStart.
        if (!AccountLoginManager.isAuthorized()) {
            return;
        }
        AccountSettings.Settings settings = new AccountSettings.Settings();
        settings.setPullRefresh(Settings.isPullToRefreshEnable());
        settings.setButtonRefresh(Settings.isRefreshButtonEnable());
        settings.setBackRefresh(Settings.isRefreshOnBack());
        settings.setFontBold(Settings.isUseBoldFont());
        settings.setFontLarge(Settings.isFontSizeBigger());
        settings.setHideTabTop(Settings.isHideTabTop());
        settings.setScrollMode(Settings.getScrollMode());
        settings.setPullToHome(Settings.isPullToHome());
        AccountSettings accountSettings = new AccountSettings();
        accountSettings.setSettings(settings);
        // The stored time is sent alongside the settings; it is 0 when local settings were never
        // marked as changed.
        accountSettings.setModifyMillis(PrefNativeUtil.getLong(context, KEY_MODIFY_MILLIS, 0));
        Request request = Request.get();
        // The whole AccountSettings object goes out as one JSON string under the "settings" key.
        request.put("settings", new Gson().toJson(accountSettings));
        SettingsRepository.fetchSettings(request, new HttpCallback<SettingsResponse>() {
            @Override
            public void onStart() {
                if (mView != null) {
                    mView.onAccountSettingsStart();
                }
            }

            @Override
            public void onSuccess(SettingsResponse data) {
                // When applyNewer keeps the local copy, it returns null and the view gets no
                // success callback.
                AccountSettings.Settings remote = applyNewer(context, data);
                if (remote != null && mView != null) {
                    mView.onAccountSettingsSuccess(remote);
                }
            }

            @Override
            public void onFinish() {
                if (mView != null) {
                    mView.onAccountSettingsFinish();
                }
            }
        });
    }

    /**
     * Takes the server's settings when their modify time is later than the local one; returns
     * them, or null when the local copy stays.
     */
    private static AccountSettings.Settings applyNewer(Context context, SettingsResponse data) {
        // A missing response or an empty payload keeps the local settings.
        if (data == null || TextUtils.isEmpty(data.getAccountSettings())) {
            return null;
        }
        AccountSettings remote = new Gson().fromJson(data.getAccountSettings(), AccountSettings.class);
        // The remote copy wins only when its time is strictly later. With a local time of 1000, a
        // remote 1000 returns null, while a remote 1500 is applied and stored.
        if (remote == null || remote.getSettings() == null
                || remote.getModifyMillis() <= PrefNativeUtil.getLong(context, KEY_MODIFY_MILLIS, 0)) {
            return null;
        }
        // The remote time is stored before the values are written, so a repeated response with the
        // same time is ignored on the next load.
        PrefNativeUtil.setLong(context, KEY_MODIFY_MILLIS, remote.getModifyMillis());
        AccountSettings.Settings settings = remote.getSettings();
        Settings.setPullToRefreshEnable(settings.isPullRefresh());
        Settings.setRefreshButtonEnable(settings.isButtonRefresh());
        Settings.setUseBoldFont(settings.isFontBold());
        Settings.setFontSizeBigger(settings.isFontLarge());
        Settings.setRefreshOnBack(settings.isBackRefresh());
        Settings.setPullToHome(settings.isPullToHome());
        Settings.setScrollMode(settings.getScrollMode());
        return settings;
    }

    /**
     * Marks the local settings as changed at {@code modifyMillis}, so that the next
     * {@link #loadAccountSettings(Context)} makes the server take them.
     */
    @Override
    public void uploadSettings(Activity activity, long modifyMillis) {
        // On the next load, applyNewer takes the server's copy only if its time is later than this
        // value.
        PrefNativeUtil.setLong(activity.getApplicationContext(), KEY_MODIFY_MILLIS, modifyMillis);
    }

    @Override
    public void syncSettings(Activity activity, long modifyMillis) {
        // Sync makes no network call; it only stores the time, exactly as uploadSettings does.
        uploadSettings(activity, modifyMillis);
    }

    @Override
    public void clearCache(Context context) {
        CacheUtil.clearAllCache(context);
    }

    @Override
    public void setDarkMode(boolean darkMode) {
        SettingsRepository.setDarkMode(darkMode);
    }

    @Override
    public void rebootHome() {
        HomeApplication.restartHomeProgress(ApplicationUtil.getApplication());
        // The view is told to finish after the restart has been requested.
        if (mView != null) {
            mView.onFinish();
        }
    }

    @Override
    public void destroy() {
        // Only the view reference is dropped; requests already in flight still complete, but their
        // callbacks find mView null.
        mView = null;
    }

    public void logout(Context context, boolean notifyServer) {
        // With wipeData false, the account is cleared but cached data is kept.
        logout(context, notifyServer, false);
    }

    /**
     * Tells the server (when {@code notifyServer}) that the signed-in account leaves this device,
     * then clears the account here; {@code wipeData} also clears the cached data.
     */
    public void logout(Context context, boolean notifyServer, boolean wipeData) {
        // The user id is read before clearAccount runs. The unbind request is asynchronous, so the
        // local clear does not wait for its result.
        unbind(notifyServer, AccountUtil.getRsaUserId());
        clearAccount(context, wipeData);
    }

    /**
     * Sends the logout of the account {@code rsaUserId} to the server.
     */
    public void unbind(boolean notifyServer, String rsaUserId) {
        // Nothing is sent when notifying was not asked for or when there is no user id.
        if (!notifyServer || TextUtils.isEmpty(rsaUserId)) {
            return;
        }
        // The id goes under the "ruok" key. A failure is only logged, so the local logout goes
        // ahead either way.
        SettingsRepository.sendSettings(Request.get().put("ruok", rsaUserId), new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.w(TAG, "logout sync failed: " + msg);
            }
        });
    }

    public void clearAccount(Context context, boolean wipeData) {
        // The account is reset first, then the optional cache wipe runs, and the logout broadcast
        // goes out last, after the local state has changed.
        AccountLoginManager.onAccountChanged(null);
        if (wipeData) {
            CacheUtil.clearAllCache(context);
        }
        AccountLoginManager.sendLogoutBroadcast(context);
    }
}
