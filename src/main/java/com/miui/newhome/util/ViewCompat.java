/*
 * Four static getters, one per side, each reading a View's padding from its internal int field via
 * ReflectUtil.getObjectField. Any exception is printed and the getter returns 0, so a 0 result
 * cannot be told apart from real zero padding.
 */
package com.miui.newhome.util;

import android.view.View;

/**
 * Reads a View's padding fields through reflection.
 */

public class ViewCompat {



    /**
     * The field name string has to match View's internal field; if the lookup fails on a platform
     * build, this getter, like the other three, takes the exception path and returns 0.
     */
    public static int getPaddingBottom(View view) {
        try {
            return ReflectUtil.getObjectField(View.class, view, "mPaddingBottom", int.class).intValue();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getPaddingLeft(View view) {
        try {
            return ReflectUtil.getObjectField(View.class, view, "mPaddingLeft", int.class).intValue();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getPaddingRight(View view) {
        try {
            return ReflectUtil.getObjectField(View.class, view, "mPaddingRight", int.class).intValue();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getPaddingTop(View view) {
        try {
            return ReflectUtil.getObjectField(View.class, view, "mPaddingTop", int.class).intValue();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
