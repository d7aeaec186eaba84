/*
 * Hot-grid widget provider that binds R.id.hot_grid_view to GridWidgetRemoteService and uses the
 * grid layouts. Its style is "widget_4*2hot", the same string GridRemoteViewFactory reports. Its
 * label name depends on mContext, so it is null before any broadcast.
 */
package com.miui.newhome.widget.provider

import com.miui.newhome.widget.service.GridWidgetRemoteService
import com.qxr.feed.R

class HotGridListWidgetProvider : BaseWidgetProvider() {

    override fun getLabelName(): String? {
        return mContext?.resources?.getString(R.string.widget_hot_grid)
    }

    override fun getServiceClass(): Class<*> {
        return GridWidgetRemoteService::class.java
    }

    override fun getAdapterViewId(): Int {
        return R.id.hot_grid_view
    }

    override fun getItemLayout(): Int {
        return R.layout.widget_hot_grid_item
    }

    override fun getLayout(): Int {
        return R.layout.widget_hot_grid_layout
    }

    override fun getStyle(): String {
        return "widget_4*2hot"
    }
}
