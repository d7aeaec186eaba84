/*
 * Wraps a private mutable list of items, created empty for each adapter.
 */
package com.xiaomi.feed.core.adapter

class AdapterDataDelegate(adapter: BaseRecyclerViewAdapter) {

    private val mData = mutableListOf<Any>()

}
