package com.galterex.pro.author

/**
 * @Desc 空的信息流模型
 */
class EmptyFeedModel
