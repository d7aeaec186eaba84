/*
 * Adapts the feed SDK's image-loading interface to the app's own image utilities. Loading goes
 * through the rounded-image loader, clearing goes through the app loader, and URL resizing goes
 * through the image URL helper.
 */
package com.miui.home.feed.sdk.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.miui.newhome.util.image.ImageUtil
import com.miui.newhome.util.imageloader.ImageLoader
import com.xiaomi.feed.service.IImageLoader

class ImageLoaderImpl: IImageLoader {

    override fun loadImage(
        context: Context?,
        url: String?,
        placeHolder: Drawable?,
        imageView: ImageView?,
        beanName: String?
    ) {
        ImageLoader.loadRoundImage(context, url, placeHolder, imageView)
    }

    override fun clearImage(context: Context?, view: View?) {
        // Clearing needs both arguments, so a null context or a null view makes the call do
        // nothing.
        if (context == null || view == null) return
        ImageLoader.clearImage(context, view)
    }

    override fun changeImageUrls(url: String?, width: Int, height: Int): String? {
        return ImageUtil.changeImageUrl(url, width, height)
    }
}
