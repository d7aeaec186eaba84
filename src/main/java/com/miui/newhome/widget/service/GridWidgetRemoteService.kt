/*
 * Gives the widget host a GridRemoteViewFactory built from the application context and the binding
 * intent.
 */
package com.miui.newhome.widget.service

import android.content.Intent
import android.widget.RemoteViewsService
import com.miui.newhome.widget.factory.GridRemoteViewFactory

class GridWidgetRemoteService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return GridRemoteViewFactory(applicationContext, intent)
    }
}
