/*
 * Shows a non-focusable popup that leads back to the app which opened this one through a deep
 * link. A back URL is accepted only when its scheme is a key in one of the four built-in name
 * tables. show inflates the layout, labels it with the app name, wires a click to open the back
 * URL, and registers a local broadcast receiver that dismiss unregisters. Broadcasting
 * RECEIVER_ACTION through LocalBroadcastManager closes a showing popup. Companion helpers read the
 * back URL from a query, check it, and log expose and click events.
 */
package com.miui.newhome.view

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.text.TextUtils
import android.util.ArrayMap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.miui.newhome.statistics.OneTrackHelper
import com.miui.newhome.util.AppUtil
import com.miui.newhome.util.DisplayUtil
import com.qxr.feed.R

class BackPopWindow(val context: Context) : PopupWindow() {
    /**
     * A single receiver per popup, registered in show and removed in dismiss.
     */
    private val mBackWindowDismissReceiver = BackWindowDismissReceiver()

    init {
        // The popup takes no key focus and outside touches are not delivered to it, so it closes
        // through dismiss, either called directly or triggered by the broadcast.
        isFocusable = false
        isOutsideTouchable = false
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    /**
     * This getter inflates a fresh view on every read, so show reads it once and keeps the result.
     */
    private val normalContentView: View
        get() {
            return LayoutInflater.from(context).inflate(R.layout.layout_back_pop_normal, null)
        }

    @SuppressLint("SetTextI18n")
    private fun setNameText(contentView: View, name: String, schemaName: String?) {
        val tvName = contentView.findViewById<TextView?>(R.id.name)
        if (!BAIDU_SCHEMA_NAME.containsKey(schemaName) && !TENCENT_SCHEMA_NAME.containsKey(
                schemaName
            )
        ) {
            tvName?.setText(context.getString(R.string.step_go_back) + name)
        } else {
            tvName?.setText(name)
        }
    }

    /**
     * The receiver also calls this, so it is unregistered whichever way the popup closes.
     */
    override fun dismiss() {
        super.dismiss()
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(mBackWindowDismissReceiver)
    }

    fun show(anchor: View?, backUrl: String) {
        // Nothing is shown when there is no anchor or the scheme is not found in any table.
        if (anchor == null) return
        if (!isContainAuthorizedSchema(backUrl)) {
            return
        }
        val urlInfo = Uri.parse(backUrl)
        val scheme = urlInfo.scheme
        val contentView = normalContentView
        setContentView(contentView)
        if (scheme != null) {
            val name = getSchemaName(scheme)
            setNameText(contentView, name.toString(), scheme)
        }
        // A click logs the click event and opens backUrl; the popup itself is not dismissed here.
        contentView.setOnClickListener { v: View? ->
            doTrack("app_popup_window_click")
            AppUtil.startDeepLink(
                context,
                backUrl
            )
        }
        // Placed at x 0 and a quarter of the screen height down from the top of the anchor's
        // window, e.g. 600 px on a 2400 px screen; the anchor only supplies the window.
        showAtLocation(
            anchor,
            Gravity.NO_GRAVITY,
            0,
            DisplayUtil.getScreenHeight() / 4
        )
        // Registration happens after the popup is shown, so a broadcast always finds a visible
        // popup to close.
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(mBackWindowDismissReceiver, IntentFilter(RECEIVER_ACTION))
    }

    inner class BackWindowDismissReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A broadcast that arrives while the popup is not showing is ignored.
            if (isShowing) {
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Action of the local broadcast that closes a showing popup.
         */
        const val RECEIVER_ACTION: String = "back_receiver_dismiss"
        const val TRACK_ACTIVE_BACK: String = "active_back"
        /**
         * Two accepted query keys for the back URL; parseBackUrl tries back_url first.
         */
        const val BACK_URL = "back_url"
        const val BACKURL = "backurl"

        //统计
        @JvmStatic
        fun trackExpose() {
            doTrack("app_popup_window_expose")
        }

        @JvmStatic
        fun isContainAuthorizedSchema(backUrl: String?): Boolean {
            if (TextUtils.isEmpty(backUrl)) {
                return false
            }
            val urlInfo = Uri.parse(backUrl)
            val scheme = urlInfo.scheme
            // A scheme is authorized when getSchemaName returns a non-empty name, so kwai passes
            // while http returns false.
            return if (scheme != null) !TextUtils.isEmpty(getSchemaName(scheme).toString()) else false
        }

        @JvmStatic
        fun parseBackUrl(urlInfo: Uri?): String? {
            // Falls back to backurl when back_url is missing or empty; a null Uri yields null.
            var result = urlInfo?.getQueryParameter(BACK_URL)
            if (TextUtils.isEmpty(result)) {
                result = urlInfo?.getQueryParameter(BACKURL)
            }
            return result
        }

        private fun getSchemaName(scheme: String): Any {
            // The tables are searched in order and the first match wins. An unknown scheme yields
            // an empty string, never null, which callers treat as unauthorized. Lookups are
            // case-sensitive, so an upper-case scheme does not match.
            var name: Any? = BYTE_DANCE_SCHEMA_NAME[scheme]
            if (name == null) {
                name = BAIDU_SCHEMA_NAME[scheme]
            }
            if (name == null) {
                name = TENCENT_SCHEMA_NAME[scheme]
            }
            if (name == null) {
                name = KUAISHOU_SCHEMA_NAME[scheme]
            }
            if (name == null) {
                name = ""
            }
            return name
        }

        private fun doTrack(event: String) {
            // Every event carries popup_type set to active_back as its only parameter.
            val params = ArrayMap<String, Any>()
            params.put("popup_type", TRACK_ACTIVE_BACK)
            OneTrackHelper.trackOneTrack2(event, params)
        }

        /**
         * Scheme-to-display-name tables, filled once in the companion init below. They are public
         * and mutable, so any entry added later would also count as authorized.
         */
        val BYTE_DANCE_SCHEMA_NAME = ArrayMap<String, Any?>()
        val BAIDU_SCHEMA_NAME = ArrayMap<String, Any?>()
        val KUAISHOU_SCHEMA_NAME = ArrayMap<String, Any?>()
        val TENCENT_SCHEMA_NAME = ArrayMap<String, Any?>()

        init {
            BYTE_DANCE_SCHEMA_NAME["snssdk143"] = "今日头条"
            BYTE_DANCE_SCHEMA_NAME["snssdk35"] = "今日头条lite"
            BYTE_DANCE_SCHEMA_NAME["snssdk32"] = "西瓜视频"
            BYTE_DANCE_SCHEMA_NAME["snssdk1128"] = "抖音"
            BYTE_DANCE_SCHEMA_NAME["snssdk2329"] = "抖音lite"
            BYTE_DANCE_SCHEMA_NAME["snssdk1112"] = "火山小视频"
            BAIDU_SCHEMA_NAME["tbpb"] = "贴吧"
            BAIDU_SCHEMA_NAME["baiduhaokan"] = "好看"
            TENCENT_SCHEMA_NAME["qqnews"] = "腾讯新闻"
            TENCENT_SCHEMA_NAME["weixin"] = "微信"
            TENCENT_SCHEMA_NAME["qqsports"] = "腾讯体育"
            TENCENT_SCHEMA_NAME["tenvideo2"] = "腾讯视频"
            TENCENT_SCHEMA_NAME["weishi"] = "腾讯微视"
            TENCENT_SCHEMA_NAME["submarine"] = "片多多"
            KUAISHOU_SCHEMA_NAME["kwai"] = "快手"
            KUAISHOU_SCHEMA_NAME["ksnebula"] = "快手极速版"
        }
    }
}
