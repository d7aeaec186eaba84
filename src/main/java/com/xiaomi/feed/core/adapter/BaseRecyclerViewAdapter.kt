/*
 * Abstract adapter that turns each position into a view object through dataProvider and lets
 * AdapterDelegateManager choose the view type and create and bind holders. It listens to its
 * RecyclerView's scroll and attach events and, together with the adapter callbacks, turns them
 * into LifecycleType events sent through a LifecycleDispatcher, either to every registered
 * delegate or to the one keyed by a view object's lifecycle code. For LinearLayoutManager lists,
 * each scroll compares the visible and completely visible ranges with those of the previous pass
 * to raise per-item scroll-in and scroll-out events. Subclasses supply dataProvider, and the
 * RecyclerView comes from the constructor or setRecyclerView.
 */
package com.xiaomi.feed.core.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galterex.pro.feedutil.isMainProcess
import com.galterex.pro.feedutil.isVisibleAtRatio
import com.xiaomi.feed.core.lifecycle.LifecycleDelegate
import com.xiaomi.feed.core.lifecycle.LifecycleDispatcher
import com.xiaomi.feed.core.lifecycle.LifecycleType
import com.xiaomi.feed.core.vo.BaseViewObject

abstract class BaseRecyclerViewAdapter(view: RecyclerView?) : RecyclerView.Adapter<FeedFlowViewHolder>() {

    private var mRecyclerView: RecyclerView? = null

    /**
     * Ranges saved from the previous scroll pass, with -1 meaning no earlier pass;
     * raiseViewObjectScrollNotify compares the new ranges against these.
     */
    private var mPreFirstVisibleItem = -1

    private var mPreLastVisibleItem = -1

    private var mPreFirstCompleteVisibleItem = -1

    private var mPreLastCompleteVisibleItem = -1

    /**
     * Ranges computed in the current pass, overwritten on every onScrolled call for a linear
     * layout.
     */
    private var mFirstVisibleItem = -1

    private var mLastVisibleItem = -1

    private var mFirstCompleteVisibleItem = -1

    private var mLastCompleteVisibleItem = -1

    private val mAdapterDataDelegate = AdapterDataDelegate(this)

    val dataDelegate get() = mAdapterDataDelegate

    //根据当前位置获取对应的viewObject
    abstract fun dataProvider(position: Int): BaseViewObject<FeedFlowViewHolder>?

    private val mLifecycleDelegateProvider by lazy {
        LifecycleDispatcher()
    }

    private val mAdapterDelegateManager by lazy {
        AdapterDelegateManager()
    }

    fun viewObjectBindAdapter(feedFlowViewObject: BaseViewObject<FeedFlowViewHolder>) {
        feedFlowViewObject.bindAdapter(this)
    }

    fun registerAdapterDelegateManager(adapterDelegate: AdapterDelegate2) {
        mAdapterDelegateManager.addDelegate(adapterDelegate)
    }

    /**
     * Returns -1 when dataProvider has no view object for the position; otherwise the manager's
     * key for that object's delegate, which RecyclerView later passes back as viewType to
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return dataProvider(position)?.run {
            mAdapterDelegateManager.getKey(getAdapterDelegate())
        } ?: -1
    }

    /**
     * The viewType is the key from getItemViewType, so the same manager maps it back to a delegate
     * that builds the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedFlowViewHolder {
        return mAdapterDelegateManager.createViewHolder(parent, viewType)
    }

    /**
     * Broadcast to every registered lifecycle delegate; which holder was attached is not passed
     * on.
     */
    override fun onViewAttachedToWindow(holder: FeedFlowViewHolder) {
        dispatchLifecycle(LifecycleType.OnViewAttachedWindow)
    }

    override fun onViewDetachedFromWindow(holder: FeedFlowViewHolder) {
        dispatchLifecycle(LifecycleType.OnViewDetachedWindow)
    }

    /**
     * The view object, if the holder still has one, is told before the holder itself.
     */
    override fun onViewRecycled(holder: FeedFlowViewHolder) {
        super.onViewRecycled(holder)
        holder.viewObjectProvider()?.onViewRecycle(holder)
        holder.onViewRecycle()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        dispatchLifecycle(LifecycleType.OnRecyclerViewAttached)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        dispatchLifecycle(LifecycleType.OnRecyclerViewDetached)
    }

    /**
     * Positions without a view object are left unbound.
     */
    override fun onBindViewHolder(holder: FeedFlowViewHolder, position: Int) {
        dataProvider(position)?.let {
            mAdapterDelegateManager.bindViewHolder(it, holder)
        }
    }

    override fun onBindViewHolder(
        holder: FeedFlowViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full bind, the same as the two-argument overload; otherwise the
        // payloads go on for a partial update.
        if (payloads.isEmpty()) {
            dataProvider(position)?.let {
                mAdapterDelegateManager.bindViewHolder(it, holder)
            }
        } else {
            dataProvider(position)?.let {
                mAdapterDelegateManager.bindViewHolder(it, holder, payloads)
            }
        }
    }

    val recyclerView get() = mRecyclerView

