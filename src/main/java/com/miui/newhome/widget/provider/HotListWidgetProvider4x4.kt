/*
 * Draws the four-slot 4x4 hot list widget, taking root-click behavior from
 * HotListWidgetProvider4x2 and overriding its layout, adapter view id and style. onUpdate starts
 * one IO coroutine per widget id. Each coroutine fetches hot data with
 * WidgetManager.getRemoteHotData and builds fresh RemoteViews. It then either shows the loading
 * layout or fills up to four slots with title, label, bitmap and click intent. Finally it pushes
 * the views through AppWidgetManager.
 */
package com.miui.newhome.widget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.miui.newhome.base.Settings
import com.miui.newhome.util.IntentUtil
import com.miui.newhome.widget.ItemViewsFactory
import com.miui.newhome.widget.SearchHotTopItemVOS
import com.miui.newhome.widget.WidgetManager
import com.qxr.feed.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HotListWidgetProvider4x4 : HotListWidgetProvider4x2() {
    /**
     * Updates run on IO threads, so fetching data and creating bitmaps stay off the main thread.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)
    /**
     * These four id lists are parallel, so position i in each list belongs to slot i, and index
     * 0..3 is valid in every list.
     */
    private val titleTextViewList: List<Int> = listOf(R.id.widget_item_title1, R.id.widget_item_title2, R.id.widget_item_title3, R.id.widget_item_title4)
    private val textTextViewList: List<Int> = listOf(R.id.widget_item_text1, R.id.widget_item_text2, R.id.widget_item_text3, R.id.widget_item_text4)
    private val imageViewList: List<Int> = listOf(R.id.widget_item_image1, R.id.widget_item_image2, R.id.widget_item_image3, R.id.widget_item_image4)
    private val contentLayoutList: List<Int> = listOf(R.id.content_layout1, R.id.content_layout2, R.id.content_layout3, R.id.content_layout4)

    private fun makePendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent {
        return PendingIntent.getActivity(context, requestCode, intent, IntentUtil.getPendingIntentFlag())
    }


    /**
     * Creates the slot image at a fixed size from the dp_79 by dp_54 dimensions and uses the
     * slot's holder image from holderImages4x4. index % 4 keeps the lookup in 0..3, so index 2
     * uses holderImages4x4[2].
     */
    private fun setImageBitmap(context: Context, vos: SearchHotTopItemVOS, views: RemoteViews, viewId: Int, index: Int) {
        val width = context.resources.getDimensionPixelSize(R.dimen.dp_79)
        val height = context.resources.getDimensionPixelSize(R.dimen.dp_54)
        val bmp = ItemViewsFactory.createBitmap(context, vos.imgUrl, width, height, ItemViewsFactory.holderImages4x4[index % 4])
        views.setImageViewBitmap(viewId, bmp)
    }

    /**
     * The default value is evaluated on every call. Until Settings.isCTAAgreed() returns true, the
     * widget shows the loading layout instead of items.
     */
    private fun updateItem(context: Context?, widgetId: Int, isShowPlaceholder: Boolean = !Settings.isCTAAgreed()) {
        ioScope.launch {
            val list = WidgetManager.getRemoteHotData(context!!)
            val views = RemoteViews(context.packageName, getLayout())
            // The placeholder branch sets no root click handler, so this update's views carry no
            // click intent.
            if (isShowPlaceholder) {
                views.setViewVisibility(getAdapterViewId(), View.GONE)
                views.setViewVisibility(getLoadingLayoutID(), View.VISIBLE)
            } else {
                views.setViewVisibility(getAdapterViewId(), View.VISIBLE)
                views.setViewVisibility(getLoadingLayoutID(), View.GONE)
                if (!list.isNullOrEmpty()) {
                    // Only the first four items have slots in the 4x4 layout
                    list.forEachIndexed { index, vos ->
                        if (index < 4) {
                            views.setTextViewText(titleTextViewList[index], vos.text)
                            views.setTextViewText(textTextViewList[index], vos.rightLabel)
                            setImageBitmap(context, vos, views, imageViewList[index], index)
                            val contentId = contentLayoutList[index]
                            // Request code widgetId + index gives each slot of one widget its own
                            // PendingIntent. If request codes matched and the intents differed
                            // only in extras, Android would hand back one shared PendingIntent.
                            views.setOnClickPendingIntent(contentId, makePendingIntent(
                                    context,
                                    widgetId + index,
                                    ItemViewsFactory.makeFillIntent(context, getStyle(), vos.url, vos.oneTrackedItemVO)
                            ))
                        }
                    }
                }
                // The root layout click goes to the parent's dispatch PendingIntent, while the
                // slot handlers cover their own content layouts.
                views.setOnClickPendingIntent(getRootLayoutID(), getDispatchActivityPendingIntent(context, widgetId, true))
            }
            // This call replaces the widget's whole RemoteViews, so every view state the widget
            // needs is set on this one object.
            AppWidgetManager.getInstance(context)?.updateAppWidget(widgetId, views)
        }
    }

    /**
     * A null id array does nothing. Each id gets its own coroutine, so widgets update
     * independently and finish in no fixed order.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        appWidgetIds?.forEach {
            updateItem(context, it)
        }
    }

    override fun getAdapterViewId(): Int {
        return R.id.content_layout_4x4
    }

    override fun getLayout(): Int {
        return R.layout.widget_hot_list_layout_4x4
    }

    override fun getStyle(): String {
        return "widget_4*4hot"
    }
}
