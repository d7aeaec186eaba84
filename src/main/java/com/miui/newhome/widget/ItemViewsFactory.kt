/*
 * Builds the RemoteViews for each row or grid cell of the hot-search widgets from
 * SearchHotTopItemVOS data. createRemoteViews picks a layout by style string, then passes
 * updateViewContent a lambda that produces the image, so a bitmap is loaded only in the branches
 * that show one. Images are fetched with Glide's submit().get(), which blocks the calling thread
 * until the load finishes or fails. Every filled cell gets a click fill-in Intent from
 * makeFillIntent, whose data URI comes from WidgetManager.
 */
package com.miui.newhome.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.miui.home.feed.model.bean.base.OneTrackModel
import com.miui.newhome.util.image.BitmapUtils
import com.qxr.feed.R

object ItemViewsFactory {

    /**
     * Placeholder drawables for 4x4 rows, picked by position modulo the array size so that
     * adjacent rows get different images.
     */
    val holderImages4x4 = intArrayOf(
        R.drawable.ic_remote_holder_img1,
        R.drawable.ic_remote_holder_img2,
        R.drawable.ic_remote_holder_img3,
        R.drawable.ic_remote_holder_img4
    )

    private val holderImages4x2 = intArrayOf(
        R.drawable.ic_remote_holder_4x2_img1,
        R.drawable.ic_remote_holder_4x2_img2
    )

    /**
     * Returns a square tag background of dp_13_33 pixels, taken from flagLink or, if that load
     * throws, built from bgColor; returns null when the load fails and bgColor is null.
     */
    fun createTagBgBitmap(context: Context, bgColor: String?, flagLink: String?): Bitmap? {
        val tagSize = context.resources.getDimensionPixelSize(R.dimen.dp_13_33)
        return try {
            // The get() call blocks until Glide delivers the bitmap, and any load failure surfaces
            // as a throwable caught below.
            Glide.with(context.applicationContext).asBitmap().centerCrop().load(flagLink)
                .submit(tagSize, tagSize)
                .get()
        } catch (t: Throwable) {
            // Fall back to a rounded plain-colour background when the tag image can't be loaded
            bgColor?.let {
                // RGB_565 keeps no alpha channel, which is enough for a solid fill that is then
                // clipped to corners of dp_2_67.
                val bitmap = Bitmap.createBitmap(tagSize, tagSize, Bitmap.Config.RGB_565)
                bitmap.eraseColor(Color.parseColor(it))
                BitmapUtils.roundBitmapByShaderOnlyForWidget(
                    bitmap,
                    tagSize,
                    tagSize,
                    context.resources.getDimensionPixelSize(R.dimen.dp_2_67)
                )
            }
        }
    }

    /**
     * Tries the remote URL first, then the local placeholder holderId at the same size, and
     * returns null only if both loads throw; each result is cropped to imgWidth x imgHeight and
     * rounded with dp_8 corners unless roundCorner is false.
     */
    fun createBitmap(
        context: Context,
        imgUrl: String?,
        imgWidth: Int,
        imgHeight: Int,
        holderId: Int,
        roundCorner: Boolean = true
    ): Bitmap? {
        return try {
            val bitmap = Glide.with(context.applicationContext)
                .asBitmap()
                .centerCrop()
                .load(imgUrl)
                .submit(imgWidth, imgHeight)
                .get()
            if (roundCorner) {
                BitmapUtils.roundBitmapByShaderOnlyForWidget(
                    bitmap,
                    imgWidth,
                    imgHeight,
                    context.resources.getDimensionPixelSize(R.dimen.dp_8)
                )
            } else {
                bitmap
            }
        } catch (t: Throwable) {
            // Load the placeholder drawable instead of the remote image
            try {
                // A null or unreachable imgUrl lands here, so the placeholder is drawn in the same
                // slot and with the same rounding as a real image.
                val holderBitmap = Glide.with(context.applicationContext)
                    .asBitmap()
                    .centerCrop()
                    .load(holderId)
                    .submit(
                        imgWidth,
                        imgHeight
                    ).get()
                if (roundCorner) {
                    BitmapUtils.roundBitmapByShaderOnlyForWidget(
                        holderBitmap,
                        imgWidth,
                        imgHeight,
                        context.resources.getDimensionPixelSize(R.dimen.dp_8)
                    )
                } else {
                    holderBitmap
                }
            } catch (t: Throwable) {
                null
            }
        }
    }

