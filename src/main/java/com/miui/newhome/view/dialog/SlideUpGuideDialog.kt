/*
 * Decides whether to show a one-time guide dialog and shows it, driven by the has_guide query
 * parameter of a URI: 1 means enter, 2 means exit, and anything else means none.
 * isNeedShowSlideUpDialog combines that value with a stored "already shown" flag.
 * showSlideUpDialog builds the dialog, shows it, records an exposure event and sets the flag, so
 * later checks return false. State is shared statically: mDialog holds the current dialog, and
 * mClickType holds the last button result, which the dismiss listener reports.
 */
package com.miui.newhome.view.dialog

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.miui.newhome.base.Settings
import com.miui.newhome.business.ui.MainActivity
import com.miui.newhome.statistics.OneTrackHelper
import com.miui.newhome.util.ApplicationUtil
import com.miui.newhome.util.PrefNativeUtil
import com.qxr.feed.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import miuix.appcompat.app.k

class SlideUpGuideDialog {

    companion object {
        private var mDialog: k? = null
        private var mDeepLink: String? = null
        /**
         * Read by the dismiss listener; only the bottom button changes it, so closing via the X
         * reports whatever value it already holds.
         */
        var mClickType: String = "cancel"
        private const val KEY_PREF_HAS_SHOW_GUIDE = "key_pref_has_show_guide"
        private const val GUIDE_VALUE_ENTER = 1
        private const val GUIDE_VALUE_EXIT = 2
        private const val GUIDE_VALUE_DEFAULT = 0
        const val PARAMS_HAS_GUIDE = "has_guide"

        private fun saveHasShowGuideValue(context: Context) {
            PrefNativeUtil.setBoolean(context, KEY_PREF_HAS_SHOW_GUIDE, true)
        }

        private fun hasShowGuideValue(context: Context): Boolean {
            return PrefNativeUtil.getBoolean(context, KEY_PREF_HAS_SHOW_GUIDE, false)
        }

        /**
         * For example, "2" gives 2, while a missing parameter, a null URI or "abc" (whose parse
         * exception is caught) give 0. A value like "5" is returned as is and matches no case in
         * callers.
         */
        private fun parseGuideValue(uri: Uri?): Int {
            var ret = GUIDE_VALUE_DEFAULT

            uri ?: return ret

            try {
                ret = uri.getQueryParameter(PARAMS_HAS_GUIDE)?.toInt() ?: 0
            } catch (e: Exception) {
                // a malformed value keeps the default
            }

            return ret
        }

        private fun createDialog(context: Context, guideValue: Int): k? {
            // The click listeners read ret only when clicked, which happens after it is assigned
            // below.
            lateinit var ret: k

            // Returns null for a non-Activity or a finishing one; showSlideUpDialog then shows
            // nothing and leaves the flag unset, so the guide can be tried again.
            if (context !is Activity || context.isFinishing) return null
            var contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_slide_up, null)

            contentView?.findViewById<ImageView>(R.id.close_img)?.let {
                it.setOnClickListener {
                    dismissDialog(ret)
                }
            }

            var button = contentView?.findViewById<TextView>(R.id.bottom_action_text)?.also {
                it.setOnClickListener {
                    mClickType = "agree"
                    dismissDialog(ret)
                    if (guideValue == GUIDE_VALUE_EXIT) {
                        // For the exit guide, the home launch waits 200 ms after dismissal on the
                        // main thread, and it happens only when the context is MainActivity.
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(200)
                            launchHome(context)
                        }
                    }
                }
            }

            when (guideValue) {
                GUIDE_VALUE_ENTER -> {
                    button?.setText(context.getString(R.string.sns_send_limit_tips_ok))
                }
                GUIDE_VALUE_EXIT -> {
                    button?.setText(context.getString(R.string.try_on_desktop))
                }
            }

            val b = k.b(context)
            b.b(contentView)
            b.a((guideValue != GUIDE_VALUE_EXIT))


            ret = b.a()
            // Each dismissal reports the click type. mDialog is cleared only if it still refers to
            // this dialog, so a newer dialog stored there is not dropped.
            ret.setOnDismissListener {
                trackDialogClick(mClickType)
                if (mDialog === ret) mDialog = null
            }
            return ret
        }

        private fun trackDialogExpose() {
            val data = HashMap<String, Any?>(4).apply {
                put("guide_type", "active")
            }
            OneTrackHelper.trackOneTrack2("app_guide_expose", data)
        }

        internal fun trackDialogClick(clickType: String = "cancel") {
            val data = HashMap<String, Any?>(4).apply {
                put("guide_click_type", clickType)
            }
            OneTrackHelper.trackOneTrack2("app_guide_click", data)
        }

        internal fun launchHome(context: Context) {
            if (context is MainActivity) {
                ApplicationUtil.launchHome(context)
            }
        }

        internal fun dismissDialog(dialog: k?) {
            dialog?.dismiss()
        }

        @JvmStatic
        fun isNeedShowSlideUpDialog(context: Context, uri: Uri?, allowExit: Boolean): Boolean {
            // The enter value always qualifies on first use, while the exit value qualifies only
            // when the caller passes allowExit.
            return !hasShowGuideValue(context) && when (parseGuideValue(uri)) {
                GUIDE_VALUE_ENTER -> true
                GUIDE_VALUE_EXIT -> allowExit
                else -> false
            }
        }

        @JvmStatic
        fun showSlideUpDialog(context: Context, uri: Uri?) {
            // Nothing is shown or recorded until the user has agreed to the CTA terms.
            if (!Settings.isCTAAgreed()) {
                return
            }

            mDeepLink = uri?.toString()
            mDialog = createDialog(context, parseGuideValue(uri))
            mDialog?.also {
                it.show()
                trackDialogExpose()
                saveHasShowGuideValue(context)
            }
        }

        @JvmStatic
        fun slideUpDialogShowing(): Boolean {
            // Reports false when no dialog is stored, including after the dismiss listener has
            // cleared it.
            return mDialog?.let { it.isShowing() } ?: false
        }

    }
}
