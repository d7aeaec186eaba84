package com.galterex.pro.author

/**
 * @Desc 信息流卡片feed类型 feedback
 */
data class Feedback(
    val dislikeReason: MutableList<String>?,
    val categories: MutableList<FeedbackItem>?,
    val subCategories: MutableList<FeedbackItem>?,
    val source: FeedbackItem?, //来源情况
    val keywords: MutableList<FeedbackItem>?,
    val itemQuality: MutableList<FeedbackItem>?,
    val showUninterested: Boolean?,
    val showScreenKeywords: Boolean?,
    val disable: Boolean?,
    val from: String?,
    val itemId: Long?
)
