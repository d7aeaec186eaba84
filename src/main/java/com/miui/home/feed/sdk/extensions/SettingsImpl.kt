/*
 * Answers the feed SDK's settings queries by forwarding each one to the app's application context,
 * its font settings or its shared view holder factory. It keeps no state of its own.
 */
package com.miui.home.feed.sdk.extensions

import android.content.Context
import com.miui.home.feed.sdk.factory.FeedViewHolderFactory
import com.miui.newhome.NHApplication
import com.miui.newhome.base.Settings
import com.xiaomi.feed.core.adapter.ViewHolderFactory
import com.xiaomi.feed.service.ISettings

class SettingsImpl : ISettings {
    override fun applicationContextProvider(): Context {
        return NHApplication.getAppContext()
    }

    override fun isFontBigger(): Boolean {
        return Settings.isFontSizeBigger()
    }

    override fun isFontBold(): Boolean {
        return Settings.isUseBoldFont()
    }

    override fun viewHolderFactoryProvider(): ViewHolderFactory {
        // Every call returns the same lazily built factory singleton.
        return FeedViewHolderFactory.getInstance()
    }

    override fun showFeedDebugDialog(feedBaseModel: Any?, modelName: String?, context: Context?): Boolean {
        return false
    }
}
