/*
 * Owns the live SDK in each process. initTTLiveSdk records the start time and calls
 * LivePluginHelper.init with the host app name, the version and the lazily made InitCallbackImpl.
 * In the main process it also sets an install callback that broadcasts the init-result action, and
 * TTLiveHelper's receiver answers that by calling initTTLiveSdk. Once init finishes,
 * InitCallbackImpl sets liveInitFinished, registers the room event listener and fetches the
 * identity. Room events come back through EventListenerImpl and leave through sendRoomEvent.
 * Identity and user info are read on IO coroutines and saved to LiveSettings.
 */
package com.miui.newhome.live

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.bytedance.android.live.base.api.ILiveHostContextParam
import com.bytedance.android.live.base.api.callback.EmptyCallback
import com.bytedance.android.openliveplugin.LivePluginHelper
import com.kwad.sdk.R
import com.miui.newhome.ITTOpenUserInfoCallback
import com.miui.newhome.config.Constants
import com.miui.newhome.util.ActivityManagerHelper
import com.miui.newhome.util.AppCoroutine
import com.miui.newhome.util.AppUtil
import com.miui.newhome.util.ApplicationUtil
import com.miui.newhome.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TTLiveManager {

    /**
     * Elapsed realtime at the latest initTTLiveSdk call, recorded even when IS_XINRE makes it
     * return early. InitCallbackImpl subtracts it to report load time.
     */
    private var initStartTime: Long = 0
    private var initSuccessListener: InitSuccessListener? = null
    /**
     * Both lazy values resolve to object singletons, so registerEventListener and
     * unregisterEventListener pass the same instance.
     */
    private val initCallback by lazy { InitCallbackProvider.invoke() }
    private val eventListener by lazy { EventListenerProvider.invoke() }
    /**
     * InitCallbackImpl sets this to skip repeated finish handling, and isLiveAvailable reads it.
     */
    @JvmField
    var liveInitFinished = false
    /**
     * EventListenerImpl sets this to true on event type 2; nothing here resets it.
     */
    @JvmField
    var liveRoomEntered = false
    /**
     * Set when the user opens a live room from the feed; the next app-duration report counts as
     * live stream and clears it.
     */
    @JvmField
    var fromLiveStream = false
    var isPlaying = false

    /**
     * True once the SDK finished its init in this process, so a room can be opened at once.
     */
    val isLiveAvailable: Boolean
        get() = liveInitFinished

    fun doOnEnter() {
        fromLiveStream = true
    }

    fun doOnExit() {
        isPlaying = false
    }

    fun getInitSuccessListener(): InitSuccessListener? {
        return initSuccessListener
    }

    internal fun getInitStartTime(): Long {
        return initStartTime
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun initTTLiveSdk() {
        initStartTime = SystemClock.elapsedRealtime()
        if (Constants.IS_XINRE) {
            return
        }
        val application = ApplicationUtil.getApplication()
        LogUtil.d("TTLive", "initTTLiveSDK() ${ActivityManagerHelper.getProcessName(application)}")

        // Host details for the SDK: the display name from resources, plus the host version name
        // and code from AppUtil.
        val hostContextParam = ILiveHostContextParam.Builder().apply {
            setAppName(ApplicationUtil.getApplication().getString(R.string.app_name))
            setVersion(AppUtil.getNewHomeVersionName(application))
            setVersionCode(AppUtil.getNewHomeVersionCode(application))
        }
        LivePluginHelper.init(ApplicationUtil.getApplication(), "YOUR_LIVE_APP_ID", hostContextParam, initCallback)
        // Only the main process sets the install callback, so only the main process broadcasts the
        // init result.
        if (AppUtil.isMainProcess()) {
            LivePluginHelper.setInstallCallback(object : EmptyCallback {
                override fun invoke() {
                    LogUtil.d("TTLive", "install callback")
                    sendInitResult(application)
                }
            })
        }
    }

    /**
     * Registering and unregistering do nothing while the SDK has no room service. InitCallbackImpl
     * registers only after init finishes in the main process.
     */
    fun registerEventListener() {
        val liveRoomService = LivePluginHelper.getLiveRoomService()
        liveRoomService?.addEventListener(eventListener)
    }

    fun unregisterEventListener() {
        val liveRoomService = LivePluginHelper.getLiveRoomService()
        liveRoomService?.removeEventListener(eventListener)
    }

    /**
     * A null context drops the broadcast. The init_success extra is always true, because the
     * install callback is the only sender.
     */
    private fun sendInitResult(context: Context?) {
        if (context == null) {
            return
        }
        val intent = Intent("com.qxr.feed.action.TT_LIVE_INIT_RESULT")
        intent.putExtra("init_success", true)
        context.sendBroadcast(intent)
    }

    /**
     * Rebroadcasts a room event type. For example, type 2 from EventListenerImpl goes out under
     * the room-event action with extra type=2. It returns if there is no application.
     */
    internal fun sendRoomEvent(type: Int) {
        val application = ApplicationUtil.getApplication() ?: return
        val intent = Intent("com.qxr.feed.action.TT_LIVE_ROOM_EVENT")
        intent.putExtra("type", type)
        application.sendBroadcast(intent)
    }

    @JvmStatic
    fun setInitSuccessListener(initSuccessListener: InitSuccessListener?) {
        this.initSuccessListener = initSuccessListener
    }

    /**
     * Runs on a new IO scope through AppCoroutine.launchSafely. A missing room service or provider
     * passes a null identity to LiveSettings.
     */
    @JvmStatic
    fun getIdentify() {
        with(AppCoroutine) {
            CoroutineScope(Dispatchers.IO).launchSafely {
                val identity = LivePluginHelper.getLiveRoomService()?.liveProvider?.identity
                LogUtil.d("TTLive", "identity: $identity")
                LiveSettings.setIdentify(identity)
            }
        }
    }

    /**
     * Reads user info on IO, then on the main thread saves name and avatar and reports them.
     * Without user info, both values are cleared and the listener receives nulls.
     */
    @JvmStatic
    fun fetchOpenUserInfo(listener: ITTOpenUserInfoCallback?) {
        with(AppCoroutine) {
            CoroutineScope(Dispatchers.IO).launchSafely {
                val userInfo = LivePluginHelper.getLiveRoomService()?.userInfo
                withContext(Dispatchers.Main) {
                    when {
                        userInfo == null -> {
                            LiveSettings.setUserName(null)
                            LiveSettings.setUserAvatar(null)
                            listener?.onUserInfo(null, null)
                            LogUtil.e("TTLive", "onCreate: 未授权")
                        }
                        else -> {
                            LiveSettings.setUserName(userInfo.nickName)
                            LiveSettings.setUserAvatar(userInfo.avatar)
                            listener?.onUserInfo(userInfo.nickName, userInfo.avatar)
                            LogUtil.d("TTLive", "onCreate: 昵称=${userInfo.nickName}, 头像=${userInfo.avatar}")
                        }
                    }
                }
            }
        }
    }
}
