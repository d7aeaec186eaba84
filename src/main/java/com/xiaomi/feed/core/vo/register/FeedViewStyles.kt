/*
 * Holds string constants that name feed view styles.
 */
package com.xiaomi.feed.core.vo.register

object FeedViewStyles {
    //模版-右图样式
    const val RELATE_VIDEO_RIGHT = "relate_video_right"
}
