/*
 * Binds a mediation ad styled as a live-stream short video. Each full bind fills in the
 * description fallback and the host name, avatar and watch count parsed from the liveRoom JSON. It
 * then renders an optional coupon, sets the like state and puts the ad's video view into the
 * container. A like tap updates the HomeBaseModel behind data and calls notifyChanged with the
 * like button as payload. The payload overload of onBindViewHolder then rereads likeCnt and isLike
 * from mData to refresh only the count text and its selection.
 */
package com.miui.home.feed.ui.listcomponets.ad

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.miui.home.feed.model.bean.ad.AdFeedModel
import com.miui.home.feed.model.bean.base.HomeBaseModel
import com.miui.newhome.ad.bean.MedLiveAdCoupon
import com.miui.newhome.ad.bean.MedAdLiveRoom
import com.miui.newhome.util.AnimationUtil
import com.miui.newhome.util.GsonUtils
import com.miui.newhome.util.NumUtils
import com.miui.newhome.util.ToastUtil
import com.miui.newhome.util.imageloader.ImageLoader
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory
import com.qxr.feed.R

class MedLiveShortVideoViewObject(context: Context?, model: AdFeedModel?,
                                  actionDelegateFactory: ActionDelegateFactory?,
                                  viewObjectFactory: ViewObjectFactory?)
    : BaseMediationAdViewObject<MedLiveShortVideoViewObject.ViewHolder>(context, model, actionDelegateFactory, viewObjectFactory) {

    override fun getLayoutId(): Int {
        return R.layout.item_ad_short_video_live
    }

    override fun onBindViewHolder(holder: ViewHolder?) {
        super.onBindViewHolder(holder)
        // Fails with an exception when holder is null. After this cast, holder is used as a
        // non-null ViewHolder.
        holder as ViewHolder
        //没有描述时给默认描述
        if (TextUtils.isEmpty(mAdData?.description)) {
            holder.tvDescription.setText(R.string.ad_description_default)
        }
        //广告数据
        val mLiveRoomJson = mAdData?.liveRoom
        if (!TextUtils.isEmpty(mLiveRoomJson)) {
            // A parse failure becomes null, so bad liveRoom JSON skips the host, avatar and
            // watch-count updates.
            val mLiveRoom = try {
                GsonUtils.fromJson(mLiveRoomJson, MedAdLiveRoom::class.java)
            } catch (ex: Throwable) {
                null
            }
            if (mLiveRoom != null) {
                //主播名称
                val name = if (mLiveRoom.authorName?.isNotEmpty() == true)
                                // A null or empty authorName falls back to the default nickname,
                                // so the title reads "@" plus that string.
                                mLiveRoom.authorName else context?.getString(R.string.ad_nickname_default)
                holder.tvAdTitle.setText("@$name")
                //主播头像
                ImageLoader.loadCircleImageWithStroke(context, mLiveRoom.avatarUrl, R.drawable.ic_live_default, holder.mHostAvatar)
                //直播间观看人数
                val watchCount = if (mLiveRoom.watchCount > 0) {
                    NumUtils.format(context, mLiveRoom.watchCount)
                } else {
                    context?.getString(R.string.ad_watch_count_default)
                }
                // live_watch_count is a format template that receives the watch count as its only
                // argument. Without a context, the text is set to null.
                holder.mVisitorNum?.text = context?.getString(R.string.live_watch_count)
                        ?.let { String.format(it, watchCount) }
            }
        }

        // Coupon parsing and visibility rules are handled in setCoupon.
        setCoupon(holder, mAdData?.coupon)
        //点赞数
        holder.mTvLikeCount?.text =
                if (mData.likeCnt == 0) context?.getString(R.string.detail_dialog_edit_like) else NumUtils.format(context, mData.likeCnt)
        // The selector drawable follows isSelected, so the icon and the count text both reflect
        // isLike.
        holder.mBtnLike?.setImageResource(R.drawable.selector_list_short_video_like)
        holder.mBtnLike?.isSelected = mData.isLike
        holder.mTvLikeCount?.isSelected = mData.isLike
        //点赞区域
        holder.mBtnLike?.setOnClickListener {
            doLikeAction(holder)
        }

        // Clears whatever video view the recycled container held, so only this ad's view is added.
        holder.mVideoContainer?.removeAllViews()
        holder.mVideoContainer?.addView(mAdData.getVideoView(context))

        // Share and comment are not supported for this item and only show a toast.
        holder.mShareLayout?.setOnClickListener { ToastUtil.show(context, R.string.can_not_share) }
        holder.mCommentLayout?.setOnClickListener { ToastUtil.show(context, R.string.can_not_comment) }
    }

    override fun onBindViewHolder(holder: ViewHolder?, payloads: List<Any?>?) {
        super.onBindViewHolder(holder, payloads)
        payloads?.forEach {
            when (it) {
                // Only a payload equal to this holder's like button, as sent by doLikeAction,
                // triggers the partial refresh. Other payloads are ignored, and the icon is not
                // reset here.
                holder?.mBtnLike -> {
                    //点赞数
                    holder?.mTvLikeCount?.text =
                            if (mData.likeCnt == 0) context?.getString(R.string.detail_dialog_edit_like) else NumUtils.format(context, mData.likeCnt)
                    holder?.mTvLikeCount?.isSelected = mData.isLike
                }
            }
        }
    }

    private fun isCouponTypeSupport(type: Int): Boolean {
        // Only coupon types 26 and 22 are rendered.
        return type.run { this == 26 || this == 22 }
    }

    private fun canCouponShow(coupon: MedLiveAdCoupon?): Boolean {
        // Type 26 needs threshold > 0. Every coupon needs amount > 0 and non-empty start and
        // expire times. For example, type 22 with amount 5 and threshold 0 passes, while type 26
        // with threshold 0 fails.
        return !(coupon == null || coupon.type == 26 && coupon.threshold <= 0) &&
                coupon.amount > 0 && !TextUtils.isEmpty(coupon.startTime) &&
                !TextUtils.isEmpty(coupon.expireTime)
    }

    private fun setCoupon(holder: ViewHolder?, couponStr: String?) {
        if (holder == null) return
        // Hidden first, so a recycled holder never keeps the previous item's coupon when this one
        // is absent, unparsable or rejected.
        holder.mCouponContainer?.visibility = View.GONE
        if (couponStr.isNullOrEmpty()) return
        val coupon = try {
            GsonUtils.fromJson(couponStr, MedLiveAdCoupon::class.java)
        } catch (e: Throwable) {
            null
        }
        coupon?.apply {
            if (!hasCoupon || !isCouponTypeSupport(type) || !canCouponShow(coupon)) {
                holder.mCouponContainer?.visibility = View.GONE
                return
            }
            holder.mCouponContainer?.visibility = View.VISIBLE
            //类型 26 为有使用门槛的券
            val isThreshold = (type == 26)
            // The threshold value is inserted into the coupon_threshold format string below.
            val threshold = coupon.threshold.toString()
            val startTime = coupon.startTime
            val expireTime = coupon.expireTime
            var num = coupon.amount.toString()
            // Only threshold coupons are cut to six characters. For example, an amount of 1234567
            // is shown as "123456".
            if (isThreshold && num.length > 6) {
                //最多展示6位
                num = num.substring(0, 6)
            }
            holder.mCouponAmount?.text = num
            // Without a context, the amount is still set, but the type and expiry views keep their
            // earlier text.
            context?.let { ctx ->
                if (isThreshold) {
                    holder.mCouponType?.visibility = View.VISIBLE
                    holder.mCouponType?.text = String.format(ctx.getString(R.string.coupon_threshold), threshold)
                } else {
                    holder.mCouponType?.visibility = View.GONE
                }
                holder.mCouponExpireTime?.text = String.format(ctx.getString(R.string.coupon_expire_time), startTime, expireTime)
            }
        }
    }

    private fun doLikeAction(holder: ViewHolder) {
        val media = data as HomeBaseModel
        AnimationUtil.playAnim(holder.mBtnLike, R.drawable.selector_list_short_video_like, "like_comment.json")
        //数据更新
        media.run {
            // The count change reads isLike before it flips. For example, liked with 10 becomes 9
            // and not liked, and not liked with 0 becomes 1 and liked.
            likeCnt += (if (this.isLike) -1 else 1)
            this.isLike = !this.isLike
        }
        // The like button is the payload that the payload overload matches for a partial rebind.
        notifyChanged(holder.mBtnLike)
    }

    class ViewHolder(view: View?) : BaseMediationAdViewObject.ViewHolder(view) {
        var mVideoContainer: FrameLayout? = view?.findViewById(R.id.ad_container)
        //优惠券
        var mCouponContainer: ConstraintLayout? = view?.findViewById(R.id.layout_coupon_info)
        var mCouponAmount: TextView? = view?.findViewById(R.id.txt_amount)
        var mCouponType: TextView? = view?.findViewById(R.id.txt_coupon_type)
        var mCouponExpireTime: TextView? = view?.findViewById(R.id.txt_expire_time)
        var mCouponGet: TextView? = view?.findViewById(R.id.txt_get_coupon)

        var mVisitorNum: TextView? = view?.findViewById(R.id.ad_live_watch_count)
        var mHostAvatar: ImageView? = view?.findViewById(R.id.ad_avatar)
        var mCommentLayout: LinearLayout? = view?.findViewById(R.id.ll_comment)
        var mShareLayout: LinearLayout? = view?.findViewById(R.id.ll_share)
        var mTvLikeCount: TextView? = view?.findViewById(R.id.tv_like_count)
        var mBtnLike: LottieAnimationView? = view?.findViewById(R.id.like_button)

        /**
         * Adds the avatar and watch count to the base holder's clickableViews list.
         */
        init {
            clickableViews.add(mHostAvatar)
            clickableViews.add(mVisitorNum)
        }
    }
}
