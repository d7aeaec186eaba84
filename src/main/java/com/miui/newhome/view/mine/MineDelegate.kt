/*
 * Implements the mine page: createView inflates the layout and wires every entry view to one
 * shared click listener. That listener either starts the login flow or launches a screen by intent
 * action, depending on authorization. Banner calls go to the NhAutoScrollBannerView found at
 * inflation. destroy drops the context, callback and listener references. Context and callback are
 * nullable and only read through null checks, so actions that need them do nothing after destroy.
 * createView must run first: until then every view field is null and the update methods change
 * nothing.
 */
package com.miui.newhome.view.mine

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

import com.miui.home.feed.ui.listcomponets.autoscrollbanner.INhAutoScrollPagerModel
import com.miui.home.feed.ui.listcomponets.autoscrollbanner.NhAutoScrollBannerView
import com.miui.newhome.base.Settings
import com.miui.newhome.business.model.AccountLoginManager
import com.miui.newhome.business.model.bean.User
import com.miui.newhome.component.banner.AutoScrollViewPager
import com.miui.newhome.util.AppUtil
import com.miui.newhome.util.QuickClickUtils
import com.miui.newhome.view.LoginView
import com.miui.newhome.view.gestureview.NewHomeInnerView
import com.qxr.feed.R

import miuix.animation.a

class MineDelegate(private var context: Context?, private var callback: IMineDelegateCallback?) : IMineDelegate {

    private var clickListenerImpl: View.OnClickListener? = null
    private var mNestedScrollView: NestedScrollView? = null
    private var mLlNested: LinearLayout? = null
    private var mLoginView: LoginView? = null
    private var follow: View? = null
    private var mUpgradeTip: TextView? = null
    private var mBanner: NhAutoScrollBannerView? = null
    private var mUserInfoDivider: View? = null

    init {
        clickListenerImpl = object : View.OnClickListener {
            override fun onClick(view: View) {
                // A tap is dropped whenever isQuick500 reports a rapid repeat.
                if (QuickClickUtils.isQuick500()) {
                    return
                }

                when (view.id) {
                    // Follow, user, history, like and comment send unauthorized users to login
                    // first; favorite and settings open without that check.
                    R.id.rl_my_follow -> {
                        if (!AccountLoginManager.isAuthorized()) {
                            this@MineDelegate.context?.let { AccountLoginManager.loginIn(it, null) }
                        } else {
                            this@MineDelegate.context?.let {
                                // The uid extra falls back to an empty string once the callback
                                // has been dropped.
                                AppUtil.startActivity(it, Intent("com.qxr.feed.action.MY_FOLLOW_FANS")
                                        .putExtra("extra_uid", this@MineDelegate.callback?.userIdProvider() ?: "")
                                        .putExtra("page_type", "page_follow"))
                            }
                        }
                    }

                    R.id.my_favorite -> this@MineDelegate.context?.let {
                        AppUtil.startActivity(it, Intent("com.qxr.feed.action.FAVORITE"))
                    }

                    R.id.user_login -> {
                        if (!AccountLoginManager.isAuthorized()) {
                            this@MineDelegate.context?.let { AccountLoginManager.loginIn(it, null) }
                        } else {
                            // An authorized tap does nothing while the login view has no user.
                            if (mLoginView != null && mLoginView!!.user != null) {
                                this@MineDelegate.context?.let { AppUtil.startActivity(it, Intent("com.qxr.feed.action.USER_INFO")) }
                            }
                        }
                    }

                    R.id.my_history -> {
                        if (!AccountLoginManager.isAuthorized()) {
                            this@MineDelegate.context?.let { AccountLoginManager.loginIn(it, null) }
                        } else {
                            this@MineDelegate.context?.let {
                                // History and like share one action; only the page_type extra
                                // tells the target which list to show.
                                AppUtil.startActivity(it, Intent("com.qxr.feed.action.MY_RECORDS").also { intent ->
                                    intent.putExtra("page_type", "page_browse")
                                })
                            }
                        }
                    }

                    R.id.my_like -> {
                        if (!AccountLoginManager.isAuthorized()) {
                            this@MineDelegate.context?.let { AccountLoginManager.loginIn(it, null) }
                        } else {
                            this@MineDelegate.context?.let {
                                AppUtil.startActivity(it, Intent("com.qxr.feed.action.MY_RECORDS").also { intent ->
                                    intent.putExtra("page_type", "page_like")
                                })
                            }
                        }
                    }

                    R.id.my_comment -> {
                        if (!AccountLoginManager.isAuthorized()) {
                            this@MineDelegate.context?.let { AccountLoginManager.loginIn(it, null) }
                        } else {
                            this@MineDelegate.context?.let{ AppUtil.startActivity(it, Intent("com.qxr.feed.action.MY_COMMENT")) }
                        }
                    }

                    R.id.settings -> {
                        this@MineDelegate.context?.let{ AppUtil.startActivity(it, Intent("com.qxr.feed.action.SETTING")) }
                        // Marks the upgrade as seen, so the next updateVersionUpgrade call hides
                        // the tip.
                        Settings.setUpgradeMineClicked(true)
                    }
                }
            }

        }
    }

