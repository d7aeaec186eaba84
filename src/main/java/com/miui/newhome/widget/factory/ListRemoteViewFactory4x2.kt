/*
 * Two-row list variant of the row factory: it tags rows with the style "widget_4*2recommend" and
 * shows the 4x2 list loading layout while rows are built.
 */
package com.miui.newhome.widget.factory

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.qxr.feed.R

class ListRemoteViewFactory4x2(context: Context, intent: Intent?) :
    BaseRemoteViewFactory(context, intent) {

    override fun getLoadingView(): RemoteViews? {
        return RemoteViews(context.packageName, R.layout.widget_hot_list_loading_layout_4x2)
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getStyle(): String {
        return "widget_4*2recommend"
    }

}
