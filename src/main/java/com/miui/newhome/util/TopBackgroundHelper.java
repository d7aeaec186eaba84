/*
 * Process-wide singleton that decides the style code for the top area and hands it to TopLayout.
 * getCurrentTopStyle picks the code by a fixed priority of checks. Its inputs are a build flag,
 * basic mode, an in-memory immersive flag, the tab-top setting, night mode and a background URL
 * kept in local preferences. setBackgroundUrl saves a changed URL and tells NewHomeInnerView, when
 * one exists, whether it changed.
 */
package com.miui.newhome.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.miui.newhome.base.Settings;
import com.miui.newhome.business.basicmode.BasicModeSettings;
import com.miui.newhome.config.Constants;
import com.miui.newhome.view.gestureview.NewHomeInnerView;
import com.miui.newhome.view.gestureview.TopLayout;

public class TopBackgroundHelper {
    private static final String TAG = "TopBackgroundHelper";

    /**
     * Held only in memory, so it is false in each new process until setTopImmersive is called.
     */
    private boolean mImmersiveStyle;

    @Nullable
    public String getBackgroundUrl() {
        return PreferenceUtil.getLocalInstance().getString("key_top_background_url", null);
    }

    public int getCurrentTopStyle() {
        // The first matching check wins: the IS_XINRE build gives -5, then basic mode -4,
        // immersive -3, transparent -1, server background -2, otherwise 2.
        if (Constants.IS_XINRE) {
            return -5;
        }

        int style;
        if (BasicModeSettings.INSTANCE.isBasicModeEnabled()) {
            style = -4;
        } else if (isTopImmersive()) {
            style = -3;
        } else if (isTopTransparent()) {
            style = -1;
        } else if (isTopShowServerBackground()) {
            style = -2;
        } else {
            style = 2;
        }
        return style;
    }

    public boolean isBackgroundServerConfigure() {
        return !TextUtils.isEmpty(getBackgroundUrl());
    }

    public boolean isTopImmersive() {
        return mImmersiveStyle;
    }

    public boolean isTopShowBackground() {
        boolean isTransparent = isTopTransparent();
        boolean isShowServerBackground = isTopShowServerBackground();
        LogUtil.v("Background", TAG,"isTopShowBackground: transparent mode = " +
                isTransparent + ", show server background = " + isShowServerBackground);
        return isTransparent || isShowServerBackground;
    }

    public boolean isTopShowServerBackground() {
        // Excludes transparent mode, requires a non-empty stored URL, and is off in night mode.
        return !isTopTransparent() &&
                isBackgroundServerConfigure() &&
                !ScreenUtil.isNightMode(ApplicationUtil.getApplication());
    }

    public boolean isTopTransparent() {
        return !Settings.isHideTabTop();
    }

    public void setBackgroundUrl(String url) {
        boolean isNewUrl = false;
        // Only a different value is written. The view is still notified, with false, when the URL
        // is unchanged.
        if (!TextUtils.equals(url, getBackgroundUrl())) {
            PreferenceUtil.getLocalInstance().setString("key_top_background_url", url);
            isNewUrl = true;
        }
        if (NewHomeInnerView.getInstance() != null) {
            NewHomeInnerView.getInstance().setUpdateTopBackground(isNewUrl);
        }
    }

    public void setTopBackground(TopLayout topLayout) {
        int topStyle = getCurrentTopStyle();
        LogUtil.v("Background", TAG,"setTopBackground: top style = " + topStyle);
        topLayout.adaptTopStyle(topStyle);
    }

    public void setTopImmersive(boolean topImmersive) {
        mImmersiveStyle = topImmersive;
    }

    public void switchCurrentBottomTabStyle(TopLayout topLayout) {
        int topStyle = getCurrentTopStyle();
        if (Constants.IS_XINRE) {
            topLayout.switchHotTabStatus();
        } else {
            topLayout.switchNovelStatus(topStyle);
        }
    }

    private TopBackgroundHelper() {
    }

    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialization runs that creation once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final TopBackgroundHelper INSTANCE = new TopBackgroundHelper();
    }

    public static TopBackgroundHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }
}
