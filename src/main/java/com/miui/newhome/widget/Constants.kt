/*
 * Names shared by the widget code: broadcast actions, preference keys for cached widget state and
 * intent extra keys.
 */
package com.miui.newhome.widget

class Constants {

    companion object {
        /**
         * The first two are the platform and MIUI widget update actions; the third requests a
         * placeholder widget.
         */
        const val ACTION_ANDROID_WIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE"
        const val ACTION_MIUI_WIDGET_UPDATE = "miui.appwidget.action.APPWIDGET_UPDATE"
        const val ACTION_WIDGET_SHOW_PLACEHOLDER = "action_show_placeholder_widget"
        //缓存widget地址
        const val SP_KEY_WIDGET_PATH = "sp_widget_path"
        //缓存widget数据
        const val SP_KEY_WIDGET_DATA = "sp_widget_data"
        //最后一次widget远程拉取数据时间
        const val SP_KEY_WIDGET_UPDATE_REMOTE_DATA_TIME = "sp_widget_remote_time"

        /**
         * Extra keys that carry the widget path, its click target URL and its style in an intent.
         */
        const val INTENT_EXTRA_KEY_PATH = "widget_path"
        const val INTENT_EXTRA_KEY_URL = "widget_skip_url"
        const val INTENT_EXTRA_KEY_STYLE = "widget_style"

    }
}
