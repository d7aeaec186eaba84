/*
 * Helpers for ad feed items: one copies routing fields from an AdFeedModel onto its nested
 * AdModel, one builds a hashed random ID, and two group showStyle values into pairs.
 */
package com.miui.newhome.ad

import com.miui.home.feed.model.bean.ad.AdFeedModel
import com.miui.home.feed.model.bean.ad.AdModel
import com.miui.newhome.util.AccountUtil
import com.miui.newhome.util.CoderUtil
import java.util.UUID

object AdModelHelper {
    @JvmStatic
    fun convertToAdModel(adModel: AdFeedModel?): AdModel? {
        // Tracker binding runs before the null check, so it is called even when adModel is null.
        AdTracker2.bindOneTrackedItem(adModel)
        // Mutates and returns the nested adInfoVO itself, or returns null if adModel or its
        // adInfoVO is null.
        return adModel?.adInfoVO?.apply {
            this.path = adModel.path
            this.fromPath = adModel.fromPath
            this.module = adModel.module
            this.fromModule = adModel.fromModule
            if (this.module.isNullOrEmpty()) {
                this.module = "feed_normal"
            }
            this.pageNumber = adModel.pageNumber
        }
    }

    @JvmStatic
    fun generateUniqueId(): String {
        // MD5 of OAID plus current time plus a random UUID; if the digest is null or empty, a
        // fresh UUID string is used instead.
        return CoderUtil.getMD5Digest("${AccountUtil.getNoEmptyOAID()}${System.currentTimeMillis()}${UUID.randomUUID()}")
            .takeIf { !it.isNullOrEmpty() } ?: "${UUID.randomUUID()}"
    }

    @JvmStatic
    fun isAdStyleTwoOrThree(showStyle: Int): Boolean {
        return showStyle == 2 ||
                showStyle == 3
    }

    @JvmStatic
    fun isAdStyleOneOrFour(showStyle: Int): Boolean {
        return showStyle == 1 ||
                showStyle == 4
    }

}
