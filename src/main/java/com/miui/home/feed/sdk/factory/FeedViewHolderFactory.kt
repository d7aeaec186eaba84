/*
 * Builds feed list view holders for the SDK. It inflates the view type as a layout resource and
 * then reflectively constructs the requested holder class around the inflated view. One shared
 * instance is created lazily under a lock. If construction fails for any reason, a generic holder
 * is returned instead, and null only if that also fails.
 */
package com.miui.home.feed.sdk.factory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miui.feed.BaseViewHolder
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder
import com.xiaomi.feed.core.adapter.ViewHolderFactory
import kotlin.LazyThreadSafetyMode

class FeedViewHolderFactory : ViewHolderFactory {

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FeedViewHolderFactory() }
        fun getInstance() = instanceLazy.value
    }


    override fun createViewHolder(isCached: Boolean, parent: ViewGroup, viewType: Int, viewHolderClass: Class<FeedFlowViewHolder>?, preLoad: Boolean): FeedFlowViewHolder? {
        // The view type is used as the layout id, so callers must pass layout resource ids as view
        // types.
        return inflateViewHolder(parent, viewType, viewHolderClass)
    }

    private fun inflateViewHolder(
        group: ViewGroup,
        layoutId: Int,
        c: Class<*>?
    ): FeedFlowViewHolder? {
        // With attachToRoot false the view gets the parent's layout params but is not added to the
        // parent.
        val view = LayoutInflater.from(group.context).inflate(layoutId, group, false)
        return instantiateViewHolder(view, c)
    }

    private fun instantiateViewHolder(view: View, c: Class<*>?): FeedFlowViewHolder? {
        return try {
            // Only a constructor taking exactly one View is looked up, and making it accessible
            // lets private ones work too. A null class, or one that isn't a FeedFlowViewHolder,
            // makes the cast throw and lands in the fallback.
            val declaredConstructor = c?.getDeclaredConstructor(View::class.java)
            declaredConstructor?.isAccessible = true
            declaredConstructor?.newInstance(view) as FeedFlowViewHolder
        } catch (e: Throwable) {
            e.printStackTrace()
            // Fall back to a generic holder when the given class can't be instantiated
            try {
                BaseViewHolder(view)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
    }
}
