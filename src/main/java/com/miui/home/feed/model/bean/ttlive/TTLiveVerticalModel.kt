/*
 * Feed model that carries one optional live-stream response, which is null by default.
 */
package com.miui.home.feed.model.bean.ttlive

import com.miui.home.feed.model.bean.base.HomeBaseModel

data class TTLiveVerticalModel(
	val douYinLiveStreamRes: TTLiveStreamRes? = null
) : HomeBaseModel()
