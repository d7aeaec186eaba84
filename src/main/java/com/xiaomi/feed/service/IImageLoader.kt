package com.xiaomi.feed.service

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

interface IImageLoader : FeedService {
    /**
     * The alias is the interface name, so getService(IImageLoader::class.java) finds the
     * implementation. Implementations should keep this default.
     */
    override fun serviceAlias(): String {
        return IImageLoader::class.java.name
    }

    /**
     * 加载图片
     * @param context 上下文
     * @param url 图片url
     * @param defaultDrawable 默认图片
     * @param imageView 图片view
     * @param extra 额外需要传递的参数
     */
    fun loadImage(context: Context?, url: String?, defaultDrawable: Drawable?, imageView: ImageView?, extra: String?)

    /**
     * 按指定宽高修改图片url
     * @param url 原始url
     * @param width 默认图片的宽
     * @param height 默认图片的高
     */
    fun changeImageUrls(url: String?, width:Int, height: Int): String?

    /**
     * 清楚指定的图片信息
     */
    fun clearImage(context: Context?, view: View?)
}
