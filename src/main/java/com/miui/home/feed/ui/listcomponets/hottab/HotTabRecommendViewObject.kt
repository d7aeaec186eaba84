/*
 * Shows a hot-tab recommend item. It reuses HotTabWBRankViewObject's binding with its own layout,
 * then shows the tag view only when the model carries a tag.
 */
package com.miui.home.feed.ui.listcomponets.hottab

import android.content.Context
import android.view.View
import com.miui.home.feed.model.bean.hottab.HotTabSearchModel
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory
import com.qxr.feed.R

class HotTabRecommendViewObject constructor(
    context: Context?,
    data: Any?,
    actionDelegateFactory: ActionDelegateFactory?,
    mViewObjectFactory: ViewObjectFactory?
) : HotTabWBRankViewObject(context, data, actionDelegateFactory, mViewObjectFactory) {
    override fun getLayoutId() = R.layout.item_view_hottab_recommend

    override fun onBindViewHolder(holder: HotTabWBRankViewObject.ViewHolder?) {
        super.onBindViewHolder(holder)
        // The cast requires data to be a HotTabSearchModel. INVISIBLE keeps the tag's space, so
        // rows with and without a tag line up the same. A null holder or tag view leaves
        // visibility unchanged.
        if ((data as HotTabSearchModel).tag != null) {
            holder?.tv_tag?.visibility = View.VISIBLE
        } else {
            holder?.tv_tag?.visibility = View.INVISIBLE
        }
    }
}
