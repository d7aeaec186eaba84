/*
 * Reads device and OS build information, mostly from system properties fetched by reflection, and
 * derives version checks from it. The version and build queries are static; only getModel goes
 * through the lazily created singleton.
 */
package com.miui.newhome.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class MiUtils {

    private static volatile MiUtils mInstance;
    private Context mContext;

    private MiUtils(Context context) {
        // Keeping the application context means the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static MiUtils getInstance() {
        if (mInstance == null) {
            mInstance = new MiUtils(ApplicationUtil.getApplication());
        }
        return mInstance;
    }


    private String getLocalCountry() {
        return mContext.getResources().getConfiguration().locale.getCountry();
    }

    public static boolean isLessThanMiui12() {
        // An unreadable version code yields -1, so this also returns true when the property is
        // missing.
        return getMIUIVersionCode() < 12;
    }

    public static boolean isDevVersion() {
        try {
            String version = Build.VERSION.INCREMENTAL;
            if (!TextUtils.isEmpty(version)) {
                // matches() requires the whole INCREMENTAL string to fit: three digit groups
                // joined by single characters, with an optional "-internal" suffix.
                if (version.matches("\\d+.\\d+.\\d+(-internal)?")) {//版本开发版特征
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isStableVersion() {
        return "user".equals(Build.TYPE) && !isDevVersion();
    }

    public static boolean isAlphaBuild() {
        try {
            String modName = getSystemProperties("ro.product.mod_device");
            // A failed lookup returns "", which does not end with the suffix, so the result is
            // then false.
            return modName.endsWith("_alpha");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Return the MIUI version code, int type
     *
     * @return int, or -1 if it cannot be read
     */
    public static int getMIUIVersionCode() {
        int versionCode = -1;
        try {
            // A missing property gives "", which parseInt rejects, leaving the result at -1.
            versionCode = Integer.parseInt(getSystemProperties("ro.miui.ui.version.code")) + 2;
        } catch (Exception e) {
        }
        return versionCode;
    }

    /**
     * Return the MIUI version name, String type
     *
     * @return The current operating system of the MIUI version name.
     */
    private static String getMIUIVersionName() {
        return getSystemProperties("ro.miui.ui.version.name");
    }

    /**
     * Return the value of the system build index.
     *
     * @return the value of key, or "" on failure
     */
    private static String getSystemProperties(String key) {
        String properties = "";
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; any
            // failure is printed and "" is returned.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            properties = (String) method.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }

    public String getModel() {
        return getSystemProperties("ro.product.model");
    }
}
