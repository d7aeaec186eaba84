package com.galterex.pro.author

/**
 * @Desc 信息流卡片feed类型 image
 */
data class Image(
    val url: String?,
    val desc: String?,
    val imageType: Int?,
    val width: Int?,
    val height: Int?,
    val originWidth: Int?,
    val originHeight: Int?
)
