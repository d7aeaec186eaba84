/*
 * Tracks the music stream volume and reports changes to a listener on the main thread.
 * Construction reads the starting volume and registers a receiver for volume-change broadcasts on
 * the application context. Each broadcast launches an IO coroutine that rereads the volume under a
 * mutex and calls the listener only when it differs from the stored value. release unregisters the
 * receiver and is needed to stop updates.
 */
package com.miui.entertain.videofeed.voicecomponent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.miui.newhome.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class StreamVolumeManagerKt(context: Context, private val listener: Listener) {
    private val applicationContext: Context
    private val audioManager: AudioManager

    private var receiver: VolumeChangeReceiver? = null

    private val volumeMutex = Mutex()

    /**
     * Last known volume; this class writes it only in init and inside volumeMutex.
     */
    var volume: Int

    // Simple interface for listening to volume changes
    interface Listener {
        fun onStreamVolumeChanged(volume: Int)
    }

    /**
     * Falls back to 0 if the audio service throws, so a failed read looks like mute and can fire a
     * notification.
     */
    private fun getVolumeFromManager(): Int {
        return try {
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        } catch (e: Exception) {
            0
        }
    }

    private fun updateVolumeAndNotifyIfChanged() {
        CoroutineScope(Dispatchers.IO).launch {
            // Serialises overlapping broadcasts so two reads can't both see the old value and
            // notify twice for one change.
            volumeMutex.withLock {
                val newVolume = getVolumeFromManager()
                if (volume != newVolume) {
                    volume = newVolume
                    withContext(Dispatchers.Main) { listener.onStreamVolumeChanged(newVolume) }
                }
            }
        }
    }

    fun release() {
        if (receiver != null) {
            try {
                applicationContext.unregisterReceiver(receiver)
            } catch (e: Exception) {
                LogUtil.d("StreamVolumeManagerKt", e.message)
            }
        }
    }

    private inner class VolumeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateVolumeAndNotifyIfChanged()
        }
    }

    init {
        applicationContext = context.applicationContext
        audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val receiver = VolumeChangeReceiver()
        val filter = IntentFilter()
        filter.addAction("android.media.VOLUME_CHANGED_ACTION")
        try {
            applicationContext.registerReceiver(receiver, filter)
            // Stored only on success, so release skips unregistering when registration failed.
            this.receiver = receiver
        } catch (e: Exception) {
            LogUtil.w(
                "StreamVolumeManagerKT",
                "Error registering stream volume receiver",
                e,
            )
        }
    }
}
