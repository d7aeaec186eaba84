package com.galterex.pro.author

/**
 * @Desc 信息流卡片feed类型 contentInfo
 */
data class ContentInfo(
    val title: String?, //标题
    val imageList: MutableList<Image>?,
    val url: String?,
    val source: String?,
    val publishTime: String?,
    var commentCount: Int?,
    val likeCount: Int?,//点赞数量
    val videoPlayCount: Int?,//视频播放数量
    val videoDuration: Long?, //视频时长
    val cardType: String?, //卡片类型
    val summary: String?, //摘要信息
    val subSource: String?,
    val videoUrl: String?,//视频的url
    val detailUrl: String?,
    val shareUrl: String?,
    val updateTime: String?,
    val actionType: String?,
    val actionUrl: String?,
    val recommendLevel: Int?,
    val recommendType: String?,
    val lastRefreshTime: Int?,
    val sourceLevel: Int?,
    val opRecomType: Int?,
    val opRecomLevel: Int?,
    val cmsContentLevel: Int?,
    val topCardInterface: String?,
    val unlikeCount: Int?,
    val angle: String?,
    val angleColor: String?,
    val publishTimeText: String?,
    val forbidComment: Int?,
    val date: String?,
    val bizExt: String?,
    val intoImmer: Boolean?,
    val freshUrl: Boolean?,
    val innerTitile: Int?,
    val isContinuousPlay: Boolean?,
    val feedsContentId: String?,
    val itemType: String?,
    val urlType: String?,
    val forwardCount: Int?,
    val loadCSR: Boolean?
)