    /**
     * Lazy, so one instance exists and the same object can be removed from an old RecyclerView and
     * added to a new one.
     */
    private val mOnScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Forwards to the open methods so subclasses can override the handling.
                this@BaseRecyclerViewAdapter.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                this@BaseRecyclerViewAdapter.onScrolled(recyclerView, dx, dy)
            }
        }
    }

    /**
     * Unknown scroll states are reported as idle.
     */
    open fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        dispatchLifecycle(
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> LifecycleType.ScrollStateIdle
                RecyclerView.SCROLL_STATE_DRAGGING -> LifecycleType.ScrollStateDragging
                RecyclerView.SCROLL_STATE_SETTLING -> LifecycleType.ScrollStateSettling
                else -> LifecycleType.ScrollStateIdle
            }
        )
    }

    open fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // GridLayoutManager extends LinearLayoutManager, so grids get per-item events too; the
        // Scrolling broadcast runs for every layout manager.
        if (recyclerView.layoutManager is LinearLayoutManager) {
            raiseViewObjectScrollNotify(recyclerView)
        }
        dispatchLifecycle(LifecycleType.Scrolling)
    }

    /**
     * Listens to attach state of the RecyclerView itself, not of single item views.
     */
    private val mOnAttachListener by lazy {
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View?) {
                onViewAttachedToWindowListener(view)
            }

            override fun onViewDetachedFromWindow(view: View?) {
                onViewDetachedFromWindowListener(view)
            }
        }
    }

    /**
     * Must stay below mOnScrollListener and mOnAttachListener, because Kotlin runs initializers in
     * declaration order and initRecyclerView reads both lazy delegates.
     */
    init {
        initRecyclerView(view)
    }

    open fun onViewAttachedToWindowListener(view: View?) {
        dispatchLifecycle(LifecycleType.OnViewAttachedWindowListener)
    }

    open fun onViewDetachedFromWindowListener(view: View?) {
        dispatchLifecycle(LifecycleType.OnViewDetachedWindowListener)
    }

    /**
     * Only while idle and in the main process, walks down from curIndex to the first position
     * whose view is at least 10% visible; otherwise curIndex is returned as is. Example: curIndex
     * 7 shows 5% and item 6 shows 40%, so it returns 6. A curIndex of -1 skips the loop and stays
     * -1.
     */
    private fun checkRealLastVisibleItemIndex(curIndex: Int, layoutManager: RecyclerView.LayoutManager) : Int {
        var result = curIndex
        mRecyclerView?.let { recyclerView ->
            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE && isMainProcess()) {
                // walk back to the last item that is at least 10% visible
                while (result >= 0) {
                    if (isVisibleAtRatio(layoutManager.findViewByPosition(result), 0.1f)) {
                        // Leaves only the let block, keeping result at the position found.
                        return@let
                    }
                    result--
                }
            }
        }
        if (result < 0) {
            result = -1
        }
        return result
    }

    private fun raiseViewObjectScrollNotify(view: RecyclerView) {

        // The cast holds because onScrolled calls this only for a LinearLayoutManager.
        val layoutManager = view.layoutManager as LinearLayoutManager
        mFirstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        mLastVisibleItem = layoutManager.findLastVisibleItemPosition()
        mLastVisibleItem = checkRealLastVisibleItemIndex(mLastVisibleItem, layoutManager)
        mFirstCompleteVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
        mLastCompleteVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()

        // No visible items at all: the saved ranges are kept, so the next real pass compares
        // against the last real layout.
        if (mFirstVisibleItem == -1 && mLastVisibleItem == -1) {
            return
        }

        // First visible moved up, so the items newly entering at the top are reported. Example:
        // previous first 5, now 3, so positions 3 and 4 get OnStartScrollInFromTop.
        if (mFirstVisibleItem < mPreFirstVisibleItem) {
            var i = mFirstVisibleItem
            while (i < mPreFirstVisibleItem) {
                dispatchLifecycle(i, LifecycleType.OnStartScrollInFromTop)
                i++
            }
        }

        // -1 means no item is fully shown, for example when one item is taller than the list, so
        // the completely visible checks are skipped.
        if (mFirstCompleteVisibleItem != -1 && mFirstCompleteVisibleItem < mPreFirstCompleteVisibleItem) {
            var i = mFirstCompleteVisibleItem
            while (i < mPreFirstCompleteVisibleItem) {
                dispatchLifecycle(i, LifecycleType.OnCompletelyScrollInFromTop)
                i++
            }
        }

        // Last completely visible moved up, so items are reported from the old last down to the
        // new last plus one. Example: previous 9, now 7, so positions 9 and then 8.
        if (mLastCompleteVisibleItem != -1 && mLastCompleteVisibleItem < mPreLastCompleteVisibleItem) {
            var i = mPreLastCompleteVisibleItem
            while (i >= mLastCompleteVisibleItem + 1) {
                dispatchLifecycle(i, LifecycleType.OnStartScrollOutFromBottom)
                i--
            }
        }

        // Items past the new last visible position have left the bottom entirely and are reported
        // in descending order.
        if (mLastVisibleItem < mPreLastVisibleItem) {
            var i = mPreLastVisibleItem
            while (i >= mLastVisibleItem + 1) {
                dispatchLifecycle(i, LifecycleType.OnCompletelyScrollOutFromBottom)
                i--
            }
        }

        // On the first pass the previous last is -1, so every position from 0 up to the last
        // visible gets OnStartScrollInFromBottom. Example: last visible 4 reports 0 to 4.
        if (mLastVisibleItem > mPreLastVisibleItem) {
            var i = mPreLastVisibleItem + 1
            while (i <= mLastVisibleItem) {
                dispatchLifecycle(i, LifecycleType.OnStartScrollInFromBottom)
                i++
            }
        }

        if (mLastCompleteVisibleItem != -1 && mLastCompleteVisibleItem > mPreLastCompleteVisibleItem) {
            var i = mPreLastCompleteVisibleItem + 1
            while (i <= mLastCompleteVisibleItem) {
                dispatchLifecycle(i, LifecycleType.OnCompletelyScrollInFromBottom)
                i++
            }
        }

        // The check that the previous value is not -1 keeps the first pass from reporting items
        // leaving at the top.
        if (mFirstCompleteVisibleItem != -1 && mPreFirstCompleteVisibleItem != -1 && mFirstCompleteVisibleItem > mPreFirstCompleteVisibleItem) {
            var i = mPreFirstCompleteVisibleItem
            while (i < mFirstCompleteVisibleItem) {
                dispatchLifecycle(i, LifecycleType.OnStartScrollOutFromTop)
                i++
            }
        }

        // Items before the new first visible position have left the top entirely.
        if (mPreFirstVisibleItem != -1 && mFirstVisibleItem > mPreFirstVisibleItem) {
            var i = mPreFirstVisibleItem
            while (i < mFirstVisibleItem) {
                dispatchLifecycle(i, LifecycleType.OnCompletelyScrollOutFromTop)
                i++
            }
        }

        // The completely visible values are saved only when not -1, so a pass with no fully shown
        // item keeps the last known range for the next comparison.
        mPreFirstVisibleItem = mFirstVisibleItem
        mPreLastVisibleItem = mLastVisibleItem
        if (mFirstCompleteVisibleItem != -1) {
            mPreFirstCompleteVisibleItem = mFirstCompleteVisibleItem
        }
        if (mLastCompleteVisibleItem != -1) {
            mPreLastCompleteVisibleItem = mLastCompleteVisibleItem
        }

    }

    /**
     * Ignores null, and moves both listeners from any previous view to the new one. It is called
     * only from init, while mRecyclerView is still null.
     */
    private fun initRecyclerView(recyclerView: RecyclerView?) {
        recyclerView ?: return
        mRecyclerView?.removeOnScrollListener(mOnScrollListener)
        mRecyclerView?.removeOnAttachStateChangeListener(mOnAttachListener)
        mRecyclerView = recyclerView
        mRecyclerView?.addOnScrollListener(mOnScrollListener)
        mRecyclerView?.addOnAttachStateChangeListener(mOnAttachListener)
    }

    /**
     * Ignores null. Moves only the scroll listener, then installs this adapter on the view, which
     * makes RecyclerView call onAttachedToRecyclerView.
     */
    fun setRecyclerView(recyclerView : RecyclerView?) {
        recyclerView ?: return
        mRecyclerView?.removeOnScrollListener(mOnScrollListener)
        mRecyclerView = recyclerView
        mRecyclerView?.addOnScrollListener(mOnScrollListener)
        mRecyclerView?.adapter = this
    }

    /**
     * Per-item dispatch looks delegates up by a view object's getLifecycleCode, so the key passed
     * here must match that code for per-item events to arrive.
     */
    fun registerLifecycleListener(position: Int, delegate: LifecycleDelegate) {
        mLifecycleDelegateProvider.addLifecycleDelegate(position, delegate)
    }

    fun unregisterLifecycleListener(position: Int) {
        mLifecycleDelegateProvider.removeLifecycleDelegate(position)
    }

    /**
     * Returns 1 unless a GridLayoutManager is set, and then returns its span count.
     */
    fun getLayoutSpanCount(): Int {
        mRecyclerView ?: return 1
        if (mRecyclerView?.layoutManager !is GridLayoutManager) {
            return 1
        }
        val layoutManager = mRecyclerView?.layoutManager as GridLayoutManager
        return layoutManager.spanCount
    }

    /**
     * Public broadcast to every registered delegate, also used by the adapter's own callbacks.
     */
    fun dispatchLifecycle(type: LifecycleType) {
        mLifecycleDelegateProvider.dispatchLifecycleToAll(type)
    }

    /**
     * Sends to the one delegate keyed by the view object's lifecycle code, not by the position;
     * positions without a view object are skipped.
     */
    private fun dispatchLifecycle(position: Int, type: LifecycleType) {
        dataProvider(position)?.run {
            mLifecycleDelegateProvider.dispatchLifecycle(getLifecycleCode(), type)
        }
    }

}
