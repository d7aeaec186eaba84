package com.xiaomi.feed.core.vo.register

import com.xiaomi.feed.vo.feed.FeedBaseViewObject
import com.xiaomi.feed.vo.feed.RelateVideoRightViewObject

/**
 * Maps a model's viewType (one of FeedViewStyles) to the view object class that shows it.
 */
object FeedViewStyleInjector {
    private val styles: Map<String, Class<out FeedBaseViewObject<*>>> = mapOf(
        FeedViewStyles.RELATE_VIDEO_RIGHT to RelateVideoRightViewObject::class.java
    )

    @JvmStatic
    fun voClassProvider(viewStyle: String): Class<out FeedBaseViewObject<*>>? = styles[viewStyle]
}
