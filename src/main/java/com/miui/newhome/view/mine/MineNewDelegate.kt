/*
 * Builds and drives the "mine" page: it inflates the layout, binds the account, shortcut and
 * settings rows, and sends each row's click to a login prompt, a screen or a dialog. The host
 * calls createView first, then uses the update, banner and scroll methods, and calls destroy last.
 * Exposure tracking runs off a main-thread handler. Both the first global layout and every
 * onScrollChange call schedule an onExpose pass 200 ms later, and each new request cancels the
 * pending one. One shared click listener and the presenter's cache-size callback update the hint
 * views that initSettingView looks up.
 */
package com.miui.newhome.view.mine

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager.OnPageChangeListener

import com.miui.entertain.feed.utils.EntertainConstants.HomeFeedSources
import com.miui.home.feed.ui.listcomponets.autoscrollbanner.INhAutoScrollPagerModel
import com.miui.home.feed.ui.listcomponets.autoscrollbanner.NhAutoScrollBannerView
import com.miui.newhome.base.Settings
import com.miui.newhome.business.model.AccountLoginManager
import com.miui.newhome.business.model.bean.User
import com.miui.newhome.business.ui.settings.AboutActivity
import com.miui.newhome.business.ui.settings.FontSettingActivity
import com.miui.newhome.business.ui.settings.HomeFeedStyleActivity
import com.miui.newhome.business.ui.settings.HomeSlideSettingActivity
import com.miui.newhome.business.ui.settings.PermissionActivity
import com.miui.newhome.business.ui.settings.PullRefreshSettingActivity
import com.miui.newhome.component.banner.AutoScrollViewPager
import com.miui.newhome.live.TTLiveHelper
import com.miui.newhome.live.TTUserInfoListener
import com.miui.newhome.util.AppUtil
import com.miui.newhome.util.CacheUtil
import com.miui.newhome.util.LogUtil
import com.miui.newhome.util.PreferenceUtil
import com.miui.newhome.util.QuickClickUtils
import com.miui.newhome.util.ThreadDispatcher
import com.miui.newhome.view.LoginNewView
import com.miui.newhome.view.gestureview.NewHomeInnerView
import com.qxr.feed.R

import java.lang.ref.WeakReference

import miuix.appcompat.app.AlertDialog

/**
 * Both constructor arguments are nullable vars because destroy clears them. Every later use checks
 * context or uses callback?. and skips its work once they are gone.
 */
class MineNewDelegate(private var context: Context?, private var callback: IMineDelegateCallback?):IMineDelegate{
    /**
     * The content column inside the scroll view; canScrollVertical adds up its children's heights.
     */
    private var mNestedLinearLayout: LinearLayout? = null
    private var mLoginView: LoginNewView? = null
    private var mNestedScrollView: NestedScrollView? = null

    private var mFocus: View? = null
    private var mCollection: View? = null
    private var mLike: View? = null
    private var mHistory: View? = null
    private var mModelSetting: View? = null
    private var mFontSetting: View? = null
    private var mRefreshSetting: View? = null
    private var mChannelSetting: View? = null
    private var mChangeSetting: View? = null
    private var mUpdateSetting: View? = null
    /**
     * The hint text on the update row; updateVersionUpgrade and the update click branch both write
     * it.
     */
    private var mUpdateHintTv: TextView? = null
    private var mClearSetting: View? = null
    /**
     * The hint on the clear-cache row; it stays as laid out until the presenter's first report
     * passes through function.
     */
    private var mClearHintTv: TextView? = null

    /**
     * The badge on the update row; it is visible only while an upgrade exists that has not been
     * clicked yet.
     */
    private var mUpdateHintIv : View? = null
    private var mPermissionSetting: View? = null
    private var mAgreeSetting: View? = null
    private var mAboutSetting: View? = null
    private var mNoticeSetting: View? = null
    private var mCloseSetting: View? = null
    private var mBanner: NhAutoScrollBannerView? = null

