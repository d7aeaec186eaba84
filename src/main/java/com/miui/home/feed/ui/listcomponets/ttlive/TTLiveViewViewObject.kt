/*
 * Shows a feed card that embeds a live stream view from the live plugin and labels it with the
 * owner, title and viewer count of the first room in the model. Tapping the card opens the live
 * room and registers an event listener that counts room entries and marks when the room is left.
 * When the host context resumes after that, the stay time and entry count are reported, the
 * listener is removed and the counters reset. A stream error, an offline status or an invalid room
 * removes the card from the adapter. The ViewHolder implements VideoPlayer, so the list's playback
 * control starts and stops the embedded stream.
 */
package com.miui.home.feed.ui.listcomponets.ttlive

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bytedance.android.live.base.api.IEventListener
import com.bytedance.android.live.base.api.outer.ILiveStatusListener
import com.bytedance.android.live.base.api.outer.ILiveView
import com.bytedance.android.openliveplugin.LivePluginHelper
import com.miui.home.feed.model.bean.base.HomeBaseModel
import com.miui.home.feed.model.bean.ttlive.TTLiveRoomInfo
import com.miui.home.feed.model.bean.ttlive.TTLiveVerticalModel
import com.miui.home.feed.ui.listcomponets.FeedItemBaseViewObject
import com.miui.newhome.business.ui.video.VideoPlayer
import com.miui.newhome.live.TTLiveManager
import com.miui.newhome.live.TTLiveStatistics
import com.miui.newhome.util.LogUtil
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory
import com.miui.newhome.view.recyclerview.viewobject.ViewObject
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory
import com.qxr.feed.R

