/*
 * Room table of feed messages keyed by contentId; the three var flags for red dot, read and
 * exposure are the only fields meant to change after a row is created.
 */
package com.miui.newhome.business.ui.message.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The Kotlin defaults fill new objects, while the defaultValue strings set the SQL column
 * defaults, where Room stores booleans as 0 or 1.
 */
@Entity
data class Message(
    @PrimaryKey
    val contentId: String,
    @ColumnInfo
    val deepLink: String?,
    @ColumnInfo(name = "title")
    val title: String?,
    @ColumnInfo
    val createTime: Long,
    @ColumnInfo
    val imageList: String?,
    @ColumnInfo
    val source: String?,

    @ColumnInfo
    val contentType: String?,

    @ColumnInfo
    val msgType: Int = 1101,

    @ColumnInfo(name = "showRedDot", defaultValue = "1")
    var showRedDot: Boolean = true,

    @ColumnInfo(name = "isRead", defaultValue = "0")
    var isRead: Boolean = false,

    @ColumnInfo(name = "isExposed", defaultValue = "0")
    var isExposed: Boolean = false
)