    /**
     * Held weakly so this delegate does not keep a dismissed dialog alive. The
     * close-system-dialogs receiver reads it to dismiss whatever dialog is still showing.
     */
    private var clearCacheDialog: WeakReference<AlertDialog>? = null

    /**
     * Created once by initDialogDismissReceiver and reused for every later clear-cache dialog. It
     * is registered when a dialog shows and unregistered when it is dismissed.
     */
    private var mDialogDismissReceiver: BroadcastReceiver? = null

    private val presenter: MineNewPresenter by lazy {
        MineNewPresenter()
    }

    /**
     * The callback given to presenter.initData for the cache size text. It makes the clear hint
     * visible and shows the text, or an empty string when the presenter passes null.
     */
    private val function: (String?) -> Unit by lazy {
        { hintStr ->
            mClearHintTv?.visibility = View.VISIBLE
            mClearHintTv?.text = hintStr ?: ""
        }
    }

    /**
     * Only tags the delayed message; handleMessage runs onExpose for any message it gets.
     */
    private val DELAY_EXPOSE_MESSAGE = 10001

    /**
     * Bound to the main looper so onExpose reads view geometry on the UI thread, whatever thread
     * posts the message.
     */
    private  val mExposeHandler: Handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                onExpose()
            }
        }
    }

    /**
     * Removes itself after the first layout, so only the initial layout schedules an exposure
     * pass. After that, scrolling drives exposure through onScrollChange.
     */
    private val viewObserver: OnGlobalLayoutListener by lazy {
        object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Cancels a pending pass before scheduling a new one, so repeated triggers inside
                // 200 ms produce a single onExpose.
                mExposeHandler.removeCallbacksAndMessages(null)
                mExposeHandler.sendEmptyMessageDelayed(DELAY_EXPOSE_MESSAGE, 200)
                mNestedScrollView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        }
    }

    /**
     * Counts a view as seen only when its on-screen rect is taller than a third of its height,
     * using integer division. Example: height 120 gives a threshold of 40, so a visible strip 50
     * tall passes and one 30 tall fails. A null view or one entirely off screen returns false.
     */
    private fun checkViewVisible(view: View?):Boolean{
        view ?: return false
        val rect = Rect()
        return view.getGlobalVisibleRect(rect) && (rect.bottom - rect.top)> view.height/3
    }

    /**
     * Reports each row at most once: the hasExposed guard skips any key already sent. Rows that
     * are null or less than a third visible are checked again on the next pass. Each key here
     * matches the one the click listener sends for the same row.
     */
    private fun onExpose(){
        if(mLoginView != null && !MineOneTrackHelp.hasExposed("me_info")
            && checkViewVisible(mLoginView)){
            MineOneTrackHelp.onExposed("me_info")
        }
        if(mFocus != null && !MineOneTrackHelp.hasExposed("follow")
            && checkViewVisible(mFocus)){
            MineOneTrackHelp.onExposed("follow")
        }
        if(mCollection != null && !MineOneTrackHelp.hasExposed("favorite")
            && checkViewVisible(mCollection)){
            MineOneTrackHelp.onExposed("favorite")
        }
        if(mLike != null && !MineOneTrackHelp.hasExposed("like")
            && checkViewVisible(mLike)){
            MineOneTrackHelp.onExposed("like")
        }
        if(mHistory != null && !MineOneTrackHelp.hasExposed("history")
            && checkViewVisible(mHistory)){
            MineOneTrackHelp.onExposed("history")
        }
        if(mModelSetting != null && !MineOneTrackHelp.hasExposed("all_screen_mode")
            && checkViewVisible(mModelSetting)){
            MineOneTrackHelp.onExposed("all_screen_mode")
        }
        if(mFontSetting != null && !MineOneTrackHelp.hasExposed("font_setting")
            && checkViewVisible(mFontSetting)){
            MineOneTrackHelp.onExposed("font_setting")
        }
        if(mRefreshSetting != null && !MineOneTrackHelp.hasExposed("refresh_way")
            && checkViewVisible(mRefreshSetting)){
            MineOneTrackHelp.onExposed("refresh_way")
        }
        if(mChannelSetting != null && !MineOneTrackHelp.hasExposed("default_channel")
            && checkViewVisible(mChannelSetting)){
            MineOneTrackHelp.onExposed("default_channel")
        }
        if(mChangeSetting != null && !MineOneTrackHelp.hasExposed("mode_switch")
            && checkViewVisible(mChangeSetting)){
            MineOneTrackHelp.onExposed("mode_switch")
        }
        if(mUpdateSetting != null && !MineOneTrackHelp.hasExposed("check_update")
            && checkViewVisible(mUpdateSetting)){
            MineOneTrackHelp.onExposed("check_update")
        }
        if(mClearSetting != null && !MineOneTrackHelp.hasExposed("clean_cache")
            && checkViewVisible(mClearSetting)){
            MineOneTrackHelp.onExposed("clean_cache")
        }
        if(mPermissionSetting != null && !MineOneTrackHelp.hasExposed("privilege_setting")
            && checkViewVisible(mPermissionSetting)){
            MineOneTrackHelp.onExposed("privilege_setting")
        }
        if(mAgreeSetting != null && !MineOneTrackHelp.hasExposed("user_agreement")
            && checkViewVisible(mAgreeSetting)){
            MineOneTrackHelp.onExposed("user_agreement")
        }
        if(mAboutSetting != null && !MineOneTrackHelp.hasExposed("about")
            && checkViewVisible(mAboutSetting)){
            MineOneTrackHelp.onExposed("about")
        }
        if(mNoticeSetting != null && !MineOneTrackHelp.hasExposed("copyright_notice")
            && checkViewVisible(mNoticeSetting)){
            MineOneTrackHelp.onExposed("copyright_notice")
        }
        if(mCloseSetting != null && !MineOneTrackHelp.hasExposed("close_nh")
            && checkViewVisible(mCloseSetting)){
            MineOneTrackHelp.onExposed("close_nh")
        }
    }


    /**
     * Does nothing until initView has found the banner. The data is set before the listeners are
     * added, and auto-scroll starts last.
     */
    override fun createBanner(
        data: List<INhAutoScrollPagerModel>,
        onPageClickListener: AutoScrollViewPager.OnPageClickListener<INhAutoScrollPagerModel>,
        onPageChangeListener: OnPageChangeListener
    ) {
        mBanner?.setData(data)
            ?.setOnPageClickListener(onPageClickListener)
            ?.addOnPageChangeListener(onPageChangeListener)
            ?.startAutoScroll()
    }

    /**
     * Inflates with no parent, so the caller attaches the returned root. initView must run before
     * initData because the presenter's callback writes to the clear hint view found there.
     */
    override fun createView(inflater: LayoutInflater): View {
       val rootView = inflater.inflate(R.layout.activity_mypage_new, null)
        initView(rootView)
        initData()
        return rootView
    }

    /**
     * Debounces exposure while the user scrolls: each call pushes the pass 200 ms past the latest
     * scroll event.
     */
    override fun onScrollChange(){
        mExposeHandler.removeCallbacksAndMessages(null)
        mExposeHandler.sendEmptyMessageDelayed(DELAY_EXPOSE_MESSAGE, 200)
    }

    override fun updateLoginView(user: User?){
        mLoginView?.updateView(user)
    }

    /**
     * The hint text is always visible. It shows the upgrade tip only when an upgrade exists,
     * context is present and the row has not been clicked yet; otherwise it shows the up-to-date
     * text and hides the badge.
     */
    override fun updateVersionUpgrade() {
        if (context != null && AppUtil.isExistUpgradeVersion(context) && !Settings.getUpgradeMineClicked()) {
            mUpdateHintIv?.visibility = View.VISIBLE
            mUpdateHintTv?.visibility = View.VISIBLE
            mUpdateHintTv?.text = context?.getString(R.string.upgrade_tip) ?: ""
        } else {
            mUpdateHintIv?.visibility = View.GONE
            mUpdateHintTv?.visibility = View.VISIBLE
            mUpdateHintTv?.text = context?.getString(R.string.upgrade_version_newest) ?: ""
        }
        // A stored value of 1 turns on the secondary login row and requests its nickname and icon.
        // Any other value, including the default 0 when the key is missing, hides that row.
        if (PreferenceUtil.getMMKVInstance().getInt("key_tt_live_stream", 0) == 1) {
            mLoginView?.setTTLoginViewVisible(true)
            TTLiveHelper.requestUserInfo(object : TTUserInfoListener{
                override fun onTTUserInfo(nickName: String?, userIcon: String?) {
                    // The result is posted to the main thread, so the view update runs there
                    // whatever thread the listener is called on.
                    ThreadDispatcher.getInstance().postToMainThread(object : Runnable{
                        override fun run() {
                            mLoginView?.updateTTLoginView(nickName, userIcon)
                        }
                    })
                }

            })
        } else mLoginView?.setTTLoginViewVisible(false)
    }

    /**
     * Asks the presenter to recompute the cache size; the result reaches the clear hint through
     * function. It is skipped once destroy has cleared context.
     */
    override fun updateCache(){
        if (context != null) {
            presenter.initData(context!!.applicationContext, function)
        }
    }

    override fun restartBanner(){
        // Restarts only while the host reports this tab as selected, so a hidden tab's banner
        // stays paused.
        if(mBanner != null && callback?.isCurrentTabSelected() == true){
            mBanner?.restartAutoScroll()
        }
    }

    override fun pauseBanner(){
        mBanner?.pauseAutoScroll()
    }

    /**
     * Clearing context and callback makes the later null-checked calls and click branches skip
     * their work. The pending exposure messages and the live user-info listener are dropped so
     * neither fires after teardown.
     */
    override fun destroy(){
        clickListenerImpl = null
        context = null
        callback = null
        mBanner?.stopAutoScroll()
        mExposeHandler.removeCallbacksAndMessages(null)
        TTLiveHelper.clearUserInfoListener()
    }

    override fun updateBannerState(userBanner: Boolean) {
        mBanner?.visibility = if(userBanner) View.VISIBLE else View.GONE
    }

    /**
     * Returns true when the stacked children are taller than the scroll view's height minus the
     * bottom tab. Example: a 2000 px view with a 150 px tab and 1900 px of content gives 1900 >
     * 1850, so it scrolls. A missing scroll view, column or argument returns false.
     */
    override fun canScrollVertical(view: NewHomeInnerView?): Boolean {
        val scrollView = mNestedScrollView ?: return false
        if(mNestedLinearLayout == null || view == null) return false
        val containerHeight = scrollView.height
        val childCount = mNestedLinearLayout?.childCount ?: 0
        var nestedHeight = 0
        // An index with no child adds 0 through the ?: fallback.
        for(index in 0..childCount){
            nestedHeight +=  mNestedLinearLayout?.getChildAt(index)?.height ?: 0
        }
        return nestedHeight > (containerHeight - view.getBottomTabHeight())
    }

    /**
     * One listener serves every row and picks the action by view id. Each branch ends with the
     * click event for that row, which is sent even when navigation is skipped for lack of a
     * context.
     */
    private var clickListenerImpl: OnClickListener? = OnClickListener{view->
        if(QuickClickUtils.isQuick500())return@OnClickListener
        // Copies the field into a local val so the null checks below smart-cast, and a later
        // destroy cannot change it partway through a branch.
        val context = context
        when(view.id){
            R.id.lnv_login ->{
                // An unauthorized account is sent to login. The user info screen opens only when
                // the account is authorized and the host also reports a logged-in user.
                if (!AccountLoginManager.isAuthorized()) {
                    if (context != null) AccountLoginManager.loginIn(context, null)
                } else if (callback?.isUserLogin() == true && context != null) {
                    val intent = Intent("com.qxr.feed.action.USER_INFO")
                    intent.putExtra("entrance_show", callback?.isEntranceShow() ?: false)
                    AppUtil.startActivity(context, intent)
                }
                MineOneTrackHelp.onClick("me_info")
            }
            R.id.layout_focus -> {
                // Follow, like and history require an authorized account and prompt login
                // otherwise. Favorites, below, opens without that check.
                if (!AccountLoginManager.isAuthorized()) {
                    if (context != null) AccountLoginManager.loginIn(context, null)
                } else if (context != null) {
                    val intent = Intent("com.qxr.feed.action.MY_FOLLOW_FANS")
                    // An empty uid is sent when the callback is gone or returns null.
                    intent.putExtra("extra_uid", callback?.userIdProvider() ?: "")
                    intent.putExtra("page_type", "page_follow")
                    AppUtil.startActivity(context, intent)
                }
                MineOneTrackHelp.onClick("follow")
            }
            R.id.layout_collection -> {
                if (context != null) {
                    AppUtil.startActivity(context, Intent("com.qxr.feed.action.FAVORITE"))
                }
                MineOneTrackHelp.onClick("favorite")
            }
            R.id.layout_like -> {
                if (!AccountLoginManager.isAuthorized()) {
                    if (context != null) AccountLoginManager.loginIn(context, null)
                } else if (context != null) {
                    // Like and history open the same action; page_type chooses which list it
                    // shows.
                    val intent = Intent("com.qxr.feed.action.MY_RECORDS")
                    intent.putExtra("page_type", "page_like")
                    AppUtil.startActivity(context, intent)
                }
                MineOneTrackHelp.onClick("like")
            }
            R.id.layout_history -> {
                if (!AccountLoginManager.isAuthorized()) {
                    if (context != null) AccountLoginManager.loginIn(context, null)
                } else if (context != null) {
                    val intent = Intent("com.qxr.feed.action.MY_RECORDS")
                    intent.putExtra("page_type", "page_browse")
                    AppUtil.startActivity(context, intent)
                }
                MineOneTrackHelp.onClick("history")
            }
            R.id.layout_model_setting -> {
                if (context != null) context.startActivity(Intent(context, HomeSlideSettingActivity::class.java))
                MineOneTrackHelp.onClick("all_screen_mode")
            }
            R.id.layout_font_setting -> {
                if (context != null) context.startActivity(Intent(context, FontSettingActivity::class.java))
                MineOneTrackHelp.onClick("font_setting")
            }
            R.id.layout_refresh_setting -> {
                if (context != null) context.startActivity(Intent(context, PullRefreshSettingActivity::class.java))
                MineOneTrackHelp.onClick("refresh_way")
            }
            R.id.layout_channel_setting -> {
                if (context != null) context.startActivity(Intent("com.qxr.feed.action.DEFAULT_CHANNEL"))
                MineOneTrackHelp.onClick("default_channel")
            }
            R.id.layout_change_setting -> {
                if (context != null) context.startActivity(Intent(context, HomeFeedStyleActivity::class.java))
                MineOneTrackHelp.onClick("mode_switch")
            }
            R.id.layout_update_setting -> {
                if (context != null) {
                    // With an upgrade available this opens the upgrade screen; otherwise it
                    // refreshes the hint to the up-to-date text and hides the badge.
                    if (AppUtil.isExistUpgradeVersion(context)) {
                        AppUtil.openUpgradeActivity(context, true)
                    } else {
                        mUpdateHintIv?.visibility = View.GONE
                        mUpdateHintTv?.visibility = View.VISIBLE
                        mUpdateHintTv?.text = context.getString(R.string.upgrade_version_newest)
                    }
                }
                MineOneTrackHelp.onClick("check_update")
            }
            R.id.layout_clear_setting -> {
                if (context != null) {
                    // The dialog is built fresh on each click. The receiver and the WeakReference
                    // are what tie the current dialog to the system-dialog close broadcast.
                    val builder =
                        AlertDialog.Builder(context, R.style.AlertDialog_Theme_DayNight)
                    builder.d(R.string.setting_cache_dialog_title)
                    builder.d(
                        R.string.setting_cache_dialog_confirm
                    ) { dialog, which ->
                        CacheUtil.clearAllCache(context)
                        presenter.initData(context.applicationContext, function)
                        dialog?.dismiss()
                    }

                    builder.b(R.string.setting_dialog_cancel, null as DialogInterface.OnClickListener?)
                    // Registers the receiver only while the dialog is showing, so the system
                    // close-dialogs broadcast dismisses it.
                    builder.setOnShowListener(object : DialogInterface.OnShowListener {
                        override fun onShow(dialog: DialogInterface?) {
                            initDialogDismissReceiver()
                            context.registerReceiver(mDialogDismissReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
                        }
                    })

                    // Unregisters on dismissal, pairing with the registration made when the dialog
                    // showed.
                    builder.setOnDismissListener(object : DialogInterface.OnDismissListener {
                        override fun onDismiss(dialog: DialogInterface?) {
                            if (mDialogDismissReceiver != null) {
                                context.unregisterReceiver(mDialogDismissReceiver)
                            }
                        }
                    })
                    // A failure here is logged and leaves clearCacheDialog as it was. The click
                    // event below is still sent.
                    try {
                        clearCacheDialog = WeakReference<AlertDialog>(builder.b())
                    } catch (e: Exception) {
                        LogUtil.e("MineNewDelegate", "clear cache dialog show error -> " + e.message)
                    }
                }
                MineOneTrackHelp.onClick("clean_cache")
            }
            R.id.layout_permission_setting -> {
                if (context != null) {
                    val intentPermission = Intent(context, PermissionActivity::class.java)
                    intentPermission.putExtra("entrance_show", callback?.isEntranceShow() ?: false)
                    context.startActivity(intentPermission)
                }
                MineOneTrackHelp.onClick("privilege_setting")
            }
            R.id.layout_agree_setting -> {
                if (context != null) {
                    val agreeIntent =
                        Intent("android.intent.action.VIEW", Uri.parse(if (context.getString(R.string.url_agreement) == null) "" else context.getString(R.string.url_agreement)))
                    context.startActivity(
                        agreeIntent,
                        ActivityOptions.makeCustomAnimation(
                            context,
                            R.anim.activity_open_enter,
                            R.anim.activity_open_exit
                        ).toBundle()
                    )
                }
                MineOneTrackHelp.onClick("user_agreement")
            }
            R.id.layout_about_setting -> {
                if (context != null) {
                    val aboutIntent = Intent(context, AboutActivity::class.java)
                    aboutIntent.putExtra("entrance_show", callback?.isEntranceShow() ?: false)
                    context.startActivity(aboutIntent)
                }
                MineOneTrackHelp.onClick("about")
            }
            R.id.layout_notice_setting -> {
                if (context != null) {
                    val noticeIntent =
                        Intent("android.intent.action.VIEW", Uri.parse(if (context.getString(R.string.url_copyright) == null) "" else context.getString(R.string.url_copyright)))
                    context.startActivity(noticeIntent,
                        ActivityOptions.makeCustomAnimation(context, R.anim.activity_open_enter, R.anim.activity_open_exit ).toBundle())
                }
                MineOneTrackHelp.onClick("copyright_notice")
            }
            R.id.layout_close_setting -> {
                if (context != null) {
                    val systemSettingIntent =
                        Intent("com.miui.home.action.LAUNCHER_SLIDEUP_SETTING")
                    systemSettingIntent.setPackage("com.miui.home")
                    if (AppUtil.canResolveIntent(context, systemSettingIntent)) {
                        context.startActivity(
                            systemSettingIntent,
                            ActivityOptions.makeCustomAnimation(
                                context,
                                R.anim.activity_open_enter,
                                R.anim.activity_open_exit
                            ).toBundle()
                        )
                    }
                }
                MineOneTrackHelp.onClick("close_nh")
            }
            else -> {}
        }
    }

    /**
     * The layout listener is added before the rows are bound, but it only posts a delayed message,
     * so onExpose runs after every field below has been set. The banner is only looked up here and
     * gets its data later through createBanner.
     */
    private fun initView(rootView: View){
        mNestedScrollView = rootView.findViewById<NestedScrollView>(R.id.nested_scroll_view)
        mNestedScrollView?.viewTreeObserver?.addOnGlobalLayoutListener(viewObserver)
        mNestedLinearLayout = rootView.findViewById(R.id.ll_nested)
        mLoginView = rootView.findViewById<LoginNewView?>(R.id.lnv_login)
        mLoginView?.setOnClickListener(clickListenerImpl)
        initActionView(rootView)
        mBanner = rootView.findViewById<NhAutoScrollBannerView>(R.id.v_banner)
        initSettingView(rootView)
        
    }

    /**
     * Each shortcut reuses one item layout; the shared tv_title and iv_icon children are filled in
     * per row.
     */
    private fun initActionView(view: View){
        mFocus = view.findViewById<View>(R.id.layout_focus)
        mFocus?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.mine_focus)
        mFocus?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_focus)
        mFocus?.setOnClickListener(clickListenerImpl)
        mCollection = view.findViewById<View>(R.id.layout_collection)
        mCollection?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.mine_collection)
        mCollection?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_collection)
        mCollection?.setOnClickListener(clickListenerImpl)
        mLike = view.findViewById<View>(R.id.layout_like)
        mLike?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.mine_like)
        mLike?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_like)
        mLike?.setOnClickListener(clickListenerImpl)
        mHistory = view.findViewById<View>(R.id.layout_history)
        mHistory?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.mine_history)
        mHistory?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_history)
        mHistory?.setOnClickListener(clickListenerImpl)
    }

    private fun initSettingView(view: View){
        mModelSetting = view.findViewById<View>(R.id.layout_model_setting)
        mModelSetting?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_model)
        mModelSetting?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.mine_model)
        mModelSetting?.setOnClickListener(clickListenerImpl)

        mFontSetting = view.findViewById<View>(R.id.layout_font_setting)
        mFontSetting?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_font)
        mFontSetting?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.setting_font)
        mFontSetting?.setOnClickListener(clickListenerImpl)

        mRefreshSetting = view.findViewById<View>(R.id.layout_refresh_setting)
        mRefreshSetting?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_refresh)
        mRefreshSetting?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.setting_pull_refresh)
        mRefreshSetting?.setOnClickListener(clickListenerImpl)

        mChannelSetting = view.findViewById<View>(R.id.layout_channel_setting)
        mChannelSetting?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_channel)
        mChannelSetting?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.setting_default_channel)
        mChannelSetting?.setOnClickListener(clickListenerImpl)

        mChangeSetting = view.findViewById<View>(R.id.layout_change_setting)
        // Visibility is first taken from isModelSwitchShow. The global flag checked at the end of
        // this method can still hide the row afterwards.
        mChangeSetting?.visibility = if (isModelSwitchShow()) View.VISIBLE else View.GONE
        mChangeSetting?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_change)
        mChangeSetting?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.setting_change_load_mode)
        mChangeSetting?.setOnClickListener(clickListenerImpl)

        mUpdateSetting = view.findViewById<View>(R.id.layout_update_setting)
        mUpdateSetting?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_update)
        mUpdateSetting?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.setting_upgrade)
        // The update hint views are kept as fields because updateVersionUpgrade and the click
        // listener change them later.
        mUpdateHintIv = mUpdateSetting?.findViewById<View>(R.id.iv_hint)
        mUpdateHintTv = mUpdateSetting?.findViewById<TextView>(R.id.tv_hint)
        mUpdateSetting?.setOnClickListener(clickListenerImpl)

        mClearSetting = view.findViewById<View>(R.id.layout_clear_setting)
        mClearSetting?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_clear)
        mClearSetting?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.setting_cache_title)
        mClearHintTv = mClearSetting?.findViewById<TextView>(R.id.tv_hint)
        mClearSetting?.setOnClickListener(clickListenerImpl)

        mPermissionSetting = view.findViewById<View>(R.id.layout_permission_setting)
        mPermissionSetting?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_permission)
        mPermissionSetting?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.setting_mine_authority)
        mPermissionSetting?.setOnClickListener(clickListenerImpl)

        mAgreeSetting = view.findViewById<View>(R.id.layout_agree_setting)
        mAgreeSetting?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_agree)
        mAgreeSetting?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.setting_about_agreement)
        mAgreeSetting?.setOnClickListener(clickListenerImpl)

        mAboutSetting = view.findViewById<View>(R.id.layout_about_setting)
        mAboutSetting?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_about)
        mAboutSetting?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.setting_about)
        mAboutSetting?.setOnClickListener(clickListenerImpl)

        mNoticeSetting = view.findViewById<View>(R.id.layout_notice_setting)
        mNoticeSetting?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_notice)
        mNoticeSetting?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.setting_about_copyright)
        mNoticeSetting?.setOnClickListener(clickListenerImpl)

        mCloseSetting = view.findViewById<View>(R.id.layout_close_setting)
        mCloseSetting?.findViewById<ImageView>(R.id.iv_icon)?.setImageResource(R.drawable.ic_mine_close)
        mCloseSetting?.findViewById<TextView>(R.id.tv_title)?.text = view.context.getString(R.string.setting_launch_title)
        mCloseSetting?.setOnClickListener(clickListenerImpl)
        // Runs after the earlier visibility choice, so a true flag hides the mode switch even when
        // isModelSwitchShow allowed it.
        if (PreferenceUtil.getGlobalInstance().getBoolean("key_entertain_to_nh_model", false)) {
            mChangeSetting?.visibility = View.GONE
        }
    }

    /**
     * Passes the application context so the presenter does not hold the page's context. It loads
     * the cache size hint, then requests the account setting.
     */
    private fun initData(){
        if (context != null) {
            presenter.initData(context!!.applicationContext, function)
            presenter.requestAccountSetting(context!!.applicationContext)
        }
    }

    /**
     * Builds the receiver only once. Its onReceive dismisses whatever dialog the weak reference
     * still holds and ignores any error from that call.
     */
    internal fun initDialogDismissReceiver() {
        if (mDialogDismissReceiver == null) {
            mDialogDismissReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (clearCacheDialog != null && clearCacheDialog!!.get() != null) {
                        try {
                            clearCacheDialog?.get()?.dismiss()
                        } catch (e: Throwable) {
                        }
                    }
                }
            }
        }
    }

    // The mode switch only shows when the entertain feed is online and the recently used mode is known and equals 3
    private fun isModelSwitchShow(): Boolean {
        // Both flags come from the local preference store; a missing key reads as false or -1,
        // which hides the switch.
        val isFeedSourceOnline = PreferenceUtil.getLocalInstance().getBoolean("key_entertain_feed_ONLINE", false)
        var recentMode = PreferenceUtil.getLocalInstance().getInt("key_entertain_mode_used_recently", -1)
        // A mode counts only when both the titles map and the icons map have it. Example: 3 found
        // in titles but not in icons becomes -1, so the method returns false.
        recentMode = if (HomeFeedSources.homeFeedTitles.containsKey(recentMode) && HomeFeedSources.homeFeedIcons.containsKey(recentMode)) recentMode else -1
        return isFeedSourceOnline && recentMode == 3
    }
}
