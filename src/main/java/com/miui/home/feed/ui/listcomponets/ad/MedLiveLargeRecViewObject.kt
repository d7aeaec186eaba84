/*
 * Binds the large recommendation-style live mediation ad: the base live binding runs first, then
 * the ad's first image is loaded with a gray placeholder into the first picture slot, replacing
 * the cover the base put there.
 */
package com.miui.home.feed.ui.listcomponets.ad

import android.content.Context
import com.miui.home.feed.model.bean.ad.AdFeedModel
import com.miui.newhome.util.imageloader.ImageLoader
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory
import com.qxr.feed.R
import com.xiaomi.ad.mediation.MMAdImage

class MedLiveLargeRecViewObject(context: Context?, model: AdFeedModel?, factory: ActionDelegateFactory?, factory1: ViewObjectFactory?): BaseLiveMediationViewObject<BaseLiveMediationViewObject.ViewHolder>(context, model, factory, factory1) {
    override fun onBindViewHolder(holder: BaseLiveMediationViewObject.ViewHolder?) {
        super.onBindViewHolder(holder)
        // An empty image list leaves image null. A null list leaves image
        // null and loads with a null URL.
        val image: MMAdImage? = mAdData?.imageList?.firstOrNull()
        holder?.let { vh ->
            ImageLoader.loadImage(context, image?.url, R.drawable.shape_image_gray, vh.picArray[0])
        }
    }

    override fun getLayoutId(): Int {
        // Supplies the large recommendation layout, since the base live class has no usable layout
        // of its own.
        return R.layout.item_ad_rec_med_live_large_pic
    }
}
