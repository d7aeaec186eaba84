/*
 * Renders an account block from a User: an avatar, an optional badge icon, and either a nickname
 * and id pair or a login prompt. setUser stores the user and redraws only when it differs by
 * equals, and updateView decides which widgets show. updateView can write into the User it was
 * given. getUser hands the user back only when both the name and the id are filled in.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.newhome.business.model.bean.User;
import com.miui.newhome.util.imageloader.ImageLoader;
import com.qxr.feed.R;

public class LoginView extends LinearLayout {
    private ImageView mIvUser;
    private ImageView mTagIcon;
    private LinearLayout mLlAccountInfo;
    private TextView mTvLoginDesc;
    private TextView mTvNick;
    private TextView mTvMiid;
    private User mUser;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.setting_pref_reg_login, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIvUser = findViewById(R.id.setting_iv_user);
        mTagIcon = findViewById(R.id.iv_tag_icon);
        mLlAccountInfo = findViewById(R.id.ll_account_info);
        mTvLoginDesc = findViewById(R.id.setting_tv_login_desc);
        mTvNick = findViewById(R.id.setting_login_nick);
        mTvMiid = findViewById(R.id.setting_login_miid);
    }

    public void setUser(User user) {
        // A null current user always takes the update path, so the first call redraws. With a null
        // argument the field becomes null and updateView returns without touching the widgets,
        // leaving the earlier content on screen.
        if (mUser == null || !mUser.equals(user)) {
            mUser = user;
            updateView();
        }
    }

    private void updateView() {
        if (mUser == null) {
            return;
        }
        // With no avatar URL the default avatar drawable is loaded and the badge is hidden, so a
        // badge can appear only next to a real avatar.
        if (TextUtils.isEmpty(mUser.getUserAvatar())) {
            ImageLoader.loadCircleImageWithStroke(getContext().getApplicationContext(), R.drawable.default_avatar, mIvUser);
            mTagIcon.setVisibility(GONE);
        } else {
            ImageLoader.loadCircleImageWithStroke(getContext().getApplicationContext(), mUser.getUserAvatar(), mIvUser);
            // The badge shows only when auth info exists and carries a non-empty icon.
            if (mUser.getAuthInfo() != null && !TextUtils.isEmpty(mUser.getAuthInfo().getAuthIcon())) {
                mTagIcon.setVisibility(VISIBLE);
                ImageLoader.loadImage(getContext(), mUser.getAuthInfo().getAuthIcon(), mTagIcon);
            } else {
                mTagIcon.setVisibility(GONE);
            }
        }
        // Either the id or the name being non-empty is enough to show the account block instead of
        // the login prompt.
        if (!TextUtils.isEmpty(mUser.getXiaomiId()) ||  !TextUtils.isEmpty(mUser.getUserName())) {
            mLlAccountInfo.setVisibility(VISIBLE);
            mTvLoginDesc.setVisibility(GONE);
            mTvMiid.setText(mUser.getXiaomiId());
            // An empty name is replaced by the id on the User object itself, so a user with only
            // an id later passes getUser. A user with only a name still shows the block, but
            // getUser returns null for it.
            if (TextUtils.isEmpty(mUser.getUserName())) {
                mUser.setUserName(mUser.getXiaomiId());
            }
            mTvNick.setText(mUser.getUserName());
        } else {
            mLlAccountInfo.setVisibility(GONE);
            mTvLoginDesc.setVisibility(VISIBLE);
        }
    }

    public User getUser(){
        // Requires both values to be non-empty; for example, a name with an empty id returns null.
        if (mUser == null || TextUtils.isEmpty(mUser.getUserName()) || TextUtils.isEmpty(mUser.getXiaomiId())){
            return null;
        }
        return mUser;
    }
}
