/*
 * Grid variant of the row factory: it reports 8 rows and 2 view types, tags rows with the style
 * "widget_4*2hot", and shows the grid loading layout while rows are built.
 */
package com.miui.newhome.widget.factory

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.qxr.feed.R

class GridRemoteViewFactory(context: Context, intent: Intent?) :
    BaseRemoteViewFactory(context, intent) {

    override fun getLoadingView(): RemoteViews? {
        return RemoteViews(context.packageName, R.layout.widget_hot_grid_loading_layout)
    }

    override fun getCount(): Int {
        return 8
    }

    override fun getStyle(): String {
        return "widget_4*2hot"
    }

    override fun getViewTypeCount(): Int {
        return 2
    }
}
