/*
 * Lite variant of the main multi-tab screen. It inflates a lite layout, shows the app bar, hides
 * the more-tabs button, and sets up the pager and indicator. When tabs arrive it may request a
 * remote sync. It then rebuilds the pager adapter with only the recommend, video and hotsoon_video
 * tabs, in their original order, and refreshes the navigator.
 */
package com.miui.home.feed.ui.fragment.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.miui.newhome.business.model.TabModel
import com.miui.newhome.util.LogUtil
import com.qxr.feed.R

class LiteMainMultiTabFragment : MainMultiTabFragment() {

    /**
     * Fixed at true, so the lite-3 branches below always run.
     */
    private val mLite3 = true
    override fun getRootView(inflater: LayoutInflater?): View? {
        var view: View? = null
        if (inflater != null) {
            // A null inflater leaves the view null, and the safe calls below then skip every
            // lookup.
            view = inflater.inflate(R.layout.fragment_home_page_lite, null)
        }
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

    override fun onGetTabs(
        fragments: List<Class<Any>>?,
        tabModels: List<TabModel>?,
        fragmentArgs: List<Bundle>?,
        selectedIndex: Int,
        tabIndex: Int,
        fromCache: Boolean
    ) {
        LogUtil.v("TabFragment", TAG, "onGetTabs() called, list = $fragments, only add SelectedFragment")
        // Elvis binds tighter than <, so a null fragments list counts as 0 and also triggers a sync.
        if (tabIndex == 0 && (fragments?.size ?: 0 < 3)) {
            LogUtil.i(TAG, "sync tabs from remote")
            mMultiTabPresenter.syncTabs2(mMultiTabType)
        }
        var arrayList= arrayListOf<Int>()

        if(tabModels != null) {
            // Example: channel keys [recommend, news, video, hotsoon_video] give indices [0, 2,
            // 3], dropping news and keeping the order.
            tabModels.forEachIndexed { index, tabModel ->
                if(tabModel.channelKey == "recommend"
                    || tabModel.channelKey == "video"
                    || tabModel.channelKey == "hotsoon_video") {
                    arrayList.add(index)
                }
            }
        }

        mAdapter.clear(false)
        val newCls = ArrayList<Class<Any>?>()
        val newTabs = ArrayList<TabModel?>()
        val newBundles = ArrayList<Bundle?>()
        // The three lists must be parallel. Indices taken from tabModels are also used on fragments
        // and fragmentArgs, and a null list adds null entries.
        for (i in arrayList) {
            // A non-null fragments or fragmentArgs list must cover every matched index, or get
            // throws an index error.
            newCls.add(fragments?.get(i))
            newTabs.add(tabModels?.get(i))
            newBundles.add(fragmentArgs?.get(i))
        }
        mAdapter.addChannelFragments(newCls, newTabs, newBundles)
        mNavigatorAdapter.notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "LiteMainMultiTabFragment"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
