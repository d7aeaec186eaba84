/*
 * Four-row list variant of the row factory: it tags rows with the style "widget_4*4hot" and shows
 * the 4x4 list loading layout while rows are built.
 */
package com.miui.newhome.widget.factory

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.qxr.feed.R

class ListRemoteViewFactory4x4(context: Context, intent: Intent?) :
    BaseRemoteViewFactory(context, intent) {

    override fun getLoadingView(): RemoteViews? {
        return RemoteViews(context.packageName, R.layout.widget_hot_list_loading_layout_4x4)
    }

    override fun getCount(): Int {
        return 4
    }

    override fun getStyle(): String {
        return "widget_4*4hot"
    }
}
