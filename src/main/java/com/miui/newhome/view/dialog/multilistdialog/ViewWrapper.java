/*
 * Exposes a view's layout-params height as a getter and setter pair so an ObjectAnimator can drive
 * it. The view must already have layout params, and each write goes back through setLayoutParams
 * so the new height gets laid out.
 */
package com.miui.newhome.view.dialog.multilistdialog;

import android.view.View;
import android.view.ViewGroup;

/**
 * 让ObjectAnimator能通过"Height"属性改变一个view的布局高度
 */
public class ViewWrapper {
    private final View mTarget;

    public ViewWrapper(View target) {
        mTarget = target;
    }

    public int getHeight() {
        return mTarget.getLayoutParams().height;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        params.height = height;
        mTarget.setLayoutParams(params);
    }
}
