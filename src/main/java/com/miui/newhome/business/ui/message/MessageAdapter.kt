/*
 * Shows Message rows in a RecyclerView, using a text-only layout for the item_news_text content
 * type and an image layout for every other type. setItems stores the list, scans it once to record
 * the newest createTime falling today, yesterday and earlier, then refreshes the whole list. While
 * binding, a row whose createTime equals one of those recorded values shows the matching group
 * label, so labels depend on setItems having run on the same list. Image rows bind their thumbnail
 * first and then reuse the text binding.
 */
package com.miui.newhome.business.ui.message

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.reflect.TypeToken
import com.miui.lite.feed.customview.RoundImageView
import com.miui.newhome.business.model.bean.push.MessageItem
import com.miui.newhome.business.ui.message.data.Message
import com.miui.newhome.util.DisplayUtil
import com.miui.newhome.util.GsonUtils
import com.miui.newhome.util.TimeUtil
import com.miui.newhome.util.imageloader.GlideApp
import com.qxr.feed.R

class MessageAdapter(private val listener: OnItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null is accepted from setItems and then counts as zero rows.
     */
    private var items: List<Message>? = emptyList()
    /**
     * Newest createTime per day group, recomputed in setItems and matched by exact equality in
     * bindTextHolder; each stays zero when no item falls in its group.
     */
    private var todayTime: Long = 0
    private var yesterdayTime: Long = 0
    private var earlierTime: Long = 0

    interface OnItemClickListener {
        fun onItemClick(message: Message, position: Int)
    }

    open class MessageViewOnlyTextHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.message_item_title)
        val subTitle: TextView = view.findViewById(R.id.message_item_sub_title)
        val topText: TextView = view.findViewById(R.id.message_item_top_text)
        val dot: ImageView = view.findViewById(R.id.message_item_dot)
    }

    class MessageViewWithImageHolder(view: View) : MessageViewOnlyTextHolder(view) {
        val image: RoundImageView = view.findViewById(R.id.message_item_img)
        val video: ImageView = view.findViewById(R.id.message_item_video)
    }

    fun getItem(position: Int): Message? {
        // Returns null only when no list is set; an index outside the list throws instead.
        return items?.get(position)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // A null item or content type also yields 1, the image layout.
        return when (items?.get(position)?.contentType) {
            "item_news_text" -> 0
            else -> 1
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        if (item != null) {
            if (holder is MessageViewWithImageHolder) {
                bindImageHolder(holder, item)
            }
            // The image holder extends the text holder, so this cast holds for both view types and
            // image rows get their text fields bound too.
            bindTextHolder(holder as MessageViewOnlyTextHolder, item)
            // The listener receives the item and the position captured at bind time.
            holder.itemView.setOnClickListener { listener?.onItemClick(item, position) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            MessageViewOnlyTextHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_message_only_text, parent, false)
            )
        } else {
            MessageViewWithImageHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_message_with_image, parent, false)
            )
        }
    }

    fun setItems(items: List<Message>?) {
        this.items = items
        // Each group keeps the largest createTime seen, compared against the value it already
        // holds. These values start from zero on each call.
        todayTime = 0
        yesterdayTime = 0
        earlierTime = 0
        this.items?.forEach {
            val createTime = it.createTime
            // Example: today items at 100 and 200 leave todayTime at 200 in either order. A today
            // item older than todayTime fails this test and both tests below, so it changes
            // nothing.
            if (createTime >= todayTime && TimeUtil.isToday(createTime)) {
                todayTime = createTime
            } else if (createTime >= yesterdayTime && TimeUtil.isYesterday(createTime)) {
                yesterdayTime = createTime
            } else if (createTime >= earlierTime && !TimeUtil.isToday(createTime) && !TimeUtil.isYesterday(
                    createTime
                )
            ) {
                earlierTime = createTime
            }
        }
        notifyDataSetChanged()
    }

    private fun bindTextHolder(holder: MessageViewOnlyTextHolder, item: Message) {
        holder.title.text = item.title
        holder.title.maxLines = if (DisplayUtil.isLargeFontStyle()) 2 else 3
        // Read items are dimmed and never show the dot. Unread items show it only when
        // showRedDot is set.
        if (item.isRead) {
            holder.title.setTextColor(holder.itemView.context.getColor(R.color.black40))
            holder.dot.visibility = View.INVISIBLE
        } else {
            holder.title.setTextColor(holder.itemView.context.getColor(R.color.black_80))
            holder.dot.visibility = if (item.showRedDot) View.VISIBLE else View.INVISIBLE
        }
        // Giving the label its own click listener makes it clickable, so taps on it are consumed
        // there and do not reach the row click set in onBindViewHolder.
        holder.topText.setOnClickListener(NoOpClickListener)
        val createTime = item.createTime
        // With todayTime at 200, only rows created at exactly 200 get the today label; several
        // rows sharing that time each show it.
        if (createTime == todayTime) {
            holder.topText.visibility = View.VISIBLE
            holder.topText.text = holder.itemView.context.getString(R.string.message_recommend_today)
        } else if (createTime == yesterdayTime) {
            holder.topText.visibility = View.VISIBLE
            holder.topText.text = holder.itemView.context.getString(R.string.message_recommend_yesterday)
        } else if (createTime == earlierTime) {
            holder.topText.visibility = View.VISIBLE
            holder.topText.text = holder.itemView.context.getString(R.string.message_recommend_in_pass)
        } else {
            holder.topText.visibility = View.GONE
        }
        // The time is formatted against the clock at bind time and changes only when the row is
        // bound again.
        holder.subTitle.text = item.source + " | " + TimeUtil.formatTime(item.createTime, System.currentTimeMillis())
    }

    private fun bindImageHolder(holder: MessageViewWithImageHolder, item: Message) {
        // imageList is a JSON string parsed on every bind; only the first image's url is used.
        val type = object: TypeToken<ArrayList<MessageItem.ImageObject>>(){}.type
        val itemImages = GsonUtils.fromJson<List<MessageItem.ImageObject>>(
            item.imageList,
            type
        )
        // Both branches set both views, so a recycled holder does not keep the previous row's
        // video marker.
        when (item.contentType) {
            "item_video" -> {
                holder.image.visibility = View.VISIBLE
                holder.video.visibility = View.VISIBLE
            }
            else -> {
                holder.image.visibility = View.VISIBLE
                holder.video.visibility = View.GONE
            }
        }
        holder.itemView.context.let {
            // RGB_565 uses two bytes per pixel instead of four, and DATA caches the fetched source
            // on disk.
            GlideApp.with(it)
                .load(if (itemImages.isNullOrEmpty()) "" else itemImages[0].url)
                .placeholder(R.drawable.place_holder_bg_message_image)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(holder.image)
        }
    }

    /**
     * One shared instance is set on every header label.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // NoOpClickListener
        }
    }
}
