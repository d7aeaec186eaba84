/*
 * Shows a lite video screen that keeps only the short-video channels from the full tab list.
 * getRootView inflates the lite layout and sets which header views are visible, and initView
 * builds the pager and then the indicator. onGetTabs picks matching indices from the tab list,
 * reads the fragment, tab and argument lists at those same indices, refills the shared adapter and
 * then refreshes the navigator.
 */
package com.miui.home.feed.ui.fragment.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.miui.newhome.business.model.TabModel
import com.miui.newhome.util.LogUtil
import com.qxr.feed.R

class LiteVideoMultiTabFragment : VideoMultiTabFragment() {

    private val mLite3 = true

    override fun getRootView(inflater: LayoutInflater?): View? {
        val view = inflater?.inflate(R.layout.fragment_home_page_lite, null)
        // mLite3 is a constant true, so the app bar is always shown and the more-tabs entry is
        // always hidden.
        if (mLite3) {
            view?.findViewById<View>(R.id.appbar)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.fl_tab_more)?.visibility = View.GONE
        }
        return view
    }

    override fun initView(view: View?) {
        setupViewPager(view)
        if (mLite3) {
            setupIndicator(view)
        }
    }

    override fun onGetTabs(fragments: MutableList<Class<Any>>?, tabList: MutableList<TabModel>?, argument: MutableList<Bundle>?, firstCategoryIndex: Int, secondCategoryIndex: Int, isDataCome: Boolean) {
        LogUtil.v("TabFragment", TAG, "onGetTabs() called,titleList = $tabList")
        // A remote sync is requested only on the first second-level category, and only when the
        // fragment list is missing or has fewer than three entries.
        if (secondCategoryIndex == 0 && (fragments == null || fragments.size < 3)) {
            LogUtil.i(TAG, "sync tabs from remote")
            mMultiTabPresenter.syncTabs2(mMultiTabType)
        }
        // Keep only the short video channels
        val target = mutableListOf<Int>()
        if (tabList != null) {
            var index = 0
            for (model in tabList) {
                // Example: tabs recommend, short_video, news, hotsoon_video give target [1, 3], so
                // the three lists below are read at positions 1 and 3 in that order.
                if ("short_video" == model.channelKey || "hotsoon_video" == model.channelKey) {
                    target.add(index)
                }
                index++
            }
        }
        // Clearing first keeps channels from an earlier call from piling up; the navigator is
        // notified after the new channels are added so its titles match them.
        mAdapter.clear(false)
        var fragmentList = mutableListOf<Class<Any>?>()
        var tabModelList = mutableListOf<TabModel?>()
        var argumentList = mutableListOf<Bundle?>()
        for (index in target) {
            fragmentList.add(fragments?.get(index))
            tabModelList.add(tabList?.get(index))
            argumentList.add(argument?.get(index))
        }
        mAdapter.addChannelFragments(fragmentList, tabModelList, argumentList)
        mNavigatorAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        private const val TAG = "LiteVideoMultiTabFragment"
    }
}
