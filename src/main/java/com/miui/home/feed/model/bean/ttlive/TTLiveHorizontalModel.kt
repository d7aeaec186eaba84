/*
 * Home feed model that wraps an optional TTLiveStreamRes as a HomeBaseModel subclass.
 */
package com.miui.home.feed.model.bean.ttlive

import com.miui.home.feed.model.bean.base.HomeBaseModel

data class TTLiveHorizontalModel(
    val douYinLiveStreamRes: TTLiveStreamRes? = null,
) : HomeBaseModel() {
}
