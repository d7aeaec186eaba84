/*
 * Refreshes this app's home-screen widgets and supplies them with hot-search data. updateAllWidget
 * runs on a background coroutine, lists this package's widget providers, looks up the placed
 * instance ids of each, and broadcasts an update intent to each provider that has any.
 * getRemoteHotData fetches hot-topic items from the server only when more than 30 minutes have
 * passed since the last non-empty fetch, stores them and the server's path through WidgetPrefUtil,
 * and falls back to the stored JSON when the fetch is skipped, fails or returns nothing.
 * makeWidgetStartActivityUri reads that stored path back to build a deep link.
 */
package com.miui.newhome.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.annotation.WorkerThread
import com.google.gson.reflect.TypeToken
import com.market.sdk.utils.a
import com.miui.newhome.base.Settings
import com.miui.newhome.network.NetApi
import com.miui.newhome.network.Request
import com.miui.newhome.statistics.SessionUtil
import com.miui.newhome.util.GsonUtils
import com.miui.newhome.util.LocationHelper
import com.miui.newhome.util.LogUtil
import com.miui.newhome.util.SearchUtil
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WidgetManager {

    companion object {
        const val TAG = "WidgetManager"

        /**
         * The last list served, kept across calls; when a fetch is skipped and this is non-empty
         * it is returned as is, without re-reading preferences.
         */
        private var hotDatas: List<SearchHotTopItemVOS>? = null

        @JvmStatic
        fun updateAllWidget(context: Context?, action: String = AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            if (context == null) return
            // Work runs on Dispatchers.Default, so this method returns before any provider is
            // queried or any broadcast is sent.
            CoroutineScope(Dispatchers.Default).launch {
                val installedWidgetProviders = getInstalledWidgetProviders(context)
                for (providerInfo in installedWidgetProviders) {
                    val ids = getAddedWidgetProvidersIds(context, providerInfo)
                    // Providers with no placed instances are skipped, so no broadcast carries an
                    // empty id array.
                    if (ids.isNotEmpty()) {
                        sendUpdateWidgetBroadcast(context, ids, providerInfo, action)
                    }
                }
            }
        }

        internal fun getInstalledWidgetProviders(context: Context): List<AppWidgetProviderInfo> {
            // getInstalledProvidersForPackage exists from API 26; older versions list every
            // installed provider and keep those whose component package is this app's.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppWidgetManager.getInstance(context).getInstalledProvidersForPackage(context.packageName, null)
            } else {
                AppWidgetManager.getInstance(context).installedProviders.filter {
                    it.provider.packageName == context.packageName
                }
            }
        }

        internal fun getAddedWidgetProvidersIds(
            context: Context,
            providerInfo: AppWidgetProviderInfo,
        ): IntArray {
            return AppWidgetManager.getInstance(context).getAppWidgetIds(providerInfo.provider)
        }

        internal fun sendUpdateWidgetBroadcast(
            context: Context,
            ids: IntArray,
            providerInfo: AppWidgetProviderInfo,
            action: String = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        ) {
            val provider = providerInfo.provider
            // The intent is explicit, addressed to the provider class loaded by its name, so only
            // that receiver gets it.
            val providerClass: Class<*> = Class.forName(provider.className)
            val intent = Intent(context, providerClass)
            intent.action = action
            val bundle = Bundle()
            // With the default update action, AppWidgetProvider reads these ids and calls onUpdate
            // for exactly the placed instances.
            bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            intent.putExtras(bundle)
            context.sendBroadcast(intent)
        }

        /**
         * Gets the hot top topic data
         */
        @Synchronized
        fun getRemoteHotData(mContext: Context, maxCount: Int = 7): List<SearchHotTopItemVOS>? {

            // With no stored time the value is 0, so the age check passes on the first call.
            val requestTime = WidgetPrefUtil.getLong(mContext, "sp_widget_remote_time") ?: 0L

            // 30 * 60000 ms is 30 minutes; e.g. stored 1,000,000 and now 2,000,000 gives
            // 1,000,000, not above 1,800,000, so the request is skipped.
            if (Settings.isCTAAgreed() && System.currentTimeMillis() - requestTime > 30 * 60000) {
                try {
                    Log.i(TAG, "request start time = ${System.currentTimeMillis()}")
                    val response = NetApi.getApi().getSearchWidget(Request.get().apply {
                        put("language", SearchUtil.getLanguage())
                        put("address", LocationHelper.getInstance().lastLocationCity)
                        put("sessison", SessionUtil.getSessionId())
                        put("count", maxCount)
                        remove("deviceId")
                    }).execute()
                    Log.i(TAG, "request end time = ${System.currentTimeMillis()}")
                    // A null body or a data object of another type throws here; the catch swallows
                    // it and control falls through to the stored data.
                    val rawData = response.body()!!.data as HotListData
                    val searchHotTopResult = rawData.run {
                        // Gson leaves the list null when the reply lacks it, though its type says non-null.
                        hotSearchTopResult?.getOrNull(0)
                    }
                    val searchPath = searchHotTopResult?.path
                    // hotDatas is replaced even with null or empty, which triggers the reload from
                    // storage below.
                    hotDatas = searchHotTopResult?.searchHotTopItemVOS
                    // Time, path and JSON are stored only for a non-empty list, so an empty reply
                    // keeps the old cache and the next call retries the request.
                    if (hotDatas?.isNotEmpty() == true) {
                        WidgetPrefUtil.putLong(
                            mContext,
                            "sp_widget_remote_time", System.currentTimeMillis()
                        )
                        WidgetPrefUtil.putString(
                            mContext,
                            "sp_widget_path",
                            searchPath
                        )
                        val json: String = GsonUtils.toJson(hotDatas)
                        json.run {
                            WidgetPrefUtil.saveHotDataToLocal(mContext, this)
                        }
                    } else {
                        LogUtil.e(TAG, "server data return empty...")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    LogUtil.e(TAG, "have an exception")
                }
            }
            // Covers skipped, failed and empty fetches; whatever fromJson yields for the stored
            // string becomes the result.
            if (hotDatas.isNullOrEmpty()) {
                // The TypeToken keeps the list's element type, which erasure would otherwise hide
                // from Gson.
                val type = object : TypeToken<ArrayList<SearchHotTopItemVOS?>?>() {}.type
                hotDatas = GsonUtils.fromJson(
                    WidgetPrefUtil.getHotDataFromLocal(mContext), type
                )
            }
            return hotDatas
        }

        fun makeWidgetStartActivityUri(mContext: Context?, style: String, url: String?): Uri {
            var searchPath =
                WidgetPrefUtil.getString(mContext, "sp_widget_path")
            // No stored path yet (getString returns "") or a null context falls back to
            // "recommend".
            if (TextUtils.isEmpty(searchPath)) {
                searchPath = "recommend"
            }

            // The url is encoded as UTF-8 form data so its own ? and & do not split the outer
            // query, e.g. "a b&c" becomes "a+b%26c"; a null url gives an empty url parameter.
            return Uri.parse("newhome://main/3/$searchPath?source=${style}&url=${if (url == null) "" else URLEncoder.encode(url, "UTF-8")}");
        }
    }

    /**
     * Asks a content provider via call() with method "isMiuiWidgetSupported" and reads that same
     * key from the returned Bundle; a null Bundle or any exception yields false.
     */
    @WorkerThread
    fun isMiuiWidgetSupported(): Boolean {
        val uri = Uri.parse("content://com.miui.personalassistant.widget.external")
        var isSupported = false
        try {
            val result =
                a.a().call(uri, "isMiuiWidgetSupported", null, null)
            if (result != null) {
                isSupported = result.getBoolean("isMiuiWidgetSupported")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isSupported
    }
}
