/*
 * Binds a vertical video ad card. The inherited video-ad binding runs first, then the holder's
 * background view is filled with a blurred copy of the ad's first image. The nested holder looks
 * the background view up once, when it is created.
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

class VerticalVideoAdViewObject(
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
        return R.layout.item_ad_style_vertical_video
    }

    override fun onBindViewHolder(holder: VideoAdViewObject.ViewHolder?) {
        super.onBindViewHolder(holder)
        // The cast requires the holder to have been built as this class's ViewHolder; any other
        // holder type throws ClassCastException here.
        val viewHolder = holder as ViewHolder
        //模糊背景
        mAdModel?.imgUrls?.let { imgUrls ->
            val context = context
            // An empty URL list or a missing context skips the load and leaves the background view
            // untouched.
            if (imgUrls.isNotEmpty() && context != null) {
                val url = imgUrls[0]
                if (viewHolder.blur != null) {
                    // Glide loads only the first URL, applies BlurTransformation(25, 5) and shows
                    // the result in the background view.
                    GlideApp.with(context)
                        .load(url)
                        .apply(
                            RequestOptions.bitmapTransform(
                                MultiTransformation(
                                    BlurTransformation(
                                        25, 5
                                    )
                                )
                            )
                        )
                        .into(viewHolder.blur!!)
                }
            }
        }
    }

    class ViewHolder(itemView: View?) : VideoAdViewObject.ViewHolder(itemView) {
        /**
         * This is null when the layout has no view with this id, and binding then skips the blur.
         */
        var blur: ImageView? = itemView?.findViewById(R.id.video_background)
    }

}
