/*
 * Syncs the user's feed settings with an account-level settings service, in both directions.
 * initData reads the cache size and the current hide-tab-top label off the main thread, then on
 * the main thread gives the size to the caller and records the label id. A change in that id
 * stamps a new modification time and uploads all local settings through requestAccountSetting. The
 * server reply goes through handleSettingResponse, which applies the remote copy only when its
 * time is newer. mHideTabTopResId is shared between the main-thread path and the HTTP callback.
 */
package com.miui.newhome.view.mine

import android.content.Context
import com.google.gson.Gson
import com.miui.newhome.base.Settings
import com.miui.newhome.business.model.AccountLoginManager
import com.miui.newhome.business.model.SettingsRepository
import com.miui.newhome.business.model.bean.settings.AccountSettings
import com.miui.newhome.business.model.bean.settings.SettingsResponse
import com.miui.newhome.network.HttpCallback
import com.miui.newhome.network.Request
import com.miui.newhome.util.CacheUtil
import com.miui.newhome.util.PrefNativeUtil
import com.miui.newhome.util.ThreadDispatcher
import com.qxr.feed.R

class MineNewPresenter {
    /**
     * Zero means no label id has been recorded yet, so the first value seen only sets the
     * baseline.
     */
    private var mHideTabTopResId = 0

    /**
     * Returns 0 when no modification time has been stored, so any positive server time counts as
     * newer.
     */
    internal fun getModifyMillis(context: Context): Long {
        return PrefNativeUtil.getLong(context, "modify_settings_millis", 0)
    }

    private fun setModifyMillis(context: Context, modifyMillis: Long) {
        PrefNativeUtil.setLong(context, "modify_settings_millis", modifyMillis)
    }

    fun initData(context: Context, function: (String) -> Unit) {
        ThreadDispatcher.getInstance().runInBackground(Runnable {
            // Both the cache size and the label choice are computed here, so only the hand-off to
            // the caller runs on the main thread.
            val totalCacheSize = CacheUtil.getTotalCacheSize(context)
            val i =
                if (Settings.isHideTabTop()) R.string.setting_hide_tab_top_second else R.string.setting_hide_tab_top_fisrt
            ThreadDispatcher.getInstance().postToMainThread(Runnable {
                function(totalCacheSize)
                updateHomeUIDataLoaded(i, context)
            })
        })
    }

    /**
     * Example: first call with the first-label id only stores it; a later call with the
     * second-label id stores that id, stamps the current time and uploads; repeating the same id
     * does nothing.
     */
    internal fun updateHomeUIDataLoaded(resId: Int, context: Context) {
        if (mHideTabTopResId == 0) {
            mHideTabTopResId = resId
        } else {
            if (mHideTabTopResId != resId) {
                mHideTabTopResId = resId
                setModifyMillis(context, System.currentTimeMillis())
                requestAccountSetting(context)
            }
        }
    }

    fun requestAccountSetting(context: Context) {
        // Without an authorized account nothing is sent and the stored time is left unchanged.
        if (!AccountLoginManager.isAuthorized()) {
            return
        }
        ThreadDispatcher.getInstance().runInBackground(Runnable {
            val accountSettings = AccountSettings()
            val settings = AccountSettings.Settings()
            settings.setPullRefresh(Settings.isPullToRefreshEnable())
            settings.setButtonRefresh(Settings.isRefreshButtonEnable())
            settings.setBackRefresh(Settings.isRefreshOnBack())
            settings.setFontBold(Settings.isUseBoldFont())
            settings.setFontLarge(Settings.isFontSizeBigger())
            settings.setHideTabTop(Settings.isHideTabTop())
            settings.setScrollMode(Settings.getScrollMode())
            settings.setPullToHome(Settings.isPullToHome())
            accountSettings.setSettings(settings)
            // The stored time travels with the values so the two copies can be compared by age.
            accountSettings.modifyMillis = getModifyMillis(context)

            val request = Request.get()
            request.put("settings", Gson().toJson(accountSettings))
            SettingsRepository.fetchSettings(request, object : HttpCallback<SettingsResponse>() {
                override fun onSuccess(data: SettingsResponse?) {
                    val accSetting = handleSettingResponse(context, data)
                    if (accSetting != null) {
                        // Aligning the recorded id with the server's value keeps the next initData
                        // from treating server-applied state as a local change and uploading
                        // again.
                        mHideTabTopResId =
                            if (accSetting.isHideTabTop()) R.string.setting_hide_tab_top_second else R.string.setting_hide_tab_top_fisrt
                    }
                }
            })
        })
    }

    internal fun handleSettingResponse(
        context: Context,
        data: SettingsResponse?
    ): AccountSettings.Settings? {
        // A missing body applies nothing and returns null.
        if (data == null) return null
        var accSettings: AccountSettings.Settings? = null
        val accountSettings =
            Gson().fromJson(data.getAccountSettings(), AccountSettings::class.java)
        // Example: server time 2000 against local 1500 applies the remote values and stores 2000;
        // with an equal or older server time, local values stay and null is returned.
        if (accountSettings != null && accountSettings.getModifyMillis() > getModifyMillis(context)) {
            setModifyMillis(context, accountSettings.modifyMillis)
            val settings = accountSettings.settings
            Settings.setPullToRefreshEnable(settings.isPullRefresh())
            Settings.setRefreshButtonEnable(settings.isButtonRefresh())
            Settings.setUseBoldFont(settings.isFontBold())
            Settings.setFontSizeBigger(settings.isFontLarge())
            Settings.setRefreshOnBack(settings.isBackRefresh())
            Settings.setPullToHome(settings.isPullToHome())
            Settings.setScrollMode(settings.getScrollMode())
            accSettings = accountSettings.settings
        }
        return accSettings
    }
}
