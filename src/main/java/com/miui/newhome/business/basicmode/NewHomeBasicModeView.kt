/*
 * Home feed view for basic mode, driven by the host through LauncherHomeInterface state changes
 * and transition progress. The constructors set the status bar and a rounded background; after
 * inflation it sizes the navigation bar placeholder and sets up the top background. Attaching to a
 * window or entering SHOW adds one BasicModeFeedFragment. SHOW also triggers a single auto refresh
 * and an at-most-daily mode-change dialog, while HIDE resets the status bar and releases video
 * playback. The host window and fragment manager come from the context, which is expected to be a
 * MainActivity or a ThemedHostContext.
 */
package com.miui.newhome.business.basicmode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.Window

import androidx.fragment.app.FragmentManager

import com.miui.home.feed.ui.listcomponets.HeaderItemBgDrawable
import com.miui.newhome.base.ThemedHostContext
import com.miui.newhome.business.ui.MainActivity
import com.miui.newhome.config.Constants
import com.miui.newhome.util.BarUtils
import com.miui.newhome.util.DialogUtil
import com.miui.newhome.util.LogUtil
import com.miui.newhome.util.NetworkUtil
import com.miui.newhome.util.PreferenceUtil
import com.miui.newhome.util.ScreenUtil
import com.miui.newhome.util.ThreadDispatcher
import com.miui.newhome.util.TopBackgroundHelper
import com.miui.newhome.util.VideoProgressManager
import com.miui.newhome.util.VideoViewManager
import com.miui.newhome.view.HomeFeedRelativeLayout
import com.miui.newhome.view.appbarlayout.AppBarLayout
import com.miui.newhome.view.gestureview.FeedActionListener
import com.miui.newhome.view.gestureview.INotificationListener
import com.miui.newhome.view.gestureview.LauncherHomeInterface
import com.miui.newhome.view.gestureview.NewHomeState
import com.miui.newhome.view.gestureview.TopLayout
import com.qxr.feed.R

import kotlin.math.abs

/**
 * 极简模式视图
 */
class NewHomeBasicModeView : HomeFeedRelativeLayout, LauncherHomeInterface {

    companion object {
        private const val TAG = "NewHomeBasicModeView"
    }

    /**
     * Created by loadFragments and never cleared in this class, so the fragment is added at most
     * once per view.
     */
    var fragment: BasicModeFeedFragment? = null
    private var mAppBarLayout: AppBarLayout? = null
    /**
     * Guards refreshData so the auto refresh runs only on the first SHOW; nothing in this class
     * resets it.
     */
    var refreshed = false
    /**
     * Starts as HIDE, so a first changeState(HIDE) returns early and has no effect.
     */
    private var mState = NewHomeState.HIDE

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * Runs from every constructor, before inflation. Status bar setup is skipped when the context
     * is neither ThemedHostContext nor MainActivity.
     */
    private fun init(context: Context) {
        NetworkUtil.init()
        adaptStatusBar()
        adaptBackground(context)
    }

    /**
     * 造型背景
     */
    private fun adaptBackground(context: Context) {
        val headerItemBgDrawable = HeaderItemBgDrawable(context)
        // Only the top corners are rounded, using the same dimension that changeTopRadius puts
        // back on the app bar.
        headerItemBgDrawable.setTopRadius(resources.getDimensionPixelOffset(R.dimen.dp_13_33))
        background = headerItemBgDrawable
    }

    /**
     * On IS_XINRE builds the nav bar is made opaque, with light-mode icons unless night mode is
     * on. On other builds, when the nav bar is visible, the placeholder takes its height so
     * content sits above it. This needs nav_bar_place_holder, so it runs only after inflation.
     */
    private fun adaptNavigationBar() {
        if (Constants.IS_XINRE) {
            BarUtils.setNavBarNontransparent(findHostWindow())
            BarUtils.setNavBarLightMode(findHostWindow(), !ScreenUtil.isNightMode(context))
        }
        val view = findViewById<View>(R.id.nav_bar_place_holder)
        if (!Constants.IS_XINRE && BarUtils.isNavBarVisible()) {
            val height = BarUtils.getNavBarHeight()
            val layoutParams = view.layoutParams
            if (layoutParams != null) {
                layoutParams.height = height
            }
            // Reassigning layoutParams requests a new layout, so the new height takes effect.
            view.layoutParams = layoutParams
        }
    }

    /**
     * 适配状态栏
     */
    private fun adaptStatusBar() {
        val window = findHostWindow()
        // Status bar icons are dark only on IS_XINRE builds.
        if (window != null) BarUtils.setStatusBarDarkMode(window, Constants.IS_XINRE)
    }

    /**
     * Looks up rl_top_layout as a child, so it must run after inflation.
     */
    private fun adaptTopBackground() {
        LogUtil.v("Background", TAG, "updateTopBackground() called")
        val topLayout = findViewById<TopLayout>(R.id.rl_top_layout)
        topLayout.initAppbarLayout(this)
        TopBackgroundHelper.getInstance().setTopBackground(topLayout)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        LogUtil.v("Launch", TAG, "onFinishInflate() called")
        // Until this runs mAppBarLayout is null, and changeTopRadius cannot change the radius.
        mAppBarLayout = findViewById(R.id.appbar)

        adaptNavigationBar()
        adaptTopBackground()
    }

    override fun changeState(state: NewHomeState) {
        // Repeated states return here, so persistence and side effects run once per real
        // transition.
        if (mState == state) return
        LogUtil.v("Launch", TAG, "changeState() called with: state = [$state]")
        mState = state
        // The show flag is written on a background thread, while onStateChange runs straight away
        // on the caller's thread.
        ThreadDispatcher.getInstance().runInBackground {
            PreferenceUtil.getLocalInstance()
                .setBoolean("key_newhome_show", mState == NewHomeState.SHOW)
        }
        onStateChange(state)
    }

