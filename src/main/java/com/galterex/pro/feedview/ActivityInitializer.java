package com.galterex.pro.feedview;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window setup that a web page activity needs before its content is created.
 */
public class ActivityInitializer {

    /**
     * Call before {@code super.onCreate}: the page's web content draws hardware accelerated.
     */
    public static void init(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
}
