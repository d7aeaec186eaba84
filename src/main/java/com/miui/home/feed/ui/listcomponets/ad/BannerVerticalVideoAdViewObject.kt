/*
 * Binds a vertical video ad whose background is a blurred copy of the ad's first image, drawn
 * after the base video ad binding has run.
 */
package com.miui.home.feed.ui.listcomponets.ad

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.miui.home.feed.model.bean.ad.AdFeedModel
import com.miui.newhome.util.imageloader.BlurTransformation
import com.miui.newhome.util.imageloader.GlideApp
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory
import com.qxr.feed.R

/**
 * Vertical video ad view object with a blurred background
 */
class BannerVerticalVideoAdViewObject(context: Context?, model: AdFeedModel?, actionDelegateFactory: ActionDelegateFactory, viewObjectFactory: ViewObjectFactory) :
        BannerVideoAdViewObject<BannerVerticalVideoAdViewObject.ViewHolder>(context, model, actionDelegateFactory, viewObjectFactory) {
     override fun onBindViewHolder(holder: BannerVideoAdViewObject.ViewHolder?) {
        super.onBindViewHolder(holder)
         // The cast assumes the holder was built as this class's ViewHolder. The blur load runs
         // only when there is a context and at least one image URL. It is skipped when the layout
         // has no video_background view.
         val vh = holder as BannerVerticalVideoAdViewObject.ViewHolder
        // 高斯模糊设置
        if (mAdModel != null && mAdModel.imgUrls != null && mAdModel.imgUrls.isNotEmpty() && context != null) {
            val url = mAdModel.imgUrls[0]
            vh.blur?.let {
                GlideApp.with(context!!)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(MultiTransformation(BlurTransformation(25, 5))))
                        .into(it)
            }
        }
    }

    override fun getLayoutId(): Int {
        // This layout holds the video_background view that the blur is loaded into.
        return R.layout.item_ad_style_n_detail_vertical_video
    }

     class ViewHolder(view: View?) : BannerVideoAdViewObject.ViewHolder(view) {
        /**
         * This is null when the inflated layout has no video_background view, and binding then
         * leaves the background alone.
         */
        var blur: ImageView? = view?.findViewById(R.id.video_background)
    }
}