    private fun updateViewContent(
        style: String,
        context: Context,
        rv: RemoteViews,
        vos: SearchHotTopItemVOS?,
        imageProducer: () -> Bitmap?
    ) {
        // The list styles show title, right label and image, while the grid style below shows a
        // tag and title; any other style only gets the click intent.
        if (style == "widget_4*2recommend" || style == "widget_4*4hot") {
            rv.setTextViewText(
                R.id.widget_item_title,
                vos?.text
            )
            rv.setTextViewText(
                R.id.widget_item_text,
                vos?.rightLabel
            )
            rv.setImageViewBitmap(
                R.id.widget_item_image,
                imageProducer()
            )
        } else if (style == "widget_4*2hot") {
            // An empty or missing tag text hides the whole tag layout, so no tag image is loaded
            // for that cell.
            if (TextUtils.isEmpty(vos?.tag?.text)) {
                rv.setViewVisibility(R.id.widget_item_tag_layout, View.GONE)
            } else {
                rv.setViewVisibility(R.id.widget_item_tag_layout, View.VISIBLE)
                if (imageProducer() != null) {
                    rv.setImageViewBitmap(R.id.widget_item_tag_bg, imageProducer())
                }
                rv.setTextViewText(R.id.widget_item_tag, vos?.tag?.text)
            }
            rv.setTextViewText(
                R.id.widget_item_title,
                vos?.text
            )
        }
        // The intent fills in the template set on the collection view, and it carries the item URL
        // and tracking model when vos has them.
        rv.setOnClickFillInIntent(
            R.id.widget_item_layout,
            makeFillIntent(
                context,
                style,
                vos?.url,
                vos?.oneTrackedItemVO
            )
        )
    }

    internal fun createRemoteViews(
        context: Context,
        style: String,
        position: Int,
        size: Int,
        vos: SearchHotTopItemVOS?
    ): RemoteViews? {
        // An unknown style returns null, so callers must handle that case.
        return when (style) {
            "widget_4*4hot" -> {
                val rv = RemoteViews(
                    context.packageName,
                    R.layout.widget_hot_list_item_4x4
                )
                val width = context.resources.getDimensionPixelSize(R.dimen.dp_79)
                val height = context.resources.getDimensionPixelSize(R.dimen.dp_54)
                updateViewContent(
                    style,
                    context,
                    rv,
                    vos,
                    {
                        // Example: position 5 with four placeholders uses index 5 % 4 = 1.
                        createBitmap(
                            context,
                            vos?.imgUrl,
                            width,
                            height,
                            holderImages4x4[position % holderImages4x4.size]
                        )
                    })
                rv
            }
            "widget_4*2hot" -> {
                // The last grid cell is the "more" entry
                if (position == size.coerceAtMost(7)) {
                    // This is the "more" cell, shown at position min(size, 7): with 10 items it
                    // replaces position 7, and with 3 items it sits at position 3, right after the
                    // last item. Its intent carries no URL or tracking model.
                    RemoteViews(
                        context.packageName,
                        R.layout.widget_hot_grid_item_more
                    ).apply {
                        setOnClickFillInIntent(
                            R.id.widget_item_layout,
                            makeFillIntent(context, style)
                        )
                    }
                } else {
                    val rv = RemoteViews(
                        context.packageName,
                        R.layout.widget_hot_grid_item
                    )
                    updateViewContent(
                        style,
                        context,
                        rv,
                        vos,
                        {
                            createTagBgBitmap(context, vos?.tag?.bgColor, vos?.tag?.flagLink)
                        })
                    rv
                }
            }
            "widget_4*2recommend" -> {
                val rv = RemoteViews(
                    context.packageName,
                    R.layout.widget_hot_list_item_4x2
                )
                val imgWidth = context.resources.getDimensionPixelSize(R.dimen.dp_41_33)
                updateViewContent(
                    style,
                    context,
                    rv,
                    vos,
                    {
                        // The image is square, so the dp_41_33 width serves as the height too, and
                        // the placeholder alternates between the two 4x2 drawables.
                        createBitmap(
                            context,
                            vos?.imgUrl,
                            imgWidth,
                            imgWidth,
                            holderImages4x2[position % holderImages4x2.size]
                        )
                    })
                rv
            }
            else -> null
        }
    }

    /**
     * With the defaults, url is an empty string and no tracking extra is added.
     */
    fun makeFillIntent(context: Context, style: String, url: String? = "", trackModel: OneTrackModel? = null, ): Intent {
        return Intent().apply {
            data = WidgetManager.makeWidgetStartActivityUri(context, style, url)
            // The extra is added only when a tracking model is present, so readers of the intent
            // must expect it to be absent.
            trackModel?.let { putExtra("key_onerack_model", it) }
        }
    }
}
