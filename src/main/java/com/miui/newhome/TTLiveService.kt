/*
 * Bound service that returns one TTLiveServiceBinder, created with the service, to every binding
 * client.
 */
package com.miui.newhome

import android.app.Service
import android.content.Intent
import android.os.IBinder

class TTLiveService : Service() {
    private val binder: ITTLiveService.Stub = TTLiveServiceBinder()

    override fun onBind(intent: Intent): IBinder {
        return binder
    }
}
