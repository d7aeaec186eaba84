/*
 * Shows a live-room card in a feed list and, on tap, opens the first room of the bound model
 * through the live plugin. When the plugin is not ready, a tap shows a loading label and waits.
 * Four events feed that wait: the plugin's init callback, a ten-second timeout, a list scroll, and
 * a context pause or page hide. Each sends a view-id payload to notifyChanged, and the payload
 * overload of onBindViewHolder decides what to do with it. Once a room is opened, an
 * application-wide broadcast receiver tallies room events. The next context resume after an exit
 * event reports the time spent and resets the tally.
 */
package com.miui.home.feed.ui.listcomponets.ttlive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.android.openliveplugin.LivePluginHelper
import com.miui.home.feed.model.bean.base.FooterBean
import com.miui.home.feed.model.bean.base.FooterModel
import com.miui.home.feed.model.bean.ttlive.TTLiveHorizontalModel
import com.miui.home.feed.model.bean.ttlive.TTLiveRoomInfo
import com.miui.home.feed.ui.listcomponets.BaseRecommendViewObject
import com.miui.lite.feed.customview.RoundLayout
import com.miui.newhome.live.InitSuccessListener
import com.miui.newhome.live.TTLiveManager
import com.miui.newhome.live.TTLiveStatistics
import com.miui.newhome.statistics.OneTrackEvents
import com.miui.newhome.util.ActivityManagerHelper
import com.miui.newhome.util.ApplicationUtil
import com.miui.newhome.util.LogUtil
import com.miui.newhome.util.ThreadDispatcher
import com.miui.newhome.util.ViewUtil
import com.miui.newhome.util.imageloader.ImageLoader
import com.miui.newhome.view.recyclerview.CommonRecyclerViewAdapter
import com.miui.newhome.view.recyclerview.actionfactory.ActionDelegateFactory
import com.miui.newhome.view.recyclerview.viewobject.ViewObject
import com.miui.newhome.view.recyclerview.viewobject.ViewObjectFactory
import com.qxr.feed.R

/**
 * Registers itself both as its own lifecycle observer and as the TTLiveManager init listener, so
 * those callbacks return to this same instance.
 */
