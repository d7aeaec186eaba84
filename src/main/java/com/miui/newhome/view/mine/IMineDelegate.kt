/*
 * Contract for a controller of the "mine" page. It builds the page view, refreshes the login area,
 * the upgrade tip and the banner, answers whether the page can scroll, and releases its references
 * on destroy.
 */
package com.miui.newhome.view.mine

import android.view.LayoutInflater
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.miui.home.feed.ui.listcomponets.autoscrollbanner.INhAutoScrollPagerModel
import com.miui.newhome.business.model.bean.User
import com.miui.newhome.component.banner.AutoScrollViewPager
import com.miui.newhome.view.gestureview.NewHomeInnerView

interface IMineDelegate {

    fun updateLoginView(user: User?)

    fun updateVersionUpgrade()

    fun pauseBanner()

    fun restartBanner()

    fun updateBannerState(show: Boolean)

    fun createBanner(data: List<INhAutoScrollPagerModel>,
                     onPageClickListener: AutoScrollViewPager.OnPageClickListener<INhAutoScrollPagerModel>,
                     onPageChangeListener: ViewPager.OnPageChangeListener)

    fun createView(inflater: LayoutInflater): View

    fun canScrollVertical(view: NewHomeInnerView?): Boolean

    fun destroy()

    /**
     * These last three have empty default bodies, so implementations override only the ones they
     * need.
     */
    fun updateCache() {

    }

    fun onScrollChange() {

    }

    fun hideDivider() {

    }

}
