/*
 * Holds deep-link state in process-wide mutable fields. parseDocIdAndType fills docId and viewType
 * from a URL's query, hasDocId reports whether an id is set, and clearDocIdAndType resets both.
 * saveParams stores the ad flag and the whole query string in preferences.
 */
package com.miui.newhome.util

import android.net.Uri

object DpUtil {
    var docId: String? = null
    var viewType: String? = null

    @JvmStatic
    fun hasDocId(): Boolean {
        return docId != null
    }

    @JvmStatic
    fun clearDocIdAndType() {
        docId = null
        viewType = null
    }

    @JvmStatic
    fun saveParams(uri: Uri?) {
        if (uri == null) {
            return
        }
        // The is_ad flag is stored only when it equals "1"; any other value leaves a previously
        // stored flag untouched.
        val isAd = uri.getQueryParameter("is_ad")
        if ("1" == isAd) {
            PreferenceUtil.getLocalInstance().setString("is_ad", isAd)
        }
        //保存所有的dpParms
        PrefNativeUtil.setString(ApplicationUtil.getApplication(), "dp_ext", uri.query)
    }

    @JvmStatic
    fun parseDocIdAndType(url: String) {
        // Each call overwrites both fields; a URL without an id parameter sets docId to null, so
        // hasDocId then returns false.
        try {
            val urlInfo = Uri.parse(url)
            // On an opaque URI getQueryParameter throws, so docId and viewType are cleared.
            docId = urlInfo?.getQueryParameter("id")
            viewType = urlInfo?.getQueryParameter("viewType")
        } catch (e: Throwable) {
            clearDocIdAndType()
        }
    }
}
