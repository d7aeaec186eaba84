/*
 * Hosts an immersive, full-screen short-video feed on top of ShortVideoFragment2, passing it a
 * launch intent that this class builds itself. It requests the first page from the presenter with
 * a fixed doc id and tab id. When that page succeeds, it is placed in the adapter on the main
 * thread, positions are assigned and playback starts. Later pages go through the parent. A failed
 * first page shows a retry view. Leaving the page is delayed by 100 ms on a main-looper handler,
 * so a quick leave-then-enter cancels out and the parent sees neither call.
 */
package com.miui.newhome.business.ui.video.immersive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.miui.home.feed.model.bean.ad.AdFeedModel
import com.miui.home.feed.model.bean.base.HomeBaseModel
import com.miui.home.feed.ui.listcomponets.ad.BaseAdViewObject
import com.miui.home.feed.ui.listcomponets.ad.BaseMediationAdViewObject
import com.miui.home.feed.ui.listcomponets.ad.MediationDrawVideoViewObject
import com.miui.newhome.business.ui.MainActivity
import com.miui.newhome.business.ui.video.ShortVideoActivity
import com.miui.newhome.business.ui.video.ShortVideoFragment2
import com.miui.newhome.util.AppUtil
import com.miui.newhome.util.BarUtils
import com.miui.newhome.util.LogUtil
import com.miui.newhome.util.ThreadDispatcher
import com.miui.newhome.videoplayer.widget.StatusView
import com.miui.newhome.view.recyclerview.actionfactory.ActionListener
import com.miui.newhome.view.recyclerview.viewobject.ViewObject
import com.qxr.feed.R
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder
import com.xiaomi.feed.core.vo.BaseViewObject

class ImmersiveShortVideoFragment : ShortVideoFragment2() {
    private val tag = "ImmersionShortVideoFragment"
    private val initialDocId = "-1"
    private val tabId = "mini_video_tab_immersion"
    /**
     * Milliseconds that onPageLeave waits before the parent's leave logic runs.
     */
    private val pauseTrackDelay = 100L
    /**
     * The what code of the delayed leave message, which onPageEnter looks for and removes.
     */
    private val pauseTrackMessage = -499
    private lateinit var loadingView: View
    private lateinit var errorView: StatusView
    private var isCurrentPage = false
    /**
     * True when the host activity's intent carries key_data_list; it decides whether the first
     * page is appended or replaces the list, and whether the error view is toggled.
     */
    private var hasDataList = false
    /**
     * Every delivered message runs the leave logic, and onPageLeave is the only sender; returning
     * false still lets the handler's own handleMessage run.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        pauseTrackRunnable.run()
        return@Callback false
    })
    /**
     * Calls the parent's onPageLeave directly, skipping this class's delayed override.
     */
    private val pauseTrackRunnable = object : Runnable {
        override fun run() {
            LogUtil.d(tag, "doPauseTrack called")
            super@ImmersiveShortVideoFragment.onPageLeave()
        }
    }

    /**
     * Starts exposure tracking on the main thread; it is called only after the first page has been
     * shown.
     */
    private fun getDcimPath() {
        ThreadDispatcher.getInstance().postToMainThread{
            exposureTracker.startExposing()
        }
    }

    private fun updateActivityFullScreen() {
        loadingView.visibility = View.GONE
    }

    /**
     * True when the fragment arguments name FEED_ITEM_IMMERSION_VIDEO. In that case the title bar,
     * comment input and padding are left alone, and from_page becomes main_recommend.
     */
    private fun shouldSkipPause(): Boolean {
        return TextUtils.equals(ShortVideoActivity.Type.FEED_ITEM_IMMERSION_VIDEO.toString(),
                arguments?.getString("key_content_type"))
    }

