/*
 * Room database with only the Message table at schema version 1.
 */
package com.miui.newhome.business.ui.message.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [Message::class], version = 1)
abstract class MessageDatabase : RoomDatabase() {

    abstract fun getMessageDao(): MessageDao
}
