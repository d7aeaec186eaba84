/*
 * Shows a list of notice messages from MessageViewModel and reports what the user sees and does.
 * onResume reloads the messages. The observer in onCreate either hides an empty list or fills the
 * adapter and keeps the first item's createTime, which onBackPressed passes to
 * MessageUtil.markAsRead. Exposure is reported for items at least one third visible, once after a
 * delay and on upward scrolls. A click opens the item's deep link and marks it read. onStop
 * reports the time spent since the last onResume.
 */
package com.miui.newhome.business.ui.message

import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miui.newhome.base.BaseActivity
import com.miui.newhome.business.ui.message.data.Message
import com.miui.newhome.business.ui.message.viewmodel.MessageViewModel
import com.miui.newhome.statistics.OneTrackHelper
import com.miui.newhome.util.AppUtil
import com.miui.newhome.util.BarUtils
import com.miui.newhome.util.DisplayUtil
import com.miui.newhome.util.ViewUtil
import com.miui.newhome.view.NHRecycleView
import com.miui.newhome.view.RecyclerViewNoBugLinearLayoutManager
import com.galterex.pro.feedview.ItemDivider
import com.qxr.feed.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MessageActivity : BaseActivity(), MessageAdapter.OnItemClickListener {
    private val viewModel: MessageViewModel by viewModels()
    private var recyclerView: NHRecycleView? = null
    private var adapter: MessageAdapter? = null
    private var startTime: Long = 0L
    /**
     * Taken from the first item of the latest list. It stays 0 until non-empty data arrives.
     */
    private var latestNoticeTime: Long = 0L

    private fun initView() {
        (findViewById<View>(R.id.tv_title) as TextView).setText(R.string.notification)
        findViewById<View>(R.id.iv_title_back).setOnClickListener { onBackPressed() }
        val rlTitle = findViewById<RelativeLayout>(R.id.rl_titlebar_layout)
        val statusBarHeight = BarUtils.getStatusBarHeight(this)
        val params = rlTitle.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the title bar below the status bar. Because it adds to the existing margin,
        // initView must run only once, as it does from onCreate.
        params.topMargin += statusBarHeight
        rlTitle.layoutParams = params
        recyclerView = findViewById<NHRecycleView>(R.id.recycler_view)?.apply {
            layoutManager = RecyclerViewNoBugLinearLayoutManager(this@MessageActivity)
            addItemDecoration(
                ItemDivider.create(
                    this@MessageActivity, 0,
                    DisplayUtil.dip2px(this@MessageActivity.resources.getDimension(R.dimen.dp_5))
                )
            )
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    //向上滑动时
                    if (dy > 0) {
                        triggerReport()
                    }
                }
            })
        }
        adapter = MessageAdapter(this)
        recyclerView?.adapter = adapter
        // Reports the items visible after the first layout, since no scroll event fires until the
        // user moves the list.
        recyclerView?.postDelayed({ triggerReport() }, 800L)
    }

    /**
     * Walks only the child views currently attached to the layout manager. It maps each view back
     * to its adapter position and reports items with at least a third of their area shown. An item
     * can be reported again on later scrolls while it stays on screen.
     */
    private fun triggerReport() {
        val layoutManager = this.recyclerView?.layoutManager as LinearLayoutManager
        val end = layoutManager.childCount
        var index = 0
        while (index < end) {
            layoutManager.getChildAt(index)?.let {
                if (ViewUtil.isViewShowOneThird(it)) {
                    viewModel.trackItemExpose(adapter?.getItem(layoutManager.getPosition(it)))
                }
            }
            ++index
        }
    }

    override fun onBackPressed() {
        // Runs on an IO coroutine that is not tied to the activity's lifecycle, so marking
        // continues after the activity finishes. The title back button also routes here. Other
        // ways of leaving the screen do not mark messages read.
        CoroutineScope(Dispatchers.IO).launch { MessageUtil.markAsRead(this@MessageActivity.latestNoticeTime) }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        initView()
        viewModel.messages.observe(this, object : Observer<List<Message>?> {
            override fun onChanged(data: List<Message>?) {
                // Null and empty lists both hide the list view. The adapter keeps its previous
                // items.
                if (data.isNullOrEmpty()) {
                    recyclerView?.visibility = View.GONE
                } else {
                    recyclerView?.visibility = View.VISIBLE
                    adapter?.setItems(data)
                    this@MessageActivity.latestNoticeTime = data[0].createTime
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Resets the timer on every resume and reloads the messages, so data is refreshed each
        // time the screen returns to the front.
        startTime = System.currentTimeMillis()
        viewModel.loadMessages()
    }

    override fun onStop() {
        super.onStop()
        val map: MutableMap<String, Any> = ArrayMap<String, Any>()
        map.put("page", "notice_bell_detail")
        // Measures from the last onResume. For example, resuming at 10000 ms and stopping at 25000
        // ms reports "15000".
        map.put("duration", "${System.currentTimeMillis() - startTime}")
        OneTrackHelper.trackOneTrack2("page_duration", map)
    }

    override fun onItemClick(item: Message, position: Int) {
        item.let {
            val extra = Bundle()
            extra.putString("from_page", "notice_bell_detail")
            AppUtil.openDeepLink(this, it.deepLink, extra)
            viewModel.trackItemClick(it)
            // The item is updated locally and redrawn at its position, so the red dot disappears
            // at once. The same object is then handed to the view model.
            it.isRead = true
            it.showRedDot = false
            adapter?.notifyItemChanged(position)
            viewModel.updateMessage(it)
        }
    }

    companion object {
    }
}
