/*
 * Holds one static, shared list of LauncherHomeCallBack listeners. Adding skips an entry already
 * present by equals, while remove and clean change the list directly. The list is a public,
 * unsynchronized ArrayList that callers read directly.
 */
package com.miui.entertain.videofeed.utils;

import java.util.ArrayList;
import java.util.List;

public class EntrtainLauncherHomeUtil {
    public static final List<EntrtainLauncherHomeUtil.LauncherHomeCallBack> mLauncherrHhomeCallBacks = new ArrayList<>();
    public static void addLauncherHomeCallBack(EntrtainLauncherHomeUtil.LauncherHomeCallBack launchHomeCallback) {
        if (!mLauncherrHhomeCallBacks.contains(launchHomeCallback)) {
            mLauncherrHhomeCallBacks.add(launchHomeCallback);
        }
    }

    public static void removeLauncherHomeCallBack(EntrtainLauncherHomeUtil.LauncherHomeCallBack launchHomeCallback) {
        mLauncherrHhomeCallBacks.remove(launchHomeCallback);
    }

    public static void cleanLauncherHomeCallBack() {
        mLauncherrHhomeCallBacks.clear();
    }


    /**
     * Implementers receive performAppToHome with a boolean flag and answer onBackPressed with a
     * boolean.
     */
    public interface LauncherHomeCallBack {
        void performAppToHome(boolean isHome);
        boolean onBackPressed();
    }
}
