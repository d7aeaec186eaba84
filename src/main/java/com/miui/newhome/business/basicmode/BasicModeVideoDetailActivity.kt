/*
 * Video detail screen for basic mode. It installs BasicModeVideoDetailFragment as the content
 * fragment instead of the parent's default. Every interaction callback it overrides (follow,
 * author, comment, like, more, share and input) only logs and opens the mode-change dialog, so
 * none of these actions takes effect here.
 */
package com.miui.newhome.business.basicmode

import android.util.Log

import com.miui.newhome.business.ui.details.VideoDetailActivity
import com.miui.newhome.util.DialogUtil
import com.miui.newhome.util.LogUtil
import com.qxr.feed.R

/**
 * 极简模式下的视频详情页，互动操作都会弹出模式切换弹窗
 */
class BasicModeVideoDetailActivity : VideoDetailActivity() {

    companion object {
        private const val TAG = "BasicModeVideoDetail"
    }

    /**
     * Replaces the parent's fragment setup; commitAllowingStateLoss keeps the commit from throwing
     * if the activity state has already been saved.
     */
    override fun initTabFragment() {
        LogUtil.v("DetailFeed", TAG, "initTabFragment() called")
        val trans = supportFragmentManager.beginTransaction()
        mVideoBaseFragment = BasicModeVideoDetailFragment()
        trans.replace(R.id.fl_content_container, mVideoBaseFragment)
        trans.commitAllowingStateLoss()
    }

    private fun showModeChangeDialog() {
        DialogUtil.showBasicModeChangeDialog(context)
    }

    override fun doFollowAction() {
        Log.d(TAG, "doFollowAction() called")
        showModeChangeDialog()
    }

    override fun onAuthorClick() {
        Log.d(TAG, "onAuthorClick() called")
        showModeChangeDialog()
    }

    override fun onBottomCommentClick() {
        Log.d(TAG, "onBottomCommentClick() called")
        showModeChangeDialog()
    }

    /**
     * isSelected is only logged; the like state is never changed here.
     */
    override fun onBottomLikeClick(isSelected: Boolean) {
        Log.d(TAG, "onBottomLikeClick() called with: selected = $isSelected")
        showModeChangeDialog()
    }

    override fun onBottomMoreClick() {
        Log.d(TAG, "onBottomMoreClick() called")
        showModeChangeDialog()
    }

    override fun onBottomShareClick() {
        Log.d(TAG, "onBottomShareClick() called")
        showModeChangeDialog()
    }

    override fun onInputClick() {
        Log.d(TAG, "onInputClick() called")
        showModeChangeDialog()
    }

}
