package com.galterex.pro.author

/**
 * @Desc 信息流各种卡片类型的基础类
 */
data class FeedBaseModel(
    val itemId: String?, //卡片id
    val viewType: String?,//卡片viewType
    val authorInfo: AuthorInfo?,
    val contentInfo: ContentInfo?,
    val feedback: Feedback?,
    val adInfo: AuthorConstants?,
    val trackInfo: TrackInfo?,
    var isHasClicked: Boolean,
    val oldModel: Any?
)
