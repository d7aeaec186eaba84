/*
 * Stores a random UUID in the private "user_info" preferences and creates it the first time it is
 * requested.
 */
package com.jalvito.mitustats.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.jalvito.mitustats.MiTuStats
import java.util.UUID

class UserInfoStore {

    /**
     * The preferences are looked up once, when the companion initializes. If MiTuStats has no
     * context at that point, getUserUuid returns null for the rest of the process.
     */
    companion object UserInfoCompanion {
    private val sharedPreferences: SharedPreferences? =
        MiTuStats.getContext()?.getSharedPreferences("user_info", Context.MODE_PRIVATE)

    /**
     * 获取用户UUID，不存在时生成并保存
     * */
    fun getUserUuid(): String? {
        var userUuid: String? = null
        if (sharedPreferences != null) {
            userUuid = sharedPreferences.getString("user_uuid", null)
            // A missing or empty value is replaced. commit writes synchronously, so later calls
            // read back the same UUID.
            if (TextUtils.isEmpty(userUuid)){
               userUuid = UUID.randomUUID().toString()
                sharedPreferences.edit().putString("user_uuid", userUuid).commit()
            }
        }
        return userUuid
    }
    
    }
}
