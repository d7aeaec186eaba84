/*
 * Settings service that supplies the application context, a view holder factory and the title font
 * preferences. Bold and bigger fonts stay off unless an implementation overrides them.
 */
package com.xiaomi.feed.service

import android.content.Context
import com.xiaomi.feed.core.adapter.ViewHolderFactory

interface ISettings : FeedService {
    override fun serviceAlias(): String {
        return ISettings::class.java.name
    }

    fun applicationContextProvider(): Context?

    fun viewHolderFactoryProvider(): ViewHolderFactory?

    fun isFontBold(): Boolean {
        return false
    }

    fun isFontBigger(): Boolean {
        return false
    }

    /**
     * 是否展示debug信息
     */
    fun showFeedDebugDialog(data: Any?, viewObjectName: String?, context: Context?): Boolean
}
