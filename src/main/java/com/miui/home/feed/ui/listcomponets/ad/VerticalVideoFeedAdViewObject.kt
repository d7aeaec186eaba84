/*
 * Binds a vertical feed video ad card. It runs the inherited feed video-ad binding, then blurs the
 * ad's first image into the background view. It then restyles the title as white, bold and 16sp.
 * Because the styling comes after super, it overrides whatever the base binding set on the title.
 */
package com.miui.home.feed.ui.listcomponets.ad

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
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

class VerticalVideoFeedAdViewObject(
    context: Context?,
    model: AdFeedModel?,
    actionDelegateFactory: ActionDelegateFactory?,
    mViewObjectFactory: ViewObjectFactory?
) : VideoFeedAdViewObject<VerticalVideoFeedAdViewObject.ViewHolder>(
    context,
    model,
    actionDelegateFactory,
    mViewObjectFactory
) {

    override fun getLayoutId(): Int {
        return R.layout.item_ad_style_feed_vertical_video
    }

    override fun onBindViewHolder(holder: VideoFeedAdViewObject.ViewHolder?) {
        super.onBindViewHolder(holder)
        // The cast requires the holder to have been built as this class's ViewHolder. It also
        // smart-casts holder to non-null, which is why tvAdTitle is reached below without a null
        // check.
        val viewHolder = holder as ViewHolder
        //模糊背景
        mAdModel?.imgUrls?.let { imgUrls ->
            val context = context
            // With no URLs or no context, the blur is skipped and the background view is not
            // touched.
            if (imgUrls.isNotEmpty() && context != null) {
                val url = imgUrls[0]
                if (viewHolder.blur != null) {
                    // Only the first URL is loaded, passed through BlurTransformation(25, 5) and
                    // shown in the background view.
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
        // The colour resource needs a context, so without one the title keeps its earlier colour.
        // The typeface and size below are still applied.
        context?.let {
            holder.tvAdTitle.setTextColor(it.getColor(R.color.white_no_dark))
        }
        holder.tvAdTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // The size is given in scaled pixels, so the title follows the user's font-size setting.
        holder.tvAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
    }

    class ViewHolder(itemView: View?) : VideoFeedAdViewObject.ViewHolder(itemView) {
        /**
         * This is null when the layout lacks this id, and the blur load is then skipped.
         */
        var blur: ImageView? = itemView?.findViewById(R.id.video_background)
    }

}
