/*
 * Shows the account header of a settings screen, with a signed-in or signed-out user row and a
 * separate TT row. The layout is inflated into this view by the constructor, and the child views
 * are bound in onFinishInflate. When the view is built in code rather than from XML, the framework
 * never calls onFinishInflate, so every field stays null and each update call does nothing.
 * Callers then push state through updateView and updateTTLoginView. Both methods remember the last
 * avatar URL, tag URL or TT status they applied, so a repeated call with the same data skips the
 * image load.
 */
package com.miui.newhome.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.miui.newhome.business.model.bean.User
import com.miui.newhome.util.AppUtil
import com.miui.newhome.util.LogUtil
import com.miui.newhome.util.PreferenceUtil
import com.miui.newhome.util.imageloader.ImageLoader
import com.qxr.feed.R

class LoginNewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var mUserIcon: ImageView? = null
    private var mUserToLoginHint: TextView? = null
    private var mUserAccountInfo: LinearLayout? = null
    private var mUserNick: TextView? = null
    private var mUserTag: ImageView? = null
    private var mUserMiId: TextView? = null
    private var mUserManager: TextView? = null

    private var mTTUserIcon: ImageView? = null
    private var mTTUserNick: TextView? = null
    private var mTTArrow: ImageView? = null

    private val TT_LOGIN = 1
    private var TT_UN_LOGIN = 0
    private val USER_DEFAULT_URL = "default"

    /**
     * Holds the avatar URL last loaded into mUserIcon, or the marker value once the default
     * drawable has been loaded or at start, when the layout's own image is assumed. updateView
     * compares against it to skip redundant loads.
     */
    private var mUserIconUrl: String = USER_DEFAULT_URL
    private var mUserTagUrl: String = USER_DEFAULT_URL

    /**
     * Starts as not logged in, so a first updateTTLoginView call with empty data changes nothing
     * and the layout's initial TT state is kept.
     */
    private var mTTLoginStatus: Int = TT_UN_LOGIN
    private var mTTUserInfo: LinearLayout? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.setting_pref_reg_login_new, this, true)
    }

    private fun initView() {
        mUserIcon = findViewById(R.id.iv_user_icon)
        mUserToLoginHint = findViewById(R.id.tv_user_to_login)
        mUserAccountInfo = findViewById(R.id.ll_account_info)
        mUserNick = findViewById(R.id.tv_user_nick)
        mUserTag = findViewById(R.id.iv_user_tag)
        mUserMiId = findViewById(R.id.tv_user_miid)
        mUserManager = findViewById(R.id.tv_account_manager)

        mTTUserIcon = findViewById(R.id.iv_tt_avatar)
        mTTUserNick = findViewById(R.id.tv_tt_login_status)
        mTTArrow = findViewById(R.id.iv_tt_arrow)

        mTTUserInfo = findViewById(R.id.layout_tt_user_info)
        // This default listener only logs; updateTTLoginView replaces it once the TT status
        // becomes logged in.
        mTTUserInfo?.setOnClickListener {
            LogUtil.d("TTLive", "tt un login")
        }

        // The TT row is shown only when the stored int for key_tt_live_stream is nonzero; a
        // missing key reads as 0 and hides it.
        mTTUserInfo?.visibility = if (PreferenceUtil.getMMKVInstance().getInt("key_tt_live_stream", 0) != 0) VISIBLE else GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    fun setTTLoginViewVisible(visible: Boolean) {
        mTTUserInfo?.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Treats TT as logged in only when both the id and the avatar are non-empty; for example,
     * ("42", "") counts as logged out. Work is done only on a status change, so a second logged-in
     * call with a new avatar URL leaves the earlier image in place.
     */
    fun updateTTLoginView(ttId: String?, ttAvatar: String?) {
        if (ttId.isNullOrEmpty() || ttAvatar.isNullOrEmpty()) {
            if (mTTLoginStatus != TT_UN_LOGIN) {
                ImageLoader.loadCircleImageWithStroke(context.applicationContext, R.drawable.ic_user_icon_default, mTTUserIcon)
                mTTUserNick?.text = context?.getString(R.string.tt_un_login)
                mTTArrow?.visibility = View.GONE
                mTTLoginStatus = TT_UN_LOGIN
                mTTUserInfo?.setOnClickListener {
                    LogUtil.d("TTLive", "tt un login")
                }
            }
        } else {
            // Along with the avatar and text, the logged-in state shows the arrow and makes the
            // row open the TT user info screen through an implicit intent.
            if (mTTLoginStatus != TT_LOGIN) {
                ImageLoader.loadCircleImageWithStroke(context.applicationContext, ttAvatar, mTTUserIcon)
                mTTUserNick?.text = context?.getString(R.string.tt_login)
                mTTArrow?.visibility = View.VISIBLE
                mTTLoginStatus = TT_LOGIN
                mTTUserInfo?.setOnClickListener {
                    AppUtil.startActivity(context, Intent("com.qxr.feed.action.TT_USER_INFO"))
                }
            }
        }
    }

    fun updateView(user: User?) {
        if (user != null) {
            mUserToLoginHint?.visibility = View.GONE
            mUserManager?.visibility = View.VISIBLE

            val avatar = user.userAvatar
            mUserIcon?.run {
                // With an empty avatar, the default drawable is loaded only when something else
                // was shown before. For example, after "a.png" then null, the default is loaded
                // and the cache is reset; null on a fresh view loads nothing.
                if (avatar.isNullOrEmpty() && USER_DEFAULT_URL != mUserIconUrl) {
                    ImageLoader.loadCircleImageWithStroke(this@LoginNewView.context.applicationContext, R.drawable.ic_user_icon_default, this)
                    mUserIconUrl = USER_DEFAULT_URL
                } else if (!avatar.isNullOrEmpty() && avatar != mUserIconUrl) {
                    ImageLoader.loadCircleImageWithStroke(this@LoginNewView.context.applicationContext, avatar, this)
                    mUserIconUrl = avatar
                }
            }

            mUserTag?.run {
                // The tag is hidden whenever the avatar is empty, even if an auth icon exists.
                // mUserTagUrl is kept while the tag is hidden, so the same tag reappearing becomes
                // visible again without a reload.
                if (avatar.isNullOrEmpty()) {
                    this.visibility = View.GONE
                } else {
                    val tagPresent = user.authInfo?.authIcon
                    if (tagPresent.isNullOrEmpty()) {
                        this.visibility = View.GONE
                    } else {
                        if (tagPresent != mUserTagUrl) {
                            ImageLoader.loadCircleImageWithStroke(this@LoginNewView.context.applicationContext, tagPresent, this)
                            mUserTagUrl = tagPresent
                        }
                        this.visibility = View.VISIBLE
                    }
                }
            }

            mUserNick?.run {
                // A null or empty name clears the field so that text from a previous user does not
                // remain.
                text = if (user.userName.isNullOrEmpty()) "" else user.userName
            }

            mUserMiId?.run {
                text = if (user.xiaomiId.isNullOrEmpty()) "" else "ID\uff1a" + user.xiaomiId
            }

            // The account info block is always shown for a signed-in user.
            mUserAccountInfo?.visibility = View.VISIBLE
        } else {
            // Signing out reloads the default icon only when a real avatar was shown, then resets
            // the cache so a later sign-in with any avatar reloads it.
            if (USER_DEFAULT_URL != mUserIconUrl) {
                mUserIcon?.run {
                    ImageLoader.loadCircleImageWithStroke(this@LoginNewView.context.applicationContext, R.drawable.ic_user_icon_default, this)
                    mUserIconUrl = USER_DEFAULT_URL
                }
            }
            mUserToLoginHint?.visibility = View.VISIBLE
            mUserAccountInfo?.visibility = View.GONE
            mUserManager?.visibility = View.GONE
        }
    }
}
