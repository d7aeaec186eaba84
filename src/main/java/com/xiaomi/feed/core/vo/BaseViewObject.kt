/*
 * A base view object pairs one feed data item with a RecyclerView view holder. It builds its
 * adapter delegate lazily from the layout id and from the view holder class read off the
 * subclass's generic argument. bindAdapter registers it with an adapter, and onDispatchLifecycle
 * then notifies the object itself first and then the listeners registered for that lifecycle type.
 * Context, adapter and view holder are held weakly, so each can be null when read. Actions are
 * forwarded with the item data to the dispatcher given at construction, and recycling drops
 * listeners and clears images in the holder's view tree.
 */
package com.xiaomi.feed.core.vo

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.IdRes
import com.galterex.pro.action.EventDispatcher
import com.galterex.pro.action.ListenerRegistry
import com.xiaomi.feed.core.adapter.AdapterDelegate
import com.xiaomi.feed.core.adapter.AdapterDelegate2
import com.xiaomi.feed.core.adapter.BaseRecyclerViewAdapter
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder
import com.xiaomi.feed.core.adapter.ViewHolderFactory
import com.xiaomi.feed.core.lifecycle.LifecycleDelegate
import com.xiaomi.feed.core.lifecycle.LifecycleListener
import com.xiaomi.feed.core.lifecycle.LifecycleType
import com.xiaomi.feed.service.FeedServiceManager
import com.xiaomi.feed.service.IImageLoader
import com.xiaomi.feed.service.ISettings
import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType
import java.lang.reflect.TypeVariable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

