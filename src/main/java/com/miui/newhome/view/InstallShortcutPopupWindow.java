/*
 * Popup at the bottom of the screen that asks to install a shortcut and reports exposure and
 * clicks to OneTrackEvents. The constructor builds a non-focusable PopupWindow of fixed size and
 * wires the install and close buttons; show() places it and fades it in. Agreeing installs through
 * ShortcutHelper, saves the choice in Settings, swaps to a second content view and dismisses three
 * seconds later. mAgreed then makes onDismiss ignore requests with isUser false, so that
 * confirmation stays visible.
 */
package com.miui.newhome.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miui.newhome.base.Settings;
import com.miui.newhome.statistics.OneTrackEvents;
import com.miui.newhome.util.BarUtils;
import com.miui.newhome.util.ShortcutHelper;
import com.miui.newhome.util.ThreadDispatcher;
import com.qxr.feed.R;

public class InstallShortcutPopupWindow implements IAttachment {
    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private View mContent1;
    private View mContent2;
    private LinearLayout mInstall;

    private boolean mAgreed;

    public InstallShortcutPopupWindow(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.toast_install_shortcut, null);
        // The last argument, false, makes the popup non-focusable. Width and height come from
        // dimension resources rather than from the content's measured size.
        mPopupWindow = new PopupWindow(mContentView, mContext.getResources().getDimensionPixelSize(R.dimen.dp_348), mContext.getResources().getDimensionPixelSize(R.dimen.dp_84), false);
        mContent1 = mContentView.findViewById(R.id.ll_install_shortcut_content1);
        mContent2 = mContentView.findViewById(R.id.ll_install_shortcut_content2);
        mInstall = mContentView.findViewById(R.id.btn_install_shortcut);

        mInstall.setOnClickListener(v -> onAgreed());
        mContentView.findViewById(R.id.iv_install_shortcut_close).setOnClickListener(v -> onDisagreed());
    }

    private void onAgreed() {
        // Swaps content1 for content2 and disables the button, so a second tap cannot install the
        // shortcut again.
        mContent1.setVisibility(View.GONE);
        mContent2.setVisibility(View.VISIBLE);
        mInstall.setEnabled(false);

        ImageView icon = mInstall.findViewById(R.id.iv_install_shortcut);
        TextView text = mInstall.findViewById(R.id.tv_install_shortcut);
        icon.setVisibility(View.GONE);
        text.setText(R.string.toast_install_shortcut_button_disable);
        text.setTextColor(mContext.getColor(R.color.black_40));


        ShortcutHelper.installShortcut(mContext);
        Settings.InstallShortcutSettings.setInstallShortcutAgreed(true);
        // Auto-dismisses 3000 ms later; a close tap or onDismiss(true) can end it sooner.
        ThreadDispatcher.getInstance().postDelayToMainThread(() -> mPopupWindow.dismiss(), 3000);
        trackClick(true);

        // Set last; from here on, onDismiss(false) no longer closes the popup.
        mAgreed = true;
    }

    private void onDisagreed() {
        mPopupWindow.dismiss();
        trackClick(false);
    }

    private void trackClick(boolean agree) {
        OneTrackEvents.reportPopupClick("accept_shortcut", agree ? "agree" : "cancel");
    }

    private void trackExpose() {
        OneTrackEvents.reportAppPopupExpose("accept_shortcut");
    }

    @Override
    public void onDismiss(boolean isUser) {
        // Dismisses only while showing, and only if isUser is true or the user has not agreed.
        // After agreeing, onDismiss(false) leaves the popup up until the delayed dismiss.
        if (mPopupWindow != null && mPopupWindow.isShowing() && (isUser || !mAgreed)) {
            mPopupWindow.dismiss();
        }
    }

    public void show(View view) {
        // The bottom offset is the base dimension, plus the navigation bar height when BarUtils
        // reports the bar visible, so the popup sits above it.
        int navigationHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_56);
        if (BarUtils.isNavBarVisible()) {
            navigationHeight = navigationHeight + BarUtils.getNavBarHeight();
        }
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, navigationHeight);
        // Fades the content from alpha 0 to 1 over 300 ms; every call to show also reports one
        // exposure.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContentView, "alpha", 0.0f, 1.0f);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        trackExpose();
    }

}
