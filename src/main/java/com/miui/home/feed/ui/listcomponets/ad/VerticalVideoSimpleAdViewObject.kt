/*
 * Swaps in the simple vertical-video layout and adds no binding of its own. Binding comes
 * unchanged from VideoAdViewObject. The holder type reuses VerticalVideoAdViewObject.ViewHolder,
 * so that holder's background lookup still runs.
 */
package com.miui.home.feed.ui.listcomponets.ad

import android.content.Context
import com.miui.home.feed.model.bean.ad.AdFeedModel
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory
import com.qxr.feed.R

class VerticalVideoSimpleAdViewObject(
    context: Context?,
    model: AdFeedModel?,
    actionDelegateFactory: ActionDelegateFactory?,
    mViewObjectFactory: ViewObjectFactory?
) : VideoAdViewObject<VerticalVideoAdViewObject.ViewHolder>(
    context,
    model,
    actionDelegateFactory,
    mViewObjectFactory
) {

    override fun getLayoutId(): Int {
        return R.layout.item_ad_style_vertical_simple_video
    }
}
