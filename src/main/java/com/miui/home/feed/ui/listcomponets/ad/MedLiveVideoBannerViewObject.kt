package com.miui.home.feed.ui.listcomponets.ad

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.miui.home.feed.model.bean.ad.AdFeedModel
import com.miui.newhome.util.imageloader.BlurTransformation
import com.miui.newhome.util.imageloader.GlideApp
import com.miui.newhome.util.imageloader.ImageLoader
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory
import com.qxr.feed.R

/**
 * @Description  轮播
 */
class MedLiveVideoBannerViewObject(context: Context?, model: AdFeedModel?,
                                   actionDelegateFactory: ActionDelegateFactory?, viewObjectFactory: ViewObjectFactory?)
    : BaseLiveMediationViewObject<BaseLiveMediationViewObject.ViewHolder>(context, model, actionDelegateFactory, viewObjectFactory) {

    override fun getLayoutId(): Int {
        return R.layout.item_ad_banner_med_live_video
    }

    override fun onBindViewHolder(holder: BaseLiveMediationViewObject.ViewHolder?) {
        super.onBindViewHolder(holder)
        holder?.let {
            // The plain cover is requested first, with a gray placeholder. Then the same URL is
            // loaded again with a blur into the layout's iv_blur_bg background. Without that view or
            // a context, the blurred load is skipped.
            ImageLoader.loadImage(context, mAdData?.videoCoverImage, R.drawable.shape_image_gray, it.picArray[0])
            val view = it.itemView.findViewById<ImageView>(R.id.iv_blur_bg) ?: return
            GlideApp.with(context ?: return).load(mAdData?.videoCoverImage)
                    .apply(RequestOptions.bitmapTransform(MultiTransformation(BlurTransformation(25, 5))))
                    .into(view)
        }
    }
}