    /**
     * Builds a new intent instead of using the activity's own, so parseIntent always sees this
     * fixed content type, path and module, plus any data list forwarded from the host.
     */
    override fun initData() {
        val dataListArg = activity?.intent?.getSerializableExtra("key_data_list")
        if (dataListArg != null) {
            hasDataList = true
        }
        val intent = Intent()
        intent.putExtra("key_data_list", dataListArg)
        intent.putExtra("path", "video_immersion")
        intent.putExtra("key_content_type", ShortVideoActivity.Type.FEED_IMMERSION_VIDEO.toString())
        intent.putExtra("pre_page", ShortVideoActivity.Type.PGC_VIDEO.toString())
        intent.putExtra("from_page", if (shouldSkipPause()) "main_recommend" else "main_minivideo")
        intent.putExtra("from_module", "feed_normal")
        parseIntent(intent)
    }

    override fun initPresenter() {
        super.initPresenter()
        presenter.registerActionDelegate(R.id.view_object_item_long_clicked, object : ActionListener<Any> {
            override fun call(context: Context, position: Int, data: Any?, viewObject: ViewObject<*>) {
                showMoreDialog()
            }

        })
        // Requests page 1 as soon as the presenter exists, before any scroll-driven loadMore.
        reportO2oDuration()
    }

    override fun loadMore() {
        // Page 1 is fetched by reportO2oDuration, so scrolling loads nothing until a non-empty
        // first page has raised requestNumber to 2.
        if (requestNumber > 1) {
            presenter.loadMore(initialDocId, requestNumber, tabId);
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_immersion_short_video, container, false)
    }

    override fun onLoadMoreFailed(message: String?) {
        // Only a failed first page shows the error view; later failures are left to the parent.
        if (requestNumber == 1) {
            reportPageDuration(true)
        }
        super.onLoadMoreFailed(message)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = view.findViewById<View>(R.id.immersion_loading_view)
        initErrorView(view)

        if (!shouldSkipPause()) {
            titleBar.visibility = View.GONE
            commentInput.visibility = View.INVISIBLE
            reportVideoOver()
        }
    }

    private fun reportVideoOver() {
        // With a null context, the bottom padding becomes 6 + 0 = 6 pixels.
        val defaultPadding = context?.resources?.getDimensionPixelSize(R.dimen.dp_2) ?: 6
        var extraTab = context?.resources?.getDimensionPixelSize(R.dimen.dp_54_67) ?: 0
        val bottomBarHeight = context?.resources?.getDimensionPixelSize(R.dimen.dp_42_67) ?: 0
        // Under an immersive navigation bar or inside MainActivity, the bottom-bar height is taken
        // off the extra tab space before padding is applied.
        if (BarUtils.isImmersiveNavigationBar() || context is MainActivity) {
            extraTab-=bottomBarHeight
        }
        view?.setPadding(0,0,0,defaultPadding+extraTab)
        val commentContainer = view?.findViewById<FrameLayout>(R.id.comments_container)
        commentContainer?.setPadding(0,0,0, bottomBarHeight)
    }

    /**
     * Items whose data is not HomeBaseModel are skipped and advance no counter. For example, with
     * both counters at 0 and the list [video, ad, video]: the first video gets itemPosition 0 and
     * no root id, since the check runs before the increment. The ad gets the root id but no
     * itemPosition, and gets adFeedPosition 1 if its data is AdFeedModel. The second video gets
     * the root id and itemPosition 1. adPositionCount ends at 3.
     */
    override fun assignItemPositions(list: List<BaseViewObject<FeedFlowViewHolder>>) {
        for (vo in list) {
            val data = vo.getData() as? HomeBaseModel ?: continue
            if (itemPositionCount > 0) {
                data.itemRootId = itemRootId
            }
            if (vo is BaseAdViewObject<*> || vo is MediationDrawVideoViewObject || vo is BaseMediationAdViewObject<*>) {
                // ad items get no item position
            } else {
                data.itemPosition = itemPositionCount++
            }
            if (data is AdFeedModel) {
                data.adInfoVO?.adFeedPosition = adPositionCount
            }
            adPositionCount++
        }
    }

    /**
     * Defers the parent's leave logic, so that an onPageEnter within pauseTrackDelay can cancel
     * it.
     */
    override fun onPageLeave() {
        LogUtil.d(tag, "doPauseTrack time: ${System.currentTimeMillis()}")
        val message = Message()
        message.what = pauseTrackMessage
        handler.sendMessageDelayed(message, pauseTrackDelay)
    }

