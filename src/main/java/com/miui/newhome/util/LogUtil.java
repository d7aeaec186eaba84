/*
 * Wraps android.util.Log with gates: d logs when DEBUG is set or the network layer is not in
 * production, i only when DEBUG is set, and v only when DEBUG and a verbose marker file both hold,
 * or for launch tags. e and w always log.
 */
package com.miui.newhome.util;

import android.text.TextUtils;
import android.util.Log;

import com.miui.newhome.network.NetApi;

import java.io.File;

public class LogUtil {
    public final static String TAG = "LogUtil";
    /**
     * Checked once, when the class loads; creating the file later has no effect until the process
     * restarts.
     */
    private static final boolean VERBOSE = new File("/data/system/nh_verbose").exists();
    private static boolean DEBUG = false;

    public static int d(String tag, String msg) {
        try {
            if (DEBUG || !NetApi.isProduction)
                return Log.d(tag, msg);
        } catch (Throwable t) {
            e(tag, msg, t);
        }
        return 0;
    }

    /**
     * A format error from String.format is caught and logged through e with the raw format string.
     */
    public static int d(String tag, String msg, Object... args) {
        try {
            if (DEBUG || !NetApi.isProduction)
                return Log.d(tag, String.format(msg, args));
        } catch (Throwable t) {
            e(tag, msg, t);
        }
        return 0;
    }


    public static int d(String tag, String msg, Throwable tr) {
        try {
            if (DEBUG || !NetApi.isProduction)
                return Log.d(tag, msg, tr);
        } catch (Throwable t) {
            e(tag, msg, t);
        }
        return 0;
    }

    public static int e(String tag, String msg) {
        try {
            return Log.e(tag, msg);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int e(String tag, String msg, Throwable tr) {
        try {
            return Log.e(tag, msg, tr);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int i(String tag, String msg) {
        if (DEBUG)
            return Log.i(tag, msg);
        return 0;
    }

    public static int i(String tag, String msg, Object... args) {
        if (DEBUG)
            return Log.i(tag, String.format(msg, args));
        return 0;
    }

    public static int i(String tag, Object object) {
        if (DEBUG){
            return Log.i(tag, object == null ? null : object.toString());
        }
        return 0;
    }

    /**
     * A launch tag bypasses the gates, so v("Main", "Launch", msg) becomes tag "Main:Launch" and
     * is always logged.
     */
    public static int v(String tag, String msg) {
        if ((DEBUG && VERBOSE) || (!TextUtils.isEmpty(tag) && tag.contains(LogTag.TAG_LAUNCH)))
            return Log.v(tag, msg);
        return 0;
    }

    public static int v(String tag, String tagTag, String msg) {
        return v(tagTag(tag, tagTag), msg);
    }

    public static int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    public static int w(String tag, String tagTag, String msg) {
        return w(tagTag(tag, tagTag), msg);
    }

    /**
     * Joins the two tags with a colon, for example "Main" and "Launch" give "Main:Launch".
     */
    public static String tagTag(String tag, String tagTag) {
        return tag + ":" + tagTag;
    }
}
