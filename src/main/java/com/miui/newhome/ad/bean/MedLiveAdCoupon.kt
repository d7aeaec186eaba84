/*
 * Immutable Gson-mapped coupon record for live ads; @Keep keeps shrinking from renaming it so
 * reflective mapping still finds its fields, and the times stay raw strings.
 */
package com.miui.newhome.ad.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MedLiveAdCoupon(
    @SerializedName("amount")
    val amount: Int,

    @SerializedName("expire_time")
    val expireTime: String?,

    @SerializedName("start_time")
    val startTime: String?,

    @SerializedName("has_coupon")
    val hasCoupon: Boolean,

    @SerializedName("threshold")
    val threshold: Int,

    @SerializedName("type")
    val type: Int
)
