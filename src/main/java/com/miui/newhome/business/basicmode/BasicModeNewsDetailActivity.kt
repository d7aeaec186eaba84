/*
 * Article detail page for basic mode. Every interaction hook (author, comment, like, more, share,
 * follow, input) only logs and opens the basic-mode change dialog. Two setters do nothing, and a
 * banner is appended to the loaded feed.
 */
package com.miui.newhome.business.basicmode

import com.miui.home.feed.model.bean.DetailActiveModel
import com.miui.home.feed.ui.listcomponets.detail.BasicModeBannerViewObject
import com.miui.newhome.business.ui.details.WebViewDetailActivity
import com.miui.newhome.util.DialogUtil
import com.miui.newhome.util.LogUtil
import com.xiaomi.feed.core.adapter.FeedFlowViewHolder
import com.xiaomi.feed.core.vo.BaseViewObject

class BasicModeNewsDetailActivity : WebViewDetailActivity() {
    /**
     * Overridden with an empty body, so the base implementation is not run.
     */
    override fun setActiveItem(detailActiveModel: DetailActiveModel?) {
    }

    override fun setStaticParamsPorvider(params: String?) {
    }

    private fun showModeChangeDialog() {
        // runOnUiThread runs at once on the main thread and posts otherwise, so callbacks from
        // other threads can still show the dialog.
        runOnUiThread {
            DialogUtil.showBasicModeChangeDialog(this)
        }
    }

    override fun onAuthorClick() {
        LogUtil.d(TAG, "onAuthorClick() called")
        showModeChangeDialog()
    }

    override fun onBottomCommentClick() {
        LogUtil.d(TAG, "onBottomCommentClick() called")
        showModeChangeDialog()
    }

    override fun onBottomLikeClick(selected: Boolean) {
        LogUtil.d(TAG, "onBottomLikeClick() called with: selected = $selected")
        showModeChangeDialog()
    }

    override fun onBottomMoreClick() {
        LogUtil.d(TAG, "onBottomMoreClick() called")
        showModeChangeDialog()
    }

    override fun onBottomShareClick() {
        LogUtil.d(TAG, "onBottomShareClick() called")
        showModeChangeDialog()
    }

    override fun onFeedLoaded(viewObjects: MutableList<BaseViewObject<out FeedFlowViewHolder>>) {
        // Added before calling super, so the banner is the last item in the list the base class
        // receives.
        viewObjects.add(BasicModeBannerViewObject(this))
        super.onFeedLoaded(viewObjects)
    }

    override fun onFollowAction(follow: Boolean) {
        LogUtil.d(TAG, "onFollowAction() called with: follow = $follow")
        showModeChangeDialog()
    }

    override fun onInputClick() {
        LogUtil.d(TAG, "onInputClick() called")
        showModeChangeDialog()
    }

    companion object {
        const val TAG = "BasicModeNewsDetail"
    }
}
