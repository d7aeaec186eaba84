/*
 * Data bean for a live room owner's profile, all nullable strings defaulting to empty.
 */
package com.miui.home.feed.model.bean.ttlive

data class Owner(
    val avatar: String? = "",
    val fansCount: String? = "",
    val nickname: String? = "",
    val openId: String? = ""
)
