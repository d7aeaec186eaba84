/*
 * Holds one hot-search entry's display text, image, link, tag and tracking data.
 */
package com.miui.newhome.widget

import com.miui.home.feed.model.bean.base.OneTrackModel

data class SearchHotTopItemVOS(val imgUrl: String, val rightLabel: String, val text: String, val url: String, val tag: HotTag?, val oneTrackedItemVO: OneTrackModel?)
