/*
 * Gives the widget host a ListRemoteViewFactory4x2 built from the application context and the
 * binding intent.
 */
package com.miui.newhome.widget.service

import android.content.Intent
import android.widget.RemoteViewsService
import com.miui.newhome.widget.factory.ListRemoteViewFactory4x2

class ListWidgetRemoteService4x2 : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return ListRemoteViewFactory4x2(applicationContext, intent)
    }
}
