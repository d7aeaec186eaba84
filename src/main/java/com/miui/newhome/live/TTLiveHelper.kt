/*
 * Drives the live SDK from the host side over a bound TTLiveService. initTTLive binds the service
 * and registers a receiver for the init-result broadcast, which TTLiveManager sends from the SDK
 * install callback. On a successful result the receiver calls TTLiveManager.initTTLiveSdk and
 * unregisters itself. The binder from onServiceConnected is kept in ttLiveBinder, and startLive is
 * called on it when handleTTLiveStream has set needInitLiveSdk. initTTLive, binding, unbinding,
 * requestUserInfo and handleTTLiveStream return at once when Constants.IS_XINRE is set.
 */
package com.miui.newhome.live

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import com.miui.newhome.ITTLiveService
import com.miui.newhome.ITTOpenUserInfoCallback
import com.miui.newhome.TTLiveService
import com.miui.newhome.config.Constants
import com.miui.newhome.util.ApplicationUtil
import com.miui.newhome.util.LogUtil

object TTLiveHelper {
    /**
     * Remote interface from the service connection. It is null until the service connects, and
     * again after a disconnect or unbind.
     */
    private var ttLiveBinder: ITTLiveService? = null
    /**
     * handleTTLiveStream sets this before starting init. onServiceConnected clears it and calls
     * startLive once.
     */
    private var needInitLiveSdk = false
    private var userInfoListener: TTUserInfoListener? = null
    private var initResultReceiver: InitResultReceiver? = null
    /**
     * Records a requested binding, so that unbindTTLiveService calls unbindService only after
     * bindService.
     */
    private var serviceBound = false
    /**
     * initTTLive sets this, and handleTTLiveStream checks it so config-driven init starts at most
     * once; nothing resets it.
     */
    private var initStarted = false

    fun getTTLiveBinder(): ITTLiveService? {
        return ttLiveBinder
    }

    private fun setTTLiveBinder(ttLiveBinder: ITTLiveService?) {
        this.ttLiveBinder = ttLiveBinder
    }

    fun isNeedInitLiveSdk(): Boolean {
        return needInitLiveSdk
    }

    private fun setNeedInitLiveSdk(needInitLiveSdk: Boolean) {
        this.needInitLiveSdk = needInitLiveSdk
    }

    fun getUserInfoListener(): TTUserInfoListener? {
        return userInfoListener
    }

    @JvmStatic
    fun clearUserInfoListener() {
        userInfoListener = null
    }

    @JvmStatic
    fun initTTLive() {
        if (Constants.IS_XINRE) {
            return
        }
        //初始化
        initStarted = true
        bindTTLiveService()
        registerInitReceiver()
    }

    /**
     * Creates the InitResultReceiver once and reuses it on later calls. It listens for the same
     * action that TTLiveManager.sendInitResult broadcasts.
     */
    @JvmStatic
    fun registerInitReceiver() {
        if (initResultReceiver == null) {
            initResultReceiver = InitResultReceiver()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.qxr.feed.action.TT_LIVE_INIT_RESULT")
        ApplicationUtil.getApplication().registerReceiver(initResultReceiver, intentFilter)
    }

    /**
     * Does nothing if no receiver was created. The field keeps the instance, so a later register
     * reuses it.
     */
    @JvmStatic
    fun unregisterInitReceiver() {
        initResultReceiver?.let {
            ApplicationUtil.getApplication().unregisterReceiver(it)
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. serviceBound is set as soon as the bind is
     * requested, before onServiceConnected runs.
     */
    private fun bindTTLiveService() {
        if (Constants.IS_XINRE) {
            return
        }
        val intent = Intent(ApplicationUtil.getApplication(), TTLiveService::class.java)
        ApplicationUtil.getApplication().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        serviceBound = true
    }

    @JvmStatic
    fun unbindTTLiveService() {
        if (Constants.IS_XINRE) {
            return
        }
        try {
            // Unbinds only while a binding is held. Exceptions from unbindService are logged and
            // swallowed.
            if (serviceBound) {
                ApplicationUtil.getApplication().unbindService(serviceConnection)
                serviceBound = false
                ttLiveBinder = null
            }
        } catch (e: Exception) {
            LogUtil.e("TTLive", "unbindService error")
        }
    }

    /**
     * With a binder held, it stores the listener and registers a new callback that forwards to
     * whatever userInfoListener holds at delivery time. So clearUserInfoListener also silences
     * earlier registrations. Without a binder it only starts a bind and does not keep the
     * listener.
     */
    @JvmStatic
    fun requestUserInfo(listener: TTUserInfoListener?) {
        if (Constants.IS_XINRE) {
            return
        }
        if (ttLiveBinder == null) {
            bindTTLiveService()
        } else {
            userInfoListener = listener
            ttLiveBinder?.registerCallback(object : ITTOpenUserInfoCallback.Stub() {
                override fun onUserInfo(nickName: String?, img: String?) {
                    userInfoListener?.onTTUserInfo(nickName, img)
                }
            })
        }
    }

    /**
     * A value of 1 starts init unless initTTLive already ran. needInitLiveSdk is set first so the
     * connection calls startLive. Any other value stores init failure and clears the identity.
     */
    @JvmStatic
    fun handleTTLiveStream(ttLiveStream: Int) {
        if (Constants.IS_XINRE) {
            return
        }
        LogUtil.d("TTLive", "ttLiveStream $ttLiveStream")
        if (ttLiveStream == 1) { //加载ttLive
            if (!initStarted) {
                LogUtil.d("TTLive", "handleTTLiveInit from config manager")
                needInitLiveSdk = true
                initTTLive()
            }
        } else { //关闭
            LiveSettings.setInitSuccess(false)
            LiveSettings.setIdentify(null)
        }
    }

    /**
     * asInterface wraps the raw binder. The flag is cleared before startLive, so a later reconnect
     * does not start the SDK again.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            ttLiveBinder = ITTLiveService.Stub.asInterface(service)
            if (isNeedInitLiveSdk()) {
                LogUtil.d("TTLive", "onServiceConnected mNeedInitLiveSDK = true")
                setNeedInitLiveSdk(false)
                getTTLiveBinder()?.startLive()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            setTTLiveBinder(null)
        }
    }

    /**
     * A missing intent or extra reads as false and is ignored. Only a true init_success triggers
     * SDK init and unregistering, so the receiver stays registered until success arrives.
     */
    private class InitResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtil.d("TTLive", "onReceive() called with: context = [$context], intent = [$intent]")
            val initSuccess = intent?.getBooleanExtra("init_success", false)
            if (initSuccess == true) {
                TTLiveManager.initTTLiveSdk()
                unregisterInitReceiver()
            }
        }
    }
}
