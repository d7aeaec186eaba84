/*
 * String constants that callers pass as log tags. LogUtil.v treats any tag that contains
 * TAG_LAUNCH specially: it logs that tag even when debug logging is off.
 */
package com.miui.newhome.util;

public class LogTag {

    public static final String TAG_LAUNCH = "Launch";
    public static final String TAG_MAIN_LOAD = "MainLoad";
    public static final String TAG_SHOW_FEED = "ShowFeed";
    public static final String TAG_DETAIL_FEED = "DetailFeed";
    public static final String TAG_SHORT_VIDEO = "ShortVideo";
    public static final String TAG_IPC = "IPC";
    public static final String TAG_NESTED_SCROLL = "NestedScroll";
    public static final String TAG_TAB_FRAGMENT = "TabFragment";
    public static final String TAG_PERMISSION = "Permission";
    public static final String TAG_FLEXIBLE_AD = "FlexibleAd";
    public static final String TAG_CTA = "Cta";
    public static final String TAG_WEB_VIEW = "WebViewClient";
    public static final String TAG_BACKGROUND = "Background";
    public static final String TAG_NAVIGATION = "Navigation";
    public static final String TAG_SCROLL_CHANGED = "ScrollChanged";

}
