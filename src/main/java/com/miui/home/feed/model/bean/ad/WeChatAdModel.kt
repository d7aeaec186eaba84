/*
 * Gson-mapped, serializable ad bean carrying a WeChat mini program id and page path.
 */
package com.miui.home.feed.model.bean.ad

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// 微信广告直跳
open class WeChatAdModel(
    @SerializedName("wxMiniProgramId")
    var wxProgramId: String? = null, // 微信小程序id
    @SerializedName("wxMiniProgramPath")
    var wxProgramPath: String? = null // 微信页面路径地址
) : Serializable {

    fun isWeChatAd(): Boolean {
        // Only the id decides; a path without an id returns false.
        return !wxProgramId.isNullOrEmpty()
    }

}
