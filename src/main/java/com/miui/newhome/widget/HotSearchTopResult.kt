/*
 * One group of hot-search items, identified by its path string.
 */
package com.miui.newhome.widget

data class HotSearchTopResult(
    val path: String,
    val searchHotTopItemVOS: List<SearchHotTopItemVOS>
)
