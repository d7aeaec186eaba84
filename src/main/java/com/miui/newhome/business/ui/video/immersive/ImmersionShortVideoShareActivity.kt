/*
 * Shows a share dialog for a video item passed in the launching intent, and finishes when the
 * dialog is dismissed. onCreate reads the item into shareModel, which both the dialog and the
 * click listener use. Each supported channel passes the item's share fields to ShareUtil and
 * reports the share with a channel label. A receiver for system-dialog closes is registered at
 * most once, on the first resume, and a home-key close sends a pause-video broadcast. onStop posts
 * the same broadcast 100 ms later, and onDestroy removes that pending post, unregisters the
 * receiver and calls resetWbShareHandler.
 */
package com.miui.newhome.business.ui.video.immersive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import com.miui.home.feed.model.bean.base.HomeBaseModel
import com.miui.newhome.business.model.bean.detail.DetailDialogModel
import com.miui.newhome.business.ui.dialog.AlertDialogActivity
import com.miui.newhome.statistics.OneTrackEvents
import com.miui.newhome.util.ShareUtil
import com.miui.newhome.util.ThreadDispatcher
import com.miui.newhome.view.CommonDialogView
import com.miui.newhome.view.dialog.DetailDialog

/**
 * 短视频分享的Activity
 */
class ImmersionShortVideoShareActivity : AlertDialogActivity() {
    /**
     * The item being shared, read from the intent in onCreate and used by the dialog and by every
     * share branch.
     */
    private var shareModel: HomeBaseModel? = null
    /**
     * Delay in milliseconds before the pause broadcast that onStop posts.
     */
    private val delayMillis = 100L
    /**
     * Keeps onResume from registering the receiver a second time when the activity resumes again.
     */
    private var homeKeyReceiverRegistered = false

    /**
     * Nested rather than inner, so it holds no activity reference and sends the broadcast through
     * the context it is given.
     */
    private class HomeKeyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only a home-key close pauses the video; other reasons for closing system dialogs are
            // ignored.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action
                    && TextUtils.equals("homekey", intent.getStringExtra("reason"))) {
                ShareUtil.sendPauseVideoBroadcast(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        shareModel = intent.getSerializableExtra("key_share_home_base_model") as HomeBaseModel
        intent.getStringExtra("key_share_view_object_path")
        if (shareModel != null) {
            showShareDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ShareUtil.getInstance().resetWbShareHandler()
        unregisterReceiver(homeKeyReceiver)
        // Removes the pause task if it has not run yet, so no broadcast follows a destroyed
        // activity.
        ThreadDispatcher.getInstance().removeRunnable(pauseVideoTask)
    }

    override fun onResume() {
        super.onResume()
        if (!homeKeyReceiverRegistered) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            registerReceiver(homeKeyReceiver, intentFilter)
            homeKeyReceiverRegistered = true
        }
    }

    override fun onStop() {
        super.onStop()
        // The pause is delayed rather than sent at once, and onDestroy removes it while still
        // pending.
        ThreadDispatcher.getInstance().postToMainThread(pauseVideoTask, delayMillis)
    }

    private fun showShareDialog() {
        val wrapper = shareModel
        // Any dismissal finishes the activity, so the activity lasts only as long as the dialog.
        DetailDialog(this, itemClickListener, wrapper)
                .setOnDismissListener(DialogInterface.OnDismissListener { finish() })
                .showShare(true)
    }

    private var itemClickListener: CommonDialogView.OnClickListener =
            object : CommonDialogView.OnClickListener {
                // Every item type returns true, including unknown types, which do nothing.
                override fun onItemClick(model: DetailDialogModel): Boolean {
                    val type = model.type
                    // When shareInfo is null, every share field passed below is null.
                    val shareInfo = shareModel?.shareInfo
                    when (type) {
                        DetailDialogModel.TYPE.wechat -> {
                            ShareUtil
                                    .getInstance()
                                    .shareContent(
                                            this@ImmersionShortVideoShareActivity,
                                            shareInfo?.shareTitle,
                                            shareInfo?.shareText,
                                            shareInfo?.shareUrl,
                                            shareInfo?.shareImageUrl,
                                            shareModel,
                                            ShareUtil.TYPE.wechat
                                    )
                            OneTrackEvents.reportContentShare(shareModel, "微信")
                        }
                        DetailDialogModel.TYPE.wechatTimeLine -> {
                            ShareUtil
                                    .getInstance()
                                    .shareContent(
                                            this@ImmersionShortVideoShareActivity,
                                            shareInfo?.shareTitle,
                                            shareInfo?.shareText,
                                            shareInfo?.shareUrl,
                                            shareInfo?.shareImageUrl,
                                            shareModel,
                                            ShareUtil.TYPE.wechatTimeLine
                                    )
                            OneTrackEvents.reportContentShare(shareModel, "朋友圈")
                        }
                        DetailDialogModel.TYPE.weibo -> {
                            // Unlike the WeChat branches, this one passes null for the text.
                            ShareUtil
                                    .getInstance()
                                    .shareContent(
                                            this@ImmersionShortVideoShareActivity,
                                            shareInfo?.shareTitle,
                                            null,
                                            shareInfo?.shareUrl,
                                            shareInfo?.shareImageUrl,
                                            shareModel,
                                            ShareUtil.TYPE.weibo)
                            OneTrackEvents.reportContentShare(shareModel, "微博")
                        }
                        DetailDialogModel.TYPE.shareMore -> {
                            // This branch passes null for both the text and the image URL.
                            ShareUtil
                                    .getInstance()
                                    .shareContent(
                                            this@ImmersionShortVideoShareActivity,
                                            shareInfo?.shareTitle,
                                            null,
                                            shareInfo?.shareUrl,
                                            null,
                                            shareModel,
                                            ShareUtil.TYPE.more)
                            OneTrackEvents.reportContentShare(shareModel, "更多")
                        }
                        else -> {
                        }
                    }
                    return true
                }
            }
    /**
     * Property initializers run at construction, so this task and the receiver below exist before
     * any lifecycle method uses them.
     */
    private val pauseVideoTask = Runnable { ShareUtil.sendPauseVideoBroadcast(this@ImmersionShortVideoShareActivity) }
    /**
     * One receiver instance is used for the life of the activity, so onDestroy unregisters the
     * same object that onResume registered.
     */
    private val homeKeyReceiver: BroadcastReceiver = HomeKeyReceiver()
}
