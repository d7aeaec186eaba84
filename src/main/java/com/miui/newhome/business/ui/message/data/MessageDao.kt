/*
 * Queries and changes the message table built from Message, reading newest first and counting,
 * deleting or flagging rows by a createTime cutoff.
 */
package com.miui.newhome.business.ui.message.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface MessageDao {

    @Query("SELECT * FROM message order by createTime desc")
    fun getAllMessages(): List<Message>

    @Query("SELECT count(*) from message where showRedDot = 1")
    fun countRedDot(): Int

    @Query("DELETE from message where createTime < :time")
    fun deleteBefore(time: Long)

    @Query("DELETE from message where contentId = :contentId")
    fun deleteById(contentId: String)

    /**
     * The cutoff here uses <=, so a row created exactly at time is updated, while deleteBefore
     * keeps such a row.
     */
    @Query("UPDATE message set showRedDot = :redDotFlag where createTime <= :time")
    fun updateRedDot(redDotFlag: Int, time: Long)

    /**
     * IGNORE keeps the stored row when a contentId repeats, so its flags are not overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertMessages(vararg messages: Message)

    @Update
    fun updateMessages(vararg messages: Message)

}
