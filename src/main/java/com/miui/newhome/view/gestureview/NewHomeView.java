package com.miui.newhome.view.gestureview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewParent;

import com.miui.newhome.util.AppUtil;
import com.miui.newhome.util.LogUtil;
import com.miui.newhome.util.ReflectUtil;
import com.miui.newhome.util.ThreadDispatcher;

public class NewHomeView extends NewHomeCoupliteView {

    private static final String TAG = "NewHomeView";
    private static final String HOME_FEED_CONTAINER_NAME = "com.miui.home.launcher.view.HomeFeedContainer";

    public NewHomeView(Context context) {
        super(context);
    }

    public NewHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onShow() {
        super.onShow();
        AppUtil.saveCurrentProgressStartTime(getContext());
        // 500 ms after launching the feed activity, asks the launcher container to hide this view.
        ThreadDispatcher.getInstance().postDelayToMainThread(() -> hideSelf(), 500);
    }

    private void hideSelf() {
        ViewParent p = getParent();
        if (p == null) {
            return;
        }
        String pName = p.getClass().getName();
        // The class name must match exactly, so a subclass of the container is skipped.
        if (!TextUtils.equals(HOME_FEED_CONTAINER_NAME, pName)) {
            LogUtil.d(TAG, "p = " + pName);
            return;
        }
        try {
            // Reflective call to autoShowHideFeed(Boolean, Boolean) with false, false. Any failure
            // is logged and ignored.
            ReflectUtil.callObjectMethod(p, "autoShowHideFeed", new Class[]{Boolean.class, Boolean.class}, false, false);
        } catch (Exception e) {
            LogUtil.e(TAG, "hideSelf faild ", e);
        }
    }

}
