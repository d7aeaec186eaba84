/*
 * Live room bean nesting City and Owner; owner defaults to an empty Owner, not null.
 */
package com.miui.home.feed.model.bean.ttlive

data class TTLiveRoomInfo(
    val city: City? = null,
    val count: String? = "",
    val cover: String? = "",
    val openRoomId: String? = "",
    val orientation: Int = 0,
    val owner: Owner? = Owner(),
    val status: Int = 0,
    val title: String? = ""
)
