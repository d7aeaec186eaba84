/*
 * Matches feed item type strings against fixed labels; TextUtils.equals makes a null type return
 * false.
 */
package com.galterex.pro.feedutil

import android.text.TextUtils

fun isMiniVideo(type: String?): Boolean {
    return TextUtils.equals("mini_video", type)
}

fun isBasicAd(type: String?): Boolean {
    return TextUtils.equals("mifeeds_basead", type)
}

fun isShortVideoSelected(type: String?): Boolean {
    return TextUtils.equals("short_video_selected", type)
}
