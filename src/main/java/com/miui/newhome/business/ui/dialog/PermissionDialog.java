/*
 * Base for permission prompts. It builds a custom title view from an icon and a title text that
 * subclasses supply, and it makes the positive button open the permission detail screen through
 * PermissionUtil. The title resource and content view are forced to 0 and null, so
 * DialogFactory.buildAlertDialog receives only the custom title view and whatever message a
 * subclass provides.
 */
package com.miui.newhome.business.ui.dialog;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.miui.newhome.util.PermissionUtil;
import com.qxr.feed.R;

public abstract class PermissionDialog extends BaseDialog {
    private ImageView iconView;
    private TextView titleView;

    @Override
    public View createTitleView() {
        // The local variable shadows the field of the same name, so the field is reached through
        // this.titleView; the view is inflated without a parent.
        View titleView = LayoutInflater.from(mContext).inflate(R.layout.layout_permission_dialog_title, null);
        iconView = titleView.findViewById(R.id.iv_permission_ic);
        this.titleView = titleView.findViewById(R.id.tv_permission_title);
        // These null checks let a layout that lacks either id still produce a title view.
        if (iconView != null) {
            iconView.setImageResource(getIconRes());
        }
        if (this.titleView != null) {
            this.titleView.setText(getTitleTextRes());
        }
        return titleView;
    }

    @DrawableRes
    public abstract int getIconRes();

    @StringRes
    public abstract int getTitleTextRes();

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public int getPositiveTextRes() {
        return R.string.permission_dialog_positive_button_text;
    }

    @Override
    public DialogInterface.OnClickListener getPositiveListener() {
        return (dialog, which) -> PermissionUtil.startPermissionDetailActivity(mContext);
    }

    @Override
    public View createContentView() {
        return null;
    }
}
