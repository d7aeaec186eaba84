package com.galterex.pro.author

/**
 * @Desc 信息流卡片的打点信息
 */
data class TrackInfo(
    val cardId: String?,
    val cpType: String?,
    val contentCpType: Int?,
    val cpId: String?,
    val cpSubId: String?,
    val category: String?,
    val subCategory: String?,
    val cp: String?,
    val feed_channel: String?,
    val feed_alg_source: String?,
    val item_type: String?,
    val item_style: String?,
    val word_count: Int?,
    val img_count: Int?,
    val pos: Int?,
    val tt_category: String?,
    val ent_alg_source: String?,
    val keyword: String?
)
