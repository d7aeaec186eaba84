/*
 * Shows the account in a settings row. The constructor inflates a layout into this LinearLayout,
 * onFinishInflate looks up the child views, and setUser stores a User and fills those views
 * through bindUser. The avatar and an optional badge are loaded as images. Either the account
 * block with id and nickname or a login prompt is shown, depending on whether the user has an id
 * or a name. getUser hands the stored User back only when both its name and id are present.
 */
package com.miui.entertain.feed.view;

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

    private ImageView avatarView;
    private ImageView authIconView;
    private TextView nickNameView;
    private TextView miIdView;
    private TextView loginDescView;
    private LinearLayout accountInfoLayout;

    private User user;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.entertain_setting_pref_reg_login, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // bindUser writes to all of these fields, so these lookups must have run before any
        // setUser call.
        avatarView = (ImageView) findViewById(R.id.setting_iv_user);
        authIconView = (ImageView) findViewById(R.id.iv_tag_icon);
        accountInfoLayout = (LinearLayout) findViewById(R.id.ll_account_info);
        loginDescView = (TextView) findViewById(R.id.setting_tv_login_desc);
        nickNameView = (TextView) findViewById(R.id.setting_login_nick);
        miIdView = (TextView) findViewById(R.id.setting_login_miid);
    }

    public void setUser(User user) {
        // Binds only when the User differs by equals from the stored one, or when none is stored
        // yet. Passing null while a user is stored stores null, and bindUser then returns without
        // touching the views, so they keep the old values.
        if (this.user == null || !this.user.equals(user)) {
            this.user = user;
            bindUser();
        }
    }

    public User getUser() {
        // A stored user counts only with both name and id non-empty. bindUser copies the id into
        // an empty name, so a user with only an id passes here once it has been bound.
        if (user != null && !TextUtils.isEmpty(user.getUserName())
                && !TextUtils.isEmpty(user.getXiaomiId())) {
            return user;
        }
        return null;
    }

    private void bindUser() {
        if (user == null) {
            return;
        }

        // With no avatar URL the default drawable is shown and the badge is hidden; a badge only
        // appears next to a real avatar.
        if (TextUtils.isEmpty(user.getUserAvatar())) {
            ImageLoader.loadCircleImageWithStroke(getContext().getApplicationContext(), R.drawable.default_avatar, avatarView);
            authIconView.setVisibility(GONE);
        } else {
            ImageLoader.loadCircleImageWithStroke(getContext().getApplicationContext(), user.getUserAvatar(), avatarView);
            // The badge needs both an auth-info object and a non-empty icon URL. Either one
            // missing sets it GONE explicitly, so a rebind clears a badge left from an earlier
            // user.
            if (user.getAuthInfo() != null && !TextUtils.isEmpty(user.getAuthInfo().getAuthIcon())) {
                authIconView.setVisibility(VISIBLE);
                ImageLoader.loadImage(getContext(), user.getAuthInfo().getAuthIcon(), authIconView);
            } else {
                authIconView.setVisibility(GONE);
            }
        }

        // The prompt shows only when both the id and the name are empty. For example, id "123"
        // with an empty name shows the account block with "123" as both the id and the nickname.
        if (TextUtils.isEmpty(user.getXiaomiId()) && TextUtils.isEmpty(user.getUserName())) {
            accountInfoLayout.setVisibility(GONE);
            loginDescView.setVisibility(VISIBLE);
        } else {
            accountInfoLayout.setVisibility(VISIBLE);
            loginDescView.setVisibility(GONE);
            miIdView.setText(user.getXiaomiId());
            if (TextUtils.isEmpty(user.getUserName())) {
                // Mutates the caller's User object, so later getUser calls see a non-empty name.
                user.setUserName(user.getXiaomiId());
            }
            nickNameView.setText(user.getUserName());
        }
    }
}
