/*
 * Gson-mapped live room info (avatar, author nickname, watch count) with value equality over all
 * three fields.
 */
package com.miui.newhome.ad.bean

import com.google.gson.annotations.SerializedName

class MedAdLiveRoom {
    @SerializedName("avatar_url")
    var avatarUrl: String? = null

    @SerializedName("author_nickname")
    var authorName: String? = null

    @SerializedName("watch_count")
    var watchCount = 0

    override fun equals(other: Any?): Boolean {
        return if (other is MedAdLiveRoom) {
            avatarUrl == other.avatarUrl && authorName == other.authorName && watchCount == other.watchCount
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // A null String hashes to 0 in Kotlin, so null fields are allowed here; the same three
        // fields that equals compares are mixed with multiplier 31.
        return (avatarUrl.hashCode() * 31 + authorName.hashCode()) * 31 + watchCount
    }

    override fun toString(): String {
        return "MedAdLiveRoom(avatarUrl=$avatarUrl, authorName=$authorName, watchCount=$watchCount)"
    }
}
