/*
 * Base for feed view objects whose data is a FeedBaseModel and whose holders have a title
 * TextView. A full bind runs the holder's setup (title style and listeners), then the subclass
 * bindView, then syncs the title with ISettings. A payload bind restyles the title only when
 * asked. The first click and the first visible scroll are each tracked once.
 */
package com.xiaomi.feed.vo.feed

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galterex.pro.action.ListenerRegistry
import com.galterex.pro.author.FeedBaseModel
import com.galterex.pro.feedutil.isVisibleAtRatio
import com.xiaomi.feed.DimenIds
import com.xiaomi.feed.FeedColorIds
import com.qxr.feed.R
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder
import com.xiaomi.feed.core.lifecycle.LifecycleType
import com.xiaomi.feed.core.vo.BaseViewObject
import com.xiaomi.feed.core.vo.ViewObjectFactory2
import com.xiaomi.feed.service.FeedServiceManager
import com.xiaomi.feed.service.ISettings
import com.xiaomi.feed.service.ITrack

abstract class FeedBaseViewObject<VH : FeedBaseViewObject.FeedBaseViewHolder>(
    context: Context, data: Any,
    actionDispatcher: ListenerRegistry,
    viewObjectFactory: ViewObjectFactory2
) : BaseViewObject<VH>(
    context,
    data,
    actionDispatcher,
    viewObjectFactory
) {
    /**
     * Set on the first click only, so updateItemState marks the model once.
     */
    protected var isHasClick = false
    /**
     * Ensures each view object reports exposure at most once.
     */
    private var isHasExposed = false

    companion object {
        val TYPE_FACE_NORMAL: Typeface = Typeface.create("miui", Typeface.NORMAL)
        val TYPE_FACE_BOLD: Typeface = Typeface.create("miui", Typeface.BOLD)
        /**
         * Both services are looked up once, when the companion is first used. A service registered
         * later is not seen here.
         */
        val settings = FeedServiceManager.instance.getService(ISettings::class.java)
        val track = FeedServiceManager.instance.getService(ITrack::class.java)
    }

    /**
     * Called from the holder's click listener. On the first click it flags this object and its
     * model as clicked. Only for RelateVideoRight holders with a context does it recolor the
     * title.
     */
    private fun updateItemState() {
        if (!isHasClick) {
            isHasClick = true
            getData()?.isHasClicked = true
            if (mViewHolder?.get() is RelateVideoRightViewObject.RelateVideoRightViewHolder && getContext() != null) {
                val viewHolder = mViewHolder?.get() as RelateVideoRightViewObject.RelateVideoRightViewHolder
                viewHolder.tvTitle.setTextColor(ContextCompat.getColor(getContext()!!, FeedColorIds.color_66000000_to_66ffffff))
            }
        }
    }

    fun createDefaultImage(@DrawableRes res: Int): Drawable? {
        return getContext()?.let {
            ContextCompat.getDrawable(
                it,
                res
            )
        }
    }

    fun isHasExposed() : Boolean{
        return isHasExposed
    }

    /**
     * Touches the title only where the holder's cached flag differs from settings. Example: a
     * holder built with isFontBold false, with settings now true, turns bold and flips its flag,
     * and the next bind skips this step. With no settings service, both are reset to normal on
     * every bind.
     */
    protected open fun onBindTitleStatus(viewHolder: VH) {
        val isNewBold = viewHolder.isFontBold
        if (settings == null || isNewBold != settings.isFontBold()) {
            viewHolder.isFontBold = settings?.isFontBold() ?: false
            viewHolder.tvTitle.typeface = if (viewHolder.isFontBold) TYPE_FACE_BOLD else TYPE_FACE_NORMAL
        }
        val isNewBigger = viewHolder.isFontBigger
        if (settings == null || isNewBigger != settings.isFontBigger()) {
            viewHolder.isFontBigger = settings?.isFontBigger() ?: false
            viewHolder.tvTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                (if (viewHolder.isFontBigger) viewHolder.textBigger else viewHolder.textNormal).toFloat()
            )
        }
    }

    fun setExposed(isHasExposed: Boolean){
        this.isHasExposed = isHasExposed
    }

    /**
     * Applies settings unconditionally but leaves the holder's isFontBold and isFontBigger flags
     * unchanged.
     */
    protected open fun updateTitleStatus(viewHolder: VH) {
        if (settings?.isFontBold() == true) {
            viewHolder.tvTitle.typeface = TYPE_FACE_BOLD
        } else {
            viewHolder.tvTitle.typeface = TYPE_FACE_NORMAL
        }
        if (settings?.isFontBigger() == true) {
            viewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.textBigger.toFloat())
        } else {
            viewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.textNormal.toFloat())
        }
    }

    /**
     * On Scrolling, reports exposure the first time vo's item view passes isVisibleAtRatio. The
     * report uses vo's data but this object's context and extraData, and needs vo's data to be a
     * FeedBaseModel.
     */
    override fun onLifeCycleNotify(vo: BaseViewObject<VH>, type: LifecycleType) {
        if (type == LifecycleType.Scrolling){
            val viewHolder = vo.viewHolder as RecyclerView.ViewHolder?
            if (isVisibleAtRatio(viewHolder?.itemView, getVisibleRatio()) && vo is FeedBaseViewObject<*>){
                if (!vo.isHasExposed()) {
                    FeedServiceManager.instance.getService(ITrack::class.java)
                        ?.onTrackContentExpose(getContext(), (vo).getData()!!, extraData)
                    vo.setExposed(true)
                }
            }
        }
    }

    /**
     * Null when the bound data is not a FeedBaseModel.
     */
    final override fun getData(): FeedBaseModel? {
        return super.getData() as? FeedBaseModel
    }

    /**
     * Captures the settings flags and both text sizes, in pixels, at construction. Later setting
     * changes reach the holder only through onBindTitleStatus.
     */
    open class FeedBaseViewHolder(itemView: View) :
        FeedFlowViewHolder(itemView) {
        val tvTitle: TextView
        var isFontBold: Boolean
        var isFontBigger: Boolean
        var textBigger: Int
        var textNormal: Int

        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
            val res: Resources = itemView.context.resources

            val service = FeedServiceManager.instance.getService(ISettings::class.java)
            isFontBold = service?.isFontBold() ?: false
            isFontBigger = service?.isFontBigger() ?: false
            textBigger = res.getDimensionPixelSize(DimenIds.sp_16)
            textNormal = res.getDimensionPixelSize(DimenIds.sp_15)
        }

        override fun onBindView() {
            bindView()
        }

        /**
         * FeedBaseViewHolder通用的分发绑定事件处理
         */
        open fun bindView() {
            updateTitleStatus(tvTitle)
            // Listeners are replaced on every bind. A long press counts as handled only when
            // showFeedDebugDialog returns true.
            itemView.setOnLongClickListener {
                settings?.showFeedDebugDialog(viewObjectProvider()?.getData(), viewObjectProvider()?.javaClass?.simpleName, viewObjectProvider()?.getContext()) ?: false
            }
            // Raises vo_content_view_click, marks the item clicked, then reports the click.
            itemView.setOnClickListener {
                viewObjectProvider()?.raiseAction(R.id.vo_content_view_click)
                if (viewObjectProvider() is FeedBaseViewObject<*>) {
                    (viewObjectProvider() as FeedBaseViewObject<*>).updateItemState()
                }
                track?.onTrackContentClick(viewObjectProvider()?.getContext(), viewObjectProvider()?.getData() as FeedBaseModel, viewObjectProvider()?.extraData)
            }
        }

        override fun onBindView(payloads: List<Any?>?) {
            bindView()
        }

        open fun updateTitleStatus(tvTitle: TextView?) {
            tvTitle?.typeface =
                if (isFontBold) TYPE_FACE_BOLD else TYPE_FACE_NORMAL

            tvTitle?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                (if (isFontBigger) textBigger else textNormal).toFloat()
            )
        }
    }

    /**
     * Runs the holder setup first and the subclass bind second, so onBindTitleStatus checks the
     * title against current settings last.
     */
    override fun onBindViewHolder(viewHolder: VH) {
        viewHolder.onBindView()
        bindView(viewHolder = viewHolder)
        onBindTitleStatus(viewHolder)
    }

    override fun onBindViewHolder(viewHolder: VH, payloads: List<Any?>?) {
        viewHolder.onBindView(payloads)
        bindView(viewHolder = viewHolder)
        //字号请求，其他类型暂不做操作
        val payload = payloads?.get(0)
        // Only the first payload is read. An Int equal to R.id.tv_title restyles the title from
        // live settings.
        if (payload is Int && payload == R.id.tv_title) {
            updateTitleStatus(viewHolder = viewHolder)
        }
    }

    /**
     * Subclass hook for item content. Both bind paths call it after the holder's own bindView.
     */
    abstract fun bindView(viewHolder: VH?)
}
