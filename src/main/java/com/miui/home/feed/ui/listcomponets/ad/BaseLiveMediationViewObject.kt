/*
 * Binds a live-stream mediation ad on top of the base mediation binding. It fills a fallback
 * description and the cover. It fills the anchor name, avatar and watch count parsed from the
 * live-room JSON. It also moves the ad's video view into its container. Tapping the ad tag opens a
 * three-choice dislike dialog; each choice reports negative feedback with its own reason string,
 * calls remove() and closes the dialog. The ViewHolder adds the visit button to the call-to-action
 * views and the avatar and visitor count to the clickable views.
 */
package com.miui.home.feed.ui.listcomponets.ad

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.miui.home.feed.model.bean.ad.AdFeedModel
import com.miui.newhome.ad.AdTracker2
import com.miui.newhome.ad.bean.MedAdLiveRoom
import com.miui.newhome.util.DialogUtil
import com.miui.newhome.util.GsonUtils
import com.miui.newhome.util.NumUtils
import com.miui.newhome.util.imageloader.ImageLoader
import com.miui.newhome.view.dialog.multilistdialog.MainItemModel
import com.miui.newhome.view.dialog.multilistdialog.MultiListDialog2
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory
import com.qxr.feed.R

open class BaseLiveMediationViewObject<T> constructor(context: Context?, model: AdFeedModel?, actionDelegateFactory: ActionDelegateFactory?, viewObjectFactory: ViewObjectFactory?) : BaseMediationAdViewObject<BaseLiveMediationViewObject.ViewHolder>(context, model, actionDelegateFactory, viewObjectFactory) {

    /**
     * Each subclass shown overrides this with its own layout; this base version throws.
     */
    override fun getLayoutId(): Int {
        throw NotImplementedError("An operation is not implemented: Not yet implement")
    }

    private fun onAdCloseClicked(view: View) {
        val res = view.resources
        val dontLikeTitle = res.getString(R.string.ad_dislike_no_insterest)
        val dontLikeTooOften = res.getString(R.string.ad_dislike_to_much)
        val dontContentNotGood = res.getString(R.string.ad_dislike_bad_content)
        // All three entries use id 0 and pass this object; they differ only in label and in the
        // reason string sent to AdTracker2.trackAdNegative.
        val items = ArrayList<MainItemModel>()
        items.add(MainItemModel(0, dontLikeTitle, dontLikeTitle,
                object : MultiListDialog2.OnItemClickListener {
                    override fun onItemClick(dialog: MultiListDialog2, index: Int) {
                        AdTracker2.trackAdNegative(mAdModel, "\u4e0d\u611f\u5174\u8da3")
                        remove()
                        dialog.dismiss()
                    }
                }, this))

        items.add(MainItemModel(0, dontLikeTooOften, dontLikeTooOften,
                object : MultiListDialog2.OnItemClickListener {
                    override fun onItemClick(dialog: MultiListDialog2, index: Int) {
                        AdTracker2.trackAdNegative(mAdModel, "\u8fc7\u4e8e\u9891\u7e41")
                        remove()
                        dialog.dismiss()
                    }
                }, this))

        items.add(MainItemModel(0, dontContentNotGood, dontContentNotGood,
            object : MultiListDialog2.OnItemClickListener {
                override fun onItemClick(dialog: MultiListDialog2, index: Int) {
                    AdTracker2.trackAdNegative(mAdModel, "\u5185\u5bb9\u8d28\u91cf\u5dee")
                    remove()
                    dialog.dismiss()
                }
            }, this))

        // The dialog is anchored to the tapped tag and shown to its right; cancelling it does
        // nothing, so the item stays.
        val dialog = DialogUtil.showMultiListDialog(context, view, items)
        dialog.setOnCancelListener {
        }
        dialog.showAtRight(true)
    }

    override fun onBindViewHolder(holder: ViewHolder?) {
        super.onBindViewHolder(holder)

        holder?.let { vh ->

            // 描述
            if (mAdData?.description.isNullOrEmpty()) {
                holder.tvDescription?.setText(R.string.ad_description_default)
            }

            //封面图片，用于加载封面图
            val coverImage = mAdData?.videoCoverImage
            // The cover goes into the first picture slot even when it is null; the large banner
            // and rec subclasses then load their first image into this same slot, replacing it.
            ImageLoader.loadImage(context, coverImage, R.drawable.shape_image_gray, vh.picArray[0])


            //广告标题，用于显示主播名
            val liveRoomString: String? = mAdData?.liveRoom
            if (!liveRoomString.isNullOrEmpty()) {
                // Malformed JSON yields null instead of throwing, which skips the title, avatar
                // and watch count updates for this bind.
                var liveRoomInfo = try{
                     GsonUtils.fromJson(liveRoomString, MedAdLiveRoom::class.java)
                }catch (e: Throwable){
                     null
                }
                liveRoomInfo?.let { roomInfo ->
                    var anchorName = roomInfo.authorName
                    if (!anchorName.isNullOrEmpty()) {
                        // Names over seven characters are cut to six plus an ellipsis: an
                        // eight-character name ABCDEFGH shows as ABCDEF..., while a
                        // seven-character name is shown whole.
                        holder.tvAdTitle?.setText(if (anchorName.length > 7) {
                            "${anchorName.substring(0, 6)}..."
                        } else anchorName)
                    } else {
                        holder.tvAdTitle?.setText(context?.getString(R.string.ad_nickname_default))
                    }
                    var anchorAvatar = roomInfo.avatarUrl
                    //主播头像，用于加载主播头像
                    ImageLoader.loadCircleImage(context, anchorAvatar, R.drawable.ic_live_default, holder.mHostAvatar)
                    //直播间观看人数，用于显示直播间观看人数
                    holder.mVisitorNum?.let {
                        // A count of zero or less shows the default text instead of a formatted
                        // number.
                        it.setText(if (roomInfo.watchCount > 0) NumUtils.format(context, roomInfo.watchCount) else context?.getString(R.string.ad_watch_count_default))
                    }
                }
            }

            holder.mVideoContainer?.let { container ->
                container.removeAllViews()
                val videoView = mAdData.getVideoView(context)
                (videoView?.parent as? ViewGroup)?.removeView(videoView)
                container.addView(videoView)
            }
            // The listener is set again on every bind, replacing the previous one.
            holder.mAdTag?.setOnClickListener {
                onAdCloseClicked(it)
            }
        }
    }

    open class ViewHolder(itemView: View) : BaseMediationAdViewObject.ViewHolder(itemView) {
        var mHostAvatar : ImageView? = itemView.findViewById(R.id.iv_host_avatar)
        var mAdTag : TextView? = itemView.findViewById(R.id.tv_ad_tag)
        var mVisitorNum : TextView? = itemView.findViewById(R.id.tv_visitor_number)
        var mVisitBtn : TextView? = itemView.findViewById(R.id.tv_visit)
        var mVideoContainer: FrameLayout? = itemView.findViewById(R.id.fl_container_video)

        /**
         * Registering in init adds these views once per holder rather than once per bind.
         */
        init {
            ctaViews.add(mVisitBtn)
            clickableViews.add(mHostAvatar)
            clickableViews.add(mVisitorNum)
        }
    }
}
