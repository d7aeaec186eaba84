/*
 * Tracking service stored under its interface name. Feed view objects report content clicks and
 * first exposures through it, passing the item model and optional extra parameters.
 */
package com.xiaomi.feed.service

import android.content.Context
import com.galterex.pro.author.FeedBaseModel

interface ITrack : FeedService {
    override fun serviceAlias(): String {
        return ITrack::class.java.name
    }

    /**
     * @param context
     * @param event
     * @param data
     * @param extraData 业务额外参数
     */
    fun onTrack(context: Context?, event: String, data: FeedBaseModel, extraData: Map<String, Any?>?)

    /**
     * 点击埋点
     */
    fun onTrackContentClick(context: Context?, data: FeedBaseModel, extraData: Map<String, Any?>?)

    /**
     * 曝光埋点
     */
    fun onTrackContentExpose(context: Context?, data: FeedBaseModel, extraData: Map<String, Any?>?)
}