abstract class BaseViewObject<VH : FeedFlowViewHolder>(
    context: Context?,
    data: Any?,
    dispatcher: ListenerRegistry?,
    viewObjectFactory: ViewObjectFactory2?
) :
    LifecycleDelegate, LifecycleListener<VH> {
    /**
     * Held weakly so this object does not keep the context alive; getContext returns null once it
     * has been collected.
     */
    private val mContext: WeakReference<Context?>

    private var mItemData: Any?

    open fun getData(): Any? {
        return mItemData
    }

    open fun setData(data: Any) {
        mItemData = data
    }

    /**
     * 对象具有的action 分发器
     */
    private val mActionDispatcher: EventDispatcher?

    private var mAdapter: WeakReference<BaseRecyclerViewAdapter>? = null
    protected var mViewHolder: WeakReference<VH>? = null
    /**
     * Distinct per instance within the process because it comes from a counter shared by all
     * subclasses: the first object gets 0, the next 1, and so on.
     */
    private val mId: Long
    private var mAdapterDelegate: AdapterDelegate? = null
    private val mViewObjectFactory: ViewObjectFactory2?
    private var mViewHolderFactory: ViewHolderFactory? = null

    init {
        mId = sIdAtomicInteger.getAndIncrement()
        mContext = WeakReference(context)
        mItemData = data
        mActionDispatcher = dispatcher
        mViewObjectFactory = viewObjectFactory
    }

    /**
     * 向adapter注册、注销生命周期时使用的code
     */
    fun getLifecycleCode(): Int {
        // The same value must be used to register and to unregister with the adapter, so a
        // subclass that overrides hashCode changes the code the adapter sees.
        return hashCode()
    }

    // 生命周期相关
    private val mLifecycleListeners = ConcurrentHashMap<LifecycleType, CopyOnWriteArrayList<LifecycleListener<VH>>>()

    /**
     * 是否显示的时候需要创建parent的view, 返回true，就需要创建，false不需要创建。
     * 需要在adapterDelegate初始化前调用
     */
    protected open fun isNeedCreateParent(): Boolean {
        return false
    }

    /**
     * 是否在attach之前就创建好view
     */
    protected open fun isNeedPreCreate(): Boolean {
        return false
    }

    /**
     * Built once and cached, so the parent flag, layout id, view holder class, item type and
     * pre-create flag are read only on the first call, and a factory set afterwards is ignored. If
     * no factory was set, the ISettings service supplies one when that service exists; otherwise
     * null is passed.
     */
    open fun getAdapterDelegate(): AdapterDelegate2 {
        if (mAdapterDelegate == null) {
            if (mViewHolderFactory == null) {
                val iSettings = FeedServiceManager.instance.getService(ISettings::class.java)
                if (iSettings != null) {
                    mViewHolderFactory = iSettings.viewHolderFactoryProvider()
                }
            }
            mAdapterDelegate = AdapterDelegate(
                isNeedCreateParent(),
                mViewHolderFactory,
                getLayoutId(), viewHolderClass, viewItemType, isNeedPreCreate()
            )
        }
        return mAdapterDelegate!!
    }

    open fun setViewHolderFactory(viewHolderFactory: ViewHolderFactory) {
        mViewHolderFactory = viewHolderFactory
    }

    /**
     * Walks up from the runtime class to the first parameterized superclass and takes its first
     * type argument, so class ItemVO : BaseViewObject<ItemVH> yields ItemVH. A type variable
     * resolves to its first bound when that bound is a class, and any throwable, including the one
     * raised when the walk runs out of superclasses, yields null.
     */
    val viewHolderClass: Class<FeedFlowViewHolder>?
        get() {
            try {
                var clazz: Class<*> = this.javaClass
                // 获取泛型参数
                while (clazz.genericSuperclass !is ParameterizedType) {
                    clazz = clazz.superclass
                }
                val type =
                    (clazz.genericSuperclass as ParameterizedType).actualTypeArguments[0]
                var actualClazz: Class<*>? = null
                if (type is Class<*>) {
                    actualClazz = type
                } else if (type is TypeVariable<*>) {
                    val bound = type.bounds[0]
                    if (bound is Class<*>) {
                        actualClazz = bound
                    }
                }
                return actualClazz as Class<FeedFlowViewHolder>?
            } catch (ignored: Throwable) {
            }
            return null
        }

    /**
     * 获得上下文
     */
    open fun getContext(): Context? {
        return mContext.get()
    }

    /** [getContext] as a property, as the Kotlin items read it. */
    val context: Context?
        @JvmName("contextProperty") get() = getContext()

    open val adapter: BaseRecyclerViewAdapter?
        get() = mAdapter?.get()

    /**
     * 获取当前vo对应的id
     */
    open val id: Long
        get() = mId

    /**
     * 与viewHolder绑定，并回调onBindViewHolder
     */
    open fun bindViewHolder(viewHolder: VH) {
        // Stored before the callback so the viewHolder property already returns this holder inside
        // onBindViewHolder.
        mViewHolder = WeakReference(viewHolder)
        onBindViewHolder(viewHolder)
    }

    open fun bindViewHolder(viewHolder: VH, list: List<Any?>?) {
        mViewHolder = WeakReference(viewHolder)
        onBindViewHolder(viewHolder, list)
    }

    protected abstract fun onBindViewHolder(viewHolder: VH)
    /**
     * The payload variant does nothing by default, so a partial update leaves the view unchanged
     * unless a subclass overrides it.
     */
    protected open fun onBindViewHolder(viewHolder: VH, payloads: List<@JvmSuppressWildcards Any?>?) {}

    /**
     * 显示的比例
     */
    protected open fun getVisibleRatio(): Float {
        return 1.0f / 3
    }

    /**
     * span数，未绑定adapter时为1
     */
    open fun getSpanSize(): Int {
        // Falls back to 1 both when no adapter was bound and when the bound adapter has been
        // collected.
        var spanSize = 1
        if (mAdapter != null) {
            val baseRecyclerViewAdapter = mAdapter?.get()
            if (baseRecyclerViewAdapter != null) {
                spanSize = baseRecyclerViewAdapter.getLayoutSpanCount()
            }
        }
        return spanSize
    }

    /**
     * 更新viewHolder的回调，默认为空实现
     */
    open fun onUpdateViewHolder(payloads: String?, updateType: String, data: Any?) {}

    /**
     * Unregisters from the adapter, drops every per-type listener and empties the weak reference,
     * after which the adapter property returns null.
     */
    fun clearAdapter() {
        if (mAdapter != null) {
            val baseRecyclerViewAdapter = mAdapter?.get()
            baseRecyclerViewAdapter?.unregisterLifecycleListener(getLifecycleCode())
        }
        mLifecycleListeners.clear()
        if (mAdapter != null) {
            mAdapter?.clear()
        }
    }

    fun addExtraValue(key: String, value: Any?) {
        mExtraData[key] = value
    }

    fun getExtraValue(key: String): Any? {
        return mExtraData[key]
    }

    fun getStringExtraValue(key: String): String? {
        val value = mExtraData[key]
        return value as? String
    }

    fun clearExtraData() {
        mExtraData.clear()
    }

    /**
     * Returns the backing map itself, not a copy, so later additions and clears show through.
     */
    val extraData: Map<String, Any?>
    get() = mExtraData

    fun bindAdapter(adapter: BaseRecyclerViewAdapter) {
        // Unregisters from the previous adapter while it is still alive, so switching adapters
        // leaves this object registered with only the new one.
        if (mAdapter != null && mAdapter?.get() != null) {
            if (mAdapter != null) {
                val baseRecyclerViewAdapter = mAdapter?.get()
                baseRecyclerViewAdapter?.unregisterLifecycleListener(getLifecycleCode())
            }
        }
        mAdapter = WeakReference(adapter)
        if (mAdapter != null) {
            val temp = mAdapter?.get()
            if (temp != null) {
                // Registration under getLifecycleCode is what lets the adapter call
                // onDispatchLifecycle on this object later.
                temp.registerLifecycleListener(getLifecycleCode(), this)
            }
        }
    }

    /**
     * 资源回收：清除生命周期监听，并回收图片
     */
    open fun onViewRecycle(holder: FeedFlowViewHolder?) {
        // Recycling removes lifecycle listeners and adapter registration but keeps the adapter
        // reference, so another bindAdapter call is needed before lifecycle events arrive again.
        mLifecycleListeners.clear()
        if (mAdapter != null) {
            val res = mAdapter?.get()
            res?.unregisterLifecycleListener(getLifecycleCode())
        }
        // 回收图片
        if (holder != null) {
            val loader =
                FeedServiceManager.instance.getService(IImageLoader::class.java)
            // Image clearing is skipped entirely when no IImageLoader service is registered.
            if (loader != null) {
                clearViewCache(holder.itemView)
            }
        }
    }

    private fun clearViewCache(view: View?) {
        if (view == null) {
            return
        }
        // Checked at every step of the recursion, so a destroyed activity stops all further
        // clearing.
        if (getContext() is Activity
            && (getContext() as Activity).isDestroyed()
        ) { // Activity已销毁时不再回收
            return
        }
        // Depth-first: groups are only descended into, and only ImageView leaves are cleared
        // through the loader.
        if (view is ViewGroup) { // 递归回收子view
            val viewGroup = view
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                val child = viewGroup.getChildAt(i)
                clearViewCache(child)
            }
        } else if (view is ImageView) {
            val loader =
                FeedServiceManager.instance.getService(IImageLoader::class.java)
            if (loader != null) {
                loader.clearImage(getContext(), view)
            }
        }
    }

    /**
     * 分发生命周期：先回调自身的onLifeCycleNotify，再通知注册了该类型的监听者
     * @param type
     */
    override fun onDispatchLifecycle(type: LifecycleType?) {
        if (type == null) return
        onLifeCycleNotify(this, type)
        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed during
        // dispatch do not disturb this loop.
        val temp: List<LifecycleListener<VH>>? = mLifecycleListeners[type]
        if (temp != null) {
            for (listener in temp) {
                listener.onLifeCycleNotify(this, type)
            }
        }
    }

    /**
     * A no-op by default; subclasses override it to react to their own lifecycle before other
     * listeners hear of it.
     */
    override fun onLifeCycleNotify(vo: BaseViewObject<VH>, type: LifecycleType) {}

    fun registerLifecycleListener(type: LifecycleType, lifecycleListener: LifecycleListener<VH>) {
        // A listener already present for this type is not added twice.
        val listeners = mLifecycleListeners[type]
        if (listeners != null) {
            if (!listeners.contains(lifecycleListener)) {
                listeners.add(lifecycleListener)
            }
        } else {
            val newListeners = CopyOnWriteArrayList<LifecycleListener<VH>>()
            newListeners.add(lifecycleListener)
            mLifecycleListeners[type] = newListeners
        }
    }

    /**
     * Removes every listener registered for this type.
     */
    fun unregisterLifecycleListener(type: LifecycleType) {
        mLifecycleListeners.remove(type)
    }

    /**
     * Removes the listener from every type's list; lists left empty stay in the map.
     */
    fun unregisterLifecycleListener(lifecycleListener: LifecycleListener<VH>) {
        for (entry in mLifecycleListeners.entries) {
            if (entry.value.contains(lifecycleListener)) {
                entry.value.remove(lifecycleListener)
            }
        }
    }

    open fun raiseAction(@IdRes actionType: Int): Boolean {
        return raiseAction(actionType, null)
    }

    open fun raiseAction(@IdRes actionType: Int, view: View?): Boolean {
        return raiseAction(actionType, view, null)
    }

    /**
     * 通过action分发器统一分发action
     * @param actionType
     * @param view
     * @param extra 额外的信息
     */
    open fun raiseAction(
        @IdRes actionType: Int,
        view: View?,
        extra: Bundle?
    ): Boolean {
        // Without a dispatcher, every action reports false; otherwise the dispatcher's result is
        // returned, given the current item data and this object.
        return if (mActionDispatcher != null) {
            mActionDispatcher.dispatch(getContext(), actionType, mItemData, this, view, extra)
        } else false
    }

    open val viewHolder: VH?
        get() = mViewHolder?.get()

    private val mExtraData = ArrayMap<String, Any?>()

    /**
     * The class hash plus the layout id, so a class hash of 100 with a layout id of 7 gives 107,
     * and one class with two layouts gets two item types.
     */
    val viewItemType: Int
        get() = javaClass.hashCode() + getLayoutId()

    abstract fun getLayoutId(): Int

    companion object {
        private val sIdAtomicInteger = AtomicLong(0)
    }
}
