/*
 * Forwards feed SDK tracking callbacks to the app's event reporter after converting the SDK model
 * with the feed model mapper.
 */
package com.miui.home.feed.sdk.extensions

import android.content.Context
import com.miui.newhome.statistics.OneTrackEvents
import com.galterex.pro.author.FeedBaseModel
import com.galterex.pro.feedmapping.FeedModelMapper
import com.xiaomi.feed.service.ITrack

class TrackImpl : ITrack {
    override fun onTrack(context: Context?, eventName: String, feedBaseModel: FeedBaseModel, config: Map<String, Any?>?) {
    }

    override fun onTrackContentExpose(context: Context?, feedBaseModel: FeedBaseModel, config: Map<String, Any?>?) {
        // Exposure and click reports differ only in the event name. The context and config map are
        // not passed on, and the third argument is always null.
        OneTrackEvents.reportEvent(
            "content_item_expose",
            FeedModelMapper.extractModel(feedBaseModel),
            null
        )
    }

    override fun onTrackContentClick(context: Context?, feedBaseModel: FeedBaseModel, config: Map<String, Any?>?) {
        OneTrackEvents.reportEvent(
                "content_item_click",
                FeedModelMapper.extractModel(feedBaseModel),
                null
        )
    }
}