class TTLiveViewViewObject(
        context: Context?, var mData: HomeBaseModel?, actionFactory: ActionDelegateFactory?, viewObjectFactory: ViewObjectFactory?)
    : FeedItemBaseViewObject<TTLiveViewViewObject.ViewHolder>(context, mData, actionFactory, viewObjectFactory), ViewObject.LifeCycleNotify {
    /**
     * Set in onBindViewHolder from the first entry of liveStreamInfos; getLiveView reads its
     * openRoomId, so it must be assigned before that call.
     */
    private var mRoomInfo: TTLiveRoomInfo? = null
    /**
     * Holds the click time from elapsedRealtime until resume, when it is turned into a duration: a
     * click at 10000 and a resume at 25000 report 15000 ms, then it is reset to 0.
     */
    private var mLiveRoomTime : Long = 0L
    /**
     * Counts type 1 events since the last resume report; only the first one triggers
     * reportEnterRoom.
     */
    private var mLiveRoomCount = 0
    /**
     * Set by a type 2 event and cleared by a type 1 event or on resume; it gates the exit report
     * in onLifeCycleNotify.
     */
    private var mExitRoom = false
    /**
     * Null when mData is not a TTLiveVerticalModel, in which case every null-safe read below
     * yields null.
     */
    private var mLiveModel : TTLiveVerticalModel? = null


    override fun getLayoutId(): Int {
        return R.layout.item_tt_live_view_card
    }

    /**
     * Lazy, so each card keeps one listener object, and that same object is passed to
     * addEventListener on click and to removeEventListener on resume.
     */
    private val mEventListener: IEventListener by lazy {
        object : IEventListener {
            override fun onEvent(event: IEventListener.Event) {
                LogUtil.d("TTLive","vo setEventListener: (${event.type}, ${event.time})")
                when (event.type) {
                    1 -> {
                        mExitRoom = false
                        // Two type 1 events before a resume give one enter report and a count of 2
                        // in the exit report.
                        if(mLiveRoomCount == 0){
                            TTLiveStatistics.reportEnterRoom(mLiveModel)
                        }
                        mLiveRoomCount ++
                    }
                    2 -> {
                        TTLiveManager.isPlaying = true
                        mExitRoom = true
                    }
                    3 -> {
                        TTLiveStatistics.reportLiveResume(mLiveModel)
                    }
                    4 -> {
                        TTLiveStatistics.reportLiveFinish(mLiveModel)
                    }
                }
            }
        }
    }

    private fun getLiveView(holder: ViewHolder?) {
        // Clears the frame first so that rebinding does not stack several live views in it.
        holder?.flLiveView?.removeAllViews()
        val bundle = Bundle()
        bundle.putString("request_id",mLiveModel?.douYinLiveStreamRes?.requestId)
        // Falls back to position 12 when the response has none; a missing room service or provider
        // leaves liveView null.
        holder?.liveView = LivePluginHelper.getLiveRoomService()?.liveProvider?.getLiveView(context,mLiveModel?.douYinLiveStreamRes?.position?:12, mRoomInfo?.openRoomId,true,bundle)
        if (holder?.liveView == null){
            LogUtil.e("TTLive","liveview null")
            // Posted to the item view's queue, so the removal runs after the current bind returns.
            holder?.itemView?.post {
                remove()
            }

        } else {
            holder.flLiveView?.addView(holder.liveView?.view)
            // Error, offline status and invalid room all lead to removeItem; the other callbacks
            // do nothing.
            holder.liveView?.setLiveStatusListener(object : ILiveStatusListener{
                override fun onError(s: String?) {
                    removeItem(holder,s)
                }

                override fun onLiveStatusChange(online: Boolean) {
                    if(!online)
                        removeItem(holder,"onLiveStatusChange $online")
                }

                override fun onFirstFrame() {
                }

                override fun onPrepare() {
                }

                override fun onRoomInvalid() {
                    removeItem(holder,"onRoomInvalid")
                }

                override fun onVideoSizeChanged(width: Int, height: Int) {
                }

            })
        }
    }

    private fun removeItem(holder: ViewHolder?, s: String?) {
        // -1 when there is no adapter, so nothing is released or removed unless the card is still
        // found in the list.
        val position = adapter?.getViewObjectPosition(this@TTLiveViewViewObject) ?: -1
        LogUtil.e("TTLive","position = $position,onError = $s")
        if (position > -1) {
            holder?.liveView?.release()
            holder?.itemView?.post {
                remove()
            }
            // Raised with the position read before the posted removal runs.
            raiseAction(R.id.tt_live_remove, position)
        }
    }

    /**
     * VideoPlayer holder: play starts the stream, shows it and unmutes it, while pause, stop and
     * release each release the live view and cancel the animation.
     */
    class ViewHolder(itemView: View) : FeedItemBaseViewObject.ViewHolder(itemView), VideoPlayer {
        var tvUserName: TextView? = itemView.findViewById(R.id.tv_live_title)
        var tvLiveRoomDesc: TextView? = itemView.findViewById(R.id.tv_live_desc)
        var tvLiveCount: TextView? = itemView.findViewById(R.id.tv_live_count)
        var tvLiveTag: TextView? = itemView.findViewById(R.id.tv_live_tag)
        var flLiveView: FrameLayout? = itemView.findViewById(R.id.fl_live_view)
        var llLiveCount: LinearLayout? = itemView.findViewById(R.id.layout_live_count)
        var lottieLive: LottieAnimationView? = itemView.findViewById(R.id.lottie_live)
        private var mPlaying = false
        var liveView: ILiveView? = null

        override fun play() {
            mPlaying = true
            liveView?.stream()
            liveView?.show()
            liveView?.setMute(false)
            lottieLive?.playAnimation()
        }

        override fun pause() {
            mPlaying = false
            // The view is released rather than paused, so playback resumes only through play
            // calling stream() again.
            liveView?.release()
            lottieLive?.cancelAnimation()
        }

        override fun release() {
            mPlaying = false
            liveView?.release()
            lottieLive?.cancelAnimation()
        }

        override fun stop() {
            mPlaying = false
            liveView?.release()
            lottieLive?.cancelAnimation()
        }

        override fun isPause(): Boolean {
            return !mPlaying;
        }

        override fun setVideoProgress(progress: Int, total: Int) {
        }

    }

    override fun onBindViewHolder(holder: ViewHolder?) {
        super.onBindViewHolder(holder)
        // Without data nothing is bound and the lifecycle listener is not registered.
        val data = mData ?: return
        mLiveModel = data as? TTLiveVerticalModel
        // Required for onLifeCycleNotify to receive the resume that triggers the exit report.
        registerLifeCycleNotify(this);
        // With an empty stream list the text views stay unset and no live view is created.
        if (!mLiveModel?.douYinLiveStreamRes?.liveStreamInfos.isNullOrEmpty()) {
            mRoomInfo = mLiveModel?.douYinLiveStreamRes?.liveStreamInfos?.get(0)
            holder?.tvUserName?.text = "@" + mRoomInfo?.owner?.nickname
            holder?.tvLiveRoomDesc?.text = mRoomInfo?.title
            context?.apply {
                // A null or empty count hides the count row and switches the tag to the no-count
                // background.
                if (mRoomInfo?.count.isNullOrEmpty()) {
                    holder?.llLiveCount?.visibility = View.GONE
                    holder?.tvLiveTag?.background = ContextCompat.getDrawable(context, R.drawable.bg_tt_live_no_count_tag)
                } else {
                    holder?.llLiveCount?.visibility = View.VISIBLE
                    holder?.tvLiveCount?.text = mRoomInfo?.count
                    holder?.tvLiveTag?.background = ContextCompat.getDrawable(context, R.drawable.bg_tt_live_tag)
                }
            }
            // restart from the beginning and loop forever
            holder?.lottieLive?.repeatMode = LottieDrawable.RESTART
            holder?.lottieLive?.repeatCount = LottieDrawable.INFINITE
            holder?.lottieLive?.playAnimation()
            getLiveView(holder)

            // The listener is added on each click; it is removed only on a resume that follows a
            // type 2 event.
            holder?.itemView?.setOnClickListener {
                mLiveRoomTime = SystemClock.elapsedRealtime()
                TTLiveManager.doOnEnter()
                val liveStuff = LivePluginHelper.getLiveRoomService()
                liveStuff?.addEventListener(mEventListener)
                holder.liveView?.openLive()
            }
        }
    }

    /**
     * 回到前台
     */
    override fun onLifeCycleNotify(viewObject: ViewObject<*>?, type: ViewObject.LifeCycleNotifyType?) {
        when (type) {
            ViewObject.LifeCycleNotifyType.onContextResume -> {
                LogUtil.d("TTLive","onContextResume")
                // Runs only after a type 2 event, so a plain resume without leaving the room
                // reports nothing.
                if(mExitRoom) {
                    mExitRoom = false
                    // Turns the stored click time into the elapsed stay before reporting it.
                    mLiveRoomTime = SystemClock.elapsedRealtime() - mLiveRoomTime
                    TTLiveStatistics.reportExitRoom(mLiveModel,mLiveRoomTime,mLiveRoomCount)
                    mLiveRoomTime = 0
                    mLiveRoomCount = 0
                    // Unregisters the listener so later room events no longer change this card's
                    // counters.
                    LivePluginHelper.getLiveRoomService()?.removeEventListener(mEventListener)
                    TTLiveManager.doOnExit()
                }
            }
            else -> {
            }
        }
    }

}
