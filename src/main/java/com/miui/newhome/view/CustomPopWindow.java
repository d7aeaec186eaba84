/*
 * Builder-made wrapper around a focusable PopupWindow that wraps its content view. The builder
 * collects the content view and the outside-touch flag. create substitutes an empty View when none
 * was set, then the private constructor applies the settings. showAsDropDown forwards to the
 * window.
 */
package com.miui.newhome.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 包着内容视图的PopupWindow，由PopupWindowBuilder创建
 */
public class CustomPopWindow {
    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // The final true makes the window focusable, so it receives key events such as back.
        mPopupWindow = new PopupWindow(builder.mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(builder.mOutsideTouchable);
        // Gives the window a transparent background so only the content view is visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public static class PopupWindowBuilder {
        private final Context mContext;
        private View mContentView;
        /**
         * Outside touches are enabled unless the caller turns them off.
         */
        private boolean mOutsideTouchable = true;

        public PopupWindowBuilder(Context context) {
            mContext = context;
        }

        public PopupWindowBuilder setView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            mOutsideTouchable = outsideTouchable;
            return this;
        }

        public CustomPopWindow create() {
            if (mContentView == null) {
                // A blank View means the window is never built with null content.
                mContentView = new View(mContext);
            }
            return new CustomPopWindow(this);
        }
    }
}
