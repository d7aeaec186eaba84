/*
 * Base home-screen widget provider that builds a widget's RemoteViews, binds its collection view
 * to a RemoteViewsService and routes clicks into MainActivity. Both update broadcasts, the custom
 * miui action and the platform one, reach onUpdate, which calls updateAppWidget for each id.
 * updateAppWidget pushes views from createRemoteViews and then asks the host to refresh the
 * collection's data. A separate action switches each listed widget to its placeholder state.
 * Subclasses supply the layout, adapter view, service class and style; the defaults here are zero
 * ids, empty strings and no service.
 */
package com.miui.newhome.widget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.miui.newhome.base.Settings
import com.miui.newhome.business.ui.MainActivity
import com.miui.newhome.util.IntentUtil
import com.miui.newhome.widget.IWidget
import com.miui.newhome.widget.WidgetManager
import com.qxr.feed.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseWidgetProvider : AppWidgetProvider(), IWidget {

    /**
     * Set on each onReceive and onUpdate so that subclasses can resolve resources, as getLabelName
     * does; it is null until the first broadcast arrives.
     */
    var mContext: Context? = null

    override fun getAdapterViewId(): Int {
        return 0
    }

    override fun getItemLayout(): Int {
        return 0
    }

    override fun getLabel(): String {
        return ""
    }

    override fun getLabelName(): String? {
        return ""
    }

    override fun getLayout(): Int {
        return 0
    }

    override fun getLoadingLayoutID(): Int {
        return R.id.widget_loading_layout
    }

    override fun getRootLayoutID(): Int {
        return android.R.id.background
    }

    override fun getServiceClass(): Class<*>? {
        return null
    }

    /**
     * Returns the runtime subclass, not BaseWidgetProvider itself.
     */
    fun getWidgetClass(): Class<*> {
        return this.javaClass
    }

    override fun getStyle(): String {
        return ""
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        Log.i(TAG, "onAppWidgetOptionsChanged: $appWidgetId")
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        mContext = context
        Log.i(TAG, "onReceive: ${intent?.action}")
        when (intent?.action) {
            "miui.appwidget.action.APPWIDGET_UPDATE",
            AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                // Keeps the broadcast pending for DELAY_TIME after onReceive returns, while
                // onUpdate below runs synchronously.
                avoidProcessBeKilled()
                val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds)
            }
            "action_show_placeholder_widget" -> {
                val appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
                showPlaceholderView(context, appWidgetIds)
            }
            else -> {
                super.onReceive(context, intent)
            }
        }
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        mContext = context
        appWidgetIds?.forEach {
            updateAppWidget(context, appWidgetManager, it)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    open fun updateAppWidget(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int) {
        Log.i(TAG, "updateAppWidget: $appWidgetId")
        val views = createRemoteViews(context, appWidgetId)
        appWidgetManager?.updateAppWidget(appWidgetId, views)
        // Makes the host call onDataSetChanged on the adapter's factory, so the rows are rebuilt
        // after the new views are set.
        appWidgetManager?.notifyAppWidgetViewDataChanged(appWidgetId, getAdapterViewId())
    }

    open fun getDispatchActivityPendingIntent(context: Context?, appWidgetId: Int?, hasData: Boolean = false): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (hasData) {
            intent.data = WidgetManager.makeWidgetStartActivityUri(context, getStyle(), "")
        }
        // The widget id is the request code, so each widget gets its own PendingIntent rather than
        // one shared intent that differs only in extras; appWidgetId must be non-null here.
        return PendingIntent.getActivity(context, appWidgetId!!, intent, IntentUtil.getPendingIntentFlag())
    }

    /**
     * placeholderView defaults to true while Settings.isCTAAgreed() returns false. In that case
     * the adapter view is hidden and the loading layout is shown; otherwise it is the reverse.
     */
    open fun createRemoteViews(context: Context?, appWidgetId: Int?, placeholderView: Boolean = !Settings.isCTAAgreed()): RemoteViews {
        val intent = Intent(context, getServiceClass()).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        intent.putExtra("widget_style", getStyle())
        // Encoding the whole intent, extras included, into its data URI makes intents for
        // different widget ids unequal under Intent.filterEquals, which ignores extras. Each
        // widget therefore gets its own factory instead of sharing one.
        intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
        val views = RemoteViews(context?.packageName, getLayout())
        if (placeholderView) {
            views.setViewVisibility(getAdapterViewId(), View.GONE)
            views.setViewVisibility(getLoadingLayoutID(), View.VISIBLE)
        } else {
            views.setViewVisibility(getAdapterViewId(), View.VISIBLE)
            views.setViewVisibility(getLoadingLayoutID(), View.GONE)
        }
        views.setRemoteAdapter(getAdapterViewId(), intent)
        // Item clicks fill in this template. The root click below uses hasData = true, which adds
        // the widget start URI.
        views.setPendingIntentTemplate(getAdapterViewId(), getDispatchActivityPendingIntent(context, appWidgetId))
        views.setOnClickPendingIntent(getRootLayoutID(), getDispatchActivityPendingIntent(context, appWidgetId, true))
        return views
    }

    private fun showPlaceholderView(context: Context?, appWidgetIds: IntArray?) {
        appWidgetIds?.forEach {
            val views = createRemoteViews(context, it, true)
            AppWidgetManager.getInstance(context)?.updateAppWidget(it, views)
        }
    }

    /**
     * goAsync keeps the broadcast open after onReceive returns. A GlobalScope coroutine calls
     * finish after DELAY_TIME, which is 3000 ms, and result must be finished exactly once.
     */
    private fun avoidProcessBeKilled() {
        val result = goAsync()
        Log.i(TAG, "avoidProcessBeKilled function called")
        GlobalScope.launch {
            delay(DELAY_TIME)
            result.finish()
            Log.i(TAG, "finish result")
        }
    }

    companion object {
        const val TAG = "BaseWidgetProvider"
        const val DELAY_TIME: Long = 3000
    }
}
