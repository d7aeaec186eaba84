/*
 * Open 4x2 hot-list widget provider that binds R.id.hot_list_view to ListWidgetRemoteService4x2
 * and uses the 4x2 list layouts. Its style is "widget_4*2recommend", matching
 * ListRemoteViewFactory4x2. getLabelName returns null until a broadcast sets mContext.
 */
package com.miui.newhome.widget.provider

import com.miui.newhome.widget.service.ListWidgetRemoteService4x2
import com.qxr.feed.R

open class HotListWidgetProvider4x2 : BaseWidgetProvider() {

    override fun getLabelName(): String? {
        return mContext?.resources?.getString(R.string.widget_hot_list)
    }
    override fun getServiceClass(): Class<*> {
        return ListWidgetRemoteService4x2::class.java
    }

    override fun getAdapterViewId(): Int {
        return R.id.hot_list_view
    }

    override fun getItemLayout(): Int {
        return R.layout.widget_hot_list_item_4x2
    }

    override fun getLayout(): Int {
        return R.layout.widget_hot_list_layout_4x2
    }

    override fun getStyle(): String {
        return "widget_4*2recommend"
    }
}