    override fun onPageEnter() {
        LogUtil.d(tag, "doResume time: ${System.currentTimeMillis()}")
        // Re-entering before the delayed leave fires removes that message and skips
        // super.onPageEnter, so the parent sees neither call.
        if (handler.hasMessages(pauseTrackMessage)) {
            handler.removeMessages(pauseTrackMessage)
        } else {
            LogUtil.d(tag, "doResume called")
            super.onPageEnter()
        }
    }

    override fun isFragmentHidden(): Boolean {
        return isCurrentPage
    }

    /**
     * Stores the first loaded model's id as itemRootId, which assignItemPositions then copies onto
     * later items.
     */
    private fun addItem(model: Any?) {
        if (model is HomeBaseModel) {
            this.itemRootId = model.id
        }
    }

    /**
     * Runs on the main thread because it changes views; a caller may invoke it from a loading
     * callback.
     */
    private fun reportPageDuration(isError: Boolean) {
        ThreadDispatcher.getInstance().postToMainThread{
            if (isError) {
                updateActivityFullScreen()
            }
            // When items came from the activity, a failure keeps them visible instead of covering
            // them with the error view.
            if (!hasDataList) {
                errorView.visibility = if (isError) View.VISIBLE else View.GONE
            }
            LogUtil.v("ShortVideo", tag, "error view visibility = ${errorView.visibility}")
        }
    }

    private fun reportO2oDuration() {
        LogUtil.v("ShortVideo", tag, "loadFirstPageData() called")
        presenter?.loadMore(initialDocId, 1, tabId)
    }

    private fun initErrorView(view: View) {
        errorView = view.findViewById(R.id.sv_error)
        errorView.setMessage(resources.getString(R.string.dkplayer_error_message))
        // Retry swaps the error view for the loading view and requests page 1 again.
        errorView.setButtonTextAndAction(resources.getString(R.string.dkplayer_retry), object : View.OnClickListener {
            override fun onClick(v: View?) {
                errorView.visibility = View.GONE
                loadingView.visibility = View.VISIBLE
                reportO2oDuration()
            }
        })
    }

    override fun openAuthorPage(docId: String) {
        // Pauses both timers before another short-video screen opens for this doc through the
        // implicit action.
        pausePageTimer()
        pauseVideoTimer()
        val intent = Intent("com.qxr.feed.action.SHORT_VIDEO")
        intent.putExtra("key_content_type", ShortVideoActivity.Type.FEED_IMMERSION_VIDEO.toString());
        intent.putExtra("key_doc_id", docId);
        AppUtil.startActivity(context, intent)
    }

    override fun onLoadMoreSuccess(list: List<BaseViewObject<FeedFlowViewHolder>>?) {
        LogUtil.v("ShortVideo", tag, "onLoadMore() called with:  page num = $requestNumber, views = [$list]");
        // Only the first page is handled here; every later page goes to the parent.
        if (requestNumber == 1) {
            reportPageDuration(false)
            if (!list.isNullOrEmpty()) {
                ThreadDispatcher.getInstance().postToMainThread{
                    LogUtil.v("ShortVideo", tag, "postToMainThread() called")
                    updateActivityFullScreen()
                    loadMoreHelper.setLoadMoreFinished(true)
                    // The !! throws if the first item carries null data.
                    addItem(list[0].getData()!!)
                    assignItemPositions(list)
                    if (hasDataList) {
                        // With a passed data list the fetched items follow it; otherwise they
                        // replace the adapter's contents.
                        adapter.addAll(list)
                    } else {
                        adapter.list = list
                    }
                    playCurrentItem()
                    // Advancing past 1 is what allows loadMore to request further pages.
                    requestNumber++
                    getDcimPath()
                }
            } else {
                // An empty first page ends loading for good, and requestNumber stays at 1.
                loadMoreHelper.setLoadMoreFinished(true)
                loadMoreHelper.setNoMoreData(true)
            }
        } else {
            super.onLoadMoreSuccess(list)
        }
    }
}
