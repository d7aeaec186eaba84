/*
 * Contract for services that report the alias they are stored under.
 */
package com.xiaomi.feed.service

/**
 * feed内部服务，以serviceAlias()为键注册到FeedServiceManager
 */
interface FeedService {
    fun serviceAlias(): String
}