    private fun initView(view: View) {
        mUserInfoDivider = view.findViewById(R.id.v_divider_user_info)
        mUpgradeTip = view.findViewById(R.id.upgrade_tip)
        mNestedScrollView = view.findViewById(R.id.nested_scroll_view)
        mLlNested = view.findViewById(R.id.ll_nested)
        mLoginView = view.findViewById(R.id.login)
        mLoginView?.let {
            // The user_login target is looked up inside the login view, not in the whole page.
            it.findViewById<View>(R.id.user_login)?.setOnClickListener(clickListenerImpl)
        }
        val favoriteView = view.findViewById<View>(R.id.my_favorite)
        favoriteView?.setOnClickListener(clickListenerImpl)
        // 增加按钮动画
        a.a(*arrayOf<View>()).a().apply {
            b(1.0f)
            b(favoriteView)
        }
        val commentView = view.findViewById<View>(R.id.my_comment)
        commentView?.visibility = View.GONE
        commentView?.setOnClickListener(clickListenerImpl)
        // 增加按钮动画
        a.a(*arrayOf<View>()).a().apply {
            b(1.0f)
            b(commentView)
        }
        val likeView = view.findViewById<View>(R.id.my_like)
        likeView?.setOnClickListener(clickListenerImpl)
        // 增加按钮动画
        a.a(*arrayOf<View>()).a().apply {
            b(1.0f)
            b(likeView)
        }
        val historyView = view.findViewById<View>(R.id.my_history)
        historyView?.setOnClickListener(clickListenerImpl)
        // 增加按钮动画
        a.a(*arrayOf<View>()).a().apply {
            b(1.0f)
            b(historyView)
        }
        val settingsView = view.findViewById<View>(R.id.settings)
        settingsView?.setOnClickListener(clickListenerImpl)
        // 增加按钮动画
        a.a(*arrayOf<View>()).a().apply {
            b(1.0f)
            b(settingsView)
        }
        follow = view.findViewById(R.id.rl_my_follow)
        follow?.setOnClickListener(clickListenerImpl)
        // 增加按钮动画
        a.a(*arrayOf<View>()).a().apply {
            b(1.0f)
            b(follow)
        }
        mBanner = view.findViewById(R.id.v_banner)
    }

    override fun canScrollVertical(view: NewHomeInnerView?): Boolean {
        var canScrollVertical = false
        // Returns false until the views exist or when no inner view is given. Example: scroll view
        // 1000 px, bottom tab 150 px, content 900 px gives 900 > 850, which is true.
        if (mNestedScrollView != null && mLlNested != null && view != null) {
            val scrollViewHeight = mNestedScrollView!!.height
            var contentViewHeight = 0
            val childCount = mLlNested!!.childCount
            for (i in 0..childCount) {
                val childView = mLlNested!!.getChildAt(i)
                // A child that getChildAt returns as null adds nothing to the total.
                contentViewHeight += childView?.height ?: 0
            }
            canScrollVertical = contentViewHeight > scrollViewHeight - view.bottomTabHeight
        }
        return canScrollVertical
    }

    override fun createBanner(data: List<INhAutoScrollPagerModel>,
                              onPageClickListener: AutoScrollViewPager.OnPageClickListener<INhAutoScrollPagerModel>,
                              onPageChangeListener: ViewPager.OnPageChangeListener) {
        // The safe-call chain does nothing when the banner was not found or a step returns null.
        mBanner?.setData(data)?.setOnPageClickListener(onPageClickListener)
                ?.addOnPageChangeListener(onPageChangeListener)?.startAutoScroll()
    }

    override fun createView(inflater: LayoutInflater): View {
        // Inflated with no parent, so the root's layout_* attributes are not applied; the caller
        // attaches the view.
        val view = inflater.inflate(R.layout.activity_mypage, null)
        initView(view)
        return view
    }

    override fun destroy() {
        // View fields stay set, so later update calls still change views, but anything needing the
        // context or callback no longer acts.
        clickListenerImpl = null
        context = null
        callback = null
        mBanner?.stopAutoScroll()
    }

    override fun hideDivider() {
        mUserInfoDivider?.visibility = View.GONE
    }

    override fun pauseBanner() {
        mBanner?.pauseAutoScroll()
    }

    override fun restartBanner() {
        // Resumes only while the host reports this tab selected; after destroy the callback is
        // null, so it never resumes.
        if (mBanner != null && callback?.isCurrentTabSelected() == true) {
            mBanner?.restartAutoScroll()
        }
    }

    override fun updateBannerState(show: Boolean) {
        // Banner and divider are shown in turn: a visible banner hides the divider and a hidden
        // one shows it.
        mBanner?.visibility = if (show) View.VISIBLE else View.GONE
        mUserInfoDivider?.visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun updateLoginView(user: User?) {
        // A null user is replaced with a fresh User, so the login view is never handed null here.
        mLoginView?.user = user ?: User()
    }

    override fun updateVersionUpgrade() {
        // With no context the tip keeps its current visibility. Otherwise it shows only while an
        // upgrade exists and settings has not been opened since.
        mUpgradeTip?.takeIf { context != null }?.let {
            if (AppUtil.isExistUpgradeVersion(context!!) && !Settings.getUpgradeMineClicked()) {
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }
}
