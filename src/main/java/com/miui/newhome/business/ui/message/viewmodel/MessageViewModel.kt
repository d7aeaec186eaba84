/*
 * Backs the message list by loading stored messages into LiveData, saving edited messages and
 * reporting click and exposure events. Exposure reporting is skipped once a message has isExposed
 * set, and the flag is set and saved after the first report.
 */
package com.miui.newhome.business.ui.message.viewmodel

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.miui.home.feed.model.bean.base.HomeBaseModel
import com.miui.newhome.business.ui.message.MessageUtil
import com.miui.newhome.business.ui.message.data.Message
import com.miui.newhome.statistics.OneTrackEvents
import com.miui.newhome.util.ApplicationUtil
import com.miui.newhome.work.WorkEnqueuer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MessageViewModel : ViewModel() {

    /**
     * Starts empty so observers get a non-null list; postValue is needed because loading runs off
     * the main thread.
     */
    val messages: MutableLiveData<List<Message>> = MutableLiveData(emptyList())

    init {
        // Periodic work is enqueued again each time a view model is created.
        WorkEnqueuer.enqueuePeriodic(ApplicationUtil.getApplication())
    }

    fun updateMessage(message: Message) {
        launch { MessageUtil.saveMessage(message) }
    }

    fun loadMessages() {
        launch { messages.postValue(MessageUtil.getAllMessages()) }
    }

    fun trackItemClick(message: Message) {
        launch {
            OneTrackEvents.reportEvent(
                "content_item_click",
                toHomeBaseModel(message),
                null
            )
        }
    }

    private fun toHomeBaseModel(message: Message): HomeBaseModel {
        val baseValue = HomeBaseModel()
        baseValue.id = message.contentId
        val uri = message.deepLink?.let { Uri.parse(it) }
        // A deep link with an empty url but videoUrl=v yields v; a null deep link yields a null
        // url.
        val url = uri?.getQueryParameter("url")
        // fall back to the video link when the deep link carries no page url
        baseValue.url = if (TextUtils.isEmpty(url)) uri?.getQueryParameter("videoUrl") else url
        baseValue.title = message.title
        baseValue.path = "notice_bell_detail"
        return baseValue
    }

    fun trackItemExpose(message: Message?) {
        if (message != null) {
            if (message.isExposed) {
                return
            }
            OneTrackEvents.reportEvent(
                "content_item_expose",
                toHomeBaseModel(message),
                null
            )
            // Set before the save is launched, so a repeat call on the same object returns early
            // even while the save is pending.
            message.isExposed = true
            launch {
                MessageUtil.saveMessage(message)
            }
        }
    }

    private fun launch(block: suspend CoroutineScope.() -> Unit) {
        // Work runs on the IO dispatcher in viewModelScope and is cancelled when the view model is
        // cleared.
        viewModelScope.launch(Dispatchers.IO, block = block)
    }
}
