/*
 * Serves the rows of a collection widget from a cached list of hot search items. onDataSetChanged
 * reloads that list from WidgetManager. getViewAt passes each position, the list size and the item
 * at that position to ItemViewsFactory, together with the subclass's style string. Subclasses set
 * the row count, style and loading view; this base reports zero rows, one view type and no loading
 * view.
 */
package com.miui.newhome.widget.factory

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.miui.newhome.widget.ItemViewsFactory
import com.miui.newhome.widget.SearchHotTopItemVOS
import com.miui.newhome.widget.WidgetManager

open class BaseRemoteViewFactory(
    val context: Context,
    intent: Intent?
) :
    RemoteViewsService.RemoteViewsFactory {

    private val TAG = "BaseRemoteViewFactory"

    /**
     * Null until the first onDataSetChanged, and replaced on each later call; every getViewAt
     * reads it.
     */
    private var hotDatas: List<SearchHotTopItemVOS>? = null

    override fun getCount(): Int {
        return 0
    }

    override fun onCreate() {
        Log.d(TAG, "onCreate")
    }

    override fun getViewAt(position: Int): RemoteViews? {
        Log.d(
            TAG, "onDataSetChanged: position = $position style = ${getStyle()} " +
                    "DataSize = ${hotDatas?.size ?: 0}"
        )
        // With fewer items than rows, for example 3 items and 8 rows, positions 3 to 7 get a null
        // item and a size of 3.
        return ItemViewsFactory.createRemoteViews(
            context,
            getStyle(), position, hotDatas?.size ?: 0, hotDatas?.getOrNull(position)
        )
    }

    override fun onDataSetChanged() {
        Log.d(TAG, "onDataSetChanged")
        hotDatas = WidgetManager.getRemoteHotData(context)
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy")
    }

    open fun getStyle(): String {
        return ""
    }
}
