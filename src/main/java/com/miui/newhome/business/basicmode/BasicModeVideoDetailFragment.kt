/*
 * Basic-mode video detail fragment that appends a BasicModeBannerViewObject to the end of each
 * loaded list before passing it on to the parent's normal loading path.
 */
package com.miui.newhome.business.basicmode

import com.miui.home.feed.ui.listcomponets.detail.BasicModeBannerViewObject
import com.miui.newhome.business.ui.details.VideoDetailVideoFragment2
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder
import com.xiaomi.feed.core.vo.BaseViewObject

class BasicModeVideoDetailFragment : VideoDetailVideoFragment2() {

    override fun onFeedLoaded(baseViewObjects: MutableList<BaseViewObject<out FeedFlowViewHolder>>) {
        baseViewObjects.add(BasicModeBannerViewObject(context))
        super.onFeedLoaded(baseViewObjects)
    }

}
