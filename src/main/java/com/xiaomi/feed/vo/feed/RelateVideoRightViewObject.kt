/*
 * Binds a related-video card from the model's contentInfo. The title, source and formatted
 * duration go into text views, and the first URL of imageList goes to the cover through the
 * IImageLoader service.
 */
package com.xiaomi.feed.vo.feed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galterex.pro.action.ListenerRegistry
import com.galterex.pro.feedutil.formatDuration
import com.qxr.feed.R
import com.xiaomi.feed.core.vo.ViewObjectFactory2
import com.xiaomi.feed.service.FeedServiceManager
import com.xiaomi.feed.service.IImageLoader

/**
 * Related video card: title and source on the left, cover with the duration on the right. The
 * cover goes through the registered IImageLoader.
 */
class RelateVideoRightViewObject(
    context: Context, data: Any,
    actionDispatcher: ListenerRegistry,
    viewObjectFactory: ViewObjectFactory2
) : FeedBaseViewObject<RelateVideoRightViewObject.RelateVideoRightViewHolder>(
    context, data, actionDispatcher, viewObjectFactory
) {
    override fun getLayoutId(): Int = R.layout.item_relate_video_right

    override fun bindView(viewHolder: RelateVideoRightViewHolder?) {
        // With no contentInfo or no holder, the method returns and leaves the holder's views as
        // they were.
        val content = getData()?.contentInfo ?: return
        viewHolder ?: return
        viewHolder.tvTitle.text = content.title
        viewHolder.tvSource.text = content.source
        // A missing duration sets the text to empty, so a recycled holder doesn't keep the
        // previous card's duration.
        viewHolder.tvDuration.text = content.videoDuration?.let { formatDuration(it) } ?: ""
        // With no loader registered, the cover isn't loaded; a null or empty imageList passes a
        // null URL.
        FeedServiceManager.instance.getService(IImageLoader::class.java)?.loadImage(
            getContext(), content.imageList?.firstOrNull()?.url, null, viewHolder.ivCover, null
        )
    }

    /**
     * Only the cover, duration and source are looked up here; the tvTitle that bindView uses comes
     * from FeedBaseViewHolder.
     */
    class RelateVideoRightViewHolder(itemView: View) : FeedBaseViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
        val tvSource: TextView = itemView.findViewById(R.id.tv_source)
    }
}
