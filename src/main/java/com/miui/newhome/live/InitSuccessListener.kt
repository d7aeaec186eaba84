/*
 * Callback that InitCallbackImpl fires through TTLiveManager when the live SDK finishes init.
 */
package com.miui.newhome.live

interface InitSuccessListener {
    fun onInitSuccess()
}