    private fun onStateChange(state: NewHomeState) {
        LogUtil.v("Launch", TAG, "onStateChange() called with: state = [$state]")
        when (state) {
            NewHomeState.SHOW -> {
                // loadFragments must come first: refreshData calls the fragment, and it does
                // nothing while fragment is null.
                loadFragments()
                refreshData()
                checkAlertDialogShow()
            }
            NewHomeState.HIDE -> {
                // findHostWindow()!! throws when the context is neither ThemedHostContext nor
                // MainActivity.
                BarUtils.setStatusBarDarkMode(
                    findHostWindow()!!,
                    BarUtils.hasLightBgForStatusBar()
                )
                VideoViewManager.instance().releaseVideoPlayer()
                VideoProgressManager.getInstance().removeAll()
            }
            else -> {
            }
        }
    }

    /**
     * Example: last shown at 1,000 ms and now 86,401,001 ms gives a gap of 86,400,001, which is
     * over one day, so the dialog shows and the stored time becomes now. abs also counts a stored
     * time in the future by its distance from now.
     */
    private fun checkAlertDialogShow() {
        val lastShowTime = BasicModeSettings.getBasicModeLastShowTime()
        // 距上次弹窗超过一天才再次弹出
        if (abs(System.currentTimeMillis() - lastShowTime) > (86400000L)) {
            DialogUtil.showBasicModeChangeDialog(context)
            BasicModeSettings.setBasicModeLastShowTime(System.currentTimeMillis())
        }
    }

    private fun refreshData() {
        if (!refreshed) {
            refreshed = true
            fragment?.refresh("auto_refresh")
        }
    }

    override fun onTransProgress(progress: Float) {
        changeTopRadius(progress)
    }

    /**
     * There are only two radius states: 0 when progress is exactly 0, otherwise dp_13_33. Each
     * branch writes only if the current radius differs. For example, progress 0.5 with radius 0
     * restores the rounded corner, and a second 0.5 call does nothing. With a null app bar, the
     * first branch only logs.
     */
    private fun changeTopRadius(progress: Float) {
        if (progress == 0f && (mAppBarLayout == null || mAppBarLayout!!.topRadius != 0)) {
            LogUtil.v(TAG, "changeTopRadius: set top radius = 0")
            mAppBarLayout?.setTopRadius(0)
        } else if (progress != 0f && mAppBarLayout != null && mAppBarLayout!!.topRadius == 0) {
            LogUtil.v(TAG, "changeTopRadius: set top radius != 0 ")
            mAppBarLayout?.setTopRadius(context.resources.getDimensionPixelOffset(R.dimen.dp_13_33))
        }
    }

    override fun setFeedActionListener(listener: FeedActionListener) {
        //不用实现此方法
    }

    override fun onResume() {
        LogUtil.v("Launch", TAG, "onResume() called")
    }

    override fun onPause() {
        //不用实现此方法
    }

    override fun onBackPressed(): Boolean {
        LogUtil.v("Launch", TAG, "onBackPressed() called")
        return false
    }

    override fun onNewIntent(intent: Intent?) {
        //不用实现此方法
    }

    override fun performAppToHome(isReopen: Boolean) {
        //不用实现此方法
    }

    override fun setNotificationListener(notificationListener: INotificationListener) {
        //不用实现此方法
    }

    /**
     * Any context other than MainActivity or ThemedHostContext makes the cast throw.
     */
    private val supportFragmentManager: FragmentManager
        get() = if (context is MainActivity) {
            (context as MainActivity).supportFragmentManager
        } else (context as ThemedHostContext).fragmentManager

    /**
     * Called from both onAttachedToWindow and SHOW; the null check keeps a second call from adding
     * another fragment.
     */
    @SuppressLint("CommitTransaction")
    fun loadFragments() {
        LogUtil.d(TAG, "loadFragments() called")
        if (fragment == null) {
            val transaction = supportFragmentManager.beginTransaction()
            fragment = BasicModeFeedFragment()
            transaction.replace(
                R.id.framelayout_container,
                fragment!!
            )
            // commitNow adds the fragment synchronously, so refreshData, which runs right after in
            // SHOW, finds it already in place.
            transaction.commitNowAllowingStateLoss()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LogUtil.v("Launch", TAG, "onAttachedToWindow() called")
        loadFragments()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.v("Launch", TAG, "onDetachedFromWindow() called")
    }

    override fun onDestroy() {
        LogUtil.v("Launch", TAG, "onDestroy() called")
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        LogUtil.v(
            "Launch",
            TAG,
            "onWindowFocusChanged() called with: hasWindowFocus = [$hasWindowFocus]"
        )
    }

    /**
     * Maps codes 1 to 4 to SHOW, HIDE, SCROLL_TO_SHOW and SCROLL_TO_HIDE; any other code yields
     * null, and the !! then throws NullPointerException.
     */
    fun changeState(stateCode: Int) {
        val state: NewHomeState? = when (stateCode) {
            1 -> NewHomeState.SHOW
            2 -> NewHomeState.HIDE
            3 -> NewHomeState.SCROLL_TO_SHOW
            4 -> NewHomeState.SCROLL_TO_HIDE
            else -> null
        }
        changeState(state!!)
    }

    /**
     * ThemedHostContext is checked before MainActivity; any other context gives null.
     */
    fun findHostWindow(): Window? {
        return if (context is ThemedHostContext) {
            (context as ThemedHostContext).hostWindow
        } else if (context is MainActivity) {
            (context as MainActivity).window
        } else null
    }

}
