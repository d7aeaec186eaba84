/*
 * Manages one overlay window holding a single view through the system WindowManager. The caller
 * sets the view, size and gravity, which only fill the shared layout params, and then calls init
 * to add the window. The update methods change the stored position and push the same params object
 * to the window manager. After dismiss runs, the removed flag turns every later update and dismiss
 * into a no-op, and nothing resets it.
 */
package com.miui.newhome.view.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.miui.newhome.util.LogUtil;

public class FloatPhone implements IFloatView {

    private static final String TAG = "FloatPhone";
    private Context mContext;
    private View mView;
    private int mX, mY;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private boolean isRemove;

    public FloatPhone(Context context){
        // Uses the application context, so the object does not hold on to the caller's context.
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // The window never takes key focus, and touches outside its bounds pass to the windows
        // behind it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.windowAnimations = 0;
    }

    @Override
    public void dismiss() {
        if (isRemove){
            return;
        }
        // The flag is set before removal, so even if removeView throws, updates stop and no second
        // removal is tried.
        isRemove = true;
        try {
            mWindowManager.removeView(mView);
        }catch (Exception e){
            LogUtil.e(TAG,"Exception",e);
        }

    }

    @Override
    public int getX() {
        return mX;
    }

    @Override
    public int getY() {
        return mY;
    }

    @Override
    public void init() {
        // Call setView first, and normally setSize and setGravity too, because addView uses mView
        // and the params exactly as they are at this point.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mWindowManager.addView(mView,mLayoutParams);
    }

    @Override
    public void setGravity(int gravity, int x, int y) {
        mLayoutParams.gravity = gravity;
        this.mX = x;
        mLayoutParams.x  = x;
        this.mY = y;
        mLayoutParams.y = y;
    }

    @Override
    public void setSize(int w, int h) {
        mLayoutParams.width = w;
        mLayoutParams.height = h;
    }

    @Override
    public void setView(View view) {
        mView = view;
    }

    @Override
    public void updateX(int x) {
        if (isRemove){
            return;
        }
        WindowManager.LayoutParams layoutParams = mLayoutParams;
        this.mX = x;
        layoutParams.x = x;
        mWindowManager.updateViewLayout(mView,layoutParams);
    }

    @Override
    public void updateXY(int x, int y) {
        if (isRemove){
            return;
        }
        WindowManager.LayoutParams layoutParams = mLayoutParams;
        this.mX = x;
        layoutParams.x = x;
        this.mY = y;
        layoutParams.y = y;
        mWindowManager.updateViewLayout(mView,layoutParams);
    }

    @Override
    public void updateY(int y) {
        if (isRemove){
            return;
        }
        WindowManager.LayoutParams layoutParams = mLayoutParams;
        this.mY = y;
        layoutParams.y = y;
        mWindowManager.updateViewLayout(mView,layoutParams);
    }
}
