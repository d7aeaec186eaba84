/*
 * Reports live-related analytics. SDK load and loading events go through
 * OneTrackHelper.trackOneTrack2 with their own maps. Room events go through
 * OneTrackEvents.reportEvent with their feed model and an empty map, except for exit, which
 * carries extra fields.
 */
package com.miui.newhome.live

import com.miui.home.feed.model.bean.base.HomeBaseModel
import com.miui.newhome.statistics.OneTrackEvents
import com.miui.newhome.statistics.OneTrackHelper
import com.miui.newhome.util.AppUtil

object TTLiveStatistics {
    /**
     * duration is the milliseconds from initTTLiveSdk to init finish, computed by
     * InitCallbackImpl. tt_init_process records whether the main process did the init.
     */
    fun reportSdkLoad(duration: Long) {
        OneTrackHelper.trackOneTrack2("douyin_sdk_load", mutableMapOf<String, Any>().apply {
            this["duration"] = duration
            this["tt_init_process"] = AppUtil.isMainProcess()
        })
    }

    @JvmStatic
    fun reportEnterRoom(model: HomeBaseModel?) {
        OneTrackEvents.reportEvent("enter_room", model, mutableMapOf())
    }

    /**
     * Exit is the only room event with extra fields: the caller's duration as duration and the
     * amount as item_count.
     */
    @JvmStatic
    fun reportExitRoom(model: HomeBaseModel?, durationTime: Long, amount: Int) {
        OneTrackEvents.reportEvent("exit_room", model, mutableMapOf<String, Any>().apply {
            this["duration"] = durationTime
            this["item_count"] = amount
        })
    }

    @JvmStatic
    fun reportFollowRoom(model: HomeBaseModel?) {
        OneTrackEvents.reportEvent("follow_room", model, mutableMapOf())
    }

    @JvmStatic
    fun reportCommentRoom(model: HomeBaseModel?) {
        OneTrackEvents.reportEvent("room_comment", model, mutableMapOf())
    }

    @JvmStatic
    fun reportRoomPlaying(model: HomeBaseModel?) {
        OneTrackEvents.reportEvent("room_playing", model, mutableMapOf())
    }

    @JvmStatic
    fun reportRoomError(model: HomeBaseModel?) {
        OneTrackEvents.reportEvent("room_error", model, mutableMapOf())
    }

    @JvmStatic
    fun reportLiveResume(model: HomeBaseModel?) {
        OneTrackEvents.reportEvent("room_resume", model, mutableMapOf())
    }

    @JvmStatic
    fun reportLiveFinish(model: HomeBaseModel?) {
        OneTrackEvents.reportEvent("room_finish", model, mutableMapOf())
    }

    /**
     * A tap on a live card while the SDK is still loading; status 1 means the user waits for it.
     */
    @JvmStatic
    fun reportLoading(status: Int) {
        OneTrackHelper.trackOneTrack2("douyin_sdk_loading", mutableMapOf<String, Any>().apply {
            this["status"] = status
        })
    }
}
