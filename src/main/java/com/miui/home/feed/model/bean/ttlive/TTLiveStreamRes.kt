/*
 * Immutable holder for one live-stream response: its position, request id and room list.
 */
package com.miui.home.feed.model.bean.ttlive

data class TTLiveStreamRes(
        val position: Int,
        val requestId: String?,
        val liveStreamInfos: List<TTLiveRoomInfo>?
)
