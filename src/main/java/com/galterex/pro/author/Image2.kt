package com.galterex.pro.author

/**
 * @Desc 信息流卡片内容的图片：缩略图与原图地址
 */
data class Image2(
    val thumbnail: String?,
    val url: String?,
    val orientation: Int?,
    val width: Int?,
    val height: Int?,
    val originWidth: Int?,
    val originHeight: Int?
)