class TTLiveViewObject(context: Context,
                       data: Any,
                       actionDelegateFactory: ActionDelegateFactory,
                       viewObjectFactory: ViewObjectFactory) : BaseRecommendViewObject<TTLiveViewObject.ViewHolder>(context, data, actionDelegateFactory, viewObjectFactory), ViewObject.LifeCycleNotify, InitSuccessListener {

    /**
     * Posted with a 10000 ms delay when a tap finds the plugin unavailable. Its loading payload
     * hides the label and drops the init listener, which ends the wait. It is one shared instance,
     * so clearLoadingStatus can cancel exactly the one that was posted.
     */
    private val mLoadingRunnable:Runnable by lazy {
        Runnable {
            notifyChanged(R.id.tv_live_loading)
        }
    }

    /**
     * Attached only while the loading label is shown. Any scroll sends the layout_live_count
     * payload, which cancels a pending wait through clearLoadingStatus.
     */
    private val mOnScrollListener = object: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            notifyChanged(R.id.layout_live_count)
        }
    }

    /**
     * Built on first registration and reused afterwards, so the object passed to
     * unregisterReceiver is the same one that was registered.
     */
    private var mTTLiveRoomEventReceiver: BroadcastReceiver? = null
    /**
     * Holds the elapsedRealtime of the last launch and is later turned into a duration. For
     * example, a launch at 5000 and a resume at 65000 reports 60000.
     */
    private var mLiveRoomTime = 0L
    /**
     * Counts type-1 events since the last exit report. Only the first of them triggers
     * reportEnterRoom.
     */
    private var mLiveRoomCount = 0
    /**
     * Set by a type-2 event and cleared by a type-1 event. It is checked and reset on context
     * resume.
     */
    private var mExitRoom = false
    /**
     * Set from data on each bind. Data of another type makes it null.
     */
    private var mLiveModel: TTLiveHorizontalModel? = null
    /**
     * First entry of liveStreamInfos. It is left unchanged when that list is null or empty.
     */
    private var mRoomInfo: TTLiveRoomInfo? = null

    private fun registerLiveRoomEventBroadcastReceiver() {
        if (mTTLiveRoomEventReceiver == null) {
            mTTLiveRoomEventReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // A null intent yields null, and a missing extra yields 0. Neither matches a
                    // branch, so such broadcasts are ignored.
                    val type = intent?.getIntExtra("type", 0)
                    when (type) {
                        1 -> {
                            mExitRoom = false
                            if (mLiveRoomCount == 0) {
                                TTLiveStatistics.reportEnterRoom(mLiveModel)
                            }
                            mLiveRoomCount++
                        }
                        2 -> {
                            mExitRoom = true
                        }
                        4 -> {
                            TTLiveStatistics.reportRoomPlaying(mLiveModel)
                        }
                        3 -> {
                            TTLiveStatistics.reportRoomError(mLiveModel)
                        }
                    }
                }
            }
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("com.qxr.feed.action.TT_LIVE_ROOM_EVENT")
        // Registered on the application context rather than the card's context. Only broadcasts
        // with this exact action reach the receiver.
        ApplicationUtil.getApplication().registerReceiver(mTTLiveRoomEventReceiver, intentFilter)
    }
    private fun startLive() {
        val liveRoomService = LivePluginHelper.getLiveRoomService()
        if (liveRoomService != null) {
            LogUtil.d("TTLive", "startLive() " + ActivityManagerHelper.getProcessName(context))
            val extras = Bundle()
            extras.putString("request_id", mLiveModel?.douYinLiveStreamRes?.requestId)
            // The request id travels in the extras. The position falls back to 12 when the model,
            // its response or its position is null.
            liveRoomService.liveProvider?.startLive(context, mLiveModel?.douYinLiveStreamRes?.position ?: 12, mRoomInfo?.openRoomId, extras)
        }
    }

    private fun unRegisterLiveRoomEventBroadcastReceiver() {
        // Skips the call when no receiver was ever created.
        if (mTTLiveRoomEventReceiver != null) {
            ApplicationUtil.getApplication().unregisterReceiver(mTTLiveRoomEventReceiver)
        }
    }

    private fun updateLiveLoading(holder: ViewHolder?) {
        holder?.tvLiveLoading?.setVisibility(View.GONE)
        adapter?.recyclerView?.removeOnScrollListener(mOnScrollListener)
    }

    private fun clearLoadingStatus(holder: ViewHolder?) {
        // Acts only while the loading label is visible, so payloads arriving with no wait pending
        // do nothing. Otherwise it hides the label, detaches the scroll listener and the init
        // listener, and cancels the timeout.
        if (holder?.tvLiveLoading?.visibility == View.VISIBLE) {
            updateLiveLoading(holder)
            TTLiveManager.setInitSuccessListener(null)
            ThreadDispatcher.getInstance().removeRunnable(mLoadingRunnable)
        }
    }

    override fun getFooterType(): FooterModel.FooterType {
        return FooterModel.FooterType.REC_LIVE_FOOT
    }

    override fun onLifeCycleNotify(viewObject: ViewObject<*>?, lifeCycleNotifyType: ViewObject.LifeCycleNotifyType?) {
        when (lifeCycleNotifyType) {
            ViewObject.LifeCycleNotifyType.onContextResume -> {
                if (mExitRoom) {
                    mExitRoom = false
                    // Turns the stored launch time into elapsed time before reporting it. The
                    // reset values then ready the card for the next launch.
                    mLiveRoomTime = SystemClock.elapsedRealtime() - mLiveRoomTime
                    TTLiveStatistics.reportExitRoom(mLiveModel, mLiveRoomTime, mLiveRoomCount)
                    mLiveRoomTime = 0L
                    mLiveRoomCount = 0
                    unRegisterLiveRoomEventBroadcastReceiver()
                }
            }
            ViewObject.LifeCycleNotifyType.onContextPause, ViewObject.LifeCycleNotifyType.onPageHide -> {
                // Sends the same payload as a scroll, so leaving the page cancels any pending
                // loading wait.
                notifyChanged(R.id.layout_live_count)
            }
            else -> {
            }
        }
    }

    override fun updateNewsStatus(holder: ViewHolder?) {
        val model = mData
        // Without a footer view or model there is nothing to fill.
        if (holder?.foot == null || model == null) {
            return
        }
        // The footer's source text becomes the room owner's nickname, or null when no room is
        // known.
        model.source = mRoomInfo?.owner?.nickname
        holder.foot.setData(this, FooterBean(model), getFooterType(), getStringExtraValue("nh_path"))
    }

    override fun getLayoutId(): Int {
        return R.layout.item_tt_live_card
    }

    override fun onBindViewHolder(holder: ViewHolder?) {
        super.onBindViewHolder(holder)
        if (data == null) {
            return
        }
        // A safe cast, so later lookups through the model yield null instead of throwing.
        mLiveModel = data as? TTLiveHorizontalModel
        registerLifeCycleNotify(this)

        val liveRooms = mLiveModel?.douYinLiveStreamRes?.liveStreamInfos
        if (!liveRooms.isNullOrEmpty()) {
            mRoomInfo = liveRooms[0]
            holder?.title?.visibility = View.VISIBLE
            holder?.title?.text = mRoomInfo?.title
            val ctx = context
            ImageLoader.loadImage(context, mRoomInfo?.cover, holder?.ivLiveCover)
            if (ctx != null) {
                // A null or empty count hides the count row and switches the tag to the no-count
                // background.
                if (mRoomInfo?.count.isNullOrEmpty()) {
                    holder?.llLiveCount?.visibility = View.GONE
                    holder?.tvLiveTag?.background = ContextCompat.getDrawable(ctx, R.drawable.bg_tt_live_no_count_tag)
                } else {
                    holder?.llLiveCount?.visibility = View.VISIBLE
                    holder?.tvLiveCount?.text = mRoomInfo?.count
                    holder?.tvLiveTag?.background = ContextCompat.getDrawable(ctx, R.drawable.bg_tt_live_tag)
                }
            }
            // The footer is refreshed only when a room was found.
            updateNewsStatus(holder)
        }
        holder?.itemView?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                OneTrackEvents.reportEvent("content_item_click", mLiveModel, null)
                // If the plugin is available, the room opens at once. Otherwise the card enters
                // the loading wait.
                if (TTLiveManager.isLiveAvailable) {
                    registerLiveRoomEventBroadcastReceiver()
                    startLive()
                    mLiveRoomTime = SystemClock.elapsedRealtime()
                } else if (holder.tvLiveLoading?.visibility == View.GONE) {
                    holder.tvLiveLoading.setVisibility(View.VISIBLE)
                    ThreadDispatcher.getInstance().postDelayToMainThread(mLoadingRunnable, 10000L)
                    TTLiveManager.setInitSuccessListener(this@TTLiveViewObject)
                    TTLiveStatistics.reportLoading(1)
                    adapter?.recyclerView?.addOnScrollListener(mOnScrollListener)
                }
            }
        })
    }

    override fun onBindViewHolder(holder: ViewHolder?, payloads: List<Any?>?) {
        super.onBindViewHolder(holder, payloads)
        if (payloads == null) {
            return
        }
        // Payloads are integer view ids used as signals. Anything that is not an Int is skipped.
        for (`object` in payloads) {
            if (`object` is Int) {
                // The timeout fired, so the label is hidden and the card stops listening for init.
                if (`object` == R.id.tv_live_loading) {
                    updateLiveLoading(holder)
                    TTLiveManager.setInitSuccessListener(null)
                } else if (`object` == R.id.iv_live_cover) {
                    clearLoadingStatus(holder)
                    if (ViewUtil.isViewShowByPercent(holder?.itemView, 1f)) {
                        registerLiveRoomEventBroadcastReceiver()
                        startLive()
                        mLiveRoomTime = SystemClock.elapsedRealtime()
                    }
                } else if (`object` == R.id.layout_live_count) {
                    clearLoadingStatus(holder)
                }
            }
        }
    }

    /**
     * TTLiveManager calls this after setInitSuccessListener. Routing it through a payload lets the
     * work run against the currently bound holder.
     */
    override fun onInitSuccess() {
        notifyChanged(R.id.iv_live_cover)
    }

    class ViewHolder(itemView: View) : BaseRecommendViewObject.ViewHolder(itemView), CommonRecyclerViewAdapter.Recycleable {
        val ivLiveCover = itemView.findViewById<ImageView>(R.id.iv_live_cover)
        val tvLiveCount = itemView.findViewById<TextView>(R.id.tv_live_count)
        val tvLiveTag = itemView.findViewById<TextView>(R.id.tv_live_tag)
        val tvLiveLoading = itemView.findViewById<TextView>(R.id.tv_live_loading)
        /**
         * These two lookups are typed nullable, unlike the fields above, whose platform types pass
         * the find result through unchecked.
         */
        val llLive: RoundLayout? = itemView.findViewById(R.id.layout_live_room)
        val llLiveCount: LinearLayout? = itemView.findViewById(R.id.layout_live_count)

        init {
            title = itemView.findViewById(R.id.tv_live_title)
        }

        override fun recycle() {
        }
    }
}
