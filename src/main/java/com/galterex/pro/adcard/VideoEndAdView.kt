/*
 * An ad view variant that, after the base hide handling, fills a background image with a blurred
 * copy of the ad's first image url, using its own layout resource.
 */
package com.galterex.pro.adcard

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.miui.home.feed.model.bean.ad.AdModel
import com.miui.newhome.ad.VideoAdController
import com.miui.newhome.util.imageloader.BlurTransformation
import com.miui.newhome.util.imageloader.GlideApp
import com.qxr.feed.R

class VideoEndAdView(videoController: VideoAdController?, context: Context?, adModel: AdModel?) : VideoAdView(videoController, context, adModel) {

    private var backgroundView: ImageView? = null

    override fun initView(view: View?) {
        super.initView(view)
        // Must run before onAdHide; if the layout has no video_background view, backgroundView
        // stays null and the blur load is skipped.
        backgroundView = view?.findViewById(R.id.video_background)
    }

    override fun onAdHide(ad: AdModel?) {
        super.onAdHide(ad)
        // Nothing loads when the ad, its url list or the background view is missing, or when the
        // list is empty.
        ad?.imgUrls?.let {
            if (it.isNotEmpty()) {
                var imageUrl = it[0]
                backgroundView?.let {
                    GlideApp.with(context).load(imageUrl).apply(RequestOptions.bitmapTransform(MultiTransformation(BlurTransformation(25, 5)))).into(it)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_vertical_video_end_ad_view
    }

}
