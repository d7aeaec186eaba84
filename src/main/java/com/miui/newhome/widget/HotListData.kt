/*
 * Hot-list payload: a hash string plus its grouped top-search results.
 */
package com.miui.newhome.widget

data class HotListData(
    val hash: String,
    val hotSearchTopResult: List<HotSearchTopResult>
)
