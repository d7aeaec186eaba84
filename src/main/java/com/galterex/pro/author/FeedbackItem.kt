package com.galterex.pro.author

/**
 * @Desc 信息流卡片feed类型 FeedbackItem
 */
data class FeedbackItem(
    val title: String?,
    val backInfo: String?
)
