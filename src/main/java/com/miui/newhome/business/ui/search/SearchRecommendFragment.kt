/*
 * Adapts the hot feed fragment for the search page. It prefixes the caller tag with hot_, loads
 * the search page as soon as the presenter is created, and keeps pull-to-refresh on. On a refresh
 * with param 1 it only stops both refresh indicators instead of showing the base toast.
 */
package com.miui.newhome.business.ui.search

import com.miui.home.feed.ui.fragment.main.HotFragment
import com.miui.newhome.base.Destroyable

class SearchRecommendFragment : HotFragment() {
    override fun getCallFrom(): String {
        // For example, an mCallFrom of search gives hot_search, and getOneTrackPath returns the
        // same string.
        return "hot_$mCallFrom"
    }

    override fun getOneTrackPath(): String {
        return callFrom
    }

    override fun getPresenter(): Destroyable {
        return mPresenter
    }

    override fun initPresenter() {
        super.initPresenter()
        mPresenter.loadSearchPage(1, "auto_refresh")
    }

    override fun isShowing(): Boolean {
        return isVisible
    }

    override fun onPageShow() {
    }

    override fun setPullToRefrshEnable(enabled: Boolean) {
        // The argument is ignored, so pull-to-refresh can never be turned off through this
        // fragment.
        super.setPullToRefrshEnable(true)
    }

    override fun showRefreshSuccessToast(param: Int, count: Int) {
        if (1 == param) {
            mRefreshStatusView.setRefreshing(false, false)
            mPullToRefreshLayout.setRefreshing(false)
        } else {
            super.showRefreshSuccessToast(param, count)
        }
    }

    override fun trackRefresh(callSource: String, param: Boolean, isShowToast: Boolean) {
        // Refresh tracking reaches the base class only when no toast is shown.
        if (!isShowToast) {
            super.trackRefresh(callSource, param, isShowToast)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
