package com.miui.newhome.business.ui.message

import androidx.annotation.WorkerThread
import androidx.room.Room
import com.miui.newhome.business.model.bean.push.PushMessage
import com.miui.newhome.business.ui.message.data.Message
import com.miui.newhome.business.ui.message.data.MessageDatabase
import com.miui.newhome.util.ApplicationUtil
import com.miui.newhome.util.GsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MessageUtil {

    private var database: MessageDatabase? = null

    /**
     * The database is built on first use, and the same instance is returned afterwards.
     */
    private fun getDatabase(): MessageDatabase {
        return database ?: Room.databaseBuilder(
            ApplicationUtil.getApplication().applicationContext,
            MessageDatabase::class.java,
            "Messages_DB"
        ).build().also { database = it }
    }

    @WorkerThread
    @JvmStatic
    fun getUnreadCount(): Int {
        return getDatabase().getMessageDao().countRedDot()
    }

    @WorkerThread
    fun getAllMessages(): List<Message> {
        return getDatabase().getMessageDao().getAllMessages()
    }


    @WorkerThread
    fun saveMessage(message: Message) {
        getDatabase().getMessageDao().updateMessages(message)
    }

    /**
     * Runs on an IO coroutine, so it may be called from any thread. Failures are swallowed and the
     * caller gets no result.
     */
    @JvmStatic
    fun deleteMessageByContentId(contentId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                MessageUtil.getDatabase().getMessageDao().deleteById(contentId)
            } catch (e: Throwable) { }
        }
    }

    /**
     * Unlike the delete above, this runs on the calling thread.
     */
    @JvmStatic
    fun deleteMessageById(id: Long) {
        getDatabase().getMessageDao().deleteBefore(id)
    }

    @WorkerThread
    @JvmStatic
    fun markAsRead(id: Long) {
        getDatabase().getMessageDao().updateRedDot(0, id)
    }

    @JvmStatic
    fun toMessageEntity(pushMessage: PushMessage): Message {
        // Without a contentId, the current time in milliseconds is used as the id. createTime is
        // the moment this conversion runs.
        return Message(
            contentId = pushMessage.trackVo?.contentId ?: System.currentTimeMillis().toString(),
            deepLink = pushMessage.deepLink,
            title = pushMessage.notifyTitle,
            createTime = System.currentTimeMillis(),
            imageList = GsonUtils.toJson(pushMessage.item?.images),
            source = pushMessage.source,
            contentType = pushMessage.viewType
        )
    }

    @JvmStatic
    fun insertMessageAsync(message: Message) {
        // Fire-and-forget on IO, the same as deleteMessageByContentId. Errors are dropped.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                MessageUtil.getDatabase().getMessageDao().insertMessages(message)
            } catch (e: Throwable) { }
        }
    }

}
